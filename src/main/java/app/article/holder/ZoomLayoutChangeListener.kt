/*
 * Refreshes an advertisement page's zoom view when the observed view changes size. Only real
 * resizes count: the old and new sizes must differ and neither may be 0×0. So 1080×600 to 1080×900
 * triggers an update, while a first layout from 0×0 does not. Navigation visibility comes from the
 * model's supplier and is false when none is set.
 */
package app.article.holder

import android.util.Size
import android.view.View
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.zoom.view.ZoomView

class ZoomLayoutChangeListener(
    private val owner: AdvertisementHolder,
    private val zoomView: ZoomView,
    private val model: ArticlesPageAdvertisementModel
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val size = Size(oldRight - oldLeft, oldBottom - oldTop)
        val zero = Size(0, 0)
        val size2 = Size(right - left, bottom - top)
        if (size != size2 && !arrayOf(size, size2).contains(zero)) {
            val owner = owner
            val zoomView = zoomView
            val model = model.isNavVisible
            val isNavVisible = model != null && model.invoke()
            owner.updateZoomView(zoomView, isNavVisible, false)
        }
    }
}
