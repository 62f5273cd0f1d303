/*
 * Holds the articles screen's views under their layout names and adds getters that name the two
 * page preview cards by role. The getters store nothing and always map main to active and second
 * to incoming, so code using them reads the layout fields directly.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.databinding.OrToolbarBinding

/**
 * Views of the reader's articles screen (or_articles_fragment), bound by ArticlesFragment in
 * constructor order. The main card shows the page of the article on screen (the active page);
 * the second card is the one sliding in when the page changes (the incoming page).
 */
class ArticleListBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val appBarSpace: View,
    @JvmField val articlesConstraint: ConstraintLayout,
    @JvmField val articlesRecycler: RecyclerView,
    @JvmField val mainFishEye: ImageView,
    @JvmField val mainFishEyeCardView: CardView,
    @JvmField val mainPdfPageIndicator: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val secondFishEye: ImageView,
    @JvmField val secondFishEyeCardView: CardView,
    @JvmField val secondPdfPageIndicator: TextView,
    @JvmField val toolbar: OrToolbarBinding
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * The card, image and page indicator of the page on screen, read from the main fields on each
     * access.
     */
    val activePageCard: CardView get() = mainFishEyeCardView
    val activePageImage: ImageView get() = mainFishEye
    val activePageIndicator: TextView get() = mainPdfPageIndicator

    /**
     * The same trio for the card that slides in during a page change, read from the second fields.
     */
    val incomingPageCard: CardView get() = secondFishEyeCardView
    val incomingPageImage: ImageView get() = secondFishEye
    val incomingPageIndicator: TextView get() = secondPdfPageIndicator
}
