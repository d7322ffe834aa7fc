package com.belnenia.framework.foundation.threadpool.test;

/**
 * Declares no members, so it holds no state or behaviour.
 */
class TestPerformance$1 {}
