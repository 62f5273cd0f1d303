/*
 * Shows the newsletter list and saves the user's choice. onViewCreated loads the list off the main
 * thread into the adapter, the switches write into each NewsletterItem, and save sends every
 * item's state in one request. All network work runs in scope, whose children are cancelled when
 * the view goes, so a late reply never reaches a destroyed binding.
 */
package login

import android.os.Bundle
import android.view.View
import ads.UserSession
import api.NetworkApiClient
import app.account.ScreenErrorHandler
import app.base.BaseFragment
import app.util.hide
import app.util.showToastResource
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentNewsletterBinding
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.bundle.PatchMeBundle
import com.ldf.elle.view.network.model.response.NewsletterResponse
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The newsletter choice: FormActivity type 41 (ARG_EDIT_MODE true, from the account) and the first
 * page of the sign-up profile (ARG_EDIT_MODE false). The list comes from the newsletters endpoint,
 * each switch starting from the user's subscriptions; "next" sends the choice with PATCH me.
 */
class LoginFragment : BaseFragment(R.layout.fragment_newsletter) {

    val binding by viewBinding(FragmentNewsletterBinding::bind)

    /** Run after a successful save in sign-up mode; edit mode closes the form instead. */
    var nextCallback: (() -> Unit)? = null

    private var editMode = false

    private val itemAdapter = ItemAdapter<NewsletterItem>()
    private val fastAdapter = FastAdapter.with(itemAdapter)

    /** Error handler tag 5 marks this screen (NewsletterFragment). */
    val scope = CoroutineScope(Dispatchers.Main + ScreenErrorHandler(CoroutineExceptionHandler.Key, 5))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key read as false, which is sign-up mode.
        editMode = arguments?.getBoolean("ARG_EDIT_MODE", false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = fastAdapter
        if (editMode) {
            // The activity's toolbar already names the screen.
            binding.header.hide()
            binding.next.setLabel(R.string.account_update, null)
        }
        binding.selectAllSwitch.setOnCheckedChangeListener { _, checked ->
            itemAdapter.adapterItems.forEach { it.subscribed = checked }
            // Changing the items alone would leave the visible switches stale, so every row is
            // redrawn.
            fastAdapter.notifyAdapterDataSetChanged()
        }
        binding.next.setOnClickListener { save() }
        scope.launch {
            val response = withContext(Dispatchers.IO) { NetworkApiClient.instance.fetchNewsletters() }
            // Any other result shows the generic error toast and leaves the list as it was.
            if (response is NewsletterResponse) {
                // Rows are ordered by priority, lowest first. Each switch starts from the saved
                // subscriptions.
                itemAdapter.set(response.data.sortedBy { it.priority }.map {
                    NewsletterItem(it, UserSession.hasNewsletter(it.id))
                })
            } else {
                context?.showToastResource(R.string.generic_error)
            }
        }
    }

    private fun save() {
        val choice = HashMap<String, Boolean>()
        // Every row is sent, changed or not, keyed by its id as text. For example, ids 3 and 7
        // with only 3 on give {"3": true, "7": false}.
        itemAdapter.adapterItems.forEach { choice[it.newsletter.id.toString()] = it.subscribed }
        binding.next.setLoading(true)
        scope.launch {
            val response = withContext(Dispatchers.IO) {
                NetworkApiClient.instance.patchMe(PatchMeBundle(newsletters = choice))
            }
            // Loading stops before the result is checked, so the button comes back after both
            // success and failure.
            binding.next.setLoading(false)
            if (response is User) {
                // The returned user is stored in the session before the screen moves on.
                UserSession.setUser(response)
                if (editMode) activity?.finish() else nextCallback?.invoke()
            } else {
                context?.showToastResource(R.string.generic_error)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the children are cancelled, so the scope's own job stays active and a recreated
        // view can launch again.
        scope.coroutineContext.cancelChildren()
    }
}
