// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// One HTTP request on its own thread (POST of form fields when post is true, else GET with them as
// query), its answer kept in memory or written to a file. Observers are told with status
// IN_PROGRESS (progress 0-100), COMPLETED, or FAILED / CANCELLED with an error message.
package com.ixtanix.android.vdarsdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class VDARDownload extends Observable {
	public static final int IN_PROGRESS = 0, COMPLETED = 2, FAILED = 3, CANCELLED = 4;

	private volatile int status = IN_PROGRESS;
	private volatile int progress;
	private volatile byte[] content;
	private volatile String errorMessage;

	public static VDARDownload createDownloader(final URL url, final HashMap<String, String> params, final boolean post, final File output, Observer observer) {
		final VDARDownload d = new VDARDownload();
		if (observer != null) d.addObserver(observer);
		new Thread(new Runnable() {
			public void run() {
				d.download(url, params, post, output);
			}
		}, "VDARDownload").start();
		return d;
	}

	private void download(URL url, Map<String, String> params, boolean post, File output) {
		StringBuilder form = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (form.length() > 0) form.append('&');
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			if (!post && form.length() > 0) url = new URL(url + (url.getQuery() == null ? "?" : "&") + form);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			if (post) {
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream o = c.getOutputStream()) {
					o.write(form.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			if (c.getResponseCode() / 100 != 2) {
				fail(FAILED, "HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
				return;
			}
			long total = c.getContentLengthLong();
			try (InputStream in = c.getInputStream(); OutputStream out = output != null ? new FileOutputStream(output) : new ByteArrayOutputStream()) {
				byte[] buf = new byte[16384];
				long read = 0;
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					read += n;
					if (total > 0) {
						progress = (int) (read * 100 / total);
						changed();
					}
				}
				if (out instanceof ByteArrayOutputStream) content = ((ByteArrayOutputStream) out).toByteArray();
			}
			progress = 100;
			status = COMPLETED;
			changed();
		} catch (Exception e) {
			fail(FAILED, e.toString());
		}
	}

	private void fail(int s, String message) {
		errorMessage = message;
		status = s;
		changed();
	}

	private void changed() {
		setChanged();
		notifyObservers();
	}

	public int getStatus() {
		return status;
	}

	public int getProgress() {
		return progress;
	}

	/** The answer's bytes; null when it was written to a file. */
	public byte[] getContent() {
		return content;
	}

	public String getContentAsString() {
		return content == null ? null : new String(content, StandardCharsets.UTF_8);
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
