/*
 * Stream helpers: copy moves bytes in 8192-byte chunks until read returns -1, and readBytes
 * gathers that output into one array.
 */
package app.util

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@Throws(IOException::class)
fun InputStream.copy(outputStream: OutputStream) {
    val buffer = ByteArray(8192)
    var bytesRead = this.read(buffer)
    while (bytesRead >= 0) {
        outputStream.write(buffer, 0, bytesRead)
        bytesRead = this.read(buffer)
    }
}

@Throws(IOException::class)
fun InputStream.readBytes(): ByteArray {
    // Initial capacity is available() when larger than 8192, to limit buffer regrowth.
    val output = ByteArrayOutputStream(maxOf(8192, this.available()))
    this.copy(output)
    return output.toByteArray()
}
