/*
 * Loads a presentation either from PLYPresentationManager by id, product and plan, or from a test
 * template in the app assets, renders its root component into the content frame, and handles the
 * purchase, restore, link and navigation callbacks it receives as a PLYViewController listener.
 * The fragment registers as a listener in onAttach, and onViewCreated styles the view from its
 * arguments and then calls getPresentation. getPresentation registers the loaded presentation in
 * PLYViewController.presentations, makes it current and calls display, which reveals the content
 * after the first layout. Much of the state is shared through PLYViewController: the presentations
 * map, the current presentation and its video, the purchase result and the plan to buy.
 * onCloseFragment runs once per instance; it unregisters the fragment and either delivers the
 * final result, when this fragment is the root, or restores the previous presentation.
 */
package io.fenteno.views.template

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated

import io.fenteno.R
import io.fenteno.common.getDeviceType
import io.fenteno.common.isTV
import io.fenteno.ext.PLYAlertMessage
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.ext.Fenteno
import io.fenteno.ext.State
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYPresentationManager
import io.fenteno.managers.PLYProductsManager
import io.fenteno.managers.PLYStoreManager
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYPresentation
import io.fenteno.views.PLYPurchaseFragment
import io.fenteno.views.PLYTVLinkActivity
import io.fenteno.views.PLYWebViewActivity
import io.fenteno.views.getComponentView
import io.fenteno.views.parseColor

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import io.fenteno.views.template.containers.ContainerView

/**
 * Both a purchase fragment and a PLYViewController.Listener, so taps inside the rendered template
 * arrive through the Listener overrides further down.
 */
class PLYTemplateFragment: PLYPurchaseFragment(), PLYViewController.Listener {

    /**
     * Each of these lazy views is looked up with requireView on first access, so touching them
     * before onCreateView has returned a view throws.
     */
    val content: FrameLayout by lazy { requireView().findViewById(R.id.content) }
    val contentLoadingProgress: ProgressBar by lazy { requireView().findViewById(R.id.contentLoadingProgress) }
    val buttonCloseTemplate: ImageView by lazy { requireView().findViewById(R.id.buttonCloseTemplate) }

    /**
     * Read from the arguments in onViewCreated; onStart compares it with the current
     * presentation's vendorId to decide whether to resume video.
     */
    var presentationId: String? = null
    /**
     * Set by handleActionBar when the host activity has an action bar; while true the close button
     * stays hidden and the Up arrow is used instead.
     */
    var hasActionBar = false
    /**
     * Guards onCloseFragment so its cleanup runs once, even though both onClose and onDetach call
     * it.
     */
    var closed = false
    /**
     * Key under which this fragment's presentation was put into PLYViewController.presentations;
     * onCloseFragment removes exactly this key.
     */
    private var linkedPresentationId: String? = null

    companion object {
        /**
         * Only these three keys are set here; onOpenPresentation can add backgroundColor and
         * progressColor, and onViewCreated and onRefresh also read a template key.
         */
        fun newInstance(presentationId: String?, productId: String?, planId: String?): PLYTemplateFragment = PLYTemplateFragment().apply {
            arguments = bundleOf("presentationId" to presentationId, "productId" to productId, "planId" to planId )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the fragment receives the android.R.id.home item in onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (requireContext().isTV()) {
            inflater.inflate(R.layout.ply_fragment_tv_template, container, false)
        } else {
            inflater.inflate(R.layout.ply_fragment_template, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Consumes clicks so they don't reach the views underneath
        view.setOnClickListener { }

        // onOpenPresentation fills backgroundColor with the previous presentation's background, so
        // a nested presentation shows the same color while loading; opaque white is passed as the
        // parseColor fallback.
        arguments?.getString("backgroundColor")?.let {
            view.setBackgroundColor(it.parseColor(0xFFFFFFFF.toInt()))
        }

        // progressColor carries the previous presentation's close button color; without it the
        // spinner takes the ply_white_tv resource color.
        arguments?.getString("progressColor")?.let {
            contentLoadingProgress.indeterminateTintList = ColorStateList.valueOf(it.parseColor(Color.BLACK))
        } ?: run {
            contentLoadingProgress.indeterminateTintList = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.ply_white_tv, null))
        }

        // The bottom system inset becomes padding, and clipToPadding set to false lets the content
        // scroll under the navigation bar instead of being cut off.
        content?.setOnApplyWindowInsetsListener { v, insets ->
            val systemWindowInsetBottom = insets.systemWindowInsetBottom
            content.setPaddingRelative(0, 0, 0, systemWindowInsetBottom)
            content.clipToPadding = false
            insets
        }

        presentationId = arguments?.getString("presentationId")

        // Pushes the close button below the status bar by using the top inset as its margin; the
        // cast requires the button to sit directly in a FrameLayout.
        buttonCloseTemplate?.setOnApplyWindowInsetsListener { v, insets ->
            val systemWindowInsetTop = insets.systemWindowInsetTop
            (v.layoutParams as FrameLayout.LayoutParams).let {
                it.topMargin = systemWindowInsetTop
                v.layoutParams = it
            }
            insets
        }

        // A non-null template argument makes getPresentation load a test presentation from assets
        // instead of fetching one.
        getPresentation( presentationId,
            arguments?.getString("productId"),
            arguments?.getString("planId"),
            arguments?.getString("template"))

        buttonCloseTemplate?.setOnClickListener { onClose() }
    }

    /**
     * Registering here pairs with removeListener in onCloseFragment, which onDetach reaches at the
     * latest.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        PLYViewController.addListener(this)
    }

    /**
     * Launched in lifecycleScope and returns the Job. The order matters: the API key is checked
     * first, then the SDK is configured once if needed and checked again, and only then is the
     * presentation loaded. Every failure shows an alert whose dismissal closes the fragment.
     */
    fun getPresentation(
        presentationId: String?,
        productId: String?,
        planId: String?,
        template: String?,
    ) = lifecycleScope.launch {

        // The coroutine can start after the fragment has been removed, and requireContext and the
        // alerts below need an attached fragment.
        if (!isAdded) return@launch

        if (Fenteno.apiKey == null) {
            displayAlert(PLYAlertMessage.InAppError(PLYError.Application("SDK configuration failed : API Key not set"))) {
                onClose()
            }
            return@launch
        }

        if (!PLYManager.isConfigured()) {
            PLYManager.context = requireContext()
            PLYManager.configure()
        }

        if (!PLYManager.isConfigured()) {
            displayAlert(PLYAlertMessage.InAppError(PLYError.Application("SDK configuration failed : Store or products not set"))) {
                onClose()
            }
            return@launch
        }

        // Suspends until the lifecycle is at least CREATED; the content stays invisible behind the
        // spinner until display's layout listener reveals it.
        lifecycle.whenCreated {
            content.visibility = View.INVISIBLE
            contentLoadingProgress.visibility = View.VISIBLE

            val linkedPresentation = try {
                if (template == null)
                    PLYPresentationManager.getPresentation(presentationId, productId, planId)
                else
                    PLYPresentationManager.getTestPresentation(requireContext().assets, template)
            }
            catch (error: PLYError) {
                displayAlert(PLYAlertMessage.InAppError(error)) {
                    onClose()
                }
                return@whenCreated
            }

            // Registration must happen before display, because display and the components it
            // builds act on the current presentation in PLYViewController.
            PLYViewController.presentations.put(linkedPresentation.id, PLYViewController.PresentationProperties(linkedPresentation))
            linkedPresentationId = linkedPresentation.id
            PLYViewController.setCurrentPresentationId(linkedPresentation.id)

            // A null vendorId is reported as an empty string.
            PLYManager.newEvent(PLYEvent.PresentationViewed(linkedPresentation.vendorId  ?: ""))

            handleActionBar(linkedPresentation.vendorId)

            display(linkedPresentation)

            content.setBackgroundColor(linkedPresentation.backgroundColor.parseColor(0xFFFFFFFF.toInt()))
            // Visible only when there is no action bar and the flag is exactly true; a null flag
            // hides the button.
            buttonCloseTemplate?.isVisible = !hasActionBar && (linkedPresentation.isCloseButtonVisible == true)
            buttonCloseTemplate?.imageTintList = ColorStateList.valueOf((linkedPresentation.closeButtonColor.parseColor(Color.BLACK)))
        }

    }

    /**
     * An AppCompatActivity is checked for its support action bar, any other activity for the
     * platform one; with no bar, hasActionBar stays false. A null title leaves the existing title
     * unchanged.
     */
    fun handleActionBar(title: String?) {
        val activity = getActivity()
        if (activity is AppCompatActivity) {
            activity.supportActionBar?.let {
                hasActionBar = true
                it.setDisplayHomeAsUpEnabled(true)
                title?.let { text -> it.title = text }
            }
        } else {
            activity?.actionBar?.let {
                hasActionBar = true
                it.setDisplayHomeAsUpEnabled(true)
                title?.let { text -> it.title = text }
            }
        }
    }

    /**
     * Up pops the parent's back stack directly rather than going through onClose.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {

        android.R.id.home -> {
            parentFragmentManager.popBackStack()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }


    override fun hideProgress() {
        PLYViewController.resetToNormalState()
    }

    /**
     * Root means no presentations remain registered, the parent fragment's child back stack is
     * empty and this fragment's own manager has no entries. For example, with one entry on
     * parentFragmentManager the result is false. Any exception, such as having no fragment
     * manager, counts as root.
     */
    fun isRootFragment(): Boolean {
        try {
            if (PLYViewController.presentations.isNotEmpty()) {
                return false
            }

            if (parentFragment?.childFragmentManager?.backStackEntryCount ?: 0 != 0) {
                return false
            }

            return parentFragmentManager.backStackEntryCount == 0

        } catch (e: Exception) {
            return true
        }
    }

    /**
     * Builds the view tree from the presentation's root component. It also retries the product
     * fetch once and sets up TV focus. It is launched again on every refresh.
     */
    fun display(linkedPresentation: PLYPresentation) = lifecycleScope.launch {

        if (!isAdded) return@launch

        // Clearing first keeps a refresh from stacking a second tree on top of the first.
        content.removeAllViews()

        linkedPresentation.root?.let { root ->
            val child = content.getComponentView(root)
            val childView = child?.componentView
            childView?.let {
                it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                // Containers are registered with PLYViewController so the selection and focus
                // calls below can reach them.
                if (child is ContainerView) {
                    PLYViewController.addContainer(child)
                }

                content.addView(it)

                // The listener removes itself, so only the first layout triggers it. After a 500
                // ms delay it applies the default plan selection and the default presentation
                // selection, then swaps the spinner for the content that getPresentation hid.
                it.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        lifecycleScope.launch {
                            delay(500)
                            PLYViewController.applySelectedForPlan(null, linkedPresentation.defaultPlanVendorId, true)
                            PLYViewController.applySelectedForPresentation(null, linkedPresentation.defaultPresentationVendorId,false)

                            content.visibility = View.VISIBLE
                            contentLoadingProgress.visibility = View.GONE
                        }
                    }
                })
            }
        }

        if (Fenteno.isAnonymous()) {
            if (PLYViewController.loginTappedHandler == null) {
                PLYLogger.w("Your app is showing paywalls to anonymous users but doesn't listen to Login tapped button event. You shall use `Fenteno.setLoginTappedHandler() to listen to that event and display your login view or identify your user using `Fenteno.userLogin()`")
            }
        }

        // One retry: if products are still missing after Fenteno.getProducts, a ProductFetchError
        // event is sent; if they arrived, labels are refreshed so prices appear.
        if (!PLYProductsManager.hasStoreProducts()) {
            PLYLogger.w("Trying again to retrieve ${PLYStoreManager.getStoreType()} products to purchase")
            Fenteno.getProducts()
            if (PLYProductsManager.hasStoreProducts()) {
                PLYViewController.updateAllLabels()
            } else {
                PLYLogger.w("No products were found in ${PLYStoreManager.getStoreType()} to purchase")
                PLYManager.newEvent(PLYEvent.ProductFetchError)
            }
        }

        if (requireContext().getDeviceType() == "TV") {
            PLYViewController.setupFocus()
        }
    }

    /**
     * The purchase and restore branches record the result and plan before the isAdded check, so
     * the final result is kept even if the fragment is gone and no alert can be shown.
     */
    override fun observeState(state: State) {
        when (state) {
            is State.PurchaseComplete -> {
                //Here Purchase was completed we should close this view
                PLYViewController.setPurchaseResult(PLYProductViewResult.PURCHASED)
                PLYViewController.setPlanToBuy(state.plan)

                if (!isAdded) return

                // A null vendorUserId selects the unauthenticated success message.
                displayAlert(when (PLYManager.storage.vendorUserId) {
                    null -> PLYAlertMessage.InAppSuccessUnauthentified
                    else -> PLYAlertMessage.InAppSuccess
                }) {
                    // The close runs only if the fragment is still added and visible when the
                    // alert is dismissed.
                    if (isAdded && isVisible) {
                        PLYViewController.close(true)
                    }
                }
            }
            is State.RestorationComplete -> {
                //Here Restore was completed we should close this view
                PLYViewController.setPurchaseResult(PLYProductViewResult.RESTORED)
                PLYViewController.setPlanToBuy(state.plan)

                if (!isAdded) return

                displayAlert(when (PLYManager.storage.vendorUserId) {
                    null -> PLYAlertMessage.InAppSuccessUnauthentified
                    else -> PLYAlertMessage.InAppRestorationSuccess
                }) {
                    if (isAdded && isVisible) {
                        PLYViewController.close(true)
                    }
                }
            }
            is State.PurchaseDeferred -> {
                // A deferred purchase looks up the product whose plans include the plan being
                // bought, then a subscription on any of that product's plans. That subscription's
                // data supplies the renewal date text, which is null when either lookup finds
                // nothing.
                PLYManager.newEvent(PLYEvent.ReceiptValidated)

                val product = PLYViewController.planToBuy?.id.let { planId ->
                    PLYManager.storage.products.firstOrNull {
                        it.plans.any { plan -> plan.id == planId }
                    }
                }

                val subscription = product?.plans?.map { it.id }?.let { planIds ->
                    PLYManager.storage.subscriptions.firstOrNull {
                        planIds.contains(it.plan.id)
                    }
                }
                val formattedPrice = subscription?.data

                displayAlert(PLYAlertMessage.InAppOptionChangedSuccess(formattedPrice?.getFormattedRenewalDate(requireContext()))) {
                    if (isAdded && isVisible) {
                        PLYViewController.close(true)
                    }
                }
                hideProgress()
            }
            else -> super.observeState(state)
        }
    }

    /**
     * Delegates to the inherited purchase flow, whose outcome comes back through observeState.
     */
    override fun onPurchase(plan: PLYPlan) {
        purchase(plan)
    }

    override fun onRestore() {
        PLYManager.newEvent(PLYEvent.RestoreStarted)
        PLYManager.restorePurchases()
    }

    /**
     * A null title falls back to the URL's host, and then to an empty string when the URL has no
     * host. TV devices get the link activity instead of the web view.
     */
    override fun onOpenWebView(title: String?, url: String) {
        try {
            PLYManager.newEvent(PLYEvent.LinkOpened(url))
            if (requireContext().isTV()) {
                startActivity(PLYTVLinkActivity.newIntent(requireContext(), url, title ?: Uri.parse(url).host ?: ""))
            } else {
                startActivity(PLYWebViewActivity.newIntent(requireContext(), url, title ?: Uri.parse(url).host ?: ""))
            }
        } catch (e: ActivityNotFoundException) {
            PLYLogger.e("Unable to display $url", e)
        }
    }

    /**
     * Uses a generic VIEW intent, so the system picks the handler; any failure is only logged.
     */
    override fun onOpenExternalDeepLink(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse(url)
            })
        } catch (e: Exception) {
            PLYLogger.e("Unable to open $url", e)
        }
    }

    override fun onOpenPromoCode() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse(PLYStoreManager.getPromoCodeUrl())
            })
        } catch (e: Exception) {
            PLYLogger.e("Unable to open store for promo code", e)
        }
    }

    /**
     * Hands over to a nested presentation. This fragment stops observing purchase state for its
     * view lifecycle, blocks focus on TV, pauses its video, and passes its colors to the new
     * fragment so the loading screen matches.
     */
    override fun onOpenPresentation(identifier: String?) {
        Fenteno.purchaseStateLiveData.removeObservers(viewLifecycleOwner)

        if (!isAdded) return

        if (requireContext().isTV()) {
            view?.isFocusable = false
            view?.isFocusableInTouchMode = false
            (view as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }

        PLYViewController.current?.video?.playWhenReady = false

        // The colors are added only if the returned fragment already has an arguments bundle.
        val fragment = Fenteno.presentationFragment(identifier).apply {
            arguments?.putString("backgroundColor", PLYViewController.current?.presentation?.backgroundColor)
            arguments?.putString("progressColor", PLYViewController.current?.presentation?.closeButtonColor)
        }

        (view?.parent as View?)?.let {
            parentFragmentManager.beginTransaction().apply {
                addToBackStack(null)
                add(it.id, fragment, "PresentationFragment")
                commit()
            }
        } ?: run {
            view?.findViewById<FragmentContainerView>(R.id.childFragment)?.isVisible = true
            childFragmentManager.beginTransaction().apply {
                addToBackStack(null)
                add(R.id.childFragment, fragment, "PresentationFragment")
                commit()
            }
        }

    }

    /**
     * Reloads from the original arguments, and display clears the previous view tree first.
     */
    override fun onRefresh() {
        val presentationId = arguments?.getString("presentationId")
        val productId = arguments?.getString("productId")
        val planId = arguments?.getString("planId")
        getPresentation(presentationId, productId, planId, arguments?.getString("template"))
    }

    /**
     * Reverses what onOpenPresentation did: it restores focus on TV and resumes the video.
     */
    override fun restoreState() {
        if (!isAdded) return

        if (requireContext().isTV()) {
            view?.isFocusable = true
            view?.isFocusableInTouchMode = true
            (view as ViewGroup).descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            view?.requestFocus()
        }

        PLYViewController.current?.video?.playWhenReady = true
    }

    /**
     * Marks the store ready to purchase, then closes by popping the parent fragment's child stack
     * if it has entries, otherwise the own manager's stack, and falls back to the activity's back
     * handling when nothing is popped or there is no stack.
     */
    override fun onClose() {
        PLYStoreManager.readyToPurchase()

        if (isAdded && (parentFragment?.childFragmentManager?.backStackEntryCount ?: 0) > 0) {
            parentFragment?.childFragmentManager?.popBackStackImmediate()
            onCloseFragment()
        } else if (isAdded && parentFragmentManager.backStackEntryCount > 0) {
            val popped = parentFragmentManager.popBackStackImmediate()
            onCloseFragment()
            if (!popped) {
                activity?.onBackPressed()
            }
        } else {
            onCloseFragment()
            activity?.onBackPressed()
        }
    }

    /**
     * Resumes video only when this fragment's presentationId matches the current presentation's
     * vendorId, so a fragment covered by another one stays paused.
     */
    override fun onStart() {
        super.onStart()
        val id = presentationId
        if (id == PLYViewController.current?.presentation?.vendorId) {
            PLYViewController.current?.video?.playWhenReady = true
        }
    }

    override fun onStop() {
        super.onStop()
        PLYViewController.current?.video?.playWhenReady = false
    }

    /**
     * Ensures cleanup and the result callback still happen when the fragment is removed without
     * onClose.
     */
    override fun onDetach() {
        super.onDetach()
        onCloseFragment()
    }

    /**
     * Releases the shared video, removes this presentation and makes another one current. A root
     * fragment then reports the purchase result; otherwise the remaining presentation's state is
     * restored.
     */
    fun onCloseFragment() {
        if (closed) return

        closed = true
        // The player is released before the reference is cleared, so no other fragment resumes a
        // released player.
        PLYViewController.current?.video?.release()
        PLYViewController.current?.video = null


        if (PLYViewController.presentations.isNotEmpty()) {
            // This removes this fragment's own presentation id. If keys remain, the most recently
            // registered key becomes current.
            linkedPresentationId?.let { PLYViewController.presentations.remove(it) }
            if (PLYViewController.presentations.keys.isNotEmpty()) {
                PLYViewController.setCurrentPresentationId(PLYViewController.presentations.keys.last())
                if (requireContext().getDeviceType() == "TV") PLYViewController.setupFocus()
            }
        }

        PLYViewController.removeListener(this)
        // Runs after this fragment's key was removed above, so an empty map here means no
        // presentation is left open.
        if (isRootFragment()) {
            // Closing without a purchase or restore reports CANCELLED.
            if (PLYViewController.purchaseResult == null) {
                PLYViewController.setPurchaseResult(PLYProductViewResult.CANCELLED)
            }
            (PLYViewController.callbackResultHandler ?: PLYViewController.defaultCallbackResultHandler)?.let { result ->
                PLYViewController.purchaseResult?.let {
                    result.invoke(
                        it,
                        PLYViewController.planToBuy
                    )
                }
            }
            // Cleared after the call so a later presentation does not report to the same handler.
            PLYViewController.setCallbackResultHandler(null)

        } else {
            // Runs on GlobalScope because this fragment is closing and its own lifecycleScope may
            // already be ending.
            GlobalScope.launch {
                PLYViewController.restoreState()
            }
        }
    }


}
