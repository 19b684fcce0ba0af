/*
 * Failure raised by the network layer: an ErrorCodeException that carries an HTTP status alongside
 * its error code. HttpTask builds one for every failed request and sets the status.
 * ResponseHandler.dispatch uses getType to choose the listener callback, and only types 1 through
 * 5 have one.
 */
package com.dranovo.music.gslib.comp.network;

import com.dranovo.music.gslib.util2.ErrorCodeException;

public class NetworkException extends ErrorCodeException {
    private int statusCode;

    public NetworkException(int exCode, String msg, Throwable throwable) {
        super(exCode,msg,throwable);
        // Stays -1 unless setStatusCode is called. HttpTask passes -1 when no status was read and
        // -2 when there was no network.
        this.statusCode = -1;
    }

    public void setStatusCode(int code) {
        statusCode = code;
    }

    /**
     * Maps the error code to a callback type:
     * 1 auth, 2 force upgrade, 3 network, 4 fatal, 5 no network, 6 unknown, 0 otherwise.
     */
    public int getType() {
        int exType;
        // Example: code 2006 gives type 5, which ResponseHandler.dispatch routes to onNoNetwork;
        // code 2005 gives 0, which gets no callback.
        switch (errorCode) {
            case 2001:
                exType = 1;
                break;
            case 2002:
                exType = 2;
                break;
            case 2003:
                exType = 3;
                break;
            case 2004:
                exType = 4;
                break;
            case 2006:
                exType = 5;
                break;
            case 2007:
                exType = 6;
                break;
            default:
                exType = 0;
        }
        return exType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
