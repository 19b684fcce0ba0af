/*
 * Answers the player's HTTP requests on a LocalFileServer's socket, one connection at a time. Each
 * accepted request is read once: HEAD gets the head response, and GET advances the stream state
 * through writeState, which sends headers and in time the file body. The loop ends when the state
 * reaches FINISHED, on any exception, or after a request once running is false. An exception also
 * sends an empty message to the owner's handler.
 */
package com.dranovo.music.gslib.comp.playback;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Serves the local file to the media player over a local HTTP socket.
 *
 */
class ServerThread extends Thread {
    final LocalFileServer owner;
    /**
     * Cleared by LocalFileServer.close and checked only after each request completes.
     */
    boolean running = true;

    public ServerThread(final LocalFileServer owner) {
        super("Local-File-Server-Thread");
        this.owner = owner;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        OutputStream os = null;
        InputStream in = null;
        owner.state = StreamState.START;

        try {
            while (true) {
                try {
                    // Blocks until a connection arrives or the server socket is closed, which
                    // throws and ends the loop.
                    owner.clientSocket = owner.serverSocket.accept();
                    Logger.logError("Request Hit");
                    os = owner.clientSocket.getOutputStream();

                    in = owner.clientSocket.getInputStream();
                    in.read(owner.buffer);
                    // Decoded with the default charset; only the method prefix is checked.
                    final String str = new String(owner.buffer);
                    if (str.startsWith("HEAD"))
                        os.write(owner.headResponse.getBytes());
                    else if (str.startsWith("GET")) {
                        owner.state = writeState(owner.state, os);
                        if (owner.state == StreamState.FINISHED)
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.handler.sendMessage(Message.obtain());
                    break;
                } finally {
                    // Streams are closed after every request, and closing a socket's stream also
                    // closes that socket.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (os != null) {
                        try {
                            os.flush();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            os.close();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (!running)
                    break;
            }

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.flush();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
                try {
                    os.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the state specific response to the output stream
     *
     * @param state the current state of streaming
     * @param os    the output stream to write to
     * @return the new state of streaming
     */
    private StreamState writeState(StreamState state, OutputStream os) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        StreamState newState;
        // In DIRECT mode the first GET gets the headers and the whole body. In FRAGMENTED mode the
        // first GET gets headers only and moves to HEADER_SENT, and a second GET gets headers and
        // body.
        switch (state) {
            case START:
                os.write(owner.fragmentResponse.getBytes());
                // In direct mode the file content follows the header right away
                if (owner.responseMode == ResponseMode.DIRECT) {
                    // The transfer is built with -1, fileSize and null, and kept on the owner so
                    // close can cancel it; it reads fileStream from just past the length prefix.
                    owner.transfer = owner.cryptoManager.createTransfer(
                            -1, owner.fileSize, null);
                    owner.transfer.copy(owner.fileStream, os);
                    newState = StreamState.FINISHED;
                } else
                    newState = StreamState.HEADER_SENT;
                break;
            case HEADER_SENT:
                os.write(owner.fragmentResponse.getBytes());
                owner.transfer = owner.cryptoManager.createTransfer(
                        -1, owner.fileSize, null);
                owner.transfer.copy(owner.fileStream, os);
                newState = StreamState.FINISHED;
                break;
            // FINISHED, or any other state, stays FINISHED.
            default:
                newState = StreamState.FINISHED;
                break;
        }
        return newState;
    }
}
