/*
 * Shows one rubric, passed as a serializable Rubric under "RUBRIC_KEY". Its title goes in the
 * header, and an ArticleListFragment in FULLSCREEN mode fills the container. A screen view is
 * tracked once per fresh creation. Without a rubric, the header stays empty and no fragment is
 * added, but the back button still works.
 */
package com.ldf.elle.view.ui.rubric

import android.os.Bundle
import ads.AnalyticsTracker
import app.base.BaseActivity
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityRubricBinding
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import app.feed.ArticleListFragment
import feed.DisplayMode

class RubricActivity : BaseActivity(true, R.color.white, 10) {

    private val lazyBinding = lazy(LazyThreadSafetyMode.NONE) { ActivityRubricBinding.inflate(layoutInflater) }
    val binding: ActivityRubricBinding by lazyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        (intent.getSerializableExtra("RUBRIC_KEY") as Rubric?)?.let { rubric: Rubric ->
            binding.title.text = rubric.title
            // On recreation the fragment manager restores the existing fragment. Adding it again
            // would duplicate it and send the screen view twice, so the code returns after setting
            // the title.
            if (savedInstanceState != null) return@let
            val fragment: ArticleListFragment = ArticleListFragment.createFragment(rubric, null, true, DisplayMode.FULLSCREEN)
            AnalyticsTracker.sendScreenView(rubric.title, "Rubric", null)
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container_view, fragment)
                show(fragment)
            }.commit()
        }

        binding.back.setOnClickListener { onBackPressed() }
    }
}
