package com.dranovo.music.gslib.comp.crypto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.dranovo.music.gslib.util2.ErrorCodeException;

/**
 * One copy of a song through AES/CTR. A download (song id 0 or more) writes the 4-byte big-endian
 * plain length, the IV and the encrypted song; a playback (song id -1) reads the IV and decrypts
 * what follows, the length header having been read by its caller.
 */
public class StreamTransfer {
    final int songId;
    private final int length;
    private final ProgressListener listener;
    private final SecretKeySpec key;
    private volatile boolean cancelled = false;

    StreamTransfer(SecretKeySpec key, int songId, int length, ProgressListener listener) {
        this.key = key;
        this.songId = songId;
        this.length = length;
        this.listener = listener;
    }

    /**
     * Copies in to out until in ends. A cancel stops it with code 2005.
     */
    public void copy(InputStream in, OutputStream out) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        byte[] iv = new byte[16];
        int mode;
        if (songId >= 0) {
            new SecureRandom().nextBytes(iv);
            DataOutputStream header = new DataOutputStream(out);
            header.writeInt(length);
            header.write(iv);
            mode = Cipher.ENCRYPT_MODE;
        } else {
            new DataInputStream(in).readFully(iv);
            mode = Cipher.DECRYPT_MODE;
        }
        try {
            cipher.init(mode, key, new IvParameterSpec(iv));
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException(e);
        }

        byte[] data = new byte[64 * 1024];
        long total = 0;
        int lastProgress = -1;
        int count;
        while ((count = in.read(data)) > -1) {
            if (cancelled) {
                throw new ErrorCodeException(2005, "User cancelled the transfer", null);
            }
            out.write(cipher.update(data, 0, count));
            total += count;
            int progress = (int) (total * 100 / Math.max(length, 1));
            if (listener != null && progress != lastProgress) {
                listener.onProgress(songId, progress);
                lastProgress = progress;
            }
        }
        out.write(cipher.doFinal());
        out.flush();
    }

    public void cancel() {
        cancelled = true;
    }
}
