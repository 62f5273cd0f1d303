package app.listeners

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.article.ArticleFragment
import app.databinding.PagesBinding
import app.dialog.ClosableDialog
import app.dialog.DialogHandle
import app.domain.Category
import app.domain.PremiumStatus
import app.home.ArticleCarouselAdapter
import app.home.ArticleGridAdapter
import app.home.ArticleListAdapter
import app.home.FavoriteArticleAdapter
import app.home.TagAdapter
import app.home.UnpaywallBinding
import app.home.UnpaywallContent
import app.pages.PageSelection
import app.reader.ReaderPanel
import app.util.setVisible
import app.util.shareByGoogleAnalytics
import app.article.pager.openGallery
import com.google.android.gms.internal.mlkit_vision_face_bundled.lf_2
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.ui.article.gallery.GalleryActivity
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.Page
import io.didomi.sdk.aj_2
import io.didomi.sdk.bc_2
import io.didomi.sdk.bj_2
import io.didomi.sdk.cg_2
import io.didomi.sdk.ch_2
import io.didomi.sdk.eg_2
import io.didomi.sdk.gm_2
import io.didomi.sdk.ih_2
import io.didomi.sdk.ij_2
import io.didomi.sdk.kg_2
import io.didomi.sdk.mg_2
import io.didomi.sdk.of
import io.didomi.sdk.pi_2
import io.didomi.sdk.qi_2
import io.didomi.sdk.rf_2
import io.didomi.sdk.rl_2
import io.didomi.sdk.t6_2
import io.didomi.sdk.ub_2
import io.didomi.sdk.uj_2
import io.didomi.sdk.ul_2
import io.didomi.sdk.vb_2
import io.didomi.sdk.vf_2
import io.didomi.sdk.vl_2
import io.didomi.sdk.wi_2
import io.didomi.sdk.xi
import io.didomi.sdk.yj_2
import io.didomi.sdk.zb_2
import io.didomi.sdk.zl_2
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.views.debug.DebugBottomSheet
import io.fenteno.views.subscriptions.PLYSubscriptionsFragment

// One listener class shared by many click targets; kind selects what first and second hold.
class ClickRouter(private val kind: Int, private val first: Any?, private val second: Any?) : View.OnClickListener {
    /**
     * Each kind fixes the types of first and second; a mismatch throws ClassCastException on
     * click.
     */
    override fun onClick(view: View) {

        when (kind) {
            0 -> (first as Function1<IArticle, Unit>).invoke(second as IArticle)
            // A null first makes the click a no-op.
            1 -> (first as PageSelection?)?.let {
                val commercialBreakBlockBinding = it.panel as ReaderPanel
                // displayPageIndex is read only after pageNumber is set; reading it first would
                // use the state before the tap. With no view model, index 0 is used.
                commercialBreakBlockBinding.viewModel?.pageNumber = (second as Page).number
                val index = commercialBreakBlockBinding.viewModel?.displayPageIndex ?: 0
                (it.binding as PagesBinding).articleAdapter.k0(index)
                commercialBreakBlockBinding.viewModel?.goToPage(index, false)
            }

            2 -> {
                val dialog: DialogHandle = first as ClosableDialog
                (second as io.fenteno.views.presentation.b_2).onClick(view)
                // The presentation handler runs before the dialog closes.
                dialog.close(1)
            }

            3 -> {
                DebugBottomSheet.O(first as Context, second as DebugBottomSheet, view)
            }

            4 -> (first as FavoriteArticleAdapter).onFavoriteAdded.invoke(second as Article)
            5 -> (first as TagAdapter).listener.invoke(second as Category)
            6 -> (first as ArticleListAdapter).onShareClicked.invoke(second as Article)
            7 -> (first as ArticleGridAdapter).onShareClicked.invoke(second as Article)
            8 -> (first as ArticleCarouselAdapter).onShareClicked.invoke(second as Article)
            9 -> (first as UnpaywallBinding).onItemClick.invoke((second as UnpaywallContent).item)
            10 -> {
                kotlin.run {
                    // Postfix increment: the old position sets the angle. From 0, clicks rotate to
                    // 0f, 180f, 360f, and so on, over 200 ms each.
                    val next = (first as GalleryActivity).currentPosition++ * 180.0f
                    (first as GalleryActivity).binding.arrow.animate().rotation(next)
                        .setDuration(200L)
                        .withLayer()
                        .start()
                    (first as GalleryActivity).binding.imageDesc.setVisible((first as GalleryActivity).binding.imageDesc.visibility != View.VISIBLE && !(second as Article).headline.isNullOrEmpty())
                    (first as GalleryActivity).binding.imageLink.setVisible((first as GalleryActivity).binding.imageLink.visibility != View.VISIBLE && !(second as Article).shopLink?.url.isNullOrEmpty())
                }
            }

            11 -> (first as GalleryActivity).shareByGoogleAnalytics(second as String)
            12 -> {
                if (!(first as ArticleFragment).article?.streamingVideo.isNullOrEmpty()) {
                    (first as ArticleFragment).openPlayer()
                } else {
                    // A premium article opened by a non-premium user posts a deferred action and
                    // returns without opening anything. With no looper on this thread, nothing
                    // happens.
                    if ((first as ArticleFragment).article?.isPremium == true && PremiumStatus.isPremium().not()) {
                        Looper.myLooper()?.let { Handler(it).post(PendingAction(28, first)) }
                        return
                    } else openGallery(
                        0,
                        (first as ArticleFragment).requireContext(),
                        (first as ArticleFragment).article?.title,
                        second as List<*>
                    )
                }
            }

            13 -> {
                // Streaming video takes precedence over a Dailymotion id, which takes precedence
                // over the fallback.
                if (!(first as ArticleFragment).article?.streamingVideo.isNullOrEmpty()) {
                    (first as ArticleFragment).openPlayer()
                } else {
                    if (!(first as ArticleFragment).article?.dailymotionId.isNullOrEmpty()) {
                        (first as ArticleFragment).openDailymotion()
                    } else openGallery(
                        0,
                        (first as ArticleFragment).requireContext(),
                        (first as ArticleFragment).article?.title,
                        lf_2.d(second as Article)
                    )
                }
            }

            // Kinds 14 to 28 pass first, second and the view straight to a handler; the cast types
            // must match that handler.
            14 -> aj_2.b(
                (first as wi_2.a_2),
                (second as ij_2.d_2),
                view
            )

            15 -> bc_2.c(
                (first as bc_2),
                (second as vb_2),
                view
            )

            16 -> bj_2.b(
                (first as wi_2.a_2),
                (second as ij_2.e_2),
                view
            )

            17 -> eg_2.c(
                (first as cg_2.f_2),
                (second as vf_2.a_2),
                view
            )

            18 -> gm_2.f(
                (first as zl_2.a_2),
                (second as vl_2.e_2),
                view
            )

            19 -> ih_2.e(
                (first as ch_2.a_2),
                (second as of.f_2),
                view
            )

            20 -> mg_2.h(
                (first as mg_2),
                (second as kg_2.b_2),
                view
            )

            21 -> pi_2.b(
                (first as Function1<Any?, Unit>),
                (second as uj_2.a_2),
                view
            )

            22 -> qi_2.N(
                (first as qi_2),
                (second as t6_2),
                view
            )

            23 -> rf_2.b(
                (first as Function1<Any?, Unit>),
                (second as kg_2.c_2),
                view
            )

            24 -> rl_2.L(
                (first as rl_2),
                (second as AppCompatButton),
                view
            )

            25 -> ul_2.d(
                (first as ul_2),
                (second as zl_2.a_2),
                view
            )

            26 -> xi.b(
                (first as ij_2.a_2),
                (second as wi_2.a_2),
                view
            )

            27 -> yj_2.M(
                (first as yj_2),
                (second as t6_2),
                view
            )

            // Any kind outside 0 to 28 falls through to the subscriptions adapter.
            28 -> zb_2.c(
                (first as ub_2),
                (second as zb_2),
                view
            )

            else -> PLYSubscriptionsFragment.Adapter.a(
                (first as PLYSubscriptionsFragment.Adapter),
                (second as PLYSubscriptionData),
                view
            )
        }
    }
}
