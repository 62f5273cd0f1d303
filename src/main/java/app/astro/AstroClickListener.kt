/*
 * Handles horoscope-screen clicks, with the action code given at construction choosing the
 * behaviour: close, retry loading, open the sign picker, open the favourite dialog, or share the
 * displayed sign.
 */
package app.astro

import android.view.View
import app.util.hide
import app.util.show
import com.batch.android.Batch
import com.batch.android.BatchEventAttributes
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.ui.astro.AstroActivity
import ads.AstroManager
import java.util.Locale
import kotlinx.coroutines.launch

class AstroClickListener(private val activity: AstroActivity, private val action: Int) :
	View.OnClickListener {
	override fun onClick(v: View?) {
		when (action) {
			0 -> {
				activity.finish()
			}

			1 -> {
				// The spinner shows and the error panel hides before the load coroutine starts.
				activity.binding.progress.show()

				val error = activity.binding.errorLayout.root
				error.hide()

				activity.scope.launch { activity.load() }
			}

			2 -> {
				SelectionDialog().also {
					// Kind 0 shows the picked sign without changing the favourite.
					it.selectionListener = AstroSignCallback(
						activity,
						0
					)
				}.show(activity.supportFragmentManager, SelectionDialog::class.simpleName)
			}

			3 -> {
				activity.showFavoriteDialog()
			}

			else -> {
				val attributes = BatchEventAttributes()
				attributes.put("\$label", "astro")
				Batch.Profile.trackEvent("share", attributes)

				val title = "Horoscope quotidien du ${AstroManager.getFormattedDate()} : ${
					activity.displayedItem?.sign?.uppercase(
						Locale.getDefault()
					)
				}"

				// The shared text is the title line followed by the remote-configured base URL, a
				// slash and the displayed sign.
				val url = buildString {
					append("$title\n")

					val webUrl = RemoteConfig.get()?.webServices?.get("astro_url")

					append("$webUrl/${activity.displayedItem?.sign}")
				}

				activity.shareText(url, title)
			}
		}
	}
}
