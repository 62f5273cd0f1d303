/*
 * Collects the advert view model's states into the advert fragment's views, and drops every
 * emission once the fragment's binding is gone. The single AdvertTimer lives on the view model and
 * reports its end through the view model's animationListener.
 */
package app.advert

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the advert screen's states: the image and its countdown once the advert starts; the
 * screen closes when the countdown has run out, when the issue has no advert, or on an error.
 */
class AdvertStateCollector(
    private val fragment: AdvertFragment,
    @Suppress("UNUSED_PARAMETER") view: View
) : FlowCollector<AdvertState?> {

    override suspend fun emit(value: AdvertState?) {
        val binding = fragment.binding ?: return
        when (value) {
            is StartingState -> {
                (binding.iconStart as ImageView).setImageBitmap(value.bitmap)
                val viewModel = fragment.viewModel
                // The countdown starts once; a screen shown again keeps the one already running.
                if (viewModel.timer == null) {
                    // With no reader session or settings the duration is 0, so the countdown ends
                    // at once.
                    val duration = fragment.getReaderSession()?.readerSettings?.advertDurationInSeconds ?: 0
                    viewModel.timer = AdvertTimer(
                        duration,
                        binding.iconEnd as CircularProgressIndicator,
                        binding.control as TextView,
                        viewModel.animationListener
                    ).also { it.start() }
                }
            }
            // AnimatingAdvertState and null fall to else and change nothing on screen.
            Finished, NoAdvertState, is ErrorState, AnimationEndedAdvertState -> fragment.closeAdvert()
            else -> Unit
        }
    }
}
