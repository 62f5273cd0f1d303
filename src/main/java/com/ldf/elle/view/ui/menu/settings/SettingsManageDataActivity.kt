/*
 * Lets the user revisit consent choices and toggle AT Internet tracking, with every control routed
 * to one click listener by index. The tracking switch is refreshed in each onResume from the AT
 * Internet privacy visitor mode, so it reflects changes made elsewhere.
 */
package com.ldf.elle.view.ui.menu.settings

import android.os.Bundle
import app.base.BaseActivity
import app.settings.SettingsDataClickListener
import com.atinternet.tracker.Privacy
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivitySettingsManageDataBinding

class SettingsManageDataActivity: BaseActivity(showStatusBar = true, statusBarColor = R.color.white, 2) {

    val binding: ActivitySettingsManageDataBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySettingsManageDataBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.back.setOnClickListener(SettingsDataClickListener(this, 0))
        binding.btnModifyConsent.setOnClickListener(SettingsDataClickListener(this, 1))
        binding.switchAtInternet.setOnClickListener(SettingsDataClickListener(this, 2))
    }

    override fun onResume() {
        super.onResume()
        // Any visitor mode other than "OptOut" shows the switch as on.
        binding.switchAtInternet.binding.menuSwitch.isChecked = Privacy.getVisitorModeString() != "OptOut"
    }

}
