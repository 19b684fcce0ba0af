package com.dranovo.music.gslib.comp.media;

/**
 * Kinds of file the media provider keeps for each song.
 */
public enum MediaType {
    MEDIA_SONG,
    MEDIA_ALBUMART,
    MEDIA_LYRICS
}
