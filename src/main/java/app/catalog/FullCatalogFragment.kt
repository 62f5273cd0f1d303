/*
 * Shows the catalog issues in a horizontal list and keeps each issue's download controls in step
 * with download callbacks. fetchIssues loads the issues in ioScope and stores them in issues. On
 * the main thread it then builds one FullCatalogIssueItem per issue, or shows the no-network
 * panel. Download callbacks find their item by matching the issue mid, so adapter positions must
 * stay equal to indexes in issues. The fragment also listens to UserSession for the subscribe
 * button and, between onStart and onStop, to sticky EventBus events for scrolling and refreshing.
 */
package app.catalog

import ads.MagazineReader
import ads.UserListener
import ads.UserSession
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.TaggedHolder
import app.events.RefreshEvent
import app.util.hide
import app.util.show
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentFullCatalogBinding
import com.ldf.elle.view.network.model.EvdarixIssue
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.service.download.DownloadFragment
import com.ldf.elle.view.service.download.EvdarixDownload
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import events.ScrollTopEvent

class FullCatalogFragment : DownloadFragment(R.layout.fragment_full_catalog), UserListener {
    val binding by viewBinding(FragmentFullCatalogBinding::bind)
    var issues: List<EvdarixIssue>? = null
    private val headerAdapter = ItemAdapter<FullCatalogIssueItem>()

    // Registers the item adapter at position 0, numbers the adapters and caches their sizes
    val adapter = FastAdapter.with(headerAdapter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserSession.addSessionListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        // With no item animator, the frequent notifyItemChanged calls from progress updates redraw
        // the item without change animations.
        binding.recyclerView.itemAnimator = null
        binding.btnSubscribe.setOnClickListener(FullCatalogClickListener(this, 0))
        binding.noNetwork.noNetworkButton.setOnClickListener(FullCatalogClickListener(this, 1))
        fetchIssues()
    }

    fun fetchIssues() {
        ioScope.launch {
            val loaded = MagazineReader.loadCatalogIssues()
            withContext(Dispatchers.Main) {
                // A null result counts as a failed load: the no-network panel appears and issues
                // keeps its previous value.
                if (loaded == null) {
                    binding.noNetwork.root.show()
                    binding.progress.hide()
                } else {
                    issues = loaded
                    rebuildItems()
                    binding.progress.hide()
                    binding.recyclerView.show()
                }
            }
        }
    }

    private fun rebuildItems() {
        // Each item gets a TaggedHolder with this fragment, which FullCatalogIssueItem reads back
        // from its tag to start or cancel downloads. While issues is still null, nothing is
        // rebuilt.
        val headerItems = issues?.map { FullCatalogIssueItem(it, TaggedHolder(18, this)) } ?: return
        headerAdapter.clear()
        headerAdapter.add(headerItems)
        // A full refresh binds every item with no payload, so each one reloads its date, cover and
        // current download.
        adapter.notifyAdapterDataSetChanged()
    }

    override fun onUserLoaded(user: User?) {
        uiScope.launch {
            binding.btnSubscribe.hide()
        }
    }

    override fun onLoggedOut() = Unit

    override fun onLoggedIn() = Unit

    override fun onAllDownloadRemoved() {
        uiScope.launch {
            binding.btnSubscribe.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed in both onDestroyView and onDestroy, matching the add in
        // onViewCreated that runs for every new view.
        UserSession.sessionListeners.remove(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        UserSession.sessionListeners.remove(this)
    }

    override fun onDownloadError(download: EvdarixDownload) {
        uiScope.launch {
            val index = indexOfDownload(download)
            if (index != RecyclerView.NO_POSITION) {
                // The payload true is not an EvdarixDownload, so the item keeps the download just
                // set to null, and updateButtons draws the plain download look.
                adapter.getItem(index)?.download = null
                adapter.notifyItemChanged(index, true)
            }
        }
    }

    override fun onDownloadFinished(download: EvdarixDownload) {
        uiScope.launch {
            val index = indexOfDownload(download)
            if (index != RecyclerView.NO_POSITION) {
                adapter.getItem(index)?.download = null
                // With no payload the item does a full bind and, for premium users, looks up the
                // finished download again by mid.
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onDownloadInit(download: EvdarixDownload) {
        uiScope.launch {
            val index = indexOfDownload(download)
            if (index != RecyclerView.NO_POSITION) launchProgressUpdate(index, download)
        }
    }

    override fun onDownloadProgress(download: EvdarixDownload, progress: Int) {
        uiScope.launch {
            val index = indexOfDownload(download)
            if (index != RecyclerView.NO_POSITION) {
                // Passing the download as payload lets the item take it over and redraw only its
                // buttons and progress.
                adapter.notifyItemChanged(index, download)
            }
        }
    }

    override fun onDownloadRemoved(evdarixDownload: EvdarixDownload) {
        uiScope.launch {
            val index = indexOfDownload(evdarixDownload)
            if (index != RecyclerView.NO_POSITION) {
                adapter.getItem(index)?.run {
                    download = null
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onDownloadStarted(download: EvdarixDownload) {
        uiScope.launch {
            val index = indexOfDownload(download)
            if (index != RecyclerView.NO_POSITION) launchProgressUpdate(index, download)
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onScrollTopEvent(event: ScrollTopEvent) {
        if (event.fragmentName == "FullCatalogFragment") {
            // The sticky event is removed only when it targets this fragment, so other fragments
            // can still receive theirs.
            EventBus.getDefault().removeStickyEvent(event)
            if (this.isAdded) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        // RefreshEvent stays sticky, so EventBus delivers it again at each onStart registration.
        // The reload runs only while nothing has been loaded.
        if (issues.isNullOrEmpty()) {
            binding.noNetwork.root.hide()
            binding.progress.show()
            fetchIssues()
        }
    }

    /**
     * Positions equal indexes in issues because rebuildItems maps them in order into the only
     * adapter. Example: issues with mids 5 and 9 and a download for mid 9 give 1. No match, or
     * null issues, gives NO_POSITION.
     */
    private fun indexOfDownload(evdarixDownload: EvdarixDownload) = issues?.indexOfFirst { it.mid == evdarixDownload.issueMID } ?: RecyclerView.NO_POSITION

    private fun launchProgressUpdate(index: Int, evdarixDownload: EvdarixDownload) {
        uiScope.launch {
            // Redraws the item every 250 ms, about 4 times a second, while the download is
            // DOWNLOADING. An ERROR end gets a full rebind without payload.
            while (evdarixDownload.state == EvdarixDownload.State.DOWNLOADING) {
                // The index is fixed when the loop starts, while the download object's state is
                // read again on each turn.
                adapter.notifyItemChanged(index, evdarixDownload)
                delay(250)
            }
            if (evdarixDownload.state == EvdarixDownload.State.ERROR) adapter.notifyItemChanged(index)
        }
    }
}
