package com.ldf.elle.view.ui.search

import android.os.Bundle
import app.base.BaseActivity
import com.atinternet.tracker.ATInternet
import com.atinternet.tracker.Debugger
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivitySearchBinding
import events.DebugToggleEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.search2.SearchFragment

class SearchActivity : BaseActivity(true, R.color.white, 10) {

    private val lazyBinding = lazy(LazyThreadSafetyMode.NONE) { ActivitySearchBinding.inflate(layoutInflater) }
    private val binding: ActivitySearchBinding by lazyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The fragment is added only on first creation, since on recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            val searchFragment = SearchFragment()
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container_view, searchFragment)
                show(searchFragment)
            }.commit()
        }
    }

    /**
     * MAIN mode delivers the event on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onATInternetEvent(event: DebugToggleEvent) {
        if (event.enabled) {
            // The debugger is attached to this activity using the default tracker of the shared
            // ATInternet instance.
            Debugger.create(this, ATInternet.getInstance().defaultTracker)
        } else {
            Debugger.remove()
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus rejects a second register call for the same subscriber, so each register here
        // must be matched by the unregister in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
