/*
 * Serializable one-method callback that consumes a value of type T.
 */
package com.dranelio.pattern.util;

import java.io.Serializable;

public interface Invoker<T> extends Serializable {
    void apply(T t);
}
