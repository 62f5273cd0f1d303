package app.astro

import ads.AstroManager
import androidx.lifecycle.lifecycleScope
import com.ldf.elle.view.databinding.ActivityAstroBinding
import com.ldf.elle.view.ui.astro.AstroActivity

/** AstroClickListener's names for the horoscope screen's members. */

/** The error view of the screen: its no-network view. */
val ActivityAstroBinding.errorLayout get() = noNetwork

/** The screen's coroutine scope. */
val AstroActivity.scope get() = lifecycleScope

/** Loads the horoscope again: the favourite sign, else the current sign. */
fun AstroActivity.load() {
    (favoriteItem ?: AstroManager.getCurrentSign())?.let { showHoroscope(it) }
}
