/* Stand-in for Google Tag Manager (the older API, no served version keeps it), used by the older versions: loads the container
 * from the app's bundled default container resource (raw JSON), as the real SDK falls back to it when nothing is published. */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TagManager {
    private static TagManager instance;
    private final Context context;
    private final DataLayer dataLayer = new DataLayer();
    private boolean verbose;

    private TagManager(Context context) { this.context = context.getApplicationContext(); }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) instance = new TagManager(context);
        return instance;
    }

    public DataLayer getDataLayer() { return dataLayer; }
    public void setVerboseLoggingEnabled(boolean enable) { verbose = enable; }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        PendingResult<ContainerHolder> pending = new PendingResult<>();
        Map<String, Object> values = new HashMap<>();
        Status status = new Status(CommonStatusCodes.SUCCESS);
        try (InputStream in = context.getResources().openRawResource(defaultContainerResourceId)) {
            byte[] data = new byte[in.available()];
            int n = in.read(data);
            JSONObject json = new JSONObject(new String(data, 0, Math.max(n, 0), "UTF-8"));
            JSONObject v = json.optJSONObject("values");
            if (v != null) for (Iterator<String> it = v.keys(); it.hasNext(); ) { String k = it.next(); values.put(k, v.get(k)); }
        } catch (Exception e) {
            status = new Status(CommonStatusCodes.ERROR);
        }
        Container container = new Container(containerId, values);
        dataLayer.attach(container);
        // The result is set before the PendingResult is returned, so a callback gets it at once on
        // the caller's thread; Tag Manager loads asynchronously and may fetch a published
        // container.
        pending.setResult(new ContainerHolder(container, status));
        return pending;
    }
}
