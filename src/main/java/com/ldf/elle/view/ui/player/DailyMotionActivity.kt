/*
 * Plays a Dailymotion video whose value comes from the "videoUrl" intent extra inside a
 * PlayerWebView, and closes the screen if the extra is missing or the player reports an error.
 * onCreate sets up the player and registers the activity as its event listener. onEventReceived
 * acts only on ErrorEvent, and finish tears the web view down before the normal finish. Pause and
 * resume are passed on to the web view. Orientation changes swap which dimension is sized by
 * constraints, and the window is put into immersive fullscreen each time it regains focus.
 */
package com.ldf.elle.view.ui.player

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.ldf.elle.view.databinding.ActivityDailymotionPlayerBinding
import androidx.appcompat.app.AppCompatActivity
import com.dailymotion.android.player.sdk.PlayerWebView
import com.dailymotion.android.player.sdk.events.ErrorEvent
import com.dailymotion.android.player.sdk.events.PlayerEvent

class DailyMotionActivity : AppCompatActivity(), PlayerWebView.EventListener {

    /**
     * The binding is inflated on first access, which is the setContentView call in onCreate.
     * LazyThreadSafetyMode.NONE skips locking, so the binding must only be touched from one
     * thread.
     */
    private val lazyBinding = lazy(LazyThreadSafetyMode.NONE) { ActivityDailymotionPlayerBinding.inflate(layoutInflater) }
    private val binding: ActivityDailymotionPlayerBinding by lazyBinding

    override fun onEventReceived(event: PlayerEvent) {
        when (event) {
            is ErrorEvent -> {
                // The raw string puts the title and the message on two separate lines. The toast
                // is shown before finish closes the screen.
                Toast.makeText(
                        this,
                        """${event.title}
${event.message}""",
                        Toast.LENGTH_LONG
                ).show()
                finish()
            }
            else -> {}
        }
    }

    /**
     * This also runs when onCreate finds no videoUrl. By then setContentView has already run, so
     * the binding exists. The player is released, blanked and paused before super.finish.
     */
    override fun finish() {
        binding.dailymotionPlayer.apply {
            release()
            loadUrl("about:blank")
            onPause()
        }
        super.finish()
    }

    /**
     * This only runs when the activity handles configuration changes itself instead of being
     * recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // The cast requires the player's parent to be a ConstraintLayout. Landscape sets
                // width 0, which lets the constraints decide the width, and makes the height fill
                // the parent. Orientations other than landscape and portrait leave the layout
                // unchanged.
                binding.dailymotionPlayer.layoutParams = (this.binding.dailymotionPlayer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.width = 0
                    this.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                }
            }

            // Portrait is the mirror case: full width, with the height taken from the constraints.
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.dailymotionPlayer.layoutParams = (this.binding.dailymotionPlayer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    this.height = 0
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // This is null when the extra is absent, which leads to the finish branch below.
        val videoUrl: String? = intent?.getStringExtra("videoUrl")

        if (videoUrl != null) {
            binding.dailymotionPlayer.setFullscreenButton(true)
            // Player errors reach onEventReceived (toast, then close).
            binding.dailymotionPlayer.setEventListener(this)
            binding.dailymotionPlayer.settings.javaScriptEnabled = true
            // The extra's value is passed to the player under the "video" key.
            binding.dailymotionPlayer.load(mapOf("video" to videoUrl))

            binding.btnExitVideo.setOnClickListener { onBackPressed() }
        } else {
            finish()
        }
    }

    override fun onPause() {
        // The web view is paused before super.onPause and resumed after super.onResume, so the two
        // calls mirror each other.
        binding.dailymotionPlayer.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.dailymotionPlayer.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are reapplied every time focus returns, because bars shown in plain immersive
        // mode stay visible until the flags are set again.
        if (hasFocus) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }
}
