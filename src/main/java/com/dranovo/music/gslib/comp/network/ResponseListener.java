/*
 * Callbacks that ResponseHandler invokes for each kind of failed request: one per NetworkException
 * type, plus onError for fatal and other runtime errors.
 */
package com.dranovo.music.gslib.comp.network;

/**
 * @see ResponseHandler
 */
@SuppressWarnings("unused")
public interface ResponseListener {
    void onNetworkException();

    void onForceUpgrade();

    void onAuthFailed();

    void onNoNetwork();

    void onError(RuntimeException e);
}
