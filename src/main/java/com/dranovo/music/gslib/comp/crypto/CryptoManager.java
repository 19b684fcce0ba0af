package com.dranovo.music.gslib.comp.crypto;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.spec.SecretKeySpec;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.Releasable;

/**
 * Encrypts songs as they are downloaded and decrypts them for local playback, with one AES key
 * made on first use and kept in the app's private files.
 */
public class CryptoManager implements Releasable {

    private SecretKeySpec key;
    private StreamTransfer download;

    /**
     * @param songId the song being downloaded, or -1 for a playback
     * @param length the song's plain length
     */
    public StreamTransfer createTransfer(int songId, int length, ProgressListener listener) throws IOException {
        StreamTransfer transfer = new StreamTransfer(getKey(), songId, length, listener);
        if (songId >= 0) download = transfer;
        return transfer;
    }

    /**
     * Cancels the download of this song, if it is the one running.
     */
    public boolean cancel(int songId) {
        StreamTransfer transfer = download;
        if (transfer == null || transfer.songId != songId) return false;
        transfer.cancel();
        return true;
    }

    private synchronized SecretKeySpec getKey() throws IOException {
        if (key == null) {
            File file = new File(ComponentRegistry.requireContext().getFilesDir(), "songkey");
            byte[] bytes = new byte[16];
            if (file.exists()) {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                in.readFully(bytes);
                in.close();
            } else {
                new SecureRandom().nextBytes(bytes);
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes);
                out.close();
            }
            key = new SecretKeySpec(bytes, "AES");
        }
        return key;
    }

    @Override
    public void release() {
        download = null;
    }
}
