/*
 * Coordinates template-driven presentation screens from one shared singleton: it keeps selection
 * state for each presentation keyed by id, and registered listeners that act as screens.
 * `current`, picked by `currentPresentationId`, is the presentation that plan and presentation
 * selection, focus, labels and state restoration apply to. When it is unset or has no map entry,
 * those calls silently do nothing. User actions such as purchase, login, navigation and close are
 * turned into `PLYManager` events, optional app handlers, or callbacks on the most recently added
 * listener. Selection changes update the `ComponentState` of the presentation's set-up container
 * views and their children.
 */
package io.fenteno.views.template

import com.google.android.exoplayer2.ExoPlayer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.fenteno.ext.ActionType
import io.fenteno.ext.ComponentState
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.ext.Fenteno
import io.fenteno.managers.PLYManager
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYPresentation
import io.fenteno.network.ProductProperty
import io.fenteno.views.template.containers.CarouselView
import io.fenteno.views.template.containers.ContainerView
import io.fenteno.views.template.models.Action
import io.fenteno.views.template.models.Component
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object PLYViewController {

    /**
     * Insertion-ordered map from presentation id to its properties; entries are looked up through
     * `currentPresentationId`.
     */
    val presentations: LinkedHashMap<String, PresentationProperties> = LinkedHashMap()
    /**
     * Reading it before assignment would throw, so `current` checks `isInitialized` and returns
     * null until an id is set.
     */
    lateinit var currentPresentationId: String
    /**
     * A view together with the state it should return to; `resetToNormalState` consumes and clears
     * it.
     */
    var viewWithAction: Pair<FentenoView<*>, ComponentState>? = null

    val current: PresentationProperties?
        get() = if (::currentPresentationId.isInitialized) presentations[currentPresentationId] else null

    /**
     * The last registered listener that is a `Fragment`; its activity, or null, is passed to the
     * login and purchase handlers.
     */
    val currentFragment: Fragment?
        get() = listeners.filterIsInstance<Fragment>().lastOrNull()

    var defaultCallbackResultHandler: ((PLYProductViewResult, PLYPlan?) -> Unit)? = null
    var callbackResultHandler: ((PLYProductViewResult, PLYPlan?) -> Unit)? = null
    /**
     * Receives the activity and a callback; `onPurchase` clears it once the callback answers true,
     * so it gates a single accepted purchase.
     */
    var purchaseCompletionHandler: ((FragmentActivity?, (Boolean) -> Unit) -> Unit)? = null
    var loginTappedHandler: ((FragmentActivity?, (Boolean) -> Unit) -> Unit)? = null
    var purchaseResult: PLYProductViewResult? = null
    var planToBuy: PLYPlan? = null

    /**
     * Order matters: most actions go only to the last-added listener, treated as the topmost
     * screen.
     */
    private val listeners = mutableListOf<Listener>()

    fun addContainer(containerView: ContainerView<*>) {
        this.current?.addContainer(containerView)
    }

    fun addListener(listener: Listener) {
        // Membership uses `equals`, so adding the same listener twice keeps one entry and its
        // original position.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Null ids are ignored; the call runs on the main dispatcher because the view state is changed
     * directly.
     */
    suspend fun applySelectedForPlan(
        except: Component?,
        planVendorId: String?,
        resetOthers: Boolean = true
    ) = withContext(Dispatchers.Main) update@{
        if (planVendorId == null) return@update

        PLYViewController.current?.applySelectedForPlan(except, planVendorId, resetOthers)
    }

    /**
     * Runs on `Dispatchers.Default`; the inner method may delay and then switches to Main itself
     * for the view updates.
     */
    suspend fun applySelectedForPresentation(
        except: Component?,
        presentationId: String?,
        resetOthers: Boolean = true,
    ) = withContext(Dispatchers.Default) update@{
        if (presentationId == null) return@update

        PLYViewController.current?.applySelectedForPresentation(except, presentationId, resetOthers)
    }

    /**
     * With true, every listener is closed newest first, iterating over a copy so listeners can
     * remove themselves during `onClose`; otherwise only the newest is closed.
     */
    fun close(shouldAlsoClearViewController: Boolean = false) {
        if (shouldAlsoClearViewController == true) {
            listeners.toList().asReversed().forEach { it.onClose() }
        } else {
            listeners.lastOrNull()?.onClose()
        }
    }

    fun getPlan(vendorId: String?): PLYPlan? {
        if (vendorId == null) return null

        // Searches plans across all stored products and returns the first with a matching vendor
        // id, or null.
        return PLYManager.storage.products.flatMap { it.plans }.firstOrNull {
            it.vendorId == vendorId
        }
    }

    fun login() {
        PLYManager.newEvent(PLYEvent.LoginTapped)

        // When the handler reports a login but the SDK is still anonymous, an error is logged and
        // no refresh happens; the refresh otherwise goes only to the top listener.
        this.loginTappedHandler?.invoke(currentFragment?.activity) { shouldUpdate ->
            if (shouldUpdate) {
                if (Fenteno.isAnonymous()) {
                    PLYLogger.e("Your loginTappedHandler returned that you loggedIn your user but Fenteno is still in anonymous mode. Make sure you called `Fenteno.userLogin()` before calling back the handler.")
                    return@invoke
                }

                this.listeners.lastOrNull()?.onRefresh()
            }
        }
    }

    fun navigate(action: Action) {
        // Any url starting with "http", including "https", opens in a web view; any other non-null
        // url is passed on as a deep link, and a null url does nothing.
        if (action.url != null && action.url.startsWith("http")) {
            listeners.lastOrNull()?.onOpenWebView(action.title, action.url)
        } else if (action.url != null) {
            listeners.lastOrNull()?.onOpenExternalDeepLink(action.url)
        }
    }

    fun onPurchase(planVendorId: String?) {
        // Uses the explicit id, otherwise the current selected plan; with neither, or no matching
        // plan, it returns before any event is sent.
        val vendorId = planVendorId ?: this.current?.selectedPlanId ?: return
        val plan = PLYManager.storage.products.flatMap { it.plans }.firstOrNull {
            it.vendorId == vendorId
        } ?: return

        // Finds the product that owns the matched plan, so it is found whenever the lookup above
        // succeeded.
        val product = PLYManager.storage.products.firstOrNull { product -> product.plans.any { it.vendorId == vendorId } }

        PLYManager.newEvent(
            PLYEvent.PurchaseTapped(
                product,
                ProductProperty(
                    plan.price,
                    plan.priceCurrency,
                    plan.introductoryPrice(),
                    plan.introductoryPeriod(),
                    plan.introductoryDuration(),
                    plan.introductoryCycles(),
                    plan.store_product_id,
                    plan.vendorId
                )
            )
        )

        // With a handler set, the app decides: true clears the handler and forwards the plan to
        // the top listener, while false records a cancellation and hides progress on every
        // listener.
        if (this.purchaseCompletionHandler != null) {
            this.purchaseCompletionHandler?.invoke(currentFragment?.activity) { processAction ->
                if (processAction) {
                    this.purchaseCompletionHandler = null
                    listeners.lastOrNull()?.onPurchase(plan)
                } else {
                    PLYManager.newEvent(
                        PLYEvent.PurchaseCancelledByApp
                    )

                    listeners.forEach { it.hideProgress() }
                }
            }
        } else {
            listeners.lastOrNull()?.onPurchase(plan)
        }
    }

    fun openPresentation(presentationVendorId: String?) {
        // Falls back to the current selected presentation; when both are null, no event is sent
        // and no listener is called.
        val vendorId = presentationVendorId ?: this.current?.selectedPresentationId

        vendorId?.let {
            PLYManager.newEvent(
                PLYEvent.PresentationOpened(it)
            )
            listeners.lastOrNull()?.onOpenPresentation(it)
        }
    }

    fun openPromoCode() {
        listeners.lastOrNull()?.onOpenPromoCode()
    }

    fun resetToNormalState() {
        // A saved view is set to normal and then to its saved state before being cleared; without
        // one, every top-level container of the current presentation is reset, but children are
        // not.
        viewWithAction?.let { viewWithAction ->
            viewWithAction.first.updateState(ComponentState.normal)
            viewWithAction.first.updateState(viewWithAction.second)
            this.viewWithAction = null
        } ?: run {
            this.current?.containers?.forEach {
                it.updateState(ComponentState.normal)
            }
        }
    }

    fun restore() {
        listeners.lastOrNull()?.onRestore()
    }

    suspend fun restoreState() {
        this.current?.restoreState()
    }

    fun setupFocus() {
        this.current?.setupFocus()
    }

    fun updateAllLabels() {
        this.current?.containers?.forEach {
            it.updateLabels()
        }
    }

    /**
     * Mutable selection state and registered container views for one presentation.
     */
    class PresentationProperties(
        val presentation: PLYPresentation,
        val containers: MutableList<ContainerView<*>> = mutableListOf(),
        var selectedPlanId: String? = null,
        var selectedPresentationId: String? = null
    ) {
        /**
         * Not part of `equals`, `hashCode` or `toString`.
         */
        var video: ExoPlayer? = null

        fun addContainer(containerView: ContainerView<*>) {
            if (!this.containers.contains(containerView)) this.containers.add(containerView)
        }

        fun applySelectedForPlan(
            except: Component?,
            planVendorId: String,
            resetOthers: Boolean = true
        ) {
            // Selecting the already-selected plan returns early, so no duplicate `PlanSelected`
            // event is sent.
            if (selectedPlanId == planVendorId) return
            if (!this.hasComponent(except)) return // the triggering component must belong to this presentation

            selectedPlanId = planVendorId
            PLYManager.newEvent(PLYEvent.PlanSelected(planVendorId))

            // Containers without an action also qualify here, because null differs from the id.
            val containersToReset =
                if (resetOthers) this.containersSetup().filter {
                    it.component.action?.planVendorId != planVendorId
                } else emptyList()

            val carouselsWithSelection = this.containersSetup().filterIsInstance<CarouselView>()
            val childrenToSelect =
                containersSetup()
                    .flatMap { it.children }
                    .filter {
                        // A purchase action with no plan id matches every plan, so a generic buy
                        // button stays selected whichever plan is chosen.
                        it.component.action?.planVendorId == planVendorId || (it.component.action?.type == ActionType.purchase && it.component.action?.planVendorId == null)
                    }
            val containersToSelect =
                containersSetup().filter {
                    it.component.action?.planVendorId == planVendorId || (it.component.action?.type == ActionType.purchase && it.component.action?.planVendorId == null)
                }

            // Resets come before selections: a purchase container with no plan id is in both lists
            // and so ends up selected.
            containersToReset.forEach { it.updateState(ComponentState.normal) }
            childrenToSelect.forEach { it.updateState(ComponentState.selected) }
            containersToSelect.forEach { it.updateState(ComponentState.selected) }
            carouselsWithSelection.forEach { it.selectedPlan(planVendorId) }
        }

        suspend fun applySelectedForPresentation(
            except: Component?,
            presentationVendorId: String,
            resetOthers: Boolean = true
        ) {
            // Repeating the current presentation returns early and sends no event.
            if (selectedPresentationId == presentationVendorId) return
            if (!hasComponent(except)) return // the triggering component must belong to this presentation

            selectedPresentationId = presentationVendorId
            PLYManager.newEvent(PLYEvent.PresentationSelected(presentationVendorId))

            val containersToReset =
                if (resetOthers) containersSetup().filter {
                    it.component.action?.presentationVendorId != presentationVendorId
                } else emptyList()

            val carouselsWithSelection = containersSetup().filterIsInstance<CarouselView>()

            val childrenToSelect =
                containersSetup()
                    .flatMap { it.children }
                    .filter {
                        it.component.action?.presentationVendorId == presentationVendorId || (it.component.action?.type == ActionType.open_presentation && it.component.action?.presentationVendorId == null)
                    }
            val containersToSelect =
                containersSetup().filter {
                    it.component.action?.presentationVendorId == presentationVendorId || (it.component.action?.type == ActionType.open_presentation && it.component.action?.presentationVendorId == null)
                }

            // When no view matches the id, the method waits 500 ms before applying the reset and
            // carousel updates.
            if (childrenToSelect.isEmpty() && containersToSelect.isEmpty()) {
                delay(500)
            }

            // All view updates happen together on the main thread after the lists were built off
            // it.
            withContext(Dispatchers.Main) {
                containersToReset.forEach { it.updateState(ComponentState.normal) }
                childrenToSelect.forEach { it.updateState(ComponentState.selected) }
                containersToSelect.forEach { it.updateState(ComponentState.selected) }
                carouselsWithSelection.forEach { it.selectedPresentation(presentationVendorId) }
            }
        }

        fun containersSetup(): List<ContainerView<*>> {
            // Filters a snapshot copy, keeping only containers whose `isSetup()` is true; unset
            // views are left out of every selection pass.
            return containers.toList().filter { it.isSetup() }
        }

        fun hasComponent(component: Component?): Boolean {
            // A null component passes, which lets `restoreState` reapply selections without a
            // triggering component.
            if (component == null) return true

            // Matches by `Component` equality on the set-up containers first, then on their
            // children.
            val containerHasComponent =
                containersSetup().firstOrNull { it.component == component } != null
            val childrenHaveComponent =
                containersSetup().flatMap { it.children }
                    .firstOrNull { it.component == component } != null

            return containerHasComponent || childrenHaveComponent
        }

        suspend fun restoreState() {
            // Clearing the id first defeats the early return, so the same selection is applied
            // again; a null stored id makes the controller skip it and leaves the id null.
            val oldPlanId = selectedPlanId
            selectedPlanId = null
            // Goes through the controller, so it acts on the controller's `current`, not
            // necessarily on this instance.
            PLYViewController.applySelectedForPlan(null, oldPlanId, true)

            val oldPresentationId = selectedPresentationId
            selectedPresentationId = null
            PLYViewController.applySelectedForPresentation(null, oldPresentationId, true)

            withContext(Dispatchers.Main) {
                listeners.lastOrNull()?.restoreState()
            }
        }

        fun setupFocus() {
            // Focus goes to the first set-up container with an action other than
            // `select_presentation`.
            containersSetup().filter {
                it.component.action != null
            }.firstOrNull {
                it.component.action?.type != ActionType.select_presentation
            }?.componentView?.requestFocus()

            // Runs after the container request, so when both qualify the child is the last to
            // request focus.
            containersSetup().flatMap {
                it.children
            }.filter {
                it.component.action != null
            }.firstOrNull {
                it.component.action?.type != ActionType.select_presentation
            }?.componentView?.requestFocus()
        }

        /**
         * Compares the presentation, container list and both selected ids.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PresentationProperties) return false

            if (presentation != other.presentation) return false
            if (containers != other.containers) return false
            if (selectedPlanId != other.selectedPlanId) return false
            if (selectedPresentationId != other.selectedPresentationId) return false

            return true
        }

        /**
         * Uses the same fields as `equals`, mixing them with a factor of 31 and using 0 for null
         * ids.
         */
        override fun hashCode(): Int {
            var result = presentation.hashCode()
            result = 31 * result + containers.hashCode()
            result = 31 * result + (selectedPlanId?.hashCode() ?: 0)
            result = 31 * result + (selectedPresentationId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PresentationProperties(presentation=$presentation, containers=$containers, selectedPlanId=$selectedPlanId, selectedPresentationId=$selectedPresentationId)"
        }
    }

    /**
     * Implemented by screens; apart from `close(true)`, `hideProgress` and purchase cancellation,
     * only the last-added listener is called.
     */
    interface Listener {
        fun hideProgress()
        fun onClose()
        fun onOpenExternalDeepLink(url: String)
        fun onOpenPresentation(vendorId: String?)
        fun onOpenPromoCode()
        fun onOpenWebView(title: String?, url: String)
        fun onPurchase(plan: PLYPlan)
        fun onRefresh()
        fun onRestore()
        fun restoreState()
    }
}
