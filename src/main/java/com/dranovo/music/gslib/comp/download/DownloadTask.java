package com.dranovo.music.gslib.comp.download;

import com.dranovo.music.gslib.comp.network.ResponseHandler;

/**
 * Immutable description of one download: song id, source URL, final destination path, queue
 * priority, the handler that receives the result, and the encryption and progress flags.
 */
public class DownloadTask {

    private final int id;

    private final String url;
    private final String destPath;

    private final int priority;
    private final ResponseHandler callback;
    private final boolean encrypted;
    private final boolean progressEnabled;

    public DownloadTask( int songId, String url, String destPath, int priority, ResponseHandler callback, boolean encrypted, boolean progressEnabled ) {
        this.id = songId;
        this.url = url;
        this.destPath = destPath;
        this.priority = priority;
        this.callback = callback;
        this.encrypted = encrypted;
        this.progressEnabled = progressEnabled;
    }

    public DownloadTask( String url, String destPath, int priority, ResponseHandler callback ) {
        // Shorthand for id -1, no encryption and no progress intents.
        this(-1, url, destPath, priority, callback, false, false );
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getDestPath() {
        return destPath;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isProgressEnabled(){
        return progressEnabled;
    }

    public ResponseHandler getCallback() {
        return callback;
    }
}
