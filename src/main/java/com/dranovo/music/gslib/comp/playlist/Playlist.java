package com.dranovo.music.gslib.comp.playlist;

import java.io.Serializable;
import java.util.Vector;

import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.xml.ElementHandler;

/**
 * The playlist: the SONGS element, each of whose children is one song. Serializable, as the sync
 * manager keeps it in a file for offline use.
 */
public class Playlist implements ElementHandler, Serializable {
    private static final long serialVersionUID = 1L;

    private final Vector songs = new Vector();

    public Vector getSongs() {
        return songs;
    }

    public int size() {
        return songs.size();
    }

    public SongMetadata get(int index) {
        return (SongMetadata) songs.get(index);
    }

    @Override
    public ElementHandler createChild(String nodeName) {
        return new SongMetadata();
    }

    @Override
    public void addChild(String nodeName, ElementHandler handler) {
        songs.add(handler);
    }

    @Override
    public void setText(String nodeName, String value) {
    }

    @Override
    public void setAttribute(String nodeName, String name, String value) {
    }
}
