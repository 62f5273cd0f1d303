/*
 * Runs when a page swap animation ends. It moves the loaded page bitmap and page number onto the
 * active card and sets the fallback flag when no bitmap was loaded.
 */
package app.article3

import android.graphics.Bitmap
import app.databinding.ArticleListBinding
import com.ldf.elle.view.R
import kotlin.jvm.internal.Ref

class PageSwapFinishedAction(
    private val binding: ArticleListBinding,
    private val bitmapHolder: Ref.ObjectRef<Bitmap?>,
    private val fragment: ArticlesFragment,
    private val pageIndex: Int,
    private val pageBitmapFallbackFlag: Ref.BooleanRef
) : Function0<Unit> {

    override fun invoke() {
        binding.activePageImage.setImageBitmap(bitmapHolder.element)
        binding.activePageIndicator.text = fragment.requireContext().resources
            .getString(R.string.or_pdf_page_indicator, pageIndex)

        if (bitmapHolder.element == null) {
            pageBitmapFallbackFlag.element = true
        }

        // Zero duration snaps the active card straight back into place and to full opacity after
        // its slide-out.
        binding.activePageCard.animate().translationX(0f).alpha(1f).setDuration(0)
    }
}
