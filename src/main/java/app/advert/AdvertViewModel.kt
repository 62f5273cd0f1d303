/*
 * Holds the advert state as a flow that starts null, together with an optional timer. When the
 * timer's animation ends, the timer is dropped and the state becomes Finished. Clearing the view
 * model cancels any running animation.
 */
package app.advert

import android.animation.Animator
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.pagerender.LdUriCallback
import com.evdarix.onereader.data.session.ReaderSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class AdvertViewModel(application: Application) : AndroidViewModel(application) {
    val mutableState = MutableStateFlow<AdvertState?>(null)
    /**
     * A read-only view for collectors; only code holding mutableState can change the state.
     */
    val state = mutableState as StateFlow<AdvertState?>

    val animationListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) = Unit
        override fun onAnimationEnd(animation: Animator?) {
            // Dropped before Finished is set, so a later onCleared finds no timer and does not
            // cancel an animator that has already ended.
            timer = null
            mutableState.update { Finished }
        }

        override fun onAnimationCancel(animation: Animator?) = Unit
        override fun onAnimationRepeat(animation: Animator?) = Unit
    }

    var timer: AdvertTimer? = null

    override fun onCleared() {
        timer?.animator?.cancel()
    }

    /**
     * Reads the session's product; its advert page, if any, is then loaded (see LdUriCallback),
     * and a failure to read the product ends the advert.
     */
    fun collectReaderSession(readerSession: ReaderSession) {
        readerSession.productRepository.getProduct(LdUriCallback(null, readerSession, this, 1), AdvertErrorHandler(this, 1))
    }
}
