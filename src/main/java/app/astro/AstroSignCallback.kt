/*
 * Applies a picked sign: kind 0 shows it and needs it non-null; other kinds store it as favourite,
 * or on null clear the favourite and show the current sign if one exists.
 */
package app.astro

import ads.AstroManager
import ads.AstroSign
import com.ldf.elle.view.ui.astro.AstroActivity

class AstroSignCallback(private val activity: AstroActivity, private val kind: Int) :
	(AstroSign?) -> Unit {
	override fun invoke(astroSign: AstroSign?) {
		when (kind) {
			0 -> {
				activity.showHoroscope(astroSign!!)

				return
			}

			else -> {
				if (astroSign != null) {
					activity.favoriteItem = astroSign

					activity.showHoroscope(astroSign)
				} else {
					activity.favoriteItem = null

					activity.showHoroscope(AstroManager.getCurrentSign() ?: return)
				}

				return
			}
		}
	}

}
