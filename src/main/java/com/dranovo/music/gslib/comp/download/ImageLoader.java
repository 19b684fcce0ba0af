package com.dranovo.music.gslib.comp.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.Releasable;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.media.MediaProvider;
import com.dranovo.music.gslib.comp.media.MediaType;
import com.dranovo.music.gslib.util.BitmapCache;

/**
 * Loads album art bitmaps from the memory cache or queues their download
 */
public class ImageLoader implements Releasable {

    /**
     * cache for the bitmaps
     */
    private final BitmapCache memoryCache = new BitmapCache();

    /**
     * the disk cache path
     */
    private final String diskCachePath;

    public ImageLoader() {
        diskCachePath = ComponentRegistry.requireContext().getCacheDir().getAbsolutePath() + "/temp_image";
    }

    void cacheBitmap( String url, Bitmap bitmap ) {
        memoryCache.putBitmap( url, bitmap );
    }

    /**
     * gets the album art for the song
     * @param songId the song id, whose album art is required
     * @return the bitmap
     */
    public Bitmap getAlbumArt( int songId ) {
        MediaProvider mediaProvider = (MediaProvider) ComponentRegistry.getComponent( 10 );
        // Without a registered MediaProvider there is no album art.
        if( mediaProvider == null ) return null;

        String path = mediaProvider.getPath( songId, MediaType.MEDIA_ALBUMART );

        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile( path );
    }

    /**
     * loads the bitmap from cache or queues the album art for download
     * @param url the url of the image
     * @param callback the callback handler for the queue part
     * @return the bitmap if the value is loaded, otherwise null is returned
     */
    public Bitmap loadImage(String url, AlbumArtHandler callback) {
        // On a cache miss null is returned. The bitmap arrives later through callback, which
        // caches it under the same url.
        Bitmap result = memoryCache.getBitmap( url );
        if( result == null ) {
            // Without a callback, a miss only returns null and nothing is downloaded.
            if( callback != null ) {
                DownloadQueueThread downloadQueueThread = (DownloadQueueThread)
                        ComponentRegistry.getComponent( 6 );

                try {
                    // Priority 0 bypasses the serial queue, so each image download starts on its
                    // own thread; each URL has its own file, which its callback decodes later.
                    downloadQueueThread.enqueue( new DownloadTask( url, diskCachePath + url.hashCode(), 0, callback ) );
                } catch( InterruptedException e ) {
                    Logger.logException( e );
                }
            }
        }

        return result;
    }

    @Override
    public void release() {
    }
}
