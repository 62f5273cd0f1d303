package app.htmlviewer

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile

class ZipUtils {
    companion object {

        /**
         * Extracts every entry under zipExtractFolder, creating it first; IO errors propagate to
         * the caller.
         */
        @Throws(IOException::class)
        fun unzip(
            zipPath: File,
            zipExtractFolder: File
        ) {
            if (!zipExtractFolder.exists()) {
                zipExtractFolder.mkdirs()
            }

            ZipFile(zipPath).use { zipFile ->
                for (entry in zipFile.entries().asSequence()) {
                    val istr = zipFile.getInputStream(entry)
                    istr.use {
                        // Folder /data/x with entry "a/b.html" gives /data/x/a/b.html; "../y"
                        // resolves to /data/y and is skipped.
                        val outputPath = zipExtractFolder.toString() + File.separator + entry.name
                        // Entries whose path resolves outside the extraction folder are skipped
                        val insideFolder = File(outputPath).canonicalPath
                            .startsWith(zipExtractFolder.canonicalPath + File.separator)
                        val folder = entry.isDirectory
                        val isFile = folder.not()
                        if (insideFolder) {
                            if (isFile) {
                                // The parent folder must already exist, from an earlier directory
                                // entry.
                                FileOutputStream(File(outputPath)).use { os ->
                                    istr.copyTo(os)
                                }
                            } else {
                                val innerFolder = File(outputPath)
                                // mkdir creates one level only.
                                innerFolder.mkdir()
                            }
                        }
                    }
                }
            }
        }
    }
}
