/*
 * Single-method predicate; Singletons.ifExists removes an entry when it returns true.
 */
package com.xiao.histar.ble;

/**
 * Boolean结果的函数接口。
 */
public interface BooleanFunction<T> {
    boolean apply(T t);
}
