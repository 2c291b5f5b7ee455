/*
 * Reads and writes cache files: readfile and savefile move one object at a time through Java
 * serialization, and savePicture writes a bitmap as PNG. The single instance from getInstance
 * holds no state, so each call works only on the file it is given. Failures are logged and turned
 * into a null result or a deleted file, except in savePicture, which passes IOException on.
 */
package com.fx168.anxin.interpolator;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Logger;

/**
 * 缓存文件: the serialized types (NewsList, MarketList, Calendars, NewsContent) and downloaded
 * pictures.
 */
public class FileUtil {
	private static final Logger LOG = Logger.getLogger("com.fx168.anxin");
	private static FileUtil instance;

	private FileUtil() {
	}

	/**
	 * Synchronized so that two threads calling at once can't create two instances.
	 */
	public static synchronized FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/**
	 * Returns the object serialized in the file, or null when it can't be read.
	 */
	public Object readfile(File file) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			LOG.warning("readfile " + file + ": " + e);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Serializes obj into the file; on failure the file is deleted, so no half-written cache is
	 * read back.
	 */
	public void savefile(File file, Object obj) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.flush();
		} catch (IOException e) {
			LOG.warning("savefile " + file + ": " + e);
			// The stream is closed before the delete so that it releases the file, and out is set
			// to null so the finally block skips a second close.
			close(out);
			out = null;
			file.delete();
		} finally {
			close(out);
		}
	}

	/**
	 * 保存图片 (PNG)
	 */
	public void savePicture(Bitmap bm, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * A null stream, left when a constructor threw, is skipped, and a failing close is ignored.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
