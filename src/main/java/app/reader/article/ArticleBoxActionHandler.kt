/*
 * Dispatches one-argument callbacks for the reader screens through a single class that acts as a
 * bound function reference, with kind selecting which branch runs against the bound receiver. Kind
 * 1 turns a tapped Box into the matching navigation, intent or overlay fragment. Kinds 2 to 4
 * drive a ReaderFragment's page-count controls, article opening and list scrolling. Kind 5
 * forwards to an ArticleFragment, and any other kind shows or hides a BaseArticleFragment's top
 * and bottom bars. Each branch casts both the argument and the receiver, so a kind paired with the
 * wrong receiver or argument type fails with ClassCastException, and every path returns Unit.
 */
package app.reader.article

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.htmlviewer.HtmlFragment
import app.video.VideoFragment
import androidx.recyclerview.widget.LinearSmoothScroller
import com.ldf.elle.view.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.image.SlideShowActivity
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.runOnBGThread
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateToBottom
import com.evdarix.onereader.utils.translateToTop
import kotlin.jvm.internal.FunctionReferenceImpl
import app.reader.article2.ReaderFragment

/**
 * Bound function reference whose target callback is selected by [kind].
 */
class ArticleBoxActionHandler(
    superArity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int
) : FunctionReferenceImpl(superArity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Only the branch picked by kind runs; the receiver comes from the bound reference set at
     * construction, not from the argument.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            1 -> {
                val p0: Box = value as Box
                val readerFragment: ReaderFragment = this.receiver as ReaderFragment
                val session = readerFragment.viewModel?.session
                // The session listener hears about every box before its action runs, including a
                // box type that matches no branch below and so does nothing else.
                session?.readerListener?.onEnrichmentClicked(p0)
                when (p0) {
                    is ArticleBox -> {
                        val article = p0.article
                        readerFragment.openArticle(article)
                    }
                    is InternalLinkBox -> {
                        readerFragment.goToPage(p0.page, false)
                    }
                    is MailLinkBox -> {
                        val activity = readerFragment.requireActivity()
                        val intent = Intent(Intent.ACTION_SENDTO)
                        // An ACTION_SENDTO intent with a bare mailto: URI limits the chooser to
                        // mail apps, while recipients, subject and body travel only as extras.
                        intent.data = Uri.parse("mailto:")
                        // takeIf turns an empty recipient list into null, so an empty to, cc or
                        // bcc adds no extra at all rather than an empty one.
                        val to = p0.to?.takeIf { it.isNotEmpty() }
                        if (to != null) {
                            intent.putExtra(Intent.EXTRA_EMAIL, to)
                        }
                        val cc = p0.cc?.takeIf { it.isNotEmpty() }
                        if (cc != null) {
                            intent.putExtra(Intent.EXTRA_CC, cc)
                        }
                        val bcc = p0.bcc?.takeIf { it.isNotEmpty() }
                        if (bcc != null) {
                            intent.putExtra(Intent.EXTRA_BCC, bcc)
                        }
                        val subject = p0.subject
                        if (subject != null) {
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                        }
                        val body = p0.body
                        if (body != null) {
                            intent.putExtra(Intent.EXTRA_TEXT, body)
                        }
                        activity.startActivity(intent)
                    }
                    is ExternalLinkBox -> {
                        val activity2 = readerFragment.requireActivity()
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(p0.url)
                        activity2.startActivity(intent)
                    }
                    is InternalVideoBox -> {
                        val activity3 = readerFragment.requireActivity()
                        val uri = p0.videoUri
                        val videoFragment = VideoFragment().apply {
                            videoUri = uri
                            autoPlay = true
                        }
                        // The video overlay is added on top of the reader inside
                        // oneReaderContainer rather than replacing it, so the reader keeps its
                        // state underneath.
                        val transaction = activity3.supportFragmentManager.beginTransaction()
                        transaction.add(
                            R.id.oneReaderContainer,
                            videoFragment,
                            VideoFragment::class.java.name
                        )
                        // Putting the transaction on the back stack lets Back pop the overlay and
                        // return to the reader.
                        transaction.addToBackStack(VideoFragment::class.java.name)
                        // commitAllowingStateLoss still commits after the activity has saved its
                        // state, but the overlay may then be missing once that state is restored.
                        transaction.commitAllowingStateLoss()
                    }
                    is HTMLBox -> {
                        val activity4 = readerFragment.requireActivity()
                        val htmlFragment = HtmlFragment().apply {
                            htmlBox = p0
                        }
                        val transaction = activity4.supportFragmentManager.beginTransaction()
                        transaction.add(
                            R.id.oneReaderContainer,
                            htmlFragment,
                            HtmlFragment::class.java.name
                        )
                        transaction.addToBackStack(HtmlFragment::class.java.name)
                        transaction.commitAllowingStateLoss()
                    }
                    is SlideShowBox -> {
                        val activity5 = readerFragment.requireActivity()
                        val imageList = p0.imageList
                        val title = p0.title
                        val description = p0.description
                        val intent = Intent(activity5, SlideShowActivity::class.java)
                        // The images are copied into an ArrayList because this extra requires one;
                        // the three string keys must match what SlideShowActivity reads.
                        intent.putParcelableArrayListExtra("slideShowImageListKey", ArrayList(imageList))
                        intent.putExtra("titleKey", title)
                        intent.putExtra("descriptionKey", description)
                        activity5.startActivity(intent)
                    }
                    is AudioBox -> {
                        val activity6 = readerFragment.requireActivity()
                        val uri = p0.audioUri
                        // Audio reuses the video player fragment under the same tag, but it waits
                        // for the user to start playback instead of playing at once.
                        val audioFragment = VideoFragment().apply {
                            videoUri = uri
                            autoPlay = false
                        }
                        val transaction = activity6.supportFragmentManager.beginTransaction()
                        transaction.add(
                            R.id.oneReaderContainer,
                            audioFragment,
                            VideoFragment::class.java.name
                        )
                        transaction.addToBackStack(VideoFragment::class.java.name)
                        transaction.commitAllowingStateLoss()
                    }
                }
                return Unit
            }
            2 -> {
                val p0: Float = (value as Number).toFloat()
                val readerFragment2: ReaderFragment = this.receiver as ReaderFragment
                // With no binding, such as after the view is destroyed, the update is skipped
                // entirely.
                val binding = readerFragment2.binding ?: return Unit
                val printBtn: AppCompatImageView = binding.availableArticlesArrow
                val viewsPageCountTextView: TextView = binding.availableArticles
                // Any value of at least 1.1 counts as printing: 1.0 leaves isPrinting false, while
                // 1.5 sets it true.
                readerFragment2.isPrinting = p0 >= 1.1f
                // A missing page count is read as 0, so the counter and arrow show only when pages
                // exist and printing is off; for example, 12 pages at value 1.0 shows both, while
                // 12 pages at 1.5 hides both.
                if ((readerFragment2.viewModel?.pageCountLive?.value as Int? ?: 0) > 0) {
                    if (!readerFragment2.isPrinting) {
                        viewsPageCountTextView.show()
                        printBtn.show()
                    } else {
                        viewsPageCountTextView.hide()
                        printBtn.hide()
                    }
                } else {
                    viewsPageCountTextView.hide()
                    printBtn.hide()
                }
                // The print button is refreshed after isPrinting changes so it reflects the new
                // value.
                readerFragment2.updatePrintButton()
                return Unit
            }
            3 -> {
                val p0: IArticle = value as IArticle
                val readerFragment3: ReaderFragment = this.receiver as ReaderFragment
                readerFragment3.openArticle(p0)
                return Unit
            }
            4 -> {
                val p0: Int = (value as Number).toInt()
                val readerFragment4: ReaderFragment = this.receiver as ReaderFragment
                // Without a context, for example when the fragment is detached, no scroll is
                // started.
                val ctx = readerFragment4.context ?: return Unit
                // SNAP_TO_START ends the scroll with the target item's top aligned to the list's
                // top, instead of the default of scrolling only until the item becomes visible.
                val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(ctx) { override fun getVerticalSnapPreference() = SNAP_TO_START }
                smoothScroller.targetPosition = p0
                // The scroll is posted to the UI thread so the callback can be called from any
                // thread; if the activity is already gone, nothing happens.
                readerFragment4.activity?.runOnUiThread {
                    readerFragment4.zalnoLixLayoutManager.startSmoothScroll(smoothScroller)
                }
                return Unit
            }
            5 -> {
                // Null is passed through unchanged, so toggleNavViewsVisibility receives the
                // caller's null as well.
                val p0: Boolean? = value as Boolean?
                (this.receiver as ArticleFragment).toggleNavViewsVisibility(p0)
                return Unit
            }
            else -> {
                val p0: Boolean? = value as Boolean?
                val baseArticleFragment: BaseArticleFragment = this.receiver as BaseArticleFragment
                // Bars move only when a toolbar exists and the fragment is edge-to-edge; otherwise
                // the call does nothing.
                val bindingData = baseArticleFragment.toolbar ?: return Unit
                if (!baseArticleFragment.edgeToEdge) {
                    return Unit
                }
                // A non-null value acts as an explicit target: passing true while invertTitles is
                // already true does nothing, whereas passing true while it is false sets it and
                // animates both bars.
                if (p0 != null) {
                    val value: Boolean = p0
                    if (value != baseArticleFragment.invertTitles) {
                        baseArticleFragment.invertTitles = value
                        bindingData.appBar.translateToTop(baseArticleFragment.invertTitles)
                        // When there is no personalize binding, only the top app bar is moved and
                        // the bottom buttons are left alone.
                        baseArticleFragment.personalizeBinding
                            ?.personalizeBottomButtons
                            ?.translateToBottom(
                                baseArticleFragment.invertTitles,
                                onAnimationEnd = null
                            )
                        baseArticleFragment.toggleViewsWithTopAndBottomBar(baseArticleFragment.invertTitles)
                    }
                }

                // A null value flips the current state, so repeated null calls alternate between
                // hidden and shown.
                if (p0 == null) {
                    baseArticleFragment.invertTitles = !baseArticleFragment.invertTitles
                    bindingData.appBar.translateToTop(baseArticleFragment.invertTitles)
                    baseArticleFragment.personalizeBinding
                        ?.personalizeBottomButtons
                        ?.translateToBottom(
                            baseArticleFragment.invertTitles,
                            onAnimationEnd = null
                        )
                    baseArticleFragment.toggleViewsWithTopAndBottomBar(baseArticleFragment.invertTitles)
                }
                return Unit
            }
        }
    }
}
