/*
 * Shows downloaded issues in a two-column grid, sorted by DateTimestampComparator, and switches to
 * an empty state whose buttons and text depend on UserSession. Download callbacks each launch on
 * uiScope, find the row whose download has the same issueMID, and rebind it with notifyItemChanged
 * and a payload: the progress value, 0 on init, 5 on finish or -2 on error. A removed download is
 * cancelled and its row deleted. itemAdapter holds the rows and adapter wraps it from init onward.
 * The session listener lives from onViewCreated to onDestroyView, and the EventBus registration
 * lives from onStart to onStop.
 */
package app.catalog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentMyCatalogBinding
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.service.download.DownloadFragment
import com.ldf.elle.view.service.download.DownloadManager
import com.ldf.elle.view.service.download.EvdarixDownload
import events.ScrollTopEvent
import app.util.hide
import app.util.setVisible
import app.util.show
import app.util.viewBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import callbacks.DownloadController
import ads.DateTimestampComparator
import ads.MagazineReader
import ads.UserListener
import ads.UserSession

class MyCatalogFragment :
    DownloadFragment(R.layout.fragment_my_catalog),
    UserListener
{
    private val binding by viewBinding(FragmentMyCatalogBinding::bind)

    internal val itemAdapter: ItemAdapter<CatalogIssueItem> = ItemAdapter()
    // Declared without an initializer, so the init block must assign it before any method uses it.
    internal val adapter: FastAdapter<CatalogIssueItem>
    // Every CatalogIssueItem built in onViewCreated receives this same instance.
    private val updateCallback = DownloadController(20, this@MyCatalogFragment)

    companion object {
        @JvmStatic
        fun indexOfDownload(keyFragment: MyCatalogFragment, download: EvdarixDownload): Int {
            // Linear scan that returns the first row with a matching issueMID, or -1 if none
            // matches; for rows A, B, C, a download with id C gives 2.
            keyFragment.itemAdapter.itemList.items.forEachIndexed { index, item ->
                if (item.download.issueMID == download.issueMID) {
                    return index
                }
            }
            return -1
        }

        @JvmStatic
        fun updateProgress(
            keyFragment: MyCatalogFragment,
            progress: Int,
            download: EvdarixDownload,
        ) {
            // Runs the lookup inside the launched block, so the row index is taken from the list
            // as it stands when the block runs.
            keyFragment.uiScope.launch {
                val indexOf = indexOfDownload(keyFragment, download)
                if (indexOf != -1) {
                    keyFragment.adapter.notifyItemChanged(indexOf, progress)
                }
            }
        }
    }

    // Example: logged in but not premium shows the subscribe button, hides sign-in and uses the
    // paywall text; premium hides both buttons and uses the plain empty text.
    internal fun updateEmptyState() {
        binding.empty.show()
        binding.recyclerView.hide()
        binding.btnSubscribe.setVisible(!UserSession.isPremium())
        binding.btnSignIn.setVisible(UserSession.isLoggedIn().not() && UserSession.isPremium().not())
        binding.emptyDesc.setText(if (UserSession.isPremium().not()) R.string.magazine_my_editions_paywall_desc else R.string.magazine_empty_desc)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is added in onViewCreated; this removal repeats the one done in
        // onDestroyView.
        UserSession.sessionListeners.remove(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        UserSession.sessionListeners.remove(this)
    }

    override fun onAllDownloadRemoved() {}

    override fun onDownloadError(download: EvdarixDownload) {
        this.uiScope.launch {
            val downloadId = download.issueMID
            var holderIndex: Int? = null

            // return@forEachIndexed ends only the current lambda call, so the scan goes on, and
            // with duplicate issueMIDs the last match is the row that gets notified.
            this@MyCatalogFragment.itemAdapter.itemList.items.forEachIndexed { index, item ->
                if (item.download.issueMID == downloadId) {
                    holderIndex = index
                    return@forEachIndexed
                }
            }
            // Nothing is notified when no row matches.
            holderIndex?.let { this@MyCatalogFragment.adapter.notifyItemChanged(it, -2) }
        }
    }

    override fun onDownloadFinished(download: EvdarixDownload) {
        this.uiScope.launch {

            this@MyCatalogFragment.apply {
                // Same lookup as the error path, but through the companion, so here the first
                // match wins.
                indexOfDownload(keyFragment = this, download = download)
                .let { i ->
                    if (i != -1) {
                        adapter.notifyItemChanged(
                            i,
                            5
                        )
                    }
                }
            }
        }
    }

    override fun onDownloadInit(download: EvdarixDownload) {
        this.uiScope.launch {
            with(this@MyCatalogFragment) {
                val indexOf = indexOfDownload(this, download)
                if (indexOf != -1) {
                    adapter.notifyItemChanged(indexOf, 0)
                }
            }
        }
    }

    override fun onDownloadProgress(download: EvdarixDownload, percentage: Int) {
        this.uiScope.launch {
            syncProgress(this@MyCatalogFragment, download, percentage)
        }
    }

    /** Guards the list while a download's progress is stored and shown (syncProgress). */
    internal val mutex = kotlinx.coroutines.sync.Mutex()

    // Instance shortcut for the companion lookup.
    internal fun indexOfDownload(download: EvdarixDownload) = indexOfDownload(this, download)

    /** Rebinds the row at index with the download's stored progress as payload. */
    internal fun updateProgress(index: Int, download: EvdarixDownload) =
        adapter.notifyItemChanged(index, download.progress)

    override fun onDownloadRemoved(evdarixDownload: EvdarixDownload) {
        // The second argument keeps its default value
        DownloadManager.cancelDownloadIssue(evdarixDownload, fullClear = true)
        // With no rows there is nothing to remove, and the empty state is not reapplied.
        if (this.adapter.itemCount > 0) {
            this.uiScope.launch {
                indexOfDownload(keyFragment = this@MyCatalogFragment, download = evdarixDownload).let { index ->
                    if (index != -1) {
                        itemAdapter.remove(index)
                    }
                }
                // Example: removing the last remaining row drops the count to 0 and swaps the grid
                // for the empty view.
                if (itemAdapter.adapterItemCount == 0) updateEmptyState()
            }
        }
    }

    override fun onDownloadStarted(download: EvdarixDownload) {}

    override fun onLoggedIn() {
    }

    override fun onLoggedOut() {
    }

    override fun onUserLoaded(user: User?) {
        // Refreshes only while the empty state is showing; the grid needs no change on user
        // updates.
        if (view != null && binding.empty.visibility == View.VISIBLE) {
            // view is checked again because it may be destroyed before the launched block runs.
            this.uiScope.launch { if (view != null) updateEmptyState() }
        }
    }

    //sub
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onScrollTopEvent(event: ScrollTopEvent) {
        // Events addressed to other fragments are left sticky for them.
        if (event.fragmentName == "MyCatalogFragment") {
            // Cleared so the sticky event is not delivered again at the next register.
            EventBus.getDefault().removeStickyEvent(event)
            if (this.isAdded) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers any pending sticky ScrollTopEvent, so a scroll request posted while
        // this fragment was stopped takes effect on its next start.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the removal in onDestroyView, so each view registers once.
        UserSession.addSessionListener(this)
        binding.recyclerView.layoutManager =
            GridLayoutManager(context, 2)
        binding.recyclerView.adapter = adapter
        binding.btnSubscribe.setOnClickListener(FragmentClickListener(this, 0))
        binding.btnSignIn.setOnClickListener(FragmentClickListener(this, 1))
        binding.btnDeleteAll.setOnClickListener(FragmentClickListener(this, 2))
        // With no downloads the method returns early, and the recycler view keeps its adapter but
        // is hidden by updateEmptyState.
        val arrayList = MagazineReader.downloads.sortedWith(DateTimestampComparator())
        if (arrayList.isEmpty()) {
            updateEmptyState()
            return
        }

        binding.empty.hide()

        itemAdapter.clear()
        itemAdapter.set(arrayList.map { CatalogIssueItem(it, updateCallback) })
        adapter.notifyDataSetChanged()
        binding.recyclerView.show()
    }

    init {
        // Puts the item adapter first in the adapter list, numbers the adapters in order and
        // caches their sizes
        this.adapter = FastAdapter.with(this.itemAdapter)
    }
}
