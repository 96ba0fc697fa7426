package com.branefen.baselibs.network;

public interface DataCallback<T> {

    /**
     * Called with the answer when the request succeeded and its text parsed; the answer's own code
     * is not checked yet.
     */
    void callbackSuccess(T data);

    /**
     * The request failed or its answer could not be read; the message is for the user.
     */
    void callbackError(String msg);
}
