package com.belnenia.framework.foundation.classloaders;

/**
 * This class is package-private and declares no members.
 */
class ReloadableClassLoader$1 {

}
