/*
 * Shows one sign's daily horoscope with an ad below it, and lets the user pick a favourite sign.
 * onCreate chooses the sign from the intent extra, else the saved favourite, else the current
 * sign, and hands it to showHoroscope. When there is neither an intent sign nor a favourite, it
 * also opens the picker until ASTRO_FIRST_OPEN has been set to false. showHoroscope binds cached
 * daily data, or when none is found it refreshes on adScope and calls itself again on the main
 * thread. displayedItem stops redraws of the same sign and drives the screen view on resume, while
 * favoriteItem's setter saves the pick to the default shared preferences.
 */
package com.ldf.elle.view.ui.astro

import ads.AdManager
import ads.AnalyticsTracker
import ads.ArticleListItem
import ads.AstroManager
import ads.AstroSign
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import android.preference.PreferenceManager
import app.astro.AstroClickListener
import app.astro.AstroSignCallback
import app.astro.AstroSignSelectionDialog
import app.base.BaseActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ldf.elle.view.ElleApplication
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityAstroBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.show
import app.util.hide
import android.view.View

class AstroActivity : BaseActivity(true, R.color.white, 10) {

    /**
     * Inflated on first access, which is the setContentView call in onCreate. NONE locking is
     * used, so it is read only from the main thread.
     */
    val binding: ActivityAstroBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAstroBinding.inflate(layoutInflater)
    }
    /**
     * The empty exception handler drops any failure thrown inside a launched refresh. The scope is
     * cancelled in onDestroy so a pending refresh cannot resume afterwards.
     */
    private val adScope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
    /**
     * The ad currently in adContainer. It is replaced on every successful bind and follows the
     * activity's pause, resume and destroy.
     */
    private var adView: AdManagerAdView? = null

    /**
     * Set only once data has been bound. A sign that is still waiting for a refresh is therefore
     * not treated as displayed, and a retry for it is not skipped.
     */
    var displayedItem: AstroSign? = null
    /**
     * The field starts null, so when onCreate assigns a saved sign it counts as a change and
     * writes the same preference again.
     */
    var favoriteItem: AstroSign? = null
        // A new favourite is kept for the next opening (read in onCreate), and the picker is no longer offered by itself.
        set(value) { if (value != field) PreferenceManager.getDefaultSharedPreferences(ElleApplication.instance).edit().putString("FAVORITE_SIGN", value?.sign).putBoolean("ASTRO_FIRST_OPEN", false).apply(); field = value }

    /**
     * The current favourite's sign is passed in the dialog's arguments. With no favourite, the
     * dialog gets no arguments at all.
     */
    fun showFavoriteDialog() {
        val dialog = AstroSignSelectionDialog().apply {
            favoriteItem?.let { arguments = bundleOf("FAVORITE_SIGN" to it.sign) }
            // A pick becomes the favourite sign and is shown at once.
            selectionListener = AstroSignCallback(this@AstroActivity, 1)
        }
        dialog.show(supportFragmentManager, AstroSignSelectionDialog::class.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Check if launched with specific item
        val item = intent.getSerializableExtra("ASTRO_ITEM_KEY") as AstroSign?

        val savedSignString = PreferenceManager.getDefaultSharedPreferences(ElleApplication.instance)
            .getString("FAVORITE_SIGN", null)
        favoriteItem = savedSignString?.let { AstroManager.findSign(it) }

        binding.back.setOnClickListener {
            finish()
        }

        // The retry uses the favourite or the current sign, never the sign from the intent.
        binding.noNetwork.noNetworkButton.setOnClickListener {
            // Re-trigger the initial load logic
            (favoriteItem ?: AstroManager.getCurrentSign())?.let { showHoroscope(it) }
        }

        binding.btnSeeAllSign.setOnClickListener {
            showFavoriteDialog()
        }

        binding.settings.setOnClickListener {
            showFavoriteDialog()
        }

        binding.share.setOnClickListener(AstroClickListener(this, 4))

        // The order is intent sign first, then favourite, then current sign. For example, an
        // intent sign and a saved favourite give the intent sign, and the favourite stays
        // unchanged.
        if (item != null) {
            showHoroscope(item)
        } else if (favoriteItem != null) {
            showHoroscope(favoriteItem!!)
        } else {
            val currentSign = AstroManager.getCurrentSign()

            if (currentSign != null) {
                showHoroscope(currentSign)
            }

            val firstOpen = PreferenceManager.getDefaultSharedPreferences(ElleApplication.instance)
                .getBoolean("ASTRO_FIRST_OPEN", true)

            // The flag defaults to true. It turns false once any favourite is stored through the
            // setter.
            if (firstOpen) {
                showFavoriteDialog()
            }
        }
        
    }

    fun showHoroscope(astroItem: AstroSign) {
        // Relies on AstroSign equality. Showing the sign that is already displayed does nothing,
        // not even sending analytics.
        if (astroItem == displayedItem) return

        // Null here means no daily data is available yet, which leads to the refresh branch.
        val astroDaily = astroItem.findAstroDaily()

        val sign = astroItem.sign

        if (astroDaily != null) {
            // When this is called from onCreate the activity is not yet resumed, so nothing is
            // sent here and onResume sends the view instead. This keeps a view from being counted
            // twice.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) AnalyticsTracker.sendScreenView(
                sign,
                "Horoscope",
                mapOf(
                    2 to "horoscope",
                    3 to "Horoscope",
                    4 to sign
                )
            )

            ViewExtensions.show(binding.scrollView)
            ViewExtensions.hide(binding.noNetwork.root)
            ViewExtensions.hide(binding.progress)

            this.displayedItem = astroItem

            binding.signImage.setImageResource(astroItem.index)
            binding.signName.text = sign
            binding.signDate.text = astroItem.label
            // When getFormattedDate returns null, the text reads "Le " with nothing after it.
            binding.date.text = "Le ${AstroManager.getFormattedDate() ?: ""}"

            astroItem.findAstroDaily()?.let {

                // Each section goes through bindRow, so an empty section hides both its title and
                // its text.
                bindRow(binding.loveTitle, binding.loveDesc, it.love)
                bindRow(binding.moneyTitle, binding.moneyDesc, it.money)
                bindRow(binding.healthTitle, binding.healthDesc, it.health)
                bindRow(binding.workTitle, binding.workDesc, it.work)
                bindRow(binding.familyTitle, binding.familyDesc, it.family)
                bindRow(binding.socialTitle, binding.socialDesc, it.social)
                bindRow(binding.quoteTitle, binding.quoteDesc, it.quote)
                bindRow(binding.numberTitle, binding.numberDesc, it.number)
                bindRow(binding.winkTitle, binding.winkDesc, it.wink)
            }

            // The old ad is destroyed and detached before a new one is created, so the container
            // holds at most one ad per shown sign.
            adView?.destroy()
            adView?.let { binding.adContainer.removeView(it) }
            
            adView = AdManager.createAdWithDefaults(
                this,
                "/00000000/example.app/contenus/pave1",
                AdSize.MEDIUM_RECTANGLE
            )?.apply {
                // The container is shown only once an ad loads, and hidden again if loading fails.
                adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        ViewExtensions.show(binding.adContainer)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        ViewExtensions.hide(binding.adContainer)
                    }
                }
            }

            binding.adContainer.addView(adView)
        } else {
            ViewExtensions.show(binding.progress)
            // On SUCCESS, showHoroscope is called again on the main thread and reads the refreshed
            // data. Any other result only hides the progress indicator.
            adScope.launch {
                val todayHoroscope = AstroManager.refreshAstro().takeIf { it == ArticleListItem.SUCCESS }
                withContext(Dispatchers.Main) {
                    if (todayHoroscope != null) {
                        showHoroscope(astroItem)
                    } else {
                        ViewExtensions.hide(binding.progress)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending refresh before its main-thread step can run, and releases the ad.
        adScope.cancel()
        adView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the ad together with the activity. onResume resumes it.
        adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()

        // The screen view is sent on every resume while a sign is displayed. showHoroscope sends it
        // only for a sign shown once the screen is resumed.
        displayedItem?.let { displayed ->
            val sign = displayed.sign

            // Repeated on each resume, such as returning from the picker or the share screen,
            // while a sign is displayed.
            AnalyticsTracker.sendScreenView(
                sign,
                "Horoscope",
                mapOf(
                    2 to "horoscope",
                    3 to "Horoscope",
                    4 to sign
                )
            )
        }
    }

    companion object {
        /**
         * Null or empty text hides both views. Otherwise both are shown and only the description's
         * text is set, so the title keeps its layout text.
         */
        fun bindRow(title: TextView, desc: TextView, text: String?) {
            if (text.isNullOrEmpty()) {
                ViewExtensions.hide(title)
                ViewExtensions.hide(desc)
            } else {
                ViewExtensions.show(title)
                ViewExtensions.show(desc)
                desc.text = text
            }
        }
    }

}

/** The app.util view helpers (file facade ViewExtensions), called here in their Java form. */
private object ViewExtensions {
    fun show(view: View) = view.show()
    fun hide(view: View) = view.hide()
}
