/*
 * Callback for asynchronous results; BanListUtil only ever calls onSuccess.
 */
package me.noproxy.noproxy.util;

public interface Callable<V> {
    void onSuccess(V result);
    void onFailure(Throwable cause);
}
