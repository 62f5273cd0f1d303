/*
 * InputStream over one file opened inside a native CLayer driver, whose two handles are set by
 * ContentEntry.openStream. Each read calls mlu_driver_read directly, and a native count of 0 is
 * reported as end of stream (-1).
 */
package app.manifest;

import java.io.InputStream;

import com.evdarix.foundation.CLayer;

public final class DriverInputStream extends InputStream {
    public boolean closed;
    public long driverHandle;
    public long fileHandle;
    /**
     * Serializes driver creation and file opening in ContentEntry.openStream.
     */
    public static final Object LOCK = new Object();

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final synchronized void close() {
        // The flag makes close idempotent. Between them, the explicit call and the one from
        // finalize close the native file and purge the driver cache only once.
        if (!this.closed) {
            this.closed = true;
            CLayer.mlu_driver_close(this.driverHandle, this.fileHandle);
            CLayer.mlu_purge_drivers_cache();
        }
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        close();
        super.finalize();
    }

    @Override // java.io.InputStream
    public final int read() {
        byte[] single = new byte[1];
        // Masking with 255 returns the byte unsigned, so 0xFF gives 255; any count other than 1
        // gives -1.
        return CLayer.mlu_driver_read(this.driverHandle, this.fileHandle, single, 1L) == 1 ? (int) (single[0] & 255) : -1;
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) {
        // Reads into a new array of length bytes, then copies it into buffer at offset.
        byte[] chunk = new byte[length];
        int count = (int) CLayer.mlu_driver_read(this.driverHandle, this.fileHandle, chunk, length);
        System.arraycopy(chunk, 0, buffer, offset, length);
        return count == 0 ? -1 : count;
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer) {
        int count = (int) CLayer.mlu_driver_read(this.driverHandle, this.fileHandle, buffer, buffer.length);
        return count == 0 ? -1 : count;
    }

}
