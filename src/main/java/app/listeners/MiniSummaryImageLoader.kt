package app.listeners

import android.content.Context
import com.bumptech.glide.Glide
import com.google.android.gms.internal.mlkit_vision_face_bundled.xa_2
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import image.BitmapLoader
import java.util.Arrays
import transform.ImageTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransformation

/**
 * Mode 0 loads the article image of a summary item, mode 1 holds sorted positions with their periods,
 * mode 2 is built from the arrays of a [BitmapLoader].
 */
class MiniSummaryImageLoader private constructor(
    val mode: Int,
) : BaseListener<String> {

    /**
     * These fields change type by mode. Mode 0 holds context, placeholder, crop transform, corner
     * transform and holder. insertSample and toString expect positions as a sorted DoubleArray and
     * periods as a FloatArray of equal length.
     */
    var periods: Any? = null
    var imageRes: Int = 0
    var positions: Any? = null
    var extra: Any? = null
    var holder: Any? = null

    constructor() : this(1)

    constructor(
        context: Context,
        imageRes: Int,
        positions: ImageTransformation,
        extra: RoundedCornersTransformation,
        holder: SummaryViewHolder,
    ) : this(0) {
        this.periods = context
        this.imageRes = imageRes
        this.positions = positions
        this.extra = extra
        this.holder = holder
    }

    /**
     * Copies the loader's lists into arrays. A list element that is not a Double throws
     * ClassCastException. holder gets one int per parser entry.
     */
    constructor(loader: BitmapLoader) : this(2) {
        val samplesList = loader.parser as ArrayList<*>
        val count = samplesList.size

        val timeStampsArray = Array<String?>(count) { null }
        val times = (loader.source as ArrayList<*>).toArray(timeStampsArray)
        this.periods = times

        val positions = samplesList.size
        val samples = DoubleArray(positions)
        for (i in 0 until positions) {
            samples[i] = samplesList[i] as Double
        }
        this.positions = samples

        val samplers = loader.parsers as ArrayList<*>
        val samplerSize = samplers.size
        val samplerArray = DoubleArray(samplerSize)
        for (i in 0 until samplerSize) {
            samplerArray[i] = samplers[i] as Double
        }
        this.extra = samplerArray

        this.holder = IntArray(count)
        this.imageRes = 0
    }

    /**
     * positions must already be sorted ascending. A missing key returns -(insertion point) - 1, so
     * -3 becomes index 2. An equal key is inserted at the found index, ahead of the match.
     */
    fun insertSample(pos: Double, time: Float) {
        val count = (periods as FloatArray).size + 1
        var insertPosition = Arrays.binarySearch(positions as DoubleArray, pos)
        if (insertPosition < 0) {
            insertPosition = -insertPosition - 1
        }

        // Both arrays grow by one first. The in-place arraycopy then shifts the tail right by one
        // slot.
        this.positions = java.util.Arrays.copyOf(
            positions as DoubleArray,
            count,
        )
        this.periods = java.util.Arrays.copyOf(
            periods as FloatArray,
            count,
        )
        this.extra = DoubleArray(count)
        System.arraycopy(
            positions as DoubleArray,
            insertPosition,
            positions as DoubleArray,
            insertPosition + 1,
            count - insertPosition - 1
        )
        (positions as DoubleArray)[insertPosition] = pos
        (periods as FloatArray)[insertPosition] = time
    }

    override fun onFailure(error: ReaderError?) {
        xa_2.a(error)
    }

    /**
     * Glide shows imageRes while loading and applies the crop transform before the rounded
     * corners.
     */
    override fun onSuccessListener(result: String) {
        Glide
            .with(periods as Context)
            .load(result)
            .placeholder(imageRes)
            .transform(positions as ImageTransformation, extra as RoundedCornersTransformation)
            .into((holder as SummaryViewHolder).getArticleImage())
    }

    override fun toString(): String = when (mode) {
        1 -> "pos =" +
                Arrays.toString(positions as DoubleArray) +
                " period=" +
                Arrays.toString(periods as FloatArray)
        else -> super.toString()
    }
}
