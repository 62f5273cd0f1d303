/*
 * Handles taps on the settings screen rows, choosing the behavior from an action code fixed at
 * construction and matched against the companion constants. Most branches start an activity or
 * open a page through openUrl. The purchase branches read the subscriber's state from UserSession
 * and launch coroutines on the activity's scopes. Any code that is not one of the constants opens
 * onboarding.
 */
package app.settings

import ads.ConsentManager
import ads.UserSession
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import kotlinx.coroutines.launch
import app.util.hide
import app.util.openUrl
import app.util.show
import com.atinternet.tracker.Privacy
import com.batch.android.Batch
import com.batch.android.BatchEventAttributes
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.menu.settings.SettingsActivity
import com.ldf.elle.view.ui.menu.settings.SettingsManageDataActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity
import io.fenteno.ext.Fenteno

class SettingsClickListener(val settingsActivity: SettingsActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // LOCK only closes the settings screen.
            LOCK -> {
                settingsActivity.finish()
            }
            CONTACT -> {
                // The message/rfc822 type limits handlers to email clients. The body template is
                // filled with the device model, the SDK level, the app build string, the user's
                // email (or "Anonyme") and an anonymous user id.
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "message/rfc822"
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("application@magazine.example"))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestions ou problèmes")

                val data = settingsActivity.getString(
                    R.string.settings_mail_body,
                    Build.MODEL,
                    Build.VERSION.SDK_INT.toString(),
                    "3.3.18 (560)",
                    UserSession.user?.email ?: "Anonyme",
                    Fenteno.getAnonymousUserId()
                )
                emailIntent.putExtra(Intent.EXTRA_TEXT, data)

                // When no app can handle the email, the intent is silently dropped, which avoids
                // an ActivityNotFoundException.
                if (emailIntent.resolveActivity(settingsActivity.packageManager) != null) {
                    settingsActivity.startActivity(emailIntent)
                }
            }
            IAP -> {
                // The subscription is managed on the web only for premium users whose inApp is
                // exactly false and who are not anonymous premium. A null user fails inApp ==
                // false, so such premium users fall to the in-app branch. Users who are not
                // premium get no action.
                if (UserSession.isPremium() && UserSession.user?.inApp == false && !UserSession.premiumAnonymous) {
                    // Manage web
                    settingsActivity.openUrl("https://www.subscription.example/espace-client.html?user_token=${UserSession.user?.laUserToken}")
                } else if (UserSession.isPremium()) {
                    // Manage in app
                    settingsActivity.ioScope.launch { settingsActivity.buildOpenManageSubscriptionTask() }
                }
            }
            RESTORE_PURCHASES -> {
                // The icon is swapped for a progress indicator before retrievePurchases runs on
                // the UI scope.
                settingsActivity.binding.restoreSubscription.binding.icon.hide()
                settingsActivity.binding.restoreSubscription.binding.progress.show()
                settingsActivity.uiScope.launch {
                    settingsActivity.retrievePurchases()
                }
            }
            APP_NOTIFICATIONS -> {
                // From Android O the app's own notification settings page can be opened directly.
                // Older versions fall back to the app details page, addressed by a package: URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // open the app's notification settings
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, settingsActivity.packageName)
                    settingsActivity.startActivity(intent)
                } else {
                    settingsActivity.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.parse("package:" + settingsActivity.packageName)
                        }
                    )
                }
            }
            SETTINGS_MANAGE_DATA -> {
                // When the privacy mode string is OptIn, the consent manager's preferences open;
                // in any other mode, the in-app manage data screen opens.
                if (Privacy.getVisitorModeString() == "OptIn") {
                    ConsentManager.openPreferences(settingsActivity)
                } else {
                    settingsActivity.startActivity(Intent(settingsActivity, SettingsManageDataActivity::class.java))
                }
            }
            SHARE_APP -> {
                // A Batch share event labelled app is tracked before the chooser appears. The
                // dollar sign is escaped so that Kotlin does not read it as a string template.
                val batchProfileAttributes = BatchEventAttributes()
                batchProfileAttributes.put("\$label", "app")
                Batch.Profile.trackEvent("share", batchProfileAttributes)

                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.ldf.elle.view"
                    )
                    type = "text/plain"
                }

                // A null chooser title leaves the system's default heading.
                val shareIntent = Intent.createChooser(sendIntent, null)
                settingsActivity.startActivity(shareIntent)
            }
            FAQ -> {
                // The FAQ, sales conditions, legal mentions and privacy policy branches each pass
                // a fixed page link with the same tracking fragment to openUrl.
                settingsActivity.openUrl("https://www.magazine.example/pages/F-A-Q#xtor=AD-125")
            }
            SALES_CONDITIONS -> {
                settingsActivity.openUrl("https://www.magazine.example/pages/Conditions-Generales-de-Vente#xtor=AD-125")
            }
            LEGAL_MENTIONS -> {
                settingsActivity.openUrl("https://www.magazine.example/pages/Mentions-Legales#xtor=AD-125")
            }
            PRIVACY_POLICY -> {
                settingsActivity.openUrl("https://www.magazine.example/pages/Charte-donnees-personnelles-et-cookies#xtor=AD-125")
            }
            RATE_APP -> {
                val appPackageName = settingsActivity.packageName
                val uri = "market://details?id=$appPackageName"
                // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                }

                // If no store app is installed, startActivity throws ActivityNotFoundException, so
                // the catch tries the web listing instead. If nothing can open that either, a
                // short toast is shown.
                try {
                    settingsActivity.startActivity(marketIntent)
                } catch (e: ActivityNotFoundException) {
                    val webIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                    )
                    if (webIntent.resolveActivity(settingsActivity.packageManager) != null) {
                        settingsActivity.startActivity(webIntent)
                    } else {
                        Toast.makeText(
                            settingsActivity,
                            settingsActivity.getString(R.string.cant_open_store),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            else -> {
                // Any code not matched above, including values beyond RATE_APP, opens onboarding.
                settingsActivity.startActivity(Intent(settingsActivity, OnboardingActivity::class.java))
            }
        }
    }

    /**
     * Codes 0 to 11 select the branches above; there is no constant for the onboarding fallback.
     */
    companion object {
        const val LOCK: Int = 0
        const val CONTACT: Int = 1
        const val IAP: Int = 2
        const val RESTORE_PURCHASES: Int = 3
        const val APP_NOTIFICATIONS: Int = 4
        const val SETTINGS_MANAGE_DATA: Int = 5
        const val SHARE_APP: Int = 6
        const val FAQ: Int = 7
        const val SALES_CONDITIONS: Int = 8
        const val LEGAL_MENTIONS: Int = 9
        const val PRIVACY_POLICY: Int = 10
        const val RATE_APP: Int = 11
    }
}
