/*
 * Help screen whose three contact controls (FAQ, email and phone) each forward their click to
 * SettingsClickListener, passing this fragment and the indices 0, 1 and 2.
 */
package app.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import app.base.BaseFragment
import app.util.openUrl
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentHelpBinding

class HelpFragment : BaseFragment(R.layout.fragment_help) {

    private val binding by viewBinding(FragmentHelpBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new SettingsClickListener is built on each click and receives the clicked view.
        binding.btnFaq.setOnClickListener {
            SettingsClickListener(this, 0).onClick(it)
        }
        binding.email.setOnClickListener {
            SettingsClickListener(this, 1).onClick(it)
        }
        binding.phone.setOnClickListener {
            SettingsClickListener(this, 2).onClick(it)
        }
    }
}
