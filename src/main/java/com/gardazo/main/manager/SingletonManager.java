/*
 * Keeps one lazily created instance per exact class, so a subclass and its parent get separate
 * instances.
 */
package com.gardazo.main.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance per class, made with its no-argument constructor on first use.
 */
public final class SingletonManager {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private SingletonManager() {
    }

    /**
     * Synchronized so that concurrent first calls build only one object. A failing constructor
     * leaves nothing stored, so the next call tries again, and the class needs an accessible
     * no-argument constructor.
     */
    public static synchronized <T> T getInstance(Class<T> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
            INSTANCES.put(type, instance);
        }
        return type.cast(instance);
    }
}
