/*
 * Lazily creates and caches one instance per class in a static map keyed by Class. get builds an
 * instance with the no-argument constructor on the first request. remove, ifExists and release
 * drop entries, so the next get builds a new instance. All callers share the same instance until
 * it is removed.
 */
package com.xiao.histar.ble;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例容器。
 */
public final class Singletons {
    private static Map<Class<?>, Object> container = new HashMap<Class<?>, Object>();

    private Singletons() {
    }

    /**
     * 得到类对应类型的单例。
     *
     * @param clazz 类型。
     * @param <T>   单例类型。
     * @return 单例。
     */
    public static <T> T get(Class<T> clazz) {
        Object singleton = container.get(clazz);
        if (singleton == null) {
            // The lock is per class, so building different singletons never blocks on one another;
            // the map is read again inside the lock so that two threads racing on the first get
            // create only one instance.
            synchronized (clazz) {
                singleton = container.get(clazz);
                if (singleton == null) {
                    try {
                        // Needs an accessible no-argument constructor; any failure, checked or
                        // not, is rethrown as a RuntimeException.
                        singleton = clazz.newInstance();
                        container.put(clazz, singleton);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return (T) singleton;
    }

    /**
     * 如果单例存在并且其满足条件，则移除单例。
     *
     * @param clazz 类型。
     * @param func  条件函数。
     * @param <T>   单例类型。
     */
    public static <T> void ifExists(Class<T> clazz, BooleanFunction<T> func) {
        T singleton = (T) container.get(clazz);
        if (singleton != null) {
            // The predicate sees the instance while it is still stored; only a true result removes
            // it, and false leaves it cached.
            boolean ret = func.apply(singleton);
            if (ret) {
                container.remove(clazz);
            }
        }
    }

    /**
     * 测试类型对应的单例是否存在。
     *
     * @param clazz 类型。
     * @return 单例是否存在。
     */
    public static boolean contains(Class<?> clazz) {
        return container.containsKey(clazz);
    }

    /**
     * 移除类型对应的单例，返回原来关联的单例。
     *
     * @param clazz 类型。
     * @param <T>   单例类型。
     * @return 关联的单例。
     */
    public static <T> T remove(Class<T> clazz) {
        return (T) container.remove(clazz);
    }

    /**
     * 释放（移除）所有单例、以及他们关联的资源。
     */
    public static void release() {
        // Only drops the references; the instances are not closed or notified.
        container.clear();
    }
}
