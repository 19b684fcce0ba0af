/*
 * Serves one local audio file to the player over HTTP on the local host. Construction picks a
 * response mode, binds a socket on the first free port from 7892, and puts the file's 4-byte
 * length prefix into the headers. It then sets the URL as SongPlayer's data source and starts a
 * ServerThread that reads the fields set here. close tears this down, and restartIfDirect closes
 * and starts again in the next mode.
 */
package com.dranovo.music.gslib.comp.playback;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.crypto.CryptoManager;
import com.dranovo.music.gslib.comp.crypto.StreamTransfer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

class LocalFileServer {
    private final String filePath;
    final android.os.Handler handler;

    CryptoManager cryptoManager;

    ServerSocket serverSocket;
    Socket clientSocket;
    /**
     * File stream if any
     */
    InputStream fileStream;
    StreamState state;
    ResponseMode responseMode;
    private ServerThread serverThread;
    StreamTransfer transfer;
    private int port;
    String fragmentResponse;
    String headResponse;

    final byte[] buffer = new byte[2048];
    int fileSize;

    public LocalFileServer(String filePath, android.os.Handler handler) {
        this.filePath = filePath;
        this.handler = handler;
        startServer();
    }

    /**
     * Cycles null to DIRECT, DIRECT to FRAGMENTED, and FRAGMENTED back to null, so a fresh server
     * starts DIRECT and one restart makes it FRAGMENTED.
     */
    private void toggleMode() {
        if (responseMode == null)
            responseMode = ResponseMode.DIRECT;
        else
            responseMode = (responseMode == ResponseMode.DIRECT) ? ResponseMode.FRAGMENTED : null;
    }

    private void startServer() {
        toggleMode();

        try {
            // Binding comes before buildHeaders because the URL built there uses the chosen port.
            serverSocket = bindServerSocket();
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }

        try {
            buildHeaders();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        cryptoManager = (CryptoManager) ComponentRegistry.getComponent(7);

        if (serverThread != null) {
            serverThread = null;
        }
        serverThread = new ServerThread(this);
        serverThread.start();
    }

    /**
     * The file begins with a 4-byte big-endian length that becomes fileSize, and fileStream is
     * left just past it, so the later copy starts at the payload; for bytes 00 00 10 00 the size
     * is 4096.
     */
    private void readFileSize() throws IOException {
        fileStream = new FileInputStream(filePath);
        byte[] lengthArray = new byte[4];
        fileStream.read(lengthArray, 0, lengthArray.length);
        ByteArrayInputStream bis = new ByteArrayInputStream(lengthArray);
        DataInputStream ins = new DataInputStream(bis);
        fileSize = ins.readInt();
    }

    private void buildHeaders() throws IOException {

        readFileSize();

        final String path = "http://localhost:" + String.valueOf(port) + "/x.mp3";
        final String headers = "Date: " + new Date().toGMTString();

        // Both responses carry the same 200 status and headers, with Content-Length taken from the
        // length prefix.
        headResponse = "HTTP/1.1 200 OK\r\n"
                + headers
                + "\r\nLast-Modified: Mon 19 Jan 2009 12:51:42 GMT\r\nConnection: Keep-Alive\r\nContent-Type: audio/mpeg\r\nServer: Apache/2.2.9\r\n"
                + "Content-Length: " + fileSize + "\r\n\r\n";

        fragmentResponse = "HTTP/1.1 200 OK\r\n"
                + headers
                + "\r\nLast-Modified: Mon 19 Jan 2009 12:51:42 GMT\r\nConnection: Keep-Alive\r\nContent-Type: audio/mpeg\r\nServer: Apache/2.2.9\r\n"
                + "Content-Length: " + fileSize + "\r\n\r\n";

        SongPlayer.dataSource = path;
    }

    /**
     * Creates a server socket for listening for connections
     */
    private ServerSocket bindServerSocket() throws UnknownHostException {
        ServerSocket socket = null;
        final InetAddress inetAddr = InetAddress.getLocalHost();
        // Find a free port
        int iPort = 7892;
        while (iPort < 65535) {
            try {
                // Uses a backlog of one and binds to the local host address; a port that fails to
                // bind is skipped. If every port up to 65534 fails, null is returned and port
                // keeps its old value.
                socket = new ServerSocket(iPort, 1, inetAddr);
                port = iPort;
                break;
            } catch (IOException e) {
                iPort++;
            }
        }
        return socket;
    }

    /**
     * Restarts the server unless it is in fragmented mode
     *
     * @return true if server was restarted
     */
    public boolean restartIfDirect() {
        boolean success;
        // Because of the toggle, a restart from DIRECT comes up FRAGMENTED, so a second call
        // returns false without restarting.
        if (responseMode != ResponseMode.FRAGMENTED) {
            close();
            startServer();

            success = true;
        } else {
            success = false;
        }
        return success;
    }

    public void close() {
        if (serverThread != null) {
            serverThread.running = false;
            serverThread = null;
        }
        if (transfer != null)
            transfer.cancel();

        cryptoManager = null;
        try {
            if (fileStream != null) {
                fileStream.close();
                fileStream = null;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        try {
            if (clientSocket != null) {
                clientSocket.close();
                clientSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing the server socket is what ends a ServerThread blocked in accept, since the
        // running flag is only read after a request.
        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }
}
