/*
 * Sends lifecycle callbacks to a target chosen by kind, so one observer class serves three uses.
 * Kind 0 holds a g_2 and resumes it with Unit on onStart. Kind 1, which the EmojiCompatInitializer
 * constructor also makes, holds an x_2 and on onResume schedules a delayed task before passing
 * itself to the target's b. Any other kind holds a RenderCallbackProxy and forwards onStart and
 * onPause to its callbacks. onCreate, onStop and onDestroy do nothing for every kind.
 */
package lifecycle.bridge

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.x_2
import app.ads.RenderCallbackProxy
import app.concurrency.AsyncHandlers
import app.concurrency.IndexedRunnable
import app.reader.article.g_2

class LifecycleTask : DefaultLifecycleObserver {
    /**
     * Picks the branch in each callback; target must be of the type that branch casts to, or the
     * cast throws ClassCastException.
     */
    val kind: Int
    val target: Any?

    constructor(initializer: EmojiCompatInitializer, x2: x_2) {
        // The initializer argument is not stored; only x2 becomes the target.
        this.kind = 1
        this.target = x2
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    private fun releaseAdapter(adapter: LifecycleOwner) {
    }

    private fun attachCallback(adapter: LifecycleOwner) {
    }

    private fun detachCallback(adapter: LifecycleOwner) {
    }

    private fun bindPresenter(adapter: LifecycleOwner) {
    }

    private fun unbindPresenter(adapter: LifecycleOwner) {
    }

    private fun ensureInitialized(adapter: LifecycleOwner) {
    }

    private fun restoreState(adapter: LifecycleOwner) {
    }

    private fun saveState(adapter: LifecycleOwner) {
    }

    private fun cancelTasks(adapter: LifecycleOwner) {
    }

    private fun startAnimation(adapter: LifecycleOwner) {
    }

    private fun stopAnimation(adapter: LifecycleOwner) {
    }

    private fun reportError(adapter: LifecycleOwner) {
    }

    private fun logEvent(adapter: LifecycleOwner) {
    }

    private fun clearCache(adapter: LifecycleOwner) {
    }

    override fun onCreate(adapter: LifecycleOwner) {
        when (this.kind) {
            else -> {
                return
            }
        }
    }

    override fun onDestroy(adapter: LifecycleOwner) {
        when (this.kind) {
            else -> {
                return
            }
        }
    }

    override fun onPause(adapter: LifecycleOwner) {
        when (this.kind) {
            0 -> {
                return
            }
            1 -> {
                return
            }
            else -> (target as RenderCallbackProxy).pauseCallback.invoke()
        }
    }

    override fun onResume(adapter: LifecycleOwner) {
        when (this.kind) {
            0 -> {
                return
            }
            // Posts IndexedRunnable(0) to run 500 ms later on the main looper. The handler comes
            // from AsyncHandlers on API 28 and up and is a plain Handler below that. The target
            // receives this observer only after the post is queued.
            1 -> {
                (if (Build.VERSION.SDK_INT >= 28) AsyncHandlers.createAsync(Looper.getMainLooper()) else Handler(Looper.getMainLooper())).postDelayed(
                    IndexedRunnable(0),
                    500
                )
                (target as x_2).b(this)
                return
            }
            else -> return
        }
    }

    override fun onStart(adapter: LifecycleOwner) {
        when (this.kind) {
            // Resumes the target with a successful Unit result on every onStart call.
            0 -> return (target as g_2).resumeWith(
                Result.success(
                    Unit
                )
            )
            1 -> {
                return
            }
            else -> (target as RenderCallbackProxy).startCallback.invoke()
        }
    }

    override fun onStop(adapter: LifecycleOwner) {
        when (this.kind) {
            else -> {
                return
            }
        }
    }
}
