/*
 * Shows the advert as a dialog fragment. onCreateView inflates the layout, looks up the required
 * child views in a fixed order and binds them, or throws naming the first one missing.
 * onViewCreated closes the advert when there is no reader session. Otherwise it collects view
 * model state while started and asks the view model to read the session. When the fragment is
 * destroyed with a session present, the session's page ad is marked as presented.
 */
package app.advert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.databinding.ArticlesPageBinding
import app.util.addPadding
import app.util.setWindowInsetsListener
import androidx.core.graphics.Insets
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.ldf.elle.view.R
import kotlinx.coroutines.launch
import reader.ui.ReaderDialogFragment

class AdvertFragment : ReaderDialogFragment() {
    companion object {
        const val NO_ID = 0
    }

    val viewModel by viewModels<AdvertViewModel>()
    /**
     * Stays null until onCreateView finds every required view.
     */
    var binding: ArticlesPageBinding? = null

    /**
     * Closes through the activity's back press, so it does nothing once the fragment is detached
     * and activity is null.
     */
    fun closeAdvert() = activity?.onBackPressed()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.or_advert_fragment, container, false)
        // id of the view being looked up, reported when it is missing
        var missingId = R.id.advertCloseButton
        val closeButton = view.findViewById<AppCompatImageButton>(R.id.advertCloseButton)
        // missingId is moved forward before each lookup, so it always names the first view not
        // found. For example, if the close button and image exist but advertTimer does not, the
        // exception names advertTimer.
        if (closeButton != null) {
            missingId = R.id.advertImageView
            val imageView = view.findViewById<AppCompatImageView>(R.id.advertImageView)
            if (imageView != null) {
                missingId = R.id.advertTimer
                if (view.findViewById<LinearLayout>(R.id.advertTimer) != null) {
                    missingId = R.id.advertTimerProgressBar
                    val progressBar =
                        view.findViewById<CircularProgressIndicator>(R.id.advertTimerProgressBar)
                    if (progressBar != null) {
                        missingId = R.id.advertTimerTextView
                        val timerTextView = view.findViewById<AppCompatTextView>(R.id.advertTimerTextView)
                        if (timerTextView != null) {
                            // The layout's root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            val root = view as LinearLayout
                            binding = ArticlesPageBinding(root, closeButton, imageView, progressBar, timerTextView, 2)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reached only when a lookup returned null; the message carries the resource name of that
        // view.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        getReaderSession()?.let {
            // makes sure the view model has been created
            viewModel
            // When the session has no page ad repository, the safe call skips setting the flag.
            it.pageAdRepository?.didPresentPageAd = true
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The advert keeps clear of the system bars.
        view.setWindowInsetsListener { insets -> (insets as Insets).let { view.addPadding(top = it.top, bottom = it.bottom) } }

        // Without a session, nothing is wired up: the fragment closes and returns before any
        // listener or collection starts.
        if (getReaderSession() == null) {
            closeAdvert()
            return
        }

        binding?.advertCloseButton?.setOnClickListener { closeAdvert() }
        // Launched in the view lifecycle scope, so collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            AdvertVisibilityCollector(this@AdvertFragment, view).collectWhenStarted()
        }
        // The session is read again; if it is null by now, the fragment closes on the last line.
        val readerSession = getReaderSession()
        if (readerSession != null) {
            // Runs in viewModelScope, so reading the product is not cancelled when the view is
            // recreated, only when the view model is cleared.
            viewModel.viewModelScope.launch { viewModel.collectReaderSession(readerSession) }
            return
        }
        closeAdvert()
    }
}
