/*
 * Loads map bitmaps by URL from three tiers: an in-memory HashMap, JPEG files under external
 * storage, and then the network. loadMap answers from memory with message 20 or from disk with
 * message 21. Otherwise it queues the request. The queue downloads one URL at a time on a new
 * thread, and threadHandler then runs onLoad, which stores the bitmap in memory and on disk, sends
 * 22, and starts the next download. busy, currentGroup and currentBitmap are shared between the
 * download thread and the handler's thread.
 */
package com.ldf.elle.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class ImageLoaderMap {

	private final static String tag = "ImageLoader";
	/**
	 * The path part of each URL is mirrored under this root directory.
	 */
	private final static String storageDIRECTORY = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/ImageLoader";

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the instance, so onLoad
	 * runs on that thread.
	 */
	final Handler threadHandler = new Handler();
	final Runnable threadCallback = new Runnable() {
		public void run() {
			onLoad();
		}
	};

	private static ImageLoaderMap instance;

	/**
	 * Pairs a queued URL with the handler to notify once its download finishes.
	 */
	class Group {
		Handler refreshHandler;
		String url;

		public Group(Handler refreshHandler, String url) {
			this.refreshHandler = refreshHandler;
			this.url = url;
		}
	}

	/**
	 * This map only shrinks through clearCache or after an OutOfMemoryError.
	 */
	private HashMap<String, Bitmap> urlToBitmap;
	private Queue<Group> urls;

	/**
	 * Keeps downloads serial: loadNext starts nothing while this is set, and onLoad clears it.
	 */
	private boolean busy;
	private Bitmap currentBitmap;
	private Group currentGroup;

	private ImageLoaderMap() {
		urlToBitmap = new HashMap<String, Bitmap>();
		urls = new LinkedList<ImageLoaderMap.Group>();
		busy = false;
	}

	/**
	 * Created lazily on first call, and that first call also fixes which Looper threadHandler
	 * uses.
	 */
	public static ImageLoaderMap getInstance() {
		if (instance == null) {
			instance = new ImageLoaderMap();
		}
		return instance;
	}

	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.e(tag, "IOException " + e.getMessage());
			}
		}
	}

	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[4096];
		for (int read; (read = in.read(b)) != -1;) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Clearing currentGroup means a download already in flight notifies no one when it finishes.
	 */
	public void clearQueue() {
		urls = new LinkedList<ImageLoaderMap.Group>();
		currentBitmap = null;
		currentGroup = null;
	}

	public void clearCache() {
		urlToBitmap = new HashMap<String, Bitmap>();
	}

	private void loadNext() {
		Iterator<Group> itr = urls.iterator();

		if (!busy && itr.hasNext()) {
			busy = true;

			currentGroup = itr.next();
			// The request is removed before downloading, so a failed download is not retried
			// unless it is queued again.
			itr.remove();

			new Thread() {
				public void run() {
					doLoad();
					threadHandler.post(threadCallback);
				}
			}.start();
		}
	}

	final void doLoad() {
		InputStream is = null;
		BufferedOutputStream out = null;
		// Reset first so that a failed download leaves null and nothing gets cached.
		currentBitmap = null;
		try {
			is = new BufferedInputStream(new URL(currentGroup.url).openStream(),
					1024 * 1024);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 4096);
			copy(is, out);
			out.flush();
			final byte[] data = dataStream.toByteArray();
			currentBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			// After running out of memory, pending requests and the memory cache are both dropped;
			// currentGroup becomes null, so onLoad sends no message.
			clearQueue();
			clearCache();
			Log.e(tag, "OutOfMemoryError " + e.getMessage());
		} catch (IOException e) {
			Log.e(tag, "IOException " + e.getMessage());
		} finally {
			closeStream(is);
			closeStream(out);
		}
	}

	final void onLoad() {
		if (currentGroup != null) {
			// A failed decode still sends 22, but nothing is cached.
			if (currentBitmap != null) {
				urlToBitmap.put(currentGroup.url, currentBitmap);
				cacheImageFile(currentGroup.url, currentBitmap);
			}
			currentGroup.refreshHandler.sendEmptyMessage(22);
		}
		// The state is reset before loadNext so the next queued URL can start.
		busy = false;
		currentBitmap = null;
		currentGroup = null;
		loadNext();
	}

	/**
	 * Removes at most one matching pending entry, then appends the request at the tail with the
	 * new handler.
	 */
	public void queue(Handler refreshHandler, String url) {
		Iterator<Group> itr = urls.iterator();
		while (itr.hasNext()) {
			Group group = itr.next();
			if (group.url == url) {
				itr.remove();
				break;
			}
		}
		urls.add(new Group(refreshHandler, url));
		loadNext();
	}

	public void loadMap(Handler refreshHandler, String url) {
		Bitmap map = urlToBitmap.get(url);
		if (map != null) {
			refreshHandler.sendEmptyMessage(20);
		} else {
			map = getCacheBitmap(url);
			if(map == null){
				queue(refreshHandler, url);
			}else{
				// A disk hit is promoted to memory so the next lookup returns 20.
				urlToBitmap.put(url, map);
				refreshHandler.sendEmptyMessage(21);
			}
		}
	}

	public void setMissingBitmap(Bitmap b) {
	}

	/**
	 * Looks only in memory and returns null for anything not loaded yet.
	 */
	public Bitmap loadMap(String url) {
		return urlToBitmap.get(url);
	}

	public void cacheImageFile(String url, Bitmap data) {
		try {
			URL urlObj = new URL(url);
			String path = urlObj.getPath();
			// An empty or root path has no file name to map, so nothing is written to disk.
			if (path.equals("") || path.equals("/"))
				return;

			String newFolder = storageDIRECTORY
					+ path.substring(0, path.lastIndexOf("/"));
			String filename = path.substring(path.lastIndexOf("/") + 1,
					nameEnd(path))
					+ ".file";
			createDirectoryIfNeeded(newFolder);
			File mfile = new File(newFolder, filename);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(mfile);
				// Always re-encoded as JPEG at quality 100, whatever the source format was.
				data.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				closeStream(fos);
			} catch (FileNotFoundException e) {
				Log.e(tag, "FileNotFoundException " + e.getMessage());
			}
		} catch (MalformedURLException e) {
			Log.e(tag, "MalformedURLException " + e.getMessage());
		}

	}

	/**
	 * Counts a dot only if it is in the last segment; for "/a.b/c" the dot at 2 precedes the slash
	 * at 4, so the whole name "c" is kept.
	 */
	private static int nameEnd(String path) {
		int dot = path.lastIndexOf(".");
		return dot > path.lastIndexOf("/") ? dot : path.length();
	}

	private void createDirectoryIfNeeded(String newFolder) {
		File fDir = new File(newFolder);
		// The result of mkdirs is not checked; if it fails, opening the file throws
		// FileNotFoundException, which is then logged.
		if (!fDir.isDirectory()) {
			fDir.mkdirs();
		}
	}

	/**
	 * Uses the same path-to-file mapping as cacheImageFile, so the two must stay identical. It
	 * returns null when the file is absent, the path is empty or "/", or the URL is malformed.
	 */
	public Bitmap getCacheBitmap(String url) {
		Bitmap b = null;
		try {
			URL urlObj = new URL(url);
			String path = urlObj.getPath();
			if (path.equals("") || path.equals("/"))
				return null;

			String newFolder = storageDIRECTORY
					+ path.substring(0, path.lastIndexOf("/"));
			String filename = path.substring(path.lastIndexOf("/") + 1,
					nameEnd(path))
					+ ".file";
			File mfile = new File(newFolder, filename);
			if (mfile.exists()) {
				b = BitmapFactory
						.decodeFile(newFolder + "/" + filename);
			}

			return b;
		} catch (MalformedURLException e) {
			Log.e(tag, "MalformedURLException " + e.getMessage());
		}

		return b;
	}
}
