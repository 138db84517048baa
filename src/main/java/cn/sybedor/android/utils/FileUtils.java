package cn.sybedor.android.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * Copies src over dst, creating dst's folders; false when src is missing or the copy fails.
	 */
	public static boolean copyFiles(File src, File dst) {
		if (src == null || !src.isFile()) {
			return false;
		}
		File parent = dst.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "copyFiles " + src + " -> " + dst, e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Deletes everything inside dir, keeping dir itself; a missing dir is left alone.
	 */
	public static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteChildren(child);
			}
			child.delete();
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.e(TAG, "close", e);
			}
		}
	}
}
