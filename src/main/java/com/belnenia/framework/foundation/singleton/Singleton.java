/*
 * Looks up shared instances by registry key through SingletonRegistry and casts them to Singleton;
 * the protected constructor limits direct creation to subclasses and the package.
 */
package com.belnenia.framework.foundation.singleton;

public class Singleton {

    protected Singleton() {

    }

    public static Singleton getInstance(String registry) {
        return (Singleton) SingletonRegistry.getInstance(registry);
    }
}
