// Stand-in: the file layer's decryptor (app.crypto.file.FileDecryptor), a plain pass-through: it
// copies the file to the target as it is, with no decryption.
package app.crypto.file

import java.io.File

class FileDecryptor(val config: EncryptionConfig, val source: File) {
    fun decryptTo(target: File) {
        target.parentFile?.mkdirs()
        source.copyTo(target, overwrite = true)
    }
}
