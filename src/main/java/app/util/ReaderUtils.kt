/*
 * Reads a Reader to its end in 8192-char chunks and returns all of it as one String, empty when
 * the reader has no data.
 */
package app.util

import java.io.IOException
import java.io.Reader
import java.io.StringWriter

@Throws(IOException::class)
fun Reader.readText(): String {
    val writer = StringWriter()
    val buffer = CharArray(8192)
    var bytesRead = this.read(buffer)
    while (bytesRead >= 0) {
        writer.write(buffer, 0, bytesRead)
        bytesRead = this.read(buffer)
    }
    return writer.toString()
}
