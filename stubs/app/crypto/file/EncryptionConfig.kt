// Stand-in: the file layer's encryption settings (app.crypto.file.EncryptionConfig): the context
// and the key and iv strings it is given. Nothing reads the key: see FileDecryptor.
package app.crypto.file

import android.content.Context

class EncryptionConfig(val context: Context, val key: String, val iv: String)
