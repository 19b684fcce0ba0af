package com.dranovo.music.gslib.comp.offline;

import android.content.Context;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.Releasable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Set;

/**
 * Keeps play counts per song, keyed by the song id as a string and stored as Integer. They are
 * persisted with Java serialization to a private app file, written as each play is recorded.
 */
public class OfflineStatsStore implements Releasable {
    private final String fileName = "offlinestats";

    private Hashtable stats = null;

    public OfflineStatsStore() {
        load();
    }

    /**
     * Any read or deserialization failure is swallowed and leaves an empty table, so a missing or
     * unreadable file starts all counts from zero.
     */
    @SuppressWarnings("unchecked")
    private void load() {
        FileInputStream fin = null;
        ObjectInputStream in = null;
        try {
            fin = ComponentRegistry.requireContext().openFileInput(fileName);
            // An empty file is skipped because ObjectInputStream fails when it cannot read its
            // stream header.
            if (fin != null && fin.available() > 0) {
                in = new ObjectInputStream(fin);
                stats = (Hashtable) in.readObject();
            }
        } catch (final Exception e) {
        } finally {
            try {
                if (fin != null)
                    fin.close();
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
        if (stats == null)
            stats = new Hashtable();
    }

    private void save() {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        // Overwrites the whole file with the current table; write failures are swallowed.
        if (stats != null) {
            try {
                fos = ComponentRegistry.requireContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(stats);

            } catch (final Exception e) {
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    if (oos != null)
                        oos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Builds the id list and count list in the same key order, e.g. ids "7,9" with counts "2,1".
     * The order follows the table's iteration, and a null or empty table gives an empty string.
     */
    public String buildQueryString() {
        String retVal;
        if (stats != null && stats.size() > 0) {
            StringBuffer ids = new StringBuffer();
            StringBuffer plays = new StringBuffer();
            for (final String key : (Set<String>) stats.keySet()) {
                ids.append(key + ",");
                plays.append(stats.get(key) + ",");
            }
            // Drops the trailing comma; the size check above guarantees at least one entry was
            // appended.
            ids.deleteCharAt(ids.length() - 1);
            plays.deleteCharAt(plays.length() - 1);

            retVal = "&x-songid=" + ids.toString() + "&x-songcount=" + plays.toString();
        } else {
            retVal = "";
        }

        return retVal;
    }

    /**
     * The first play stores 1 and later plays add one; the Integer cast relies on every value
     * being stored this way. The table is saved at once, so the counts outlive the process.
     */
    public void recordSong(String songId) {
        if (stats != null) {
            if (stats.containsKey(songId)) {
                final int plays = (Integer) stats.get(songId);
                stats.put(songId, plays + 1);
            } else
                stats.put(songId, 1);
            save();
        }
    }

    /**
     * Empties the table in memory and deletes the file; delete errors are ignored.
     */
    public void clear() {
        if (stats != null) {
            stats.clear();
            try {
                ComponentRegistry.requireContext().deleteFile(fileName);
            } catch (final Exception e2) {
            }
        }
    }

    /**
     * Saves the table once more; each recorded play is already on disk.
     */
    @Override
    public void release() {
        save();
    }
}
