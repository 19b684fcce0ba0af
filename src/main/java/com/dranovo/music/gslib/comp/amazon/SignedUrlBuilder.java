/*
 * buildUrl assembles the sorted query and the text to sign, and the private sign method turns that
 * text into the Base64 signature appended last.
 */
package com.dranovo.music.gslib.comp.amazon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.dranovo.music.gslib.util.Base64Encoder;

/**
 * Builds the online store's signed item-search URL. The caller's parameters, whose values come
 * URL-encoded, get the access key id and a timestamp, are sorted by name and signed with
 * HMAC-SHA256 over "GET\nhost\npath\nquery", Base64-encoded.
 */
public class SignedUrlBuilder {
    private static final String HOST = "webservices.musicstore.example";
    private static final String PATH = "/onca/xml";
    private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public String buildUrl(Map<String, String> params) throws UnsupportedEncodingException {
        // A new formatter on each call, set to GMT and the US locale, gives a UTC timestamp to the
        // second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        // TreeMap orders keys by case-sensitive String comparison. For Operation and Keywords the
        // query reads AWSAccessKeyId, Keywords, Operation, Timestamp. A caller key with the same
        // name as either key added below is overwritten.
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        sorted.put("AWSAccessKeyId", ACCESS_KEY_ID);
        // Only the timestamp is encoded here, which turns its colons into %3A, while caller values
        // go in as given.
        sorted.put("Timestamp", URLEncoder.encode(format.format(new Date()), "UTF-8"));
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : sorted.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(param.getKey()).append('=').append(param.getValue());
        }
        // The signed text uses the same query placed in the URL. The Base64 signature is encoded
        // again because it can hold +, / and =.
        return "http://" + HOST + PATH + "?" + query + "&Signature="
                + URLEncoder.encode(sign("GET\n" + HOST + "\n" + PATH + "\n" + query), "UTF-8");
    }

    private static String sign(String text) throws UnsupportedEncodingException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA256"));
            return new String(Base64Encoder.encode(mac.doFinal(text.getBytes("UTF-8"))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
