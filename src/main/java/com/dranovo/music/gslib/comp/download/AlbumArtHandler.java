/*
 * Decodes the file that a finished DownloadTask wrote and stores the bitmap in ImageLoader's
 * memory cache under the task's URL, so a later loadImage call for that URL is served from memory.
 */
package com.dranovo.music.gslib.comp.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

/**
 * Decodes a downloaded album art file and puts the bitmap into the image loader's cache
 */
public class AlbumArtHandler extends ResponseHandler {
    
    protected Bitmap bitmap;

    public AlbumArtHandler() {
        super(null);
    }

    @Override
    public void handleResult(Message msg) {
        DownloadTask downloadTask = (DownloadTask) msg.obj;
        // BitmapFactory.decodeFile returns null when the file can't be decoded, and that null is
        // cached too.
        bitmap = BitmapFactory.decodeFile(downloadTask.getDestPath());
        ImageLoader imageLoader = (ImageLoader) ComponentRegistry.getComponent( 8 );
        if( imageLoader != null ) {
            imageLoader.cacheBitmap( downloadTask.getUrl(), bitmap );
        }
    }

}
