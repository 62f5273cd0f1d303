package app.advert

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStarted

class AdvertVisibilityCollector(private val fragment: AdvertFragment, private val view: View) {
    suspend fun collectWhenStarted() {
        // Collection pauses while the fragment is below STARTED and goes on when it is started
        // again.
        fragment.whenStarted {
            collectAdvertState()
        }
    }

    private suspend fun collectAdvertState() {
        fragment.viewModel.state.collect(AdvertStateCollector(fragment, view))
    }
}
