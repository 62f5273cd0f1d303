package app.article

import androidx.leanback.widget.y0_2
import app.util.setVisible
import viewpager.PageChangeCallback
import com.google.android.gms.internal.ads.jw1
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentSignUpProfileBinding
import com.ldf.elle.view.ui.article.gallery.GalleryActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity
import java.util.ConcurrentModificationException

// kind selects which target is driven; kind 2 forwards every event to a list of callbacks
class CallbackMultiplexer(private val kind: Int, private val target: Any) : PageChangeCallback() {
    /**
     * The no-arg form fans out to a list that starts empty with capacity 3; callbacks run in list
     * order.
     */
    constructor() : this(2, ArrayList<PageChangeCallback>(3))

    /**
     * The target is cast according to kind, so a target of the wrong type throws
     * ClassCastException; kinds without a branch ignore the event.
     */
    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> (target as GalleryActivity).updateContent(position)
            1 -> (target as jw1).c(false)
            2 -> try {
                val callbacks = target as ArrayList<*>
                // The index range is fixed at the size read when dispatch begins.
                for (index in 0 until callbacks.size) {
                    (callbacks[index] as PageChangeCallback).onPageSelected(position)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
            3 -> (target as FragmentSignUpProfileBinding).apply {
                // There are only two bullets: page 0 lights the first, any other page lights the
                // second.
                if (position == 0) {
                    bullet1.setImageResource(R.drawable.bullet_on)
                    bullet2.setImageResource(R.drawable.bullet_off)
                } else {
                    bullet1.setImageResource(R.drawable.bullet_off)
                    bullet2.setImageResource(R.drawable.bullet_on)
                }
            }
            5 -> {
                val activity = target as OnboardingActivity
                // Skip is hidden only on page index 3.
                setVisible(activity.binding.skip, position != 3)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            2 -> try {
                val callbacks = target as ArrayList<*>
                for (index in 0 until callbacks.size) {
                    (callbacks[index] as PageChangeCallback).onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }

            4 -> (target as y0_2).c(positionOffset, position)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            // Scroll-state changes drive kind 1 the same way as page selection.
            1 -> (target as jw1).c(false)
            2 -> try {
                val callbacks = target as ArrayList<*>
                for (index in 0 until callbacks.size) {
                    (callbacks[index] as PageChangeCallback).onPageScrollStateChanged(state)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
        }
    }

}
