/*
 * Downloads the files described by DownloadTasks and reports each outcome to the task's callback
 * as a Message. Priority-1 tasks wait in a blocking queue, which this thread takes one at a time
 * in run; any other priority runs on a new thread through DownloadRunnable. Every transfer goes
 * through the synchronized download method, so transfers on one instance run one after another.
 * Each body is written to a .tmp file next to the destination and is renamed only after the copy
 * ends. Progress and cancel updates go as Intents to the single registered IntentListener.
 */
package com.dranovo.music.gslib.comp.download;

import android.content.Intent;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.base.Releasable;
import com.dranovo.music.gslib.util2.ErrorCodeException;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.crypto.CryptoManager;
import com.dranovo.music.gslib.comp.crypto.ProgressListener;
import com.dranovo.music.gslib.comp.network.NetworkException;

/**
 * It is also the ProgressListener for encrypted transfers, which report through onProgress.
 */
public class DownloadQueueThread extends Thread implements Releasable, ProgressListener {

    /**
     * This is the only receiver of progress intents; while it is null, updates are dropped.
     */
    private IntentListener listener;

    /**
     * release clears this flag, but run checks it only when its loop comes back around after a
     * task.
     */
    private boolean running = true;
    /**
     * This is the queued task that run is handling, or null between tasks. cancel matches against
     * it by reference, so tasks started on their own thread are never matched here.
     */
    private DownloadTask currentTask = null;
    /**
     * cancel sets this flag. It is cleared when the cancel exception is thrown, when a priority-1
     * task is enqueued, and after each queued task.
     */
    private boolean cancelRequested = false;

    private final LinkedBlockingQueue queue = new LinkedBlockingQueue();

    public DownloadQueueThread(){
        // The worker starts inside the constructor, so run may begin before the caller holds the
        // instance.
        super("download-thread-queued");
        start();
    }

    private void putSongId(int songId, Intent intent) {
        intent.putExtra( "com.dranovo.music.gslib.IntentConstants.extra.int.song.id", songId );
        sendIntent( intent );
    }

    /**
     * Sends the download progress to the current listeners of
     * download queue thread
     * @param songId id of the downloading song
     * @param progress progress in percent, -1 when cancelled
     */
    private void sendProgress(int songId, int progress) {
        if( listener != null ) {
            Intent intent = new Intent( "com.dranovo.music.gslib.IntentConstants.action.download.progress.update" );
            intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.progress.percent", progress);
            putSongId(songId, intent);
        }
    }

    /**
     * handle posting to callback and exception handling
     * @param downloadTask
     */
    final void handleDownload(DownloadTask downloadTask) {
        // The message is obtained before the try block, so the callback gets exactly one message
        // whichever branch runs.
        Message msg = downloadTask.getCallback().obtainMessage();
        try {
            download(downloadTask);
            // The what codes are: 0 for success with the task as obj; 1 for any other failure,
            // wrapped in NetworkException 2003; 2 for the cancel exception; 3 for error codes 2006
            // or 2003, passed through unchanged.
            msg.what = 0;
            msg.obj = downloadTask;
        } catch (Exception e) {
            Logger.logException(e);
            msg.what = 1;
            msg.obj = new NetworkException(2003,
                    "NetworkException", e);
            if (e instanceof ErrorCodeException) {

                if (((ErrorCodeException) e).getErrorCode() == 2005) {
                    // cancelled by the user
                    msg.what = 2;
                    msg.obj = e;
                } else if (((ErrorCodeException) e).getErrorCode() == 2006
                        || ((ErrorCodeException) e).getErrorCode() == 2003) {
                    msg.what = 3;
                    msg.obj = e;
                }
            }
        }
        msg.sendToTarget();
    }

    /**
     * Being synchronized on this instance, a thread started for a non-queued task waits here while
     * another download runs; cancel is not synchronized, so it can run during a transfer.
     */
    private synchronized void download(DownloadTask downloadTask)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        HttpURLConnection connection = null;
        BufferedInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // The task URL is percent-decoded before it is opened, so "%20" and "+" both become
            // spaces.
            URL url = new URL(URLDecoder.decode(downloadTask.getUrl()));
            connection = (HttpURLConnection) url.openConnection();

            connection.connect();
            // this will be useful to display download percentage
            int fileLength = connection.getContentLength();

            // download the file
            boolean encrypted = downloadTask.isEncrypted();
            // The copy goes to destPath plus ".tmp"; a temp file left by a failed or cancelled
            // attempt is replaced here.
            File destFile = new File(downloadTask.getDestPath()+".tmp");

            // cleaning up if the temp path exists
            if( destFile.exists() ) {
                // May be some exception has occurred while downloading
                // the previous try, clear the old download
                destFile.delete();
                destFile.createNewFile();
            }
            outputStream = new FileOutputStream(destFile);
            inputStream = new BufferedInputStream(
                    connection.getInputStream(), 512 * 1024);

            if (encrypted) {
                // The component at index 7 is cast to CryptoManager; its transfer reports progress
                // back through onProgress, and cancel stops it by song id.
                CryptoManager cryptoManager = (CryptoManager)
                        ComponentRegistry.getComponent(7);
                if (cryptoManager != null) {
                    cryptoManager.createTransfer(downloadTask.getId(), fileLength, this)
                            .copy(inputStream, outputStream);
                }
            } else {
                // Reads up to 524288 bytes per chunk, the same size as the stream buffer.
                byte data[] = new byte[512 * 1024];

                int total = 0;
                int count = inputStream.read(data);
                total += count;

                while (count > -1) {
                    // writing data to file
                    outputStream.write(data, 0, count);
                    // Cancel is checked after each chunk is written, so the chunk already read
                    // still lands in the temp file, and the rename is skipped.
                    if (cancelRequested) {
                        sendProgress(downloadTask.getId(), -1);
                        cancelRequested = false;
                        throw new ErrorCodeException(2005,
                                "User cancelled the download", null);
                    }

                    count = inputStream.read(data);
                    // The -1 end-of-stream value is not added to the total.
                    if (count > -1) total += count;
                    // publishing the progress....
                    if (downloadTask.isProgressEnabled()) {
                        // For example, 262144 bytes out of a 1048576-byte body gives 0.25 * 100 =
                        // 25 percent.
                        int progress = (int) ((total / (fileLength * 1.0)) * 100);
                        sendProgress(downloadTask.getId(), progress);
                    }
                }

                outputStream.flush();
            }
            // This is reached only when no exception was thrown, so the final path appears only
            // after a full copy.
            renameTempFile( downloadTask );
        } catch (ErrorCodeException e) {
            Logger.logException(e);
            throw e;
        } catch (Exception e) {
            Logger.logException(e);
            throw e;
        } finally {
            // The streams are closed and the connection dropped on success and on failure alike.
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /***
     * Moves the completed temporary download to the destination path.
     *
     * @param downloadTask the task from which the extra values are
     *                      picked from.
     */
    private void renameTempFile( DownloadTask downloadTask ) {
        File srcFile = new File( downloadTask.getDestPath()+".tmp" );
        File dstFile  = new File( downloadTask.getDestPath() );
        srcFile.renameTo( dstFile );
    }

    public void cancelAll() {
        // The queue is cleared first, so no queued task can start after the current one is
        // cancelled.
        queue.clear();
        cancel( currentTask );
    }

    @Override
    public void onProgress(int songId, int progress) {
        sendProgress( songId, progress );
    }

    public void sendIntent(Intent intent) {
        if( listener != null ) listener.onIntent(intent, null);
    }

    public void setListener(IntentListener intentListener) {
        listener = intentListener;
    }

    public void enqueue(DownloadTask downloadTask) throws InterruptedException {
        // Priority-1 tasks run one at a time in run. Enqueuing one also clears any cancel flag
        // still set.
        if( downloadTask.getPriority() == 1 ) {
            cancelRequested = false;
            queue.put( downloadTask );
        } else {
            // Any other priority starts at once on its own thread, but it still waits for
            // download's lock.
            new Thread(new DownloadRunnable(this, downloadTask), "download-thread-quick").start();
        }
    }

    public void clearListener(IntentListener intentListener) {
        // The argument is not compared, so any call removes whichever listener is set.
        listener = null;
    }

    public boolean cancel( DownloadTask downloadTask ) {
        if(downloadTask == null) return false;
        if(currentTask == downloadTask) {
            cancelRequested = true;
            CryptoManager cryptoManager = (CryptoManager) ComponentRegistry.getComponent( 7 );
            if( cryptoManager != null ) {
                cryptoManager.cancel( downloadTask.getId() );
                // Returns true only when a CryptoManager is registered, even though the flag is
                // set either way.
                return true;
            }
        } else {
            // A task that is neither current nor queued gives false.
            return queue.remove( downloadTask );
        }

        return false;
    }

    @Override
    public void release() {
        // The loop stops only after the blocked take returns one more task.
        this.running = false;
        queue.clear();
    }

    @Override
    public void run() {
        while( running ) {
            try {
                // Blocks until a priority-1 task is queued.
                currentTask = (DownloadTask) queue.take();
                Logger.logWarning("Starting Downloading "+currentTask.getId());
                Logger.logWarning( "Destination : "+currentTask.getDestPath() );
                handleDownload( currentTask );
            } catch (InterruptedException e) {
                Logger.logWarning("Ending Downloading "+currentTask.getId());
                Logger.logException(e);
            }
            Logger.logWarning("Ending Downloading "+currentTask.getId());
            // The task is over: a later cancel has nothing to stop, and none is left pending for
            // the next download.
            currentTask = null;
            cancelRequested = false;
        }
    }
}
