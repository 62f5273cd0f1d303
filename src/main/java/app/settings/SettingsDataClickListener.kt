/*
 * Handles taps on the manage data screen. LOCK closes the screen, CMP_CONF opens the consent
 * preferences, and any other code, AT_INTERNET included, toggles the analytics privacy mode.
 */
package app.settings

import ads.ConsentManager
import ads.PreferencesHolder
import android.view.View
import com.atinternet.tracker.Privacy
import com.ldf.elle.view.ui.menu.settings.SettingsManageDataActivity

class SettingsDataClickListener(val manageDataActivity: SettingsManageDataActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            LOCK -> {
                manageDataActivity.finish()
            }
            CMP_CONF -> {
                ConsentManager.openPreferences(manageDataActivity)
            }
            else -> {
                // Only OptOut switches to Exempt; any other mode, including Exempt or OptIn,
                // switches to OptOut. The choice is saved under AT_INTERNET_EXEMPT and mirrored on
                // the switch, so the screen matches the new mode.
                if (Privacy.getVisitorModeString() == "OptOut") {
                    Privacy.setVisitorMode(Privacy.VisitorMode.Exempt)
                    PreferencesHolder.getPreferences().edit().putBoolean("AT_INTERNET_EXEMPT", true).apply()
                    manageDataActivity.binding.switchAtInternet.binding.menuSwitch.apply { isChecked = true }
                } else {
                    Privacy.setVisitorMode(Privacy.VisitorMode.OptOut)
                    PreferencesHolder.getPreferences().edit().putBoolean("AT_INTERNET_EXEMPT", false).apply()
                    manageDataActivity.binding.switchAtInternet.binding.menuSwitch.apply { isChecked = false }
                }
            }
        }
    }

    companion object {
        const val LOCK: Int = 0
        const val CMP_CONF: Int = 1
        const val AT_INTERNET: Int = 2
    }
}
