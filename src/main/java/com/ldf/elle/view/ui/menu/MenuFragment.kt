/*
 * Builds the side menu as one RecyclerView fed by a FastAdapter over two ItemAdapters. itemAdapter
 * holds search, the rubric toggle, the account row and any expanded rubric rows, followed by the
 * RemoteConfig menu entries; magazineAdapter holds a single magazine row after them. Taps are
 * dispatched on the row's tab type: account goes to the account screen or to sign-in, search
 * navigates, rubrique folds or unfolds the rubric rows, and any other value is opened as a URL.
 * Rubric and magazine rows open through DeepLinkRouter. The fragment listens to UserSession from
 * onViewCreated until onDestroy and redraws the list on the main thread when the session changes.
 */
package com.ldf.elle.view.ui.menu

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentMenuBinding
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.network.remoteconfig.model.MenuTab
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import adapter.binding.BaseBindingAdapter
import ads.DeepLinkRouter
import ads.UserListener
import android.net.Uri
import ads.UserSession
import app.menu.MagazineMenuItem
import app.menu.MenuBase
import app.menu.MenuRubricItem
import app.menu.MenuTabItem
import app.menu.MenuClickListener
import app.menu.refreshAccountTab
import app.menu.refreshRubricTab
import app.util.launchOnMain
import app.util.openUrl
import app.util.viewBinding

class MenuFragment : BaseFragment(R.layout.fragment_menu), UserListener {

    /**
     * Every rubric except the first; null when RemoteConfig has no config.
     */
    private val rubricItems =
        RemoteConfig.get()?.rubrics?.drop(1)

    /**
     * True while rubric rows sit between the rubric toggle and the account row. Being a field, it
     * outlives a rebuilt view.
     */
    private var rubricsExpanded = false
    lateinit var itemAdapter: ItemAdapter<MenuBase>
    private lateinit var magazineAdapter: ItemAdapter<MagazineMenuItem>
    lateinit var fastAdapter: FastAdapter<BaseBindingAdapter>

    private val binding by viewBinding(FragmentMenuBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        itemAdapter = ItemAdapter()
        magazineAdapter = ItemAdapter()

        // FastAdapter chains both adapters, so the magazine row's position comes after every
        // itemAdapter row.
        fastAdapter = FastAdapter.with(listOf(itemAdapter, magazineAdapter))

        binding.recyclerView.adapter = fastAdapter

        itemAdapter.add(
            MenuTabItem(
                MenuTab(
                    "search",
                    getString(R.string.menu_search),
                    "search",
                    icon = R.drawable.ic_search
                )
            )
        )

        // Rubric toggle at position 1 and account row at position 2 while the rubric rows are
        // folded.
        itemAdapter.add(MenuTabItem(createRubricTab()))

        itemAdapter.add(MenuTabItem(createAccountTab()))

        // On first creation rubricsExpanded is false, so nothing is added and the menu starts
        // folded; if the view is rebuilt while it is still true, the rubric rows are inserted
        // again into the new adapter.
        toggleRubrics(true)

        // Remote entries go after the account row, or after the rubric rows when these are
        // expanded.
        RemoteConfig.get()?.menu?.forEach {
            itemAdapter.add(
                MenuTabItem(it)
            )
        }

        // Handle menu click
        fastAdapter.onClickListener = { _, _, menuTabItem, position ->
            (menuTabItem as? MenuTabItem)?.let { tabItem ->
                tabItem.tab.type.let { linkUrl ->
                    when (linkUrl) {
                        "account" -> {
                            // Logged-in users open the account screen; everyone else is sent to
                            // the sign-in activity.
                            if (UserSession.isLoggedIn()) {
                                findNavController()
                                    .navigate(
                                        R.id.navigation_account
                                    )
                            } else {
                                findNavController()
                                    .navigate(
                                        R.id.activity_sign_in
                                    )
                            }
                        }

                        "search" -> findNavController()
                            .navigate(R.id.navigation_search)

                        "rubrique" -> {
                            // Toggles the rows first, then refreshes the toggle row; the account
                            // row is refreshed only when folded, the same condition used in
                            // onUserLoaded.
                            toggleRubrics(false)
                            refreshRubricTab()
                            if (!rubricsExpanded) refreshAccountTab()
                        }

                        else -> context?.openUrl(linkUrl)
                    }
                }
            }
            // A rubric row shows that rubric on the home tab; the magazine row opens the magazine tab.
            (menuTabItem as? MenuRubricItem)?.let { DeepLinkRouter.openRubric(requireActivity(), it.rubric.path) }
            if (menuTabItem is MagazineMenuItem) DeepLinkRouter.handleDeepLink(requireActivity(), Uri.parse("elle://kiosque"))

            true
        }

        // Added after itemAdapter is filled, so the magazine row is always the last row.
        magazineAdapter.add(MagazineMenuItem())
        fastAdapter.notifyAdapterDataSetChanged()


        binding.btnFacebook.setOnClickListener {
            // Each social button passes its own index, from 0 to 4, to a new MenuClickListener.
            MenuClickListener(this, 0).onClick(it)
        }

        binding.btnInstagram.setOnClickListener {
            MenuClickListener(this, 1).onClick(it)
        }

        binding.btnPinterest.setOnClickListener {
            MenuClickListener(this, 2).onClick(it)
        }


        binding.btnX.setOnClickListener {
            MenuClickListener(this, 3).onClick(it)
        }

        binding.btnYoutube.setOnClickListener {
            MenuClickListener(this, 4).onClick(it)

        }

        // Removed again in onDestroy.
        UserSession.addSessionListener(this)
    }

    override fun clickOnBottomBar() {
        super.clickOnBottomBar()
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
        // Does nothing when the first row is already fully visible.
        if (layoutManager?.findFirstCompletelyVisibleItemPosition() == 0) return
        val smoothScroller = getSmoothScroller()
        smoothScroller.targetPosition = 0
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Label and icon follow the login state at the moment of the call.
     */
    fun createAccountTab() = MenuTab(
        "account",
        getString(if (UserSession.isLoggedIn()) R.string.menu_account_logged_in else R.string.menu_account),
        "account",
        icon = if (UserSession.isLoggedIn()) R.drawable.ic_account else R.drawable.ic_account_off
    )

    /**
     * Minus icon when the rubric rows are expanded, plus icon when they are folded.
     */
    fun createRubricTab() = MenuTab(
        "rubrique",
        getString(R.string.menu_rubric),
        "rubrique",
        icon = if (rubricsExpanded) R.drawable.ic_minus_rounded else R.drawable.ic_plus_rounded
    )

    /**
     * Opens the URL stored under pageKey in RemoteConfig's static pages; does nothing when the key
     * or its URL is absent.
     */
    fun openStaticPage(pageKey: String) {
        RemoteConfig.get()?.staticPages?.get(pageKey)?.url?.let {
            context?.openUrl(it)
        }
    }

    // Called with true to restore the current state, with false to toggle it
    private fun toggleRubrics(forceExpand: Boolean) {
        // Inserts rows when folded and toggling, or when expanded and restoring; removes them when
        // expanded and toggling. Folded and restoring does nothing.
        if (!rubricsExpanded && !forceExpand || rubricsExpanded && forceExpand) {
            rubricItems?.forEachIndexed { index, rubric ->
                itemAdapter.add(index + 2, MenuRubricItem().also { it.rubric = rubric })

                // Change state
                rubricsExpanded = true
            }
        } else if (!forceExpand) {
            // removeRange takes a start and a count: with 5 rubrics, rows 2 to 6 are removed.
            itemAdapter.removeRange(2, (rubricItems?.size ?: 0))
            // Change state
            rubricsExpanded = false
        }
    }

    /**
     * The callback may arrive off the main thread, so the row refresh is moved onto it, and only
     * while the fragment is added.
     */
    override fun onUserLoaded(user: User?) {
        // Signing in or out renames the account row (position 2 while the rubric rows are folded).
        if (isAdded) launchOnMain { if (!rubricsExpanded) refreshAccountTab() }
    }

    override fun onLoggedOut() {
        val shouldRun = isAdded
        if (shouldRun) {
            launchOnMain {
                // Redraws every row so labels that depend on the login state are rebound.
                fastAdapter.notifyAdapterDataSetChanged()
            }
        }
    }

    override fun onLoggedIn() {
        val shouldRun = isAdded
        if (shouldRun) {
            launchOnMain {
                // Same redraw as on logout, for the logged-in state.
                fastAdapter.notifyAdapterDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops session callbacks to this fragment.
        UserSession.sessionListeners.remove(this)
    }

    override fun onResume() {
        // Queues a full redraw so rows reflect any session change made while the menu was hidden.
        launchOnMain {
            fastAdapter.notifyAdapterDataSetChanged()
        }
        super.onResume()
    }

}
