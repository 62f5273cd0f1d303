// Stand-in for the reader SDK's native content layer (com.evdarix.foundation.CLayer), a native
// library that no registry serves. It opens an issue's files through "drivers" keyed by the issue's
// key file; this stand-in reads the files as they are stored, with no protection layer.
package com.evdarix.foundation;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public final class CLayer {
    private static final Map<String, Long> drivers = new HashMap<>();
    private static final Map<Long, RandomAccessFile> files = new HashMap<>();
    private static long nextHandle = 1;

    private CLayer() {}

    /** The driver of one key file; the same key path gives the same driver. */
    public static synchronized long mlu_get_or_create_driver(String keyPath, byte[] primary, byte[] secondary) {
        return drivers.computeIfAbsent(String.valueOf(keyPath), k -> nextHandle++);
    }

    /** Opens [path] for reading; 0 when it cannot be opened. */
    public static synchronized long mlu_driver_open(long driver, String path) {
        try {
            long handle = nextHandle++;
            files.put(handle, new RandomAccessFile(path, "r"));
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Reads up to [length] bytes into [buffer]; the count read, 0 at the end or on an error. */
    public static synchronized long mlu_driver_read(long driver, long file, byte[] buffer, long length) {
        RandomAccessFile f = files.get(file);
        if (f == null) return 0;
        try {
            int n = f.read(buffer, 0, (int) Math.min(length, buffer.length));
            return n < 0 ? 0 : n;
        } catch (IOException e) {
            return 0;
        }
    }

    public static synchronized void mlu_driver_close(long driver, long file) {
        RandomAccessFile f = files.remove(file);
        if (f != null) {
            try {
                f.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Forgets the drivers of closed issues; the next open creates them again. */
    public static synchronized void mlu_purge_drivers_cache() {
        if (files.isEmpty()) drivers.clear();
    }
}
