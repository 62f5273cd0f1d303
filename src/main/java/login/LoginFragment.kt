package login

import ads.UserSession
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.NetworkApiClient
import app.base.BaseFragment
import app.util.showToastText
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentNewsletterBinding
import com.ldf.elle.view.databinding.ItemNewsletterBinding
import com.ldf.elle.view.network.model.Newsletter
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.bundle.PatchMeBundle
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.model.response.NewsletterResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * The newsletters form: the list of newsletters, each with its switch, and a switch that sets them
 * all. It is the first page of the sign-up profile step (ARG_EDIT_MODE false: each newsletter
 * starts at its opt-in default, and next hands on to [nextCallback]) and the account's newsletter
 * form (ARG_EDIT_MODE true: switches show the user's subscriptions, and the form closes once
 * saved). The choices are saved on the user's profile.
 */
class LoginFragment : BaseFragment(R.layout.fragment_newsletter) {
    var editMode = false
    // Set by the sign-up pager; called once the newsletters are saved.
    var nextCallback: (() -> Unit)? = null
    val binding: FragmentNewsletterBinding by viewBinding(FragmentNewsletterBinding::bind)
    val scope = CoroutineScope(Dispatchers.Main)
    private val adapter = NewsletterAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both fall back to sign-up mode.
        editMode = arguments?.getBoolean("ARG_EDIT_MODE", false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        if (editMode) binding.next.setLabel(R.string.account_update, null)
        binding.selectAllSwitch.setOnCheckedChangeListener { _, checked -> adapter.setAll(checked) }
        binding.next.setOnClickListener { save() }
        scope.launch {
            val response = NetworkApiClient.instance.fetchNewsletters()
            if (response is NewsletterResponse) {
                adapter.show(response.data.sortedBy { it.priority }) { newsletter ->
                    if (editMode) UserSession.hasNewsletter(newsletter.id) else newsletter.optIn
                }
            } else {
                showError(response as? ErrorResponse)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.cancel()
    }

    /** Sends every newsletter's choice (id to subscribed) as a profile update. */
    private fun save() {
        binding.next.setLoading(true)
        scope.launch {
            val response = NetworkApiClient.instance.patchMe(PatchMeBundle(newsletters = adapter.choices()))
            binding.next.setLoading(false)
            if (response is User) {
                UserSession.setUser(response)
                if (editMode) activity?.finish() else nextCallback?.invoke()
            } else {
                showError(response as? ErrorResponse)
            }
        }
    }

    private fun showError(error: ErrorResponse?) {
        val context = context ?: return
        val message = error?.message
        context.showToastText(if (message.isNullOrEmpty()) getString(R.string.generic_error) else message)
    }

    /** The newsletter rows, each remembering whether its switch is on. */
    private class NewsletterAdapter : RecyclerView.Adapter<NewsletterAdapter.Holder>() {
        private var newsletters: List<Newsletter> = emptyList()
        private val checked = HashMap<Int, Boolean>()

        fun show(list: List<Newsletter>, initial: (Newsletter) -> Boolean) {
            newsletters = list
            checked.clear()
            list.forEach { checked[it.id] = initial(it) }
            notifyDataSetChanged()
        }

        fun setAll(value: Boolean) {
            newsletters.forEach { checked[it.id] = value }
            notifyDataSetChanged()
        }

        fun choices(): HashMap<String, Boolean> =
            HashMap(newsletters.associate { it.id.toString() to (checked[it.id] == true) })

        override fun getItemCount(): Int = newsletters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemNewsletterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val newsletter = newsletters[position]
            holder.binding.name.text = newsletter.name
            holder.binding.periodicity.text = newsletter.periodicity
            // The listener is cleared first, so setting a recycled row's state is not taken as a choice.
            holder.binding.newsletterSwitch.setOnCheckedChangeListener(null)
            holder.binding.newsletterSwitch.isChecked = checked[newsletter.id] == true
            holder.binding.newsletterSwitch.setOnCheckedChangeListener { _, isChecked -> checked[newsletter.id] = isChecked }
        }

        class Holder(val binding: ItemNewsletterBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
