/*
 * Exercises CryptoManager, component 7 of a freshly initialised registry, on 300000 seeded random
 * bytes. One test stores a download through a transfer with a progress listener. It then reads the
 * result back in two parts: a 4-byte length header, and encrypted bytes that differ from the input
 * and that a second transfer decrypts back to the original. The other test cancels song 9 after
 * its transfer is created but before copy, and expects copy to throw error code 2005.
 */
package com.dranovo.music.gslib.comp.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.gslib.GslibTestSupport;
import com.dranovo.music.gslib.base.ComponentFactory;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.util2.ErrorCodeException;

@RunWith(RobolectricTestRunner.class)
public class CryptoManagerTest {
	private CryptoManager crypto;
	private byte[] song;
	private int lastProgress;

	@Before
	public void setUp() {
		GslibTestSupport.initRegistry(new ComponentFactory());
		crypto = (CryptoManager) ComponentRegistry.getComponent(7);
		song = new byte[300000];
		// The fixed seed 7 gives the same bytes on every run, so a failure repeats.
		new Random(7).nextBytes(song);
	}

	@Test
	public void downloadIsStoredEncryptedBehindItsLengthAndPlaysBackWhole() throws Exception {
		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		crypto.createTransfer(7, song.length, new ProgressListener() {
			@Override
			public void onProgress(int songId, int progress) {
				lastProgress = progress;
			}
		}).copy(new ByteArrayInputStream(song), stored);
		// The last progress value reported during copy must be 100, so a whole download ends at
		// full progress.
		assertEquals(100, lastProgress);

		// read as LocalFileServer does: the length header, then the transfer decrypts the rest
		DataInputStream file = new DataInputStream(new ByteArrayInputStream(stored.toByteArray()));
		int length = file.readInt();
		assertEquals(song.length, length);
		// Bytes 4 to 4 + length are the stored body; they must not equal the plain song, which
		// shows it was encrypted.
		assertFalse(Arrays.equals(song, Arrays.copyOfRange(stored.toByteArray(), 4, 4 + song.length)));

		ByteArrayOutputStream played = new ByteArrayOutputStream();
		// The second transfer gets song id -1, no listener and the header's length, and must turn
		// the rest of the stream into the original bytes.
		crypto.createTransfer(-1, length, null).copy(file, played);
		assertArrayEquals(song, played.toByteArray());
	}

	@Test
	public void cancelStopsTheRunningDownloadWithUserCancel() throws Exception {
		StreamTransfer transfer = crypto.createTransfer(9, song.length, null);
		// The cancel comes before copy starts; the transfer that already exists for song 9 must
		// still fail on its first copy.
		crypto.cancel(9);
		try {
			transfer.copy(new ByteArrayInputStream(song), new ByteArrayOutputStream());
			fail();
		} catch (ErrorCodeException e) {
			assertEquals(2005, e.getErrorCode());
		}
	}
}
