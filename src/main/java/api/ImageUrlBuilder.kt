/*
 * Builds image URLs by appending fixed segments and the image path to the resize_url entry. That
 * entry is read from RemoteConfig anew on every call.
 */
package api

import com.ldf.elle.view.network.remoteconfig.RemoteConfig

object ImageUrlBuilder {

    /**
     * The two empty appends leave a bare comma, e.g. path "a.jpg" gives
     * <resize_url>/r/,/img/a.jpg.
     */
    fun buildImageUrl(path: String): String {
        return StringBuilder().let {
            val resizeUrl = RemoteConfig.get()?.webServices?.get("resize_url")
            it.append(resizeUrl)
            it.append("/r/")
            it.append("")
            it.append(',').append("")
            it.append("/img/")
            it.append(path)
            it.toString()
        }
    }

    /**
     * The URL the gallery's zoom view shows for [path] (the full-size image of [buildImageUrl]),
     * fetched ahead into the image cache before the gallery opens.
     */
    fun buildPrefetchUrl(path: String): String = buildImageUrl(path)

    fun buildCroppedUrl(imgSize: Int, path: String?): String {
        return StringBuilder().let {
            val resizeUrl = RemoteConfig.get()?.webServices?.get("resize_url")
            it.append(resizeUrl)

            it.append("/rcrop/")
            it.append(1000)
            it.append(',')
            // A size of -1 leaves the part after the comma empty: size 400 gives
            // /rcrop/1000,400/img/, while -1 gives /rcrop/1000,/img/.
            if (imgSize != -1) it.append(imgSize)
            it.append("/img/")
            it.append(path)
            it.toString()
        }
    }

    fun buildBlurUrl(path: String): String {
        return StringBuilder().let {
            val resizeUrl = RemoteConfig.get()?.webServices?.get("resize_url")
            it.append(resizeUrl)

            it.append("/r/")
            it.append("")
            it.append(',').append("")
            // Inserts a /blur/75,35 segment between the /r/, part and the path, e.g.
            // <resize_url>/r/,/blur/75,35/img/a.jpg.
            it.append("/blur/")
            it.append(75).append(',').append(35)
            it.append("/img/")
            it.append(path)
            it.toString()
        }
    }
}
