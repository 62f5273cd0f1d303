/*
 * Serves two unrelated roles, chosen by mode, that share the same untyped fields. The
 * five-argument constructor builds mode 0: onSuccessListener receives an image source and loads it
 * with Glide into the summary holder's article image. The no-argument constructor builds mode 1:
 * insertSample keeps positions sorted, with a parallel array of periods, and toString prints both
 * arrays.
 */
package app.listeners

import android.content.Context
import com.bumptech.glide.Glide
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import java.util.Arrays
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation as ImageTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransformation

/**
 * Mode 0 loads the article image of a summary item, mode 1 holds sorted positions with their periods.
 */
class MiniSummaryImageLoader private constructor(
    val mode: Int,
) : BaseListener<Any?> {

    /**
     * Each field's meaning depends on mode. In mode 0, periods holds the Context, positions the
     * crop transformation, extra the rounded corners and holder the view holder. In mode 1,
     * periods and positions hold the FloatArray and the DoubleArray.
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
     * Requires periods and positions to hold arrays of equal length, with positions sorted. For
     * example, with positions [1.0, 3.0] and pos 2.0, binarySearch returns -2, so the insert point
     * is 1. Both arrays grow to 3 elements, the entries from index 1 shift right, and index 1
     * takes the new sample, giving [1.0, 2.0, 3.0]. If pos is already present, the new sample goes
     * in at the index binarySearch found.
     */
    fun insertSample(pos: Double, time: Float) {
        val count = (periods as FloatArray).size + 1
        var insertPosition = Arrays.binarySearch(positions as DoubleArray, pos)
        if (insertPosition < 0) {
            insertPosition = -insertPosition - 1
        }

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
        System.arraycopy(
            periods as FloatArray,
            insertPosition,
            periods as FloatArray,
            insertPosition + 1,
            count - insertPosition - 1
        )
        (positions as DoubleArray)[insertPosition] = pos
        (periods as FloatArray)[insertPosition] = time
    }

    override fun onFailure(error: ReaderError) {
        // A failed load leaves the placeholder shown.
    }

    override fun onSuccessListener(result: Any?) {
        // The two transformations run in the order given, crop first and corners second. The
        // placeholder resource shows until the load completes.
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
