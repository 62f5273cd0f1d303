/*
 * Singleton that supplies bitmaps by URL from three levels: a map of soft references in memory, a
 * file cache on external storage, and the network. Network loads run one at a time. queue holds
 * pending Groups (a handler plus a URL); loadNext takes the head and downloads it on a new thread.
 * The result is carried in currentBitmap and currentGroup to onLoad, which threadHandler runs back
 * on its own thread. onLoad keeps the bitmap in memory and on disk, sends message 22 to the
 * group's handler and starts the next load. Callers answer any of messages 20, 21 or 22 by
 * fetching the bitmap with loadMap(String).
 */
package com.ldf.elle.common;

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
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class ImageLoaderForDraw {
	
	private final static String TAG = "ImageLoaderForDraw";
	
	/**
	 * Cache files live under this fixed external-storage directory.
	 */
	private static final String STORAGE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ldf.elle.view/Images";
	
	/**
	 * The download input buffer is 1 MiB.
	 */
	private static final int IO_BUFFER_SIZE = 1048576;
	
	private Group currentGroup;
	private Bitmap currentBitmap;
	/**
	 * The Handler is bound to the looper of the thread that first calls getInstance, so onLoad
	 * runs on that thread.
	 */
	private final Handler threadHandler = new Handler();
	private final Runnable threadCallback = new Runnable() {
		public void run() {
			onLoad();
		}
	};
	
	private HashMap<String, SoftReference<Bitmap>> urlToBitmap = new HashMap<String, SoftReference<Bitmap>>();
	private Queue<Group> queue = new LinkedList<Group>();
	private boolean busy = false;
	
	private static ImageLoaderForDraw instance;

	public static ImageLoaderForDraw getInstance() {
		if(instance == null) {
			instance = new ImageLoaderForDraw();
		}
		return instance;
	}
	
	private ImageLoaderForDraw(){

	}
	
	private class Group{
		private Handler refreshHandler;
		private String url;

		public Group(Handler refreshHandler, String url){
			this.refreshHandler = refreshHandler;
			this.url = url;
		}
	}
	
	/**
	 * Sends 20 when the soft reference still holds a bitmap, and 21 after reading the file cache
	 * into memory. Otherwise it queues a download, which sends 22 later only if decoding succeeds.
	 */
	public void loadMap(Handler refreshHandler, String url) {
		if(urlToBitmap.get(url) != null && urlToBitmap.get(url).get() != null) {
			refreshHandler.sendEmptyMessage(20);
	    }else{
	    	Bitmap cacheBitmap = getCacheBitmap(url);
	    	if(cacheBitmap == null) {
	    		queue(refreshHandler, url);
	    	} else{
				urlToBitmap.put(url, new SoftReference<Bitmap>(cacheBitmap));
				refreshHandler.sendEmptyMessage(21);
	    	}
		}
	}
	
	/**
	 * Reads memory only: it returns null if the URL was never stored or the garbage collector has
	 * cleared the bitmap.
	 */
	public Bitmap loadMap(String url) {
		if(urlToBitmap.get(url) == null) {
			return null;
	    }else{
	    	return urlToBitmap.get(url).get();
		}
	}
	
	public Bitmap getCacheBitmap (String url) {
		
		Bitmap bmp = null;
		
		try{
		
			URL urlObject = new URL(url);
			
			String path = url.replaceFirst("http://" + urlObject.getHost(), "");
			
			if (!"".equals(path) && !"/".equals(path)){
				
				String finalDirectory = STORAGE_DIRECTORY + path.substring(0, path.lastIndexOf('/'));
				String finalName = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')) + ".file" ;
				
				finalDirectory = finalDirectory
						.replaceAll("http://", "")
						.replaceAll("\\.", "")
						.replaceAll("\\&", "")
						.replaceAll("\\?", "")
						.replaceAll("\\=", "");
				
				File cacheMediaFile = new File(finalDirectory, finalName);
				
				if (cacheMediaFile.exists()) {
					
					bmp = BitmapFactory.decodeFile(finalDirectory + "/" + finalName);
				}
			}
		
		}catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException " + e.getMessage());
		}catch (StringIndexOutOfBoundsException sioob) {}
		
		return bmp;
		
	}
	
	public void cacheImageFile(String url, Bitmap bmp) {
		
		FileOutputStream fOut = null;

		try {
			URL urlObject = new URL(url);

			String path = url.replaceFirst("http://" + urlObject.getHost(), "");

			if (!"".equals(path) && !"/".equals(path)){

				String finalDirectory = STORAGE_DIRECTORY + path.substring(0, path.lastIndexOf("/"));
				String finalName = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')) + ".file" ;


				finalDirectory = finalDirectory
						.replaceAll("http://", "")
						.replaceAll("\\.", "")
						.replaceAll("\\&", "")
						.replaceAll("\\?", "")
						.replaceAll("\\=", "");

				createDirectoryIfNeeded(finalDirectory);

				File cacheMediaFile = new File(finalDirectory, finalName);

				try {

					fOut = new FileOutputStream(cacheMediaFile);

					// Every image is written as JPEG at quality 100, whatever its source format.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

				} catch (FileNotFoundException e) {
					Log.e(TAG, "FileNotFoundException " + e.getMessage());
				}
			}


		} catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException " + e.getMessage());
		} catch (StringIndexOutOfBoundsException sioob) {
			Log.e(TAG, "MalformedURLException " + sioob.getMessage());
		} finally {
			closeStream(fOut);
		}

	}
	
	/**
	 * A read-only card is only logged; mkdirs is still attempted, and a failure then shows up as
	 * the FileNotFoundException caught by the caller.
	 */
	private void createDirectoryIfNeeded(String path) {

		File directory = Environment.getExternalStorageDirectory();

		if (!directory.canWrite()) {
			Log.e(getClass().getName(), "ERROR : SDCARD IS NOT WRITEABLE");
		}

		File myDirectory = new File(path);

		if (!myDirectory.isDirectory()) {
			myDirectory.mkdirs();
		}

	}
	
	/**
	 * An older queued entry whose url is the same String object is removed before the new group is
	 * appended, so that URL gets a single fresh entry with the latest handler.
	 */
	public void queue(Handler refreshHandler, String urlTrash) {
		
		for (Iterator<Group> it = this.queue.iterator(); it.hasNext(); ) {
			Group group = it.next();
			if (group.url == urlTrash) {
				it.remove();
				break;
			}
		}
		Group group = new Group(refreshHandler, urlTrash);
		this.queue.add(group);
		loadNext();
	}
	
	/**
	 * Also called from doLoad on OutOfMemoryError: with currentGroup null, onLoad stores nothing
	 * and only resets busy.
	 */
	public void clearQueue() {
		queue = new LinkedList<ImageLoaderForDraw.Group>();
		currentBitmap = null;
		currentGroup = null;
	}
	
	public void clearCache() {
		urlToBitmap = new HashMap<String, SoftReference<Bitmap>>();
	}

	public void setMissingBitmap(Bitmap missingBitmap) {
		
	}
	
	private void loadNext() {
		// busy stays true from here until onLoad, so at most one download thread runs at a time.
		if (!this.busy && this.queue.iterator().hasNext()) {
			this.busy = true;
			Iterator<Group> it = this.queue.iterator();
			this.currentGroup = (Group) it.next();
			it.remove();
			// The download runs off the caller's thread; the result goes back through
			// threadHandler so storing and notifying run on the handler's thread.
			Thread thread = new Thread() {
				@Override public void run() {
					doLoad();
					// i am not in the mainThread any more
					threadHandler.post(threadCallback);
				}
			};
			thread.start();
		}
	}
	
	private void doLoad() {
		
		currentBitmap = null;
		
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		// A null group, left by clearQueue, skips the download, and onLoad just moves on.
		final Group group = this.currentGroup;
		if (group == null) {
			return;
		}

		try {
			
			in = new BufferedInputStream(new URL(group.url).openStream(), IO_BUFFER_SIZE);

			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 4 * 1024);
			copy(in, out);
			out.flush();

			final byte[] data = dataStream.toByteArray();
			// Bytes that do not decode give a null bitmap, so onLoad neither caches nor notifies.
			currentBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			
		} catch (java.lang.OutOfMemoryError e) {

			clearQueue();
			clearCache();
			Log.e(TAG, "OutOfMemoryError " + e.getMessage());

		} catch (IOException e) {
			Log.e(TAG, "IOException " + e.getMessage());
		} finally {
			closeStream(in);
			closeStream(out);
		}
		
	}
	
	private void onLoad() {
		// After a failed load the group's handler gets no message; busy is reset either way and
		// the next entry starts.
		if(this.currentGroup != null && this.currentBitmap != null) {
			this.urlToBitmap.put(this.currentGroup.url, new SoftReference<Bitmap>(this.currentBitmap));
			cacheImageFile(this.currentGroup.url, this.currentBitmap);
			this.currentGroup.refreshHandler.sendEmptyMessage(22);
		}
		busy = false;
		currentBitmap = null;
		currentGroup = null;
		loadNext();
	}
	
	/**
	 * Copies in 4 KiB chunks until read returns -1 at end of stream.
	 */
	private static void copy(final InputStream in, final OutputStream out) throws IOException {
		final byte[] b = new byte[4 * 1024];
		for (int read; (read = in.read(b)) != -1;) {
			out.write(b, 0, read);
		}
	}
	
	/**
	 * Null streams are skipped and close errors only logged, so cleanup in finally blocks never
	 * throws.
	 */
	private static void closeStream(final Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (final IOException e) {
				Log.e(TAG, "IOException " + e.getMessage());
			}
		}
	}
	
}
