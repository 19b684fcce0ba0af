/*
 * Shows one song's title, artist, album, rank, like widget and album art, with a dimmed mirrored
 * copy of the art. handleIntent picks the song from an open intent's song id, falling back to the
 * queue's requested id. It redraws everything only when that id differs from currentSongId, and
 * playback intents only switch the play/pause icon. SongInfoClickListener reads currentSongId to
 * choose between toggling playback and opening the now-playing page. Art may arrive later through
 * SongInfoHandler.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.analytics.AnalyticsTracker;
import com.dranovo.music.TopDanceNos.ui.facebook.FacebookLoginWebViewClient;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ui.UiNode;
import com.dranovo.music.gslib.comp.download.ImageLoader;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util.BitmapHelper;

import java.net.URLEncoder;

public class SongInfoView extends UiNode
{
    /**
     * Package-private so SongInfoClickListener can read the icon state and start the fade.
     */
    final PlayPauseButton playPauseButton;
    final Animation fadeAnimation;
    private final TextView titleText;
    private final TextView artistText;
    private final TextView albumText;
    private final TextView rankText;
    private final ImageView albumArt;
    private final ImageView invertedArt;
    private final WebView likeWebView;
    private final View rootView;
    /**
     * The listener is built before the constructor body runs but reads fields only when clicked.
     */
    private final View.OnClickListener controlClickListener = new SongInfoClickListener(this);
    /**
     * Song id last shown, -1 before the first open; showSongInfo runs only when an open intent
     * names a different id.
     */
    int currentSongId = -1;
    
    public SongInfoView(View rootView, Activity activity) {
        this.rootView = rootView;
        
        PlaybackController playback = (PlaybackController)ComponentRegistry.getComponent(2);
        ImageView button = (ImageView)this.rootView.findViewById(R.id.play_pause_icon);
        
        // The initial icon follows playback.isReady(): pause when true, play when false.
        this.playPauseButton = new PlayPauseButton(button, playback.isReady());
        button.setOnClickListener(this.controlClickListener);
        
        this.titleText = (TextView)this.rootView.findViewById(R.id.siv_track_title);
        this.artistText = (TextView)this.rootView.findViewById(R.id.siv_track_artist);
        this.albumText = (TextView)this.rootView.findViewById(R.id.siv_track_album);
        this.rankText = (TextView)this.rootView.findViewById(R.id.siv_rank);
        this.albumArt = (ImageView)this.rootView.findViewById(R.id.siv_mediaSpace);
        this.invertedArt = (ImageView)this.rootView.findViewById(R.id.siv_invertMediaSpace);
        this.fadeAnimation = AnimationUtils.loadAnimation(ComponentRegistry.requireContext(), R.anim.fade);
    	
        likeWebView = (WebView)this.rootView.findViewById(R.id.fb_webView);
        likeWebView.getSettings().setJavaScriptEnabled(true);
        likeWebView.setWebViewClient(new FacebookLoginWebViewClient(activity));
        likeWebView.setBackgroundColor(Color.TRANSPARENT);
    }
    
    /**
     * The mirror image is built from the same bitmap with 150 passed to createFlippedDrawable, and
     * is drawn at alpha 100 of 255. A null bitmap leaves the mirror hidden.
     */
    void setAlbumArt(Bitmap bitmap) {
        // Hidden first so the mirror shows only after a new bitmap is set; on null, albumArt keeps
        // its old image.
        this.invertedArt.setVisibility(View.INVISIBLE);
        
        if(bitmap != null) {
            this.albumArt.setImageBitmap(bitmap);
            
            BitmapDrawable drawable = BitmapHelper.createFlippedDrawable(bitmap, 150);
            this.invertedArt.setAlpha(100);
            this.invertedArt.setImageDrawable(drawable);
            this.invertedArt.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Uses the same rules as the now-playing like widget: fbLikeUrl if present, else a details
     * path from songId and title, percent-encoded into the href parameter. song must be non-null.
     */
    private void loadLikeWidget(SongMetadata song) {
    	final String base = "http://www.facebook.com/plugins/like.php?href=";
    	String url;    	
    	if(song.fbLikeUrl != null) {
    		url = song.fbLikeUrl;
    	} else {
    		final StringBuilder builder = new StringBuilder();
        	builder.append("http://www.songcatalog.example/?-hash-/browsesongs/songs/");
        	builder.append(song.songId);
        	builder.append("-").append(song.title);
        	builder.append("/").append("song_details?ajax=true");
        	url = builder.toString();
    	}
    	url = URLEncoder.encode(url);
    	final StringBuilder webUrl = new StringBuilder(base);
    	webUrl.append(url).append("&layout=box_count&show_faces=true&width=55&action=like&colorscheme=light&height=65");
    	likeWebView.loadUrl(webUrl.toString());
    }
    
    /**
     * Text and the like widget are set before the component checks, so they update even when a
     * component is missing; the icon and art need all four components.
     */
    private void showSongInfo(SongMetadata song) {
        this.titleText.setText(song.title);
        this.artistText.setText("Artist: " + song.artist);
        this.albumText.setText("Album: " + song.album);
        this.rankText.setText("#" + song.rank);
        loadLikeWidget(song);
        
        SongQueue queue = (SongQueue)ComponentRegistry.getComponent(0);
        PlaybackController playback = (PlaybackController)ComponentRegistry.getComponent(2);
        ImageLoader imageLoader = (ImageLoader)ComponentRegistry.getComponent(8);
        SubscriptionManager subManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
        
        if(queue != null && playback != null && 
                imageLoader != null && subManager != null) {
            // The pause icon shows only when this page's song is the queue's current one and
            // isReady() is true; viewing song 7 while song 3 is current shows the play icon.
            if(this.currentSongId == queue.getCurrentSongId() && 
                playback.isReady()) {
                this.playPauseButton.setPlaying(true);
            } else {
                this.playPauseButton.setPlaying(false);
            }
                        
            Bitmap art;
                    
            // When the check is needed, art comes from getAlbumArt by id; otherwise loadImage gets
            // a SongInfoHandler that can pass a bitmap to setAlbumArt later.
            if(subManager.isNeedsOnlineCheck()) {
                art = imageLoader.getAlbumArt(song.songId);
            } else {
                art = imageLoader.loadImage(song.artworkUrl, new SongInfoHandler(this));
            }
                
            if(art != null) {
                setAlbumArt(art);
            } else {
                // Hides the mirror so the previous song's reflection does not sit under the
                // default artwork.
                this.invertedArt.setVisibility(View.INVISIBLE);
                this.albumArt.setImageResource(R.drawable.default_artwork);
            }
        }
    }
    
    /**
     * Drawing does nothing, because the page changes only through handleIntent.
     */
    @Override
    public void draw() {
    }
    
    @Override
    public void setVisibility(int visibility) {
        this.rootView.setVisibility(visibility);
        
        // Showing the page only records the screen view; unlike the now-playing screen, it does
        // not redraw or start a timer.
        if(visibility == View.VISIBLE) {
            AnalyticsTracker.trackScreen("/songinfoview");
        }
    }
    
    /**
     * Ignores every intent when the queue component is missing. Only open intents change
     * currentSongId; the playback actions change just the icon.
     */
    public void handleIntent(Intent intent) {
        SongQueue queue = (SongQueue)ComponentRegistry.getComponent(0);
        
        if(queue != null) {
            String action = intent.getAction();
            
            if("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.song.info.page".equals(action)) {
                Bundle bundle = intent.getExtras();
                int songId;
                
                if(bundle != null && 
                        bundle.containsKey("com.dranovo.music.gslib.IntentConstants.extra.int.song.id")) {
                    songId = bundle.getInt("com.dranovo.music.gslib.IntentConstants.extra.int.song.id");
                    queue.setRequestedSongId(songId);
                } else {
                    songId = queue.getRequestedSongId();
                }
                
                SongMetadata song = queue.getSong(songId);
                
                // An id the queue doesn't know leaves the page unchanged.
                if(song != null) {
                    if(songId != this.currentSongId) {
                        this.currentSongId = songId;
                        showSongInfo(song);
                    }
                    
                    // The like widget reloads on every open, including when the song is unchanged.
                    loadLikeWidget(song);
                }
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.started".equals(action)) {
                // The icon is set for any started song, without comparing ids.
                this.playPauseButton.setPlaying(true);
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.paused".equals(action)) {
                this.playPauseButton.setPlaying(false);
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.completed".equals(action)) {
                // On completion the icon is reset only if the queue's current song is no longer
                // this page's song; otherwise it is left as it is.
                if(this.currentSongId != queue.getCurrentSongId()) {
                    this.playPauseButton.setPlaying(false);
                }
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.error".equals(action)) {
                this.playPauseButton.setPlaying(false);
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.stopped".equals(action)) {
                this.playPauseButton.setPlaying(false);
            } else if("com.dranovo.music.TopDanceNos.common.appintentconstants.action.fb.login.success".equals(action)) {
				// The widget is reloaded only while the page is visible, for the song it shows.
				if (this.rootView.getVisibility() == View.VISIBLE) {
					loadLikeWidget(queue.getSong(this.currentSongId));
				}
			}
        }
    }
}
