/*
 * Callback for an asynchronous request: onSuccess receives the typed result, onFail an error
 * message.
 */
package com.fenrobex.hp15_r.pc.network.utils;

public interface RequestListener<T> {

    void onSuccess(T data);

    void onFail(String error);
}
