/*
 * Displays a titled list of promos. The title and the API path arrive as intent extras, and the
 * path is wrapped in a listing Rubric that is handed to an article list fragment shown full
 * screen.
 */
package com.ldf.elle.view.ui.menu.promo

import android.os.Bundle
import androidx.fragment.app.commit
import app.base.BaseActivity
import app.feed.ArticleListFragment
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityPagerSingleBinding
import app.listeners.NavToggleListener
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import feed.DisplayMode

/**
 * Activité de la liste de promos composée du header et du fragment.
 */
class PromoActivity : BaseActivity(showStatusBar = true, statusBarColor = R.color.white, 10) {

    private val binding: ActivityPagerSingleBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPagerSingleBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.title.text = intent.getStringExtra("EXTRA_TITLE")
        binding.back.setOnClickListener(NavToggleListener(3, this))

        // Without a path the activity stops here, leaving only the title and the back button.
        val path = intent.getStringExtra("EXTRA_PATH") ?: return
        // The promos are the article list that the API serves at this path.
        val fragment = ArticleListFragment.createFragment(
            Rubric(intent.getStringExtra("EXTRA_TITLE") ?: "", path, false, Rubric.LISTING),
            null,
            true,
            DisplayMode.FULLSCREEN
        )
        // On recreation the fragment manager restores the earlier fragment by itself, so adding
        // the freshly built one again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.commit {
            add(R.id.fragment_container_view, fragment)
            setPrimaryNavigationFragment(fragment)
        }
    }


}
