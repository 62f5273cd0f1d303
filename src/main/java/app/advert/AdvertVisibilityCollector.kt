package app.advert

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class AdvertVisibilityCollector(private val fragment: AdvertFragment, private val view: View) {
    suspend fun collectWhenStarted() {
        // Collection stops when the fragment drops below STARTED and restarts from the current
        // state.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectAdvertState()
        }
    }

    private suspend fun collectAdvertState() {
        fragment.viewModel.state.collect(AdvertStateCollector(fragment, view))
    }
}
