/*
 * Builds the main screen once in onCreate and refreshes it on each resume. onCreate inflates the
 * layout, links the bottom bar to the navigation controller, hands every destination change to an
 * ActionHandler and gives three buttons their click listeners. onResume launches VisibilityLambda,
 * and updateAccountButton reads UserSession whenever it is called.
 */
package com.ldf.elle.view.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import ads.DeepLinkRouter
import ads.UserSession
import app.base.BaseActivity
import app.base.BaseFragment
import app.main.MainActivityClickListener
import app.main.VisibilityLambda
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityMainBinding
import home.ActionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The main screen: the toolbar with the account button, the bottom bar (home, magazine, premium,
 * menu) and the navigation host that shows the selected tab.
 */
class MainActivity : BaseActivity(true, R.color.white, 10) {

    companion object {
        /** The bottom bar's destinations, in bar order. */
        @JvmField
        val bottomNavIds = listOf(R.id.home, R.id.magazine, R.id.premium, R.id.menu)
    }

    /**
     * Not synchronized, so it must only be touched from the main thread; setContentView in
     * onCreate is its first access and creates it.
     */
    val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        // Works both ways: tapping an item navigates, and navigating selects the matching item.
        binding.navView.setupWithNavController(navController)
        // Tapping the current tab again hands the tap to the tab's fragment.
        binding.navView.setOnNavigationItemReselectedListener {
            (navHost.childFragmentManager.primaryNavigationFragment as? BaseFragment)?.clickOnBottomBar()
        }
        val destinationHandler = ActionHandler(2, this)
        // Fires immediately if a destination is already current, and then after every navigation,
        // each time with the entry now on top of the back stack.
        navController.addOnDestinationChangedListener { controller, _, _ ->
            destinationHandler.invoke(controller.currentBackStackEntry)
        }

        // Each listener gets the activity and its own index, 0 to 2, one per button.
        binding.subscription.setOnClickListener(MainActivityClickListener(this, 0))
        binding.btnPridaRel.setOnClickListener(MainActivityClickListener(this, 1))
        binding.iconAccount.setOnClickListener(MainActivityClickListener(this, 2))
        // A link handed over by the splash screen (SplashActivity.openMain) opens its screen.
        if (savedInstanceState == null) intent.data?.let { DeepLinkRouter.handleDeepLink(this, it) }
    }

    /**
     * The launched coroutine belongs to lifecycleScope, so it is cancelled if the activity is
     * destroyed before it ends.
     */
    override fun onResume() {
        super.onResume()
        // The subscribe prompt and the account button follow the session as it is now.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = VisibilityLambda(this, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    /** The account button shows, by its selected state, whether a user is signed in. */
    fun updateAccountButton() {
        binding.iconAccount.isSelected = UserSession.isLoggedIn()
    }
}
