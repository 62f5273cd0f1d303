/*
 * Glide calls transform with the decoded bitmap and the target size. facesCenter finds the faces'
 * centre on an RGB_565 copy, and transform scales the image to cover the target, then shifts the
 * crop window to that centre. The disk cache key, equals and hashCode are constant, so Glide's
 * caches treat all instances as the same transformation.
 */
package app.face

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.media.FaceDetector
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Centre-crops an image to the target size, centring the crop on the faces found in it rather
 * than on the middle of the image. Without a face it is a plain centre crop.
 */
class FaceCropTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // When the input already has the target size, it is returned unscaled and no pooled bitmap
        // is taken.
        if (toTransform.width == outWidth && toTransform.height == outHeight) return toTransform
        // The larger ratio makes the image cover both target sides. For example, 1000x500 into
        // 300x300 gives max(0.3, 0.6) = 0.6, so the scaled image is 600x300.
        val scale = maxOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        val scaledWidth = toTransform.width * scale
        val scaledHeight = toTransform.height * scale
        val center = facesCenter(toTransform)
        // Face coordinates are in source pixels and are scaled like the image. Continuing the
        // example, a face centre x of 800 becomes 480, and left = 480 - 150 = 330 is clamped to
        // 300, the rightmost window.
        val centerX = (center?.x ?: toTransform.width / 2f) * scale
        val centerY = (center?.y ?: toTransform.height / 2f) * scale
        // The crop window is kept inside the scaled image.
        val left = (centerX - outWidth / 2f).coerceIn(0f, maxOf(0f, scaledWidth - outWidth))
        val top = (centerY - outHeight / 2f).coerceIn(0f, maxOf(0f, scaledHeight - outHeight))

        // A bitmap's config can be null for some formats; ARGB_8888 is used then.
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val result = pool.get(outWidth, outHeight, config)
        result.setHasAlpha(toTransform.hasAlpha())
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        // The scale is applied first, then the shift by the window's corner, so that corner lands
        // at the result's origin.
        matrix.postTranslate(-left, -top)
        // Filtering smooths the scaled pixels.
        Canvas(result).drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
        return result
    }

    /** Mid point of all faces found, or null when none is found. */
    private fun facesCenter(bitmap: Bitmap): PointF? {
        // FaceDetector needs an RGB_565 bitmap of even width.
        val width = bitmap.width - bitmap.width % 2
        // An image one pixel wide or empty yields no face.
        if (width <= 0 || bitmap.height <= 0) return null
        // Drawn at 0,0, the copy only drops an odd last column, so the detected coordinates match
        // the source's.
        val copy = Bitmap.createBitmap(width, bitmap.height, Bitmap.Config.RGB_565)
        Canvas(copy).drawBitmap(bitmap, 0f, 0f, null)
        val faces = arrayOfNulls<FaceDetector.Face>(MAX_FACES)
        val count = try {
            FaceDetector(width, bitmap.height, MAX_FACES).findFaces(copy, faces)
        } catch (e: RuntimeException) {
            // A detector failure counts as no face, which gives a plain centre crop.
            0
        }
        copy.recycle()
        if (count == 0) return null
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        val point = PointF()
        // Each face widens a box by its eye distance in every direction, and the box's centre is
        // returned. For example, mid points (100,200) with eyes 20 and (300,220) with eyes 30 give
        // x 80..330 and y 180..250, so the centre is (205,215).
        for (i in 0 until count) {
            val face = faces[i] ?: continue
            face.getMidPoint(point)
            val eyes = face.eyesDistance()
            minX = minOf(minX, point.x - eyes)
            maxX = maxOf(maxX, point.x + eyes)
            minY = minOf(minY, point.y - eyes)
            maxY = maxOf(maxY, point.y + eyes)
        }
        return PointF((minX + maxX) / 2f, (minY + maxY) / 2f)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The constant ID forms the whole cache key, so every cached result of this transformation
        // shares it.
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    /**
     * Any two instances are equal, matching the constant ID and hash.
     */
    override fun equals(other: Any?): Boolean = other is FaceCropTransformation

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val MAX_FACES = 4
        const val ID = "app.face.FaceCropTransformation"
    }
}
