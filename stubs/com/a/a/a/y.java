/* Stand-in for the obfuscated name com.a.a.a.y = Volley's toolbox Volley (served: volley 1.2.1): a request queue with a disk
 * cache of the given size in the app's cache folder. */
package com.a.a.a;

import android.content.Context;

import com.a.a.s;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class y {
    /** newRequestQueue with a disk cache of maxDiskCacheBytes */
    public static s a(Context context, int maxDiskCacheBytes) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley"), maxDiskCacheBytes),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return new s(queue);
    }
}
