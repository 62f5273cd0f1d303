/*
 * Turns a queued TileFutureTask into a text label; the three shared instances differ only in kind.
 */
package tile.render

import kotlin.jvm.internal.Lambda

class TileLabelFunction private constructor(val kind: Int) : Lambda<String>(1), (TileFutureTask) -> String {
    companion object {
        val LABEL_FIRST = TileLabelFunction(0)
        val LABEL_SECOND = TileLabelFunction(1)
        val LABEL_THIRD = TileLabelFunction(2)
    }

    override operator fun invoke(p: TileFutureTask): String {
        // Each kind returns the tile id as a string, and any kind other than 0 or 1 takes the else
        // branch.
        when (kind) {
            0 -> {
                val label = "${p.tile.id}"
                return label
            }
            1 -> {
                val label1 = "${p.tile.id}"
                return label1
            }
            else -> {
                val label2 = "${p.tile.id}"
                return label2
            }
        }
    }
}
