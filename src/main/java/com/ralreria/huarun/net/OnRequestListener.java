/*
 * Typed outcome of a request: a parsed object or an error text.
 */
package com.ralreria.huarun.net;

public interface OnRequestListener<T> {
    void onSuccess(T t);

    void onFail(String error);
}
