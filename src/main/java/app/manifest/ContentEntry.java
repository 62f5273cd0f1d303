/*
 * One manifest product whose files are read through the native CLayer driver. openStream appends
 * relPath to the entry's uri path, builds the key file path under the owner's base Uri, creates
 * the driver once under DriverInputStream.LOCK and opens the file. Any exception is logged and
 * yields null.
 */
package app.manifest;

import android.net.Uri;
import android.util.Log;

import com.evdarix.foundation.CLayer;

import serializer.ComponentContainer;

public final class ContentEntry {
    /**
     * -1 until openStream first creates the driver.
     */
    public long driverId;
    public ComponentContainer owner;
    public Uri uri;
    public String path;
    public MultiCallback key;
    public String title;

    public final DriverInputStream openStream(String relPath) {
        try {
            String path = this.uri.getPath() + "/" + relPath;
            String keyName = this.path;
            // Example: base path /data/pkg and key name k.bin give /data/pkg/k.bin; with no key
            // name, null is passed.
            String keyPath = keyName != null ? ((Uri) this.owner.base).getPath() + "/" + keyName : null;
            MultiCallback key = this.key;
            byte[] primary = (byte[]) key.primary;
            byte[] secondary = (byte[]) key.secondary;
            DriverInputStream driverInputStream = new DriverInputStream();
            driverInputStream.closed = false;
            // The driver is created once per entry and shared by all its streams.
            synchronized (DriverInputStream.LOCK) {
                if (this.driverId == -1) {
                    this.driverId =
                        CLayer.mlu_get_or_create_driver(keyPath, primary, secondary);
                }
                driverInputStream.driverHandle = this.driverId;
                driverInputStream.fileHandle = CLayer.mlu_driver_open(this.driverId, path);
            }
            return driverInputStream;
        } catch (Exception e) {
            Log.e("MLFoundation", e.toString(), e);
            return null;
        }
    }
}
