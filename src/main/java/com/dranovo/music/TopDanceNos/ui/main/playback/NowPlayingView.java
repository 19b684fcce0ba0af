/*
 * Keeps the now-playing screen in step with the song queue and the playback controller.
 * currentSongId and startPlayback are shared with NowPlayingClickListener, and clicks, intents and
 * setVisibility all lead to refresh. refresh may call playTrack, then redraws rank, title,
 * previous-button state, like widget and album art, and starts a one-second timer. Each tick,
 * ProgressTimerTask posts a TimeUpdateRunnable to the UI thread, which forwards a playback-time
 * intent. The timer stops when the screen is hidden or drawn, or when playback completes, errors
 * or stops.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.net.URLEncoder;
import java.util.Timer;

/**
 * Now-playing screen: shows rank, title, album art and a like widget for currentSongId's song,
 * and drives playback from the three transport buttons and from playback intents.
 */
public class NowPlayingView extends UiNode
{
    /**
     * Id of the song shown. It is set from open intents, from the queue's current song after
     * prev/next or a normal completion, and from playback started intents whose id differs.
     */
    int currentSongId;
    /**
     * When true, the next refresh() also calls playTrack(currentSongId). An open intent without a
     * song id, a normal completion, and prev/next clicks clear it so that refresh only redraws.
     */
    boolean startPlayback = true;
    /**
     * Non-null only while the progress timer runs; the synchronized start and stop methods keep at
     * most one timer alive.
     */
    private Timer refreshTimer;
    /**
     * One listener serves all three buttons and dispatches on view id; it is built before the
     * constructor body runs but reads the other fields only when clicked.
     */
    private final View.OnClickListener controlClickListener = new NowPlayingClickListener(this);
    
    /**
     * This field and the next four are package-private so NowPlayingClickListener can animate and
     * query them.
     */
    final PlayPauseButton playPauseButton;
    final ImageView prevButton;
    final ImageView nextButton;
    final Animation fadeAnimation;
    final View rootView;
    
    private final TextView rankText;
    private final TextView trackTitleText;
    private final ImageView albumArt;
    private final WebView likeWebView;
    
    
    public NowPlayingView(View rootView, Activity activity) {
        this.rootView = rootView;
        
        PlaybackController playback = (PlaybackController)ComponentRegistry.getComponent(2);
        rankText = (TextView)this.rootView.findViewById(R.id.ctv_rank);
        trackTitleText = (TextView)this.rootView.findViewById(R.id.ctv_track_title);
        
        albumArt = (ImageView)this.rootView.findViewById(R.id.id_album_art);
        
        ImageView playView = (ImageView)this.rootView.findViewById(R.id.ctv_play);
        // The initial icon follows playback.isReady(): pause when true, play when false.
        playPauseButton = new PlayPauseButton(playView, playback.isReady());
        playView.setOnClickListener(controlClickListener);
        
        prevButton = (ImageView)this.rootView.findViewById(R.id.ctv_prev);
        prevButton.setOnClickListener(controlClickListener);
        
        nextButton = (ImageView)this.rootView.findViewById(R.id.ctv_next);
        nextButton.setOnClickListener(controlClickListener);
        
        new VolumeView(this.rootView.findViewById(R.id.id_volume_layout));
        
        // One fade animation is shared by all button clicks.
        this.fadeAnimation = AnimationUtils.loadAnimation(ComponentRegistry.requireContext(), R.anim.fade);
        
        likeWebView = (WebView)this.rootView.findViewById(R.id.fb_webView);
        // JavaScript is enabled for the like widget page, and the transparent background lets the
        // screen show through around it.
        likeWebView.getSettings().setJavaScriptEnabled(true);
        likeWebView.setWebViewClient(new FacebookLoginWebViewClient(activity));
        likeWebView.setBackgroundColor(Color.TRANSPARENT);
    }
    
    /**
     * A null bitmap, whether passed by refresh or delivered by NowPlayingHandler, falls back to
     * the bundled default artwork.
     */
    void setAlbumArt(Bitmap bitmap) {
        if(bitmap == null) {
            albumArt.setImageResource(R.drawable.default_artwork);            
        } else {
            albumArt.setImageBitmap(bitmap);
        }
    }
    
    /**
     * song must be non-null because its fields are read directly. The target is fbLikeUrl when
     * set; otherwise it is a song details path built from songId and title, so songId 42 with
     * title Go gives a path ending in 42-Go/song_details?ajax=true.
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
    	// Percent-encoding turns characters such as : / ? & into escapes, so the whole target fits
    	// as the value of the single href parameter before the fixed layout and size parameters.
    	url = URLEncoder.encode(url);
    	final StringBuilder webUrl = new StringBuilder(base);
    	webUrl.append(url).append("&layout=box_count&show_faces=true&width=55&action=like&colorscheme=light&height=65");
    	likeWebView.loadUrl(webUrl.toString());
    }
    
    /**
     * Alpha 100 of 255 dims the button and setEnabled(false) blocks it; false restores full
     * opacity and enables it.
     */
    private void setPrevDisabled(boolean disabled) {
        if(disabled) {
            this.prevButton.setAlpha(100);
            this.prevButton.setEnabled(false);
        } else {
            this.prevButton.setAlpha(255);
            this.prevButton.setEnabled(true);
        }
    }
    
    /**
     * Starts the progress timer first, which does nothing if one already runs. Each later step
     * checks its registry component or song for null and skips quietly, so a missing queue or an
     * unknown id leaves the old text and art in place.
     */
    final void refresh() {
        startProgressTimer();
        
        // While startPlayback stays true, every refresh calls playTrack, including refreshes
        // triggered by setVisibility.
        if(startPlayback) {
            PlaybackController playback = (PlaybackController)ComponentRegistry.getComponent(2);
        
            if(playback != null) {
                playback.playTrack(this.currentSongId);
            }
        }
        
        SongQueue queue = (SongQueue)ComponentRegistry.getComponent(0);
        if(queue != null) {
            SongMetadata song = queue.getSong(this.currentSongId);
            
            if(song != null) {
                this.rankText.setText("#" + song.rank);            
                this.trackTitleText.setText(song.title);
                // isAtStart decides the previous button, so it is dimmed on the queue's first
                // song.
                setPrevDisabled(queue.isAtStart());
                loadLikeWidget(song);
                
                
                ImageLoader imageLoader = (ImageLoader)ComponentRegistry.getComponent(8);
                
                if(imageLoader != null) {
                    SubscriptionManager subManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
                    
                    if(subManager != null) {
                        Bitmap art;
                    
                        // With isNeedsOnlineCheck true, art comes only from getAlbumArt by song
                        // id; otherwise loadImage gets a NowPlayingHandler that can pass a bitmap
                        // to setAlbumArt later.
                        if(subManager.isNeedsOnlineCheck()) {
                            art = imageLoader.getAlbumArt(song.songId);
                        } else {
                            art = imageLoader.loadImage(song.artworkUrl, 
                                    new NowPlayingHandler(this));
                        }
                
                        // A null immediate result shows the default artwork, which a later handler
                        // bitmap replaces.
                        if(art != null) {
                            setAlbumArt(art);
                        } else {
                            this.albumArt.setImageResource(R.drawable.default_artwork);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Applied to all three controls so they are locked and unlocked as a group.
     */
    void setControlsClickable(boolean clickable) {
        this.nextButton.setClickable(clickable);
        this.prevButton.setClickable(clickable);
        this.playPauseButton.setClickable(clickable);
    }
    
    /**
     * Schedules ProgressTimerTask with no initial delay and a 1000 ms period, so the first time
     * update is posted at once.
     */
    private synchronized void startProgressTimer() {
        if(refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new ProgressTimerTask(this),
                0L, 1000L);
        }
    }
    
    /**
     * The field is nulled after cancel because a cancelled java.util.Timer rejects new tasks; the
     * next startProgressTimer then creates a fresh Timer.
     */
    private synchronized void stopProgressTimer() {
        if(refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }
    
    /**
     * Drawing only stops the progress timer; the content is redrawn by refresh.
     */
    @Override
    public void draw() {
        stopProgressTimer();
    }
    
    @Override
    public void setVisibility(int visibility) {
        this.rootView.setVisibility(visibility);
        
        // Hiding stops the timer, while showing calls refresh, which restarts it and plays the
        // song when startPlayback is true.
        if(visibility != View.VISIBLE) {
            stopProgressTimer();
        } else {
            refresh();
            
            if(visibility == View.VISIBLE) {
                AnalyticsTracker.trackScreen("/nowplayingview");
            }
        }
    }
    
    /**
     * Dispatches on the intent action and ignores every intent when the queue component is
     * missing. Open intents only set state, and the screen is redrawn by the next refresh, for
     * example from setVisibility(View.VISIBLE).
     */
    public void handleIntent(Intent intent) {
        SongQueue queue = (SongQueue)ComponentRegistry.getComponent(0);
        
        if(queue != null) {
            String action = intent.getAction();
            
            if("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page".equals(action)) {
                Bundle bundle = intent.getExtras();
                
                // With a song id, that song is selected in the queue and the next refresh plays
                // it; without one, the screen takes the queue's current song and does not restart
                // it.
                if(bundle != null && 
                        bundle.containsKey("com.dranovo.music.gslib.IntentConstants.extra.int.song.id")) {
                    this.currentSongId = bundle.getInt("com.dranovo.music.gslib.IntentConstants.extra.int.song.id");
                    this.startPlayback = true;
                    queue.selectSong(this.currentSongId);
                } else {
                    this.currentSongId = queue.getCurrentSongId();
                    this.startPlayback = false;
                }
                
                // Lets an open song info intent without a song id show the same song.
                queue.setRequestedSongId(this.currentSongId);
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.started".equals(action)) {
                // Unlocks controls that a prev/next click locked.
                setControlsClickable(true);
                this.playPauseButton.setPlaying(true);
                int songId = queue.getCurrentSongId();
                
                // If the queue has moved to another song, that id is adopted and redrawn only when
                // the screen is visible; when hidden, only the id changes. For the same song, only
                // the progress timer is restarted.
                if(songId != this.currentSongId) {
                    this.currentSongId = songId;
            
                    if(this.rootView.getVisibility() == View.VISIBLE) {
                        queue.setRequestedSongId(songId);
                        refresh();
                    }
                } else {
                    startProgressTimer();
                }
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.paused".equals(action)) {
                this.playPauseButton.setPlaying(false);
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.completed".equals(action)) {                
                this.playPauseButton.setPlaying(false);
                stopProgressTimer();
                
                // A completion carrying an error message only resets the icon and timer. A normal
                // completion moves to the queue's current song without restarting it and redraws
                // when the screen is visible.
                if(!intent.hasExtra("com.dranovo.music.gslib.IntentConstants.extra.error.message")) {
                    this.startPlayback = false;
                    this.currentSongId = queue.getCurrentSongId();
                
                    if(this.rootView.getVisibility() == View.VISIBLE) {
                        refresh();
                    }
                }
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.error".equals(action)) {
                setControlsClickable(true);
                this.playPauseButton.setPlaying(false);
                stopProgressTimer();
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.playback.stopped".equals(action)) {
                setControlsClickable(true);
                this.playPauseButton.setPlaying(false);
                stopProgressTimer();
            } else if("com.dranovo.music.gslib.IntentConstants.action.song.index.changed".equals(action)) {
                // A missing extra counts as false and enables the button.
                boolean disablePrev = 
                        intent.getBooleanExtra("com.dranovo.music.gslib.IntentConstants.extra.bool.disable.previous.button", false);
                // true disables the button, as in setPrevDisabled.
                setPrevDisabled(disablePrev);
            } else if("com.dranovo.music.TopDanceNos.common.appintentconstants.action.fb.login.success".equals(action)) {
				// The widget is reloaded only while the screen is visible, so the login result
				// shows for the song on display.
				if (this.rootView.getVisibility() == View.VISIBLE) {
					loadLikeWidget(queue.getSong(this.currentSongId));
				}
			}
        }
    }
}
