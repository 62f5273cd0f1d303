/* Stand-in for the obfuscated name com.a.a.a.y = the older versions' Volley newRequestQueue with a disk cache size (served Volley
 * 1.2.1 has none): a request queue with a disk cache of the given size in the app's cache folder. */
package com.a.a.a;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class y {
    /** newRequestQueue with a disk cache of maxDiskCacheBytes */
    public static RequestQueue a(Context context, int maxDiskCacheBytes) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley"), maxDiskCacheBytes),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
