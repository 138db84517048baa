package com.xiaomi.opensdk.file.model;

import android.content.Context;

import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the MiCloud open SDK's KSS file client. It moves a file's bytes to and from the
 * replacement server by the KSS protocol of the replacement server (stubs/host): the first
 * upload(ctx) hashes the file and asks for a request-upload round; after the server's answer,
 * upload(ctx) PUTs the bytes to the given uploadUrl and keeps the returned commitMeta for the
 * commit; download GETs the given downloadUrl into the file. Progress goes to the listener.
 */
public class MiCloudFileClient {
    private static final int CHUNK = 64 * 1024;
    private static final MiCloudFileClient sInstance = new MiCloudFileClient();

    public static MiCloudFileClient getInstance(Context context) {
        return sInstance;
    }

    public void upload(UploadContext ctx) throws RetriableException, UnretriableException, InterruptedException {
        if (ctx.uploadParam == null) {
            ctx.sha1 = sha1(ctx.file);
            ctx.size = ctx.file.length();
            ctx.needRequestUpload = true;
            return;
        }
        try {
            HttpURLConnection conn = open(ctx.uploadParam.uploadUrl);
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(ctx.size);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(ctx.file);
            OutputStream out = conn.getOutputStream();
            try {
                copy(in, out, ctx.size, ctx.listener, true);
            } finally {
                in.close();
                out.close();
            }
            checkStatus(conn);
            JSONObject reply = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
            if (reply.optInt("code", -1) != 0) {
                throw new UnretriableException("kss upload refused: " + reply, reply.optInt("code", -1));
            }
            ctx.commitMeta = reply.getJSONObject("data").getString("commitMeta");
            ctx.needRequestUpload = false;
        } catch (IOException e) {
            throw new RetriableException(e.toString(), 5000);
        } catch (JSONException e) {
            throw new UnretriableException(e);
        }
    }

    public RequestUploadParameter getRequestUploadParameter(UploadContext ctx) {
        return new RequestUploadParameter(ctx.sha1, ctx.size);
    }

    public UploadParameter getUploadParameter(JSONObject data) throws JSONException {
        JSONObject kss = data.getJSONObject("kss");
        return new UploadParameter(kss.getString("uploadId"), kss.getString("uploadUrl"));
    }

    public CommitParameter getCommitParameter(UploadContext ctx) {
        return new CommitParameter(ctx);
    }

    public DownloadParameter getDownloadParameterForSFS(JSONObject data) throws JSONException {
        return new DownloadParameter(data.getJSONObject("kss").getString("downloadUrl"));
    }

    public void download(File saveFile, DownloadParameter param, MiCloudFileListener listener)
            throws RetriableException, UnretriableException, InterruptedException {
        try {
            HttpURLConnection conn = open(param.downloadUrl);
            checkStatus(conn);
            File parent = saveFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(saveFile);
            try {
                copy(in, out, conn.getContentLengthLong(), listener, false);
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            throw new RetriableException(e.toString(), 5000);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(60000);
        return conn;
    }

    private static void checkStatus(HttpURLConnection conn) throws IOException, RetriableException, UnretriableException {
        int status = conn.getResponseCode();
        if (status >= 500) {
            throw new RetriableException("kss HTTP " + status, 5000);
        }
        if (status >= 400) {
            throw new UnretriableException("kss HTTP " + status, status);
        }
    }

    private static void copy(InputStream in, OutputStream out, long total, MiCloudFileListener listener, boolean sending)
            throws IOException, InterruptedException {
        byte[] buf = new byte[CHUNK];
        long done = 0;
        for (int n; (n = in.read(buf)) != -1; ) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            out.write(buf, 0, n);
            done += n;
            if (listener != null) {
                if (sending) {
                    listener.onDataSended(done, total);
                } else {
                    listener.onDataReceived(done, total);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[CHUNK];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String sha1(File file) throws RetriableException, UnretriableException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[CHUNK];
                for (int n; (n = in.read(buf)) != -1; ) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.io.FileNotFoundException e) {
            throw new UnretriableException(e);
        } catch (IOException e) {
            throw new RetriableException(e.toString(), 5000);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
