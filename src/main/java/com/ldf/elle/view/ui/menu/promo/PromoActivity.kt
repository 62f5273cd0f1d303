package com.ldf.elle.view.ui.menu.promo

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.base.BaseActivity
import promos.PromoListFragment
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityPagerSingleBinding
import navigation.NavToggleListener

/**
 * Activité de la liste de promos composée du header et du fragment.
 */
class PromoActivity : BaseActivity(edgeToEdge = true, statusBarColor = R.color.white, 10) {

    private val binding: ActivityPagerSingleBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPagerSingleBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.titleText.text = intent.getStringExtra("EXTRA_TITLE")
        binding.backButton.setOnClickListener(NavToggleListener(3, this))

        // Without a path, only the title and back button are set up and no list fragment is added.
        val path = intent.getStringExtra("EXTRA_PATH") ?: return
        val fragment = PromoListFragment().apply {
            arguments = bundleOf("API_PATH" to path)
        }
        supportFragmentManager.commit {
            add(R.id.fragment_container_view, fragment)
            // As the primary navigation fragment, its own back stack is popped before the
            // activity's.
            setPrimaryNavigationFragment(fragment)
        }
    }


}
