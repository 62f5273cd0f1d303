// Stand-in: the older PDF reader SDK's reader handle: one current reader per content path, with
// its target article and page, open until closed; it keeps the page and error listeners the
// screen clears. No PDF opening (the program's reader is com.evdarix.onereader).
package com.evdarix.lib.pdfreader;

import android.app.Activity;
import android.content.Context;

public class PdfReader {
    private static PdfReader current;
    private static Object pageListener;
    private static Object errorListener;

    public final String contentPath;
    public final String targetArticleMid;
    public final int targetPage;
    private Context context;
    private boolean open = true;

    private PdfReader(Context context, String contentPath, String targetArticleMid, int targetPage) {
        this.context = context;
        this.contentPath = contentPath;
        this.targetArticleMid = targetArticleMid;
        this.targetPage = targetPage;
    }

    /** The current reader of this content path, or a new one; null without a content path. */
    public static synchronized PdfReader getOrCreateCurrentReader(Context context, String contentPath,
                                                                  String targetArticleMid, int targetPage) {
        if (contentPath == null) {
            return null;
        }
        if (current == null || !current.open || !contentPath.equals(current.contentPath)) {
            current = new PdfReader(context, contentPath, targetArticleMid, targetPage);
        }
        return current;
    }

    public static void setPageListener(Object listener) {
        pageListener = listener;
    }

    public static void setErrorListener(Object listener) {
        errorListener = listener;
    }

    public static void cleanPageListener() {
        pageListener = null;
    }

    public static void cleanErrorListener() {
        errorListener = null;
    }

    public void onReaderActivityCreate() {
        open = true;
    }

    public boolean isReady() {
        return open;
    }

    /** Closes the reader and finishes its screen. */
    public void close() {
        if (!open) {
            return;
        }
        open = false;
        synchronized (PdfReader.class) {
            if (current == this) {
                current = null;
            }
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
        context = null;
    }
}
