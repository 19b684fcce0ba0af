/*
 * Carries one queued HTTP call: the method, URL, parameter map and the ResponseHandler that
 * receives its result. It also holds a cancel flag, which RequestQueue.cancel sets and HttpTask
 * reads both before and after running the call. A single shared instance serves as the poison pill
 * that stops NetworkLoop.
 */
package com.dranovo.music.gslib.comp.network;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class HttpRequest {
    /**
     * Built with the private constructor, so its URL, params and callback are null. NetworkLoop
     * recognises it by reference identity, not by content.
     */
    private static final HttpRequest POISON_PILL =  new HttpRequest();
    private String url;
    private HashMap params;
    /**
     * Written by RequestQueue.cancel on the caller's thread and read by HttpTask on the loop
     * thread.
     */
    private boolean cancelled = false;
    private String method = "GET";
    private ResponseHandler callback;

    private HttpRequest(){}

    public HttpRequest(String method, String url, HashMap param, ResponseHandler callback) {
        this.method = method;
        this.url = url;
        this.params = param;
        this.callback = callback;
    }

    public static HttpRequest getPoisonPill(){
        return POISON_PILL;
    }

    public void setCancelled(boolean condition) {
        this.cancelled = condition;
    }

    public ResponseHandler getCallback() {
        return callback;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public HashMap getParams() {
        return params;
    }
}
