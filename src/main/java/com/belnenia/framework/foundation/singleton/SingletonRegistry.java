package com.belnenia.framework.foundation.singleton;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance per class name; the instance is made on first request.
 */
public class SingletonRegistry {

    /**
     * Entries are keyed by class name and never removed, so the first instance made lives for the
     * life of the class.
     */
    private static Map registry = new HashMap();

    protected SingletonRegistry() {
    }

    /**
     * Returns the sole instance of the named class, creating it with its no-argument
     * constructor the first time.
     */
    public static synchronized Object getInstance(String className) {
        // The method is synchronized, so two first callers cannot both make an instance.
        Object instance = registry.get(className);
        if (instance == null) {
            try {
                Constructor constructor = Class.forName(className).getDeclaredConstructor();
                // This lets protected and private constructors be used, such as the one of
                // Settings in FoundationTest.
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                // An unknown class, a missing no-argument constructor or a throwing constructor
                // all end here. Nothing is stored, so a later call tries again.
                throw new IllegalArgumentException("Unable to create singleton: " + className, e);
            }
            registry.put(className, instance);
        }
        return instance;
    }
}
