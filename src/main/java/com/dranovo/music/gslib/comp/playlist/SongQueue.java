/*
 * Keeps the current playlist and the play order over it, either list order or a shuffled array of
 * song ids, together with the current position and song id. It listens to the PlaybackController
 * and SyncManager: playback-started intents update the current id, and download-completed intents
 * mark songs loaded. setPlaylist rebuilds the id lookups, refreshes loaded flags, reshuffles and
 * picks a starting song. nextSong and previousSong then step through the order, skipping unloaded
 * songs while the SubscriptionManager needs an online check. Every position lookup broadcasts
 * index.changed to this component's listeners.
 */
package com.dranovo.music.gslib.comp.playlist;

import android.content.Intent;
import android.os.Bundle;

import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.base.ListenableComponent;
import com.dranovo.music.gslib.base.Toggleable;
import com.dranovo.music.gslib.comp.media.MediaType;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.xml.ReflectiveElementHandler;
import com.dranovo.music.gslib.xml.XmlReader;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

public class SongQueue extends ListenableComponent implements IntentListener {

    /**
     * -1 means no song is chosen; setPlaylist picks slot 0 only while it is still -1.
     */
    private int currentSongId = -1;
    /**
     * Starts at -1 and is changed and read only through its two accessors.
     */
    private int requestedSongId = currentSongId;

    /**
     * Index into shuffleOrder when shuffle is on, otherwise into the playlist; both songIdAt and
     * the navigation methods read it.
     */
    private int position;
    /**
     * Song ids in play order for shuffle mode. It is null until reshuffle first runs, and its
     * length follows the playlist size at the time of the last reshuffle.
     */
    private int[] shuffleOrder;

    private Playlist playlist = new Playlist();
    /**
     * Keyed by Integer song id and filled only by setPlaylist. They stay empty when SyncManager or
     * SubscriptionManager is missing at that time.
     */
    private final HashMap songsById = new HashMap();
    private final HashMap indexById = new HashMap();

    /**
     * Single optional listener enabled or disabled through notifyQueueListener.
     */
    private Toggleable queueListener;

    /**
     * Subscribes to playback and download intents only for components registered at construction
     * time; release removes the same subscriptions.
     */
    public SongQueue() {
        PlaybackController pc = (PlaybackController) ComponentRegistry.getComponent(2);
        if (pc != null) pc.addListener(this);
        SyncManager store = (SyncManager) ComponentRegistry.getComponent(9);
        if (store != null) store.addListener(this);
    }

    @Override
    public void release() {
        PlaybackController pc = (PlaybackController) ComponentRegistry.getComponent(2);
        if (pc != null) pc.removeListener(this);
        SyncManager store = (SyncManager) ComponentRegistry.getComponent(9);
        if (store != null) store.removeListener(this);
    }

    @Override
    public void onIntent(Intent intent, Object sender) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // The current id changes only when the started intent carries a song id extra; without one
        // it is left unchanged.
        if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.started".equals(action)) {
            if (extras != null && extras.containsKey("com.dranovo.music.gslib.IntentConstants.extra.int.song.id"))
                currentSongId = extras.getInt("com.dranovo.music.gslib.IntentConstants.extra.int.song.id");
        } else if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.completed".equals(action)) {

        } else if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.error".equals(action)) {

        } else if ("com.dranovo.music.gslib.IntentConstants.action.download.completed".equals(action)) {
            // A completed download marks the song loaded, and nextSong and previousSong rely on
            // that flag while an online check is needed. A song no longer in the playlist is
            // skipped.
            if (extras != null && extras.containsKey("com.dranovo.music.gslib.IntentConstants.extra.int.song.id")) {
                int songId = extras.getInt("com.dranovo.music.gslib.IntentConstants.extra.int.song.id");
                SongMetadata song = getSong(songId);
                if (song != null) song.loaded = true;
            }
        }
    }

    /**
     * True when the playlist holds at least one song, whether loaded or not.
     */
    public boolean hasSongs() {
        return !playlist.getSongs().isEmpty();
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setQueueListener(Toggleable toggleable) {
        queueListener = toggleable;
    }

    public void clearQueueListener(Toggleable toggleable) {
        queueListener = null;
    }

    /**
     * With reshuffle, a new order is drawn without pinning the current song, and position and
     * currentSongId are left as they are. Otherwise selectSong re-locates the current song, which
     * itself broadcasts index.changed. Either way a final index.changed carries isAtStart.
     */
    public void refreshQueue(boolean shouldReShuffle) {
        if (shouldReShuffle) reshuffle(false);
        else selectSong(currentSongId);

        Intent indexChangeIntent = new Intent("com.dranovo.music.gslib.IntentConstants.action.song.index.changed");
        indexChangeIntent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.bool.disable.previous.button", isAtStart());
        listeners.broadcast(indexChangeIntent, this);
    }

    /**
     * In list order, position becomes the song's index, and an unknown id leaves position
     * unchanged, so currentSongId becomes whatever song sits there. In shuffle mode a new order is
     * drawn with the id swapped into slot 0. Example: with shuffle on, selecting 42 gives
     * shuffleOrder[0]=42, position 0 and currentSongId 42.
     */
    public void selectSong(int id) {
        if (!AppPreferences.getShuffle()) {
            for (int i = 0; i < playlist.size(); i++) {
                if (id == playlist.get(i).songId) {
                    position = i;
                    break;
                }
            }
        } else {
            // Assigned before reshuffle(true), because that call searches for currentSongId to
            // move it to slot 0.
            currentSongId = id;
            position = 0;
            reshuffle(true);
        }
        // This lookup also broadcasts index.changed for the chosen slot.
        currentSongId = songIdAt(position);
    }

    /**
     * Every lookup broadcasts index.changed, including each candidate probed by nextSong and
     * previousSong, with the previous button disabled when the looked-up slot is the start.
     */
    private int songIdAt(int position) {
        // In shuffle mode position indexes shuffleOrder, otherwise the playlist, so it must be
        // below the length of the structure in use.
        int id = AppPreferences.getShuffle() ? shuffleOrder[position] : playlist.get(position).songId;

        Intent indexChangeIntent = new Intent("com.dranovo.music.gslib.IntentConstants.action.song.index.changed");
        indexChangeIntent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.bool.disable.previous.button",
                AppPreferences.getShuffle() && position == 0);
        listeners.broadcast(indexChangeIntent, this);

        return id;
    }

    /**
     * Only shuffle mode has a start: list order never reports being at the start, whatever the
     * position.
     */
    public boolean isAtStart() {
        return AppPreferences.getShuffle() && position == 0;
    }

    /**
     * Copies the playlist's ids in list order, then swaps each slot i with a random slot from 0 to
     * size-1. With isSongJustSelected true, the first slot holding currentSongId is swapped into
     * slot 0; if the id is absent, the drawn order stays as is. An empty playlist gives an empty
     * array.
     */
    private void reshuffle(boolean isSongJustSelected) {
        //array of keys
        shuffleOrder = new int[playlist.size()];
        for (int i = 0; i < playlist.size(); i++) {
            shuffleOrder[i] = playlist.get(i).songId;
        }
        Random rnd = new Random();
        // Example: for [5,8,9], drawing index 2 at i=0 gives [9,8,5], and i=1 and i=2 each swap
        // again with their own random index.
        for (int i = 0; i < playlist.size(); i++) {
            int index = rnd.nextInt(playlist.size());
            int temp = shuffleOrder[i];
            shuffleOrder[i] = shuffleOrder[index];
            shuffleOrder[index] = temp;
        }
        if (!isSongJustSelected) return;
        for (int i = 0; i < playlist.size(); i++) {
            if (currentSongId != shuffleOrder[i]) continue;
            int temp = shuffleOrder[0];
            shuffleOrder[0] = shuffleOrder[i];
            shuffleOrder[i] = temp;
            return;
        }
    }

    /**
     * Walks backward and wraps: with length 4 and position 0, the first candidate is (0-1+4)%4=3.
     * Without an online check that candidate is taken. With one, unloaded songs are skipped, and
     * once the walk comes back to position the current song is returned only if loaded, otherwise
     * -1.
     */
    public int previousSong() {
        int length = (AppPreferences.getShuffle()) ? shuffleOrder.length : playlist.size();

        SubscriptionManager uxf = (SubscriptionManager) ComponentRegistry.getComponent(3);
        // The flag is read once, so a change during the walk does not affect this call; a missing
        // SubscriptionManager counts as no check.
        boolean isNeedsOnlineCheck = uxf != null && uxf.isNeedsOnlineCheck();
        int offsetIndex = position;
        int returnSongId = -1;
        do {
            offsetIndex = (offsetIndex - 1 + length) % length;
            returnSongId = songIdAt(offsetIndex);
            if (!isNeedsOnlineCheck) {
                break;
            }
            if (offsetIndex == position) {
                //we have looped through all songs
                SongMetadata song = getSong(returnSongId);
                if (!song.loaded) returnSongId = -1;
                break;
            }
            SongMetadata song = getSong(returnSongId);
            if (song.loaded) break;
            else returnSongId = -1;
        } while (returnSongId == -1);

        // Only a found song moves position and currentSongId; a result of -1 leaves both
        // unchanged.
        if (returnSongId != -1) {
            position = offsetIndex;
            currentSongId = returnSongId;
        }
        return returnSongId;
    }

    /**
     * Same walk as previousSong, stepping forward: with length 4 and position 3, the first
     * candidate is (3+1+4)%4=0. Adding length again does not change the remainder.
     */
    public int nextSong() {
        int length = (AppPreferences.getShuffle()) ? shuffleOrder.length : playlist.size();

        SubscriptionManager uxf = (SubscriptionManager) ComponentRegistry.getComponent(3);
        boolean isNeedsOnlineCheck = uxf != null && uxf.isNeedsOnlineCheck();
        int offsetIndex = position;
        int returnSongId = -1;
        do {
            offsetIndex = (offsetIndex + 1 + length) % length;
            returnSongId = songIdAt(offsetIndex);
            if (!isNeedsOnlineCheck) {
                break;
            }
            if (offsetIndex == position) {
                //we have looped through all songs
                SongMetadata song = getSong(returnSongId);
                if (!song.loaded) returnSongId = -1;
                break;
            }
            SongMetadata song = getSong(returnSongId);
            if (song.loaded) break;
            else returnSongId = -1;
        } while (returnSongId == -1);

        if (returnSongId != -1) {
            position = offsetIndex;
            currentSongId = returnSongId;
            // Reaching slot 0 in shuffle mode draws a fresh order for the next round, with this
            // song kept at slot 0.
            if (position == 0 && AppPreferences.getShuffle()) reshuffle(true);
        }

        return returnSongId;
    }

    /**
     * The int id is autoboxed to Integer to match the keys setPlaylist stores; ids not in the
     * current playlist give null.
     */
    public SongMetadata getSong(int id) {
        return (SongMetadata) songsById.get(id);
    }

    /**
     * The stored index is unboxed directly, so the id must be in the current playlist or the null
     * lookup throws NullPointerException.
     */
    public int indexOfSong(int id) {
        return ((Integer) indexById.get(id)).intValue();
    }

    /**
     * HashMap.keySet is a live view, so the returned set changes whenever setPlaylist rebuilds the
     * map.
     */
    public Set getSongIds() {
        return indexById.keySet();
    }

    /**
     * Does nothing when no listener is set; PlaylistFetchTask passes false after an offline load,
     * and loadPlaylist passes true.
     */
    public void notifyQueueListener(boolean success) {
        if (queueListener != null) queueListener.setEnabled(success);
    }

    public void onPlaylistRefreshed(boolean forSync) {}

    /**
     * The new list is installed before the early return, so with SyncManager or
     * SubscriptionManager missing the list is replaced but the maps stay empty and no reshuffle or
     * selection happens.
     */
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;

        songsById.clear();
        indexById.clear();

        SyncManager store = (SyncManager) ComponentRegistry.getComponent(9);
        SubscriptionManager uxf = (SubscriptionManager) ComponentRegistry.getComponent(3);
        if (store == null || uxf == null) {
            return;
        }

        int i = 0;
        Vector songs = this.playlist.getSongs();
        // i advances with the iterator, so indexById maps each id to its list index; when ids
        // repeat, the later song overwrites the earlier one in both maps.
        for (Iterator it = songs.iterator(); it.hasNext(); i++) {
            SongMetadata song = (SongMetadata) it.next();
            Integer songIdKey = new Integer(song.songId);
            songsById.put(songIdKey, song);
            indexById.put(songIdKey, i);
            // Loaded flags are re-read from the store only while the subscription expires within a
            // week; otherwise each song keeps the flag it arrived with.
            if (uxf.isExpiringWithinWeek()) {
                song.loaded = store.hasMediaFile(song.songId, MediaType.MEDIA_SONG);
            }
        }

        // Always redrawn, so shuffleOrder matches the new list's length before songIdAt reads it.
        // An empty list leaves no song chosen.
        reshuffle(false);
        if (currentSongId == -1 && !songs.isEmpty()) {
            position = 0;
            currentSongId = songIdAt(position);
        }

        // hasMarkedSong guarantees at least one loaded song, so nextSong moves off a current song
        // that is unloaded or no longer in the list instead of returning -1.
        if (uxf.isNeedsOnlineCheck() && hasMarkedSong()
                && (getSong(currentSongId) == null || !getSong(currentSongId).loaded))
            currentSongId = nextSong();
        // The playlist is written back to the store only when no online check is pending; a write
        // failure is logged and does not stop the update.
        if (!uxf.isNeedsOnlineCheck()) try {
            store.savePlaylist(this.playlist);
        } catch (IOException ioe) {
            Logger.logException(ioe);
        }
    }

    /**
     * Parses the XML into a Playlist under a SONGS root element, installs it and announces
     * new.playlist.fetched. Parse or install failures are logged and skip the broadcast.
     * setPlaylist runs while the online-check flag still has its old value, so it decides saving
     * and skipping by that value. Only afterwards do the steps for fetchedOnly false clear the
     * flag and enable the queue listener.
     */
    public void loadPlaylist(String xmlString, boolean fetchedOnly) {
        ReflectiveElementHandler handler = new ReflectiveElementHandler("SONGS", Playlist.class);
        try {
            XmlReader.parse(xmlString, handler);
            setPlaylist((Playlist) handler.getChild());
            listeners.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.new.playlist.fetched"), this);
        } catch (Exception e) {
            Logger.logException(e);
        }

        if (!fetchedOnly) {
            SubscriptionManager uxf = (SubscriptionManager) ComponentRegistry.getComponent(3);
            if (uxf != null) uxf.setNeedsOnlineCheck(false);
            notifyQueueListener(true);
        }
    }

    /**
     * The offline path starts a PlaylistFetchTask, and AsyncTask.execute must be called on the
     * main thread.
     */
    public void reloadPlaylist(boolean online) {
        if (online) {
            onPlaylistRefreshed(false);
        } else {
            new PlaylistFetchTask(this).execute();
        }
    }

    public void resetQueue() {
        onPlaylistRefreshed(true);
    }

    public int getCurrentSongId() {
        return currentSongId;
    }

    public void setRequestedSongId(int songId) {
        requestedSongId = songId;
    }

    public int getRequestedSongId() {
        return requestedSongId;
    }

    /**
     * Stops at the first loaded song and returns false for an empty playlist.
     */
    public boolean hasMarkedSong() {
        Iterator it = playlist.getSongs().iterator();
        boolean found = false;
        while (it.hasNext()) {
            SongMetadata song = (SongMetadata) it.next();
            if (!song.loaded) continue;
            found = true;
            break;
        }
        return found;
    }

    /**
     * Counts songs whose loaded flag is set; for an empty playlist the result is 0.
     */
    public int countMarkedSongs() {
        int i = 0;
        Iterator it = playlist.getSongs().iterator();
        while (it.hasNext()) {
            SongMetadata song = (SongMetadata) it.next();
            if (song.loaded) ++i;
        }
        return i;
    }

    /**
     * With reload false, every flag is cleared. With it true, flags are re-read from the
     * store, but only while the subscription expires within a week.
     */
    public void updateSongFlags(boolean reload) {
        SyncManager store = (SyncManager) ComponentRegistry.getComponent(9);
        SubscriptionManager uxf = (SubscriptionManager) ComponentRegistry.getComponent(3);
        // When either component is missing it returns without changes, even in the clearing case.
        if (store == null || uxf == null) return;

        Iterator iterator = playlist.getSongs().iterator();
        if (reload) {
            while (iterator.hasNext()) {
                SongMetadata song = (SongMetadata) iterator.next();
                if (uxf.isExpiringWithinWeek()) song.loaded = store.hasMediaFile(song.songId, MediaType.MEDIA_SONG);
            }
        } else {
            while (iterator.hasNext()) {
                ((SongMetadata) iterator.next()).loaded = false;
            }
        }
    }
}
