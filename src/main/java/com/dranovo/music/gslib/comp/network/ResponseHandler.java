/*
 * Android Handler that receives the messages HttpTask posts and routes them. handleMessage passes
 * a response to the subclass's handleResult. NetworkExceptions, whether posted directly or thrown
 * by handleResult, go through dispatch to a ResponseListener callback. Messages are processed on
 * the thread of the Looper this Handler is bound to.
 */
package com.dranovo.music.gslib.comp.network;

import android.os.Handler;
import android.os.Message;

/**
 * @see ResponseListener
 */
public abstract class ResponseHandler extends Handler {
    private final ResponseListener listener;

    public ResponseHandler(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented per request to read msg.obj (the body) and msg.arg1 (the status). Any
     * NetworkException it throws is routed to dispatch.
     */
    public abstract void handleResult(Message msg);

    /**
     * A null listener means no callback. Types 6 (code 2007) and 0 match no case and are dropped
     * silently.
     */
    public void dispatch(NetworkException e) {
        if (listener == null) {
            return;
        }

        // values are the types returned by NetworkException.getType()
        switch (e.getType()) {
            case 2:
                listener.onForceUpgrade();
                break;
            case 1:
                listener.onAuthFailed();
                break;
            case 3:
                listener.onNetworkException();
                break;
            case 4:
                listener.onError(e);
                break;
            case 5:
                listener.onNoNetwork();
                break;
        }
    }

    /**
     * Passes any other runtime failure to onError when a listener is set.
     */
    public void handleError(RuntimeException e){
        if (listener != null){
            listener.onError(e);
        }
    }

    public void handleMessage(Message msg) {
        // what: 0 = response, 1 = NetworkException, otherwise a RuntimeException in obj
        if (msg.what == 0) {
            try {
                handleResult(msg);
            } catch (NetworkException ex) {
                dispatch(ex);
            }
        } else if (msg.what == 1) {
            dispatch((NetworkException) msg.obj);
        }else if (msg.obj != null){
            // The cast throws a ClassCastException if obj holds anything other than a
            // RuntimeException; a null obj is ignored.
            handleError((RuntimeException)msg.obj);
        }
    }
}
