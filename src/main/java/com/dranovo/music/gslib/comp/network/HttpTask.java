/*
 * Runs one HttpRequest on the network-loop thread and posts the outcome to the request's
 * ResponseHandler. execute first encodes the parameter map, as a query string for GET or a form
 * body for POST. It then checks connectivity, calls executeRequest, and turns every failure into a
 * NetworkException whose code is picked from responseCode. That field is shared across the steps:
 * executeRequest sets it from the server, execute sets -2 for no network or 401 for certain auth
 * errors, and the catch block reads it. Success arrives as what 0 with the body in obj and the
 * status in arg1; failure arrives as what 1.
 */
package com.dranovo.music.gslib.comp.network;

import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.MethodNotSupportedException;

import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.ErrorCodeException;
import com.dranovo.music.gslib.util2.Logger;

@SuppressWarnings("ALL")
public class HttpTask{
    private final HttpRequest request;
    /**
     * -1 means no status was received; -2 is set only for the no-network case.
     */
    private int responseCode = -1;

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    private Message executeRequest(String params) throws IOException, MethodNotSupportedException {
        // Reset so that a status from an earlier run cannot leak into this run's error mapping.
        responseCode = -1;
        boolean isGet = "GET".equalsIgnoreCase(request.getMethod());
        HttpURLConnection conn = null;
        try {
            if (isGet) {
                // For GET the encoded params already start with "?" or are empty, so they are
                // appended to the URL as they are.
                Logger.logInfo(request.getUrl() + params);
                URL url = new URL(request.getUrl() + params);
                conn = (HttpURLConnection) url.openConnection();
                configureGet(conn);
            } else if ("POST".equalsIgnoreCase(request.getMethod())) {
                URL url = new URL(request.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                // URL-encoded text is ASCII, so its byte length equals its character count; this
                // value is sent as Content-Length.
                configurePost(conn, params.getBytes().length);
                // getOutputStream opens the connection, so the body is written and the stream
                // closed before the status is read.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                try {
                    wr.writeBytes(params);
                    wr.flush();
                } finally {
                    wr.close();
                }
            } else {
                throw new MethodNotSupportedException(request.getMethod() + " method is not supported");
            }
            Logger.logInfo(conn.toString());
            conn.connect();
            // Stored in the field before getInputStream, because HttpURLConnection throws an
            // IOException there for error statuses. execute's catch therefore still knows the
            // status: a 404 becomes NetworkException 2003 with status code 404.
            responseCode = conn.getResponseCode();
            Logger.logInfo("status code = " + responseCode);
            InputStream is = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine strips line terminators, so a multi-line body arrives joined with no
            // newlines.
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            in.close();
            Logger.logInfo("->" + response.toString());
            // Obtained from the callback handler, so sendToTarget later delivers it on that
            // handler's thread.
            Message msg = request.getCallback().obtainMessage();
            msg.what = 0;
            msg.obj = response.toString();
            msg.arg1 = responseCode;
            return msg;
        } finally {
            if (conn != null) {
                // Runs after success and after any exception, as long as a connection was opened.
                conn.disconnect();
            }
        }
    }

    /**
     * Returns "" for a null map; otherwise it returns "?" followed by key=value pairs, so an empty
     * map gives just "?". Example: {q: "a b"} gives "?q=a+b". Null keys are skipped, values must
     * be Strings, and pair order follows HashMap iteration.
     */
    private String buildQueryString(HashMap param) throws UnsupportedEncodingException {
        String urlSuffix = "";
        if (param != null) {
            Set<String> keys = param.keySet();
            if (keys != null) {
                Iterator<String> paramKeys = keys.iterator();
                if (paramKeys != null) {
                    urlSuffix += "?";
                    while (paramKeys.hasNext()) {
                        String key = paramKeys.next();
                        if (key != null) {
                            // A "&" goes before every pair except the first, which directly
                            // follows "?".
                            if (!urlSuffix.endsWith("?")) {
                                urlSuffix += "&";
                            }
                            urlSuffix += key + "=" + URLEncoder.encode((String) param.get(key), "UTF-8");
                        }
                    }
                }
            }
        }
        return urlSuffix;
    }

    private void configureGet(HttpURLConnection conn) throws ProtocolException {
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
    }

    private void configurePost(HttpURLConnection conn, int contentLength) throws ProtocolException {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Content-Length", String.valueOf(contentLength));
        conn.setUseCaches(false);
        conn.setDoInput(true);
    }

    /**
     * Returns null, after logging, when the method is neither GET nor POST or when encoding
     * throws.
     */
    private String encodeParams() {
        String params = null;
        try {
            if ("GET".equalsIgnoreCase(request.getMethod())) {
                params = buildQueryString(request.getParams());
            } else if ("POST".equalsIgnoreCase(request.getMethod())) {
                params = buildFormBody(request.getParams());
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return params;
    }
    /**
     * Like the query string without the "?"; null param gives "". Example: {a: "1", b: "x y"}
     * gives "a=1&b=x+y".
     */
    private String buildFormBody(HashMap param) throws UnsupportedEncodingException {
        String body = "";
        if (param != null) {
            StringBuilder builder = new StringBuilder();
            // Pair order follows HashMap iteration order, not insertion order.
            for (Object entryObj : param.keySet()) {
                if (builder.length() != 0) {
                    builder.append("&");
                }
                String key = (String) entryObj;
                builder.append(key + "=" + URLEncoder.encode((String) param.get(key), "UTF-8"));
            }
            body = builder.toString();
        }
        return body;
    }
    /**
     * Does nothing for a request that is already cancelled. Otherwise it builds exactly one
     * message: either the server response or a what 1 message carrying a NetworkException. That
     * message is sent only if the request is still not cancelled at the end.
     */
    public void execute() {
        if(request.isCancelled()){
            return;
        }
        String params = encodeParams();
        Message message ;
        try {
            if (NetworkUtil.isNetworkAvailable()) {
                Message res = executeRequest(params);
                // 307 is treated as a forced upgrade. The response body is saved as the upgrade
                // URL, and because responseCode is also 307, the catch maps it to NetworkException
                // 2002.
                if (res.arg1 == 307) {
                    AppPreferences.setForceUpgradeUrl((String) res.obj);
                    throw new ErrorCodeException(2002,"Force upgrade exception",null);
                } else if (res.arg1 == -1) {
                    throw new ErrorCodeException(2004,"Fatal exception",null);
                } else {
                    message = res;
                }
            } else {
                // Set before throwing so that the catch selects code 2006.
                responseCode = -2;
                throw new ErrorCodeException(2006,"No network exception",null);
            }
        } catch (Exception e) {
            Logger.logException(e);
            // An IOException with the first message, or any exception with the second message, is
            // treated as HTTP 401 and becomes code 2001.
            if ((e instanceof IOException && "Received authentication challenge is null".equalsIgnoreCase(e.getMessage())) ||
                    "No authentication challenges found".equalsIgnoreCase(e.getMessage())) {
                responseCode = HttpURLConnection.HTTP_UNAUTHORIZED;
            }
            message = request.getCallback().obtainMessage();
            message.what = 1;
            NetworkException exObject;
            // 401 gives 2001, 307 gives 2002 and -2 gives 2006. Anything else, including -1 and
            // statuses such as 500, gives 2003.
            switch (responseCode) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    exObject = new NetworkException(2001,"Authorization Failed",e);
                    break;
                case 307:
                    exObject = new NetworkException(2002,"Force Upgrade",e);
                    break;
                case -2:
                    exObject = new NetworkException(2006,"No network exception",e);
                    break;
                default:
                    exObject = new NetworkException(2003,"Network Exception",e);
            }
            exObject.setStatusCode(responseCode);
            message.obj = exObject;
        }
        // Checked again because cancel may run on another thread while the request is in flight; a
        // late cancel suppresses delivery.
        if(!request.isCancelled()){
            message.sendToTarget();
        }
    }
}
