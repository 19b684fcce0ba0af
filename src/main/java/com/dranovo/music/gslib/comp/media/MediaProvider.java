package com.dranovo.music.gslib.comp.media;

import android.os.Environment;

import java.io.File;
import java.util.Set;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.Releasable;

/**
 * Local media store: each song's song, album art and lyrics files live under one content root on
 * the external storage.
 */
public class MediaProvider implements Releasable {

    private final File contentRoot;

    public MediaProvider() {
        contentRoot = new File(ComponentRegistry.requireContext().getExternalFilesDir(null), "songs");
        contentRoot.mkdirs();
    }

    public String getContentRoot() {
        return contentRoot.getAbsolutePath();
    }

    /**
     * The local file path of one of the song's files, e.g. "<root>/7.song".
     */
    public String getPath(int songId, MediaType type) {
        String extension = type == MediaType.MEDIA_SONG ? ".song" : type == MediaType.MEDIA_ALBUMART ? ".art" : ".lyrics";
        return new File(contentRoot, songId + extension).getAbsolutePath();
    }

    /**
     * True when the external storage is mounted writable and the content root exists.
     */
    public boolean isReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && (contentRoot.isDirectory() || contentRoot.mkdirs());
    }

    /**
     * Takes the ids of the current playlist and deletes the files of songs no longer on it.
     */
    public void setSongIds(Set songIds) {
        File[] files = contentRoot.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            String id = name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.'));
            if (!songIds.contains(Integer.valueOf(id))) file.delete();
        }
    }

    @Override
    public void release() {
    }
}
