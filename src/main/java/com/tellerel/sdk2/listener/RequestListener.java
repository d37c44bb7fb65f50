/*
 * UserRequest.floatInfo posts exactly one of these calls per request.
 */
package com.tellerel.sdk2.listener;

/**
 * Answer of an SDK server request, called on the main thread.
 */
public interface RequestListener<T> {

    void error(String message);

    void onSuccess(T result);
}
