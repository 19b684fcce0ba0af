package com.dranovo.music.gslib.comp.playback;

/**
 * Interface that provides reference to a media player
 *
 */
public interface PlaybackEngine {

    public void start();

    /**
     * Takes the volume level, 0 to 10, as passed through from PlaybackController.setVolume; the player's
     * volume is a tenth of it.
     */
    public void setVolume(int level);

    public void pause();

    public void stop();

    public int getPosition();

    /**
     * @return true if the media is ready to be played
     */
    public boolean isPrepared();

    /**
     * @return true if the song is playing
     */
    public boolean isPlaying();
}
