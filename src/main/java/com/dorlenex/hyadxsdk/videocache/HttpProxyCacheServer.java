/*
 * Local HTTP proxy for video playback. getProxyUrl packs the real URL into a loopback address, and
 * the accept thread hands each connection to its own thread. processSocket then answers from the
 * cache file named by the URL's MD5, or streams from the origin while writing a temporary file. A
 * temporary file becomes the cache entry only after copy returns without error, so a request that
 * fails midway leaves no entry under the final name.
 */
package com.dorlenex.hyadxsdk.videocache;

import android.content.Context;

import com.dorlenex.hyadxsdk.utils.HyAdXAdUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXErrorHandler;
import com.dorlenex.hyadxsdk.utils.HyAdXLog;
import com.dorlenex.hyadxsdk.utils.HyUidUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 本地视频缓存代理：播放器从 127.0.0.1 取视频，已缓存完整的从缓存文件读，否则边下边播并写入缓存
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private final Context context;
    private final File cacheDir;
    private final ServerSocket serverSocket;

    public HttpProxyCacheServer(Context context) {
        this.context = context;
        this.cacheDir = new File(context.getCacheDir(), "video-cache");
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                waitForRequest();
            }
        }, TAG);
        // A daemon thread, so the accept loop never keeps the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void waitForRequest() {
        // Runs until the server socket is closed; a failed accept is logged and the loop tries
        // again.
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                }, TAG);
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                HyAdXErrorHandler.handler(e);
            }
        }
    }

    private void processSocket(Socket socket) {
        try {
            // Only the request line is read: the part after the first slash is decoded, and other
            // request headers are never looked at. A blank or malformed line throws, and the
            // socket is just closed.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // GET /<url> HTTP/1.1
            String url = URLDecoder.decode(reader.readLine().split(" ")[1].substring(1), "UTF-8");
            HyAdXLog.Debug(TAG, "request " + url);
            OutputStream out = socket.getOutputStream();
            // The same URL always maps to the same file name, so repeat requests for it share one
            // cache entry.
            File cache = new File(cacheDir, HyUidUtil.md5(url));
            if (cache.exists()) {
                writeHeader(out, "200 OK", cache.length());
                copy(new FileInputStream(cache), out, null);
                return;
            }
            HttpURLConnection conn = HyAdXAdUtils.getHttpConnection(context, url);
            int code = conn.getResponseCode();
            // Origin errors pass through with their status and an empty body, and nothing is
            // written to the cache, so the next request asks the origin again.
            if (code != HttpURLConnection.HTTP_OK) {
                writeHeader(out, code + " " + conn.getResponseMessage(), 0);
                return;
            }
            // getContentLength is -1 when the origin sends no length; writeHeader then omits the
            // header, and closing the connection marks the end.
            writeHeader(out, "200 OK", conn.getContentLength());
            cacheDir.mkdirs();
            File tmp = new File(cacheDir, cache.getName() + ".download");
            // Each chunk goes to the player first and then to the temporary file, which
            // FileOutputStream truncates if an earlier attempt left one behind.
            copy(conn.getInputStream(), out, new FileOutputStream(tmp));
            // 完整下载后才作为缓存
            tmp.renameTo(cache);
        } catch (Exception e) {
            HyAdXErrorHandler.handler(e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void writeHeader(OutputStream out, String status, long length) throws IOException {
        String header = "HTTP/1.1 " + status + "\r\n"
                + (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
                + "Content-Type: video/mp4\r\nConnection: close\r\n\r\n";
        out.write(header.getBytes("UTF-8"));
    }

    private void copy(InputStream in, OutputStream out, OutputStream cache) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of stream, and never 0 for a non-empty buffer, so the loop
            // ends only when the input does.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                if (cache != null) {
                    cache.write(buffer, 0, count);
                }
            }
            out.flush();
        } finally {
            // The input and the cache stream are closed even when copying fails; out stays open
            // because processSocket closes the whole socket.
            in.close();
            if (cache != null) {
                cache.close();
            }
        }
    }
}
