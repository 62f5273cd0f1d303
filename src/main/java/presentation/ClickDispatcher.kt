/*
 * Routes a click to one of nine handlers chosen by kind, each receiving holder, target and payload
 * cast to the types it expects, plus the clicked view. Kinds 0 to 7 forward straight to static
 * functions in other packages, and any other kind handles a tap on an advertisement page. A
 * mismatch between kind and the stored objects shows up only on a click, as a ClassCastException.
 */
package presentation

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.d2_2
import app.article.holder.AdvertisementHolder
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.zoom.view.ZoomView
import io.didomi.sdk.am_2
import io.didomi.sdk.eb_2
import io.didomi.sdk.fb_2
import io.didomi.sdk.gm_2
import io.didomi.sdk.ib_2
import io.didomi.sdk.mc_2
import io.didomi.sdk.pb
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.sb_2
import io.didomi.sdk.vl_2
import io.didomi.sdk.zl_2
import io.fenteno.models.PLYPlan
import io.fenteno.views.presentation.containers.CarouselView
import io.fenteno.views.presentation.models.Component
import io.fenteno.views.presentation.views.FentenoView
import io.fenteno.views.subscriptions.PLYSubscriptionDetailFragment
import io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment

class ClickDispatcher(
    private val holder: Any?,
    private val target: Any?,
    private val payload: Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The payload is a Function1 of unchecked types, so nothing here checks its
                // parameter or return type.
                CarouselView.Holder.b(holder as Component, target as FentenoView, payload as Function1<*, *>, view)
            }

            1 -> {
                eb_2.b(
                    holder as mc_2,
                    target as sb_2,
                    payload as eb_2,
                    view,
                )
            }

            2 -> {
                fb_2.c(
                    holder as AppCompatButton,
                    target as fb_2,
                    payload as pb.a_2,
                    view,
                )
            }

            3 -> {
                gm_2.d(
                    holder as gm_2,
                    target as zl_2.a_2,
                    payload as vl_2.e_2,
                    view,
                )
            }

            4 -> {
                ib_2.K(
                    holder as ib_2,
                    target as PurposeCategory,
                    payload as Button,
                    view,
                )
            }

            5 -> {
                zl_2.b(
                    holder as am_2,
                    target as vl_2.a_2,
                    payload as zl_2,
                    view,
                )
            }

            // Kinds 6 and 7 take the plan in different slots: target for the phone fragment and
            // payload for the TV adapter.
            6 -> PLYSubscriptionDetailFragment.S(
                holder as View,
                target as PLYPlan,
                payload as PLYSubscriptionDetailFragment,
                view,
            )

            7 -> PLYSubscriptionDetailTvFragment.DetailAdapter.d(
                holder as d2_2,
                target as PLYSubscriptionDetailTvFragment.DetailAdapter,
                payload as PLYPlan,
                view,
            )

            else -> {
                // All three casts happen before any state changes, so a wrong object fails early.
                val holderTyped = holder as AdvertisementHolder
                val zoomView = target as ZoomView
                val model = payload as ArticlesPageAdvertisementModel
                // A tap counts only at a scale of exactly 1, so a zoomed page ignores it instead
                // of toggling navigation.
                if (zoomView.scale == 1f) {
                    // The listener gets null, and isNavVisible is read afterwards, so it sees
                    // whatever the listener changed. A missing isNavVisible counts as false.
                    model.onToggleNavListener?.invoke(null)
                    holderTyped.applyNavVisibility(zoomView, model.isNavVisible?.invoke() == true, true)
                }
            }
        }
    }
}
