/*
 * Hosts the search screen, where one FastAdapter shows a results section and a suggestions section
 * in a RecyclerView. A search box with close and clear buttons sits above the list, and
 * resultsObserver updates the list from the view model's live data. Keyboard submission passes
 * through SummarySearchEditorActionListener to SearchActionHandler kind 0. onViewCreated wires
 * every listener, and it must run before that handler touches endlessRecyclerOnScrollListener.
 */
package app.search2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.account.ActionHandler
import app.feed.FragmentResultObserver
import app.scroll.EndlessScrollListener
import app.summary.search.SummarySearchEditorActionListener
import app.summary.search.SummarySearchTextWatcher
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentSearchBinding
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

class SearchFragment : BaseFragment(R.layout.fragment_search) {

    /**
     * Reading this before onViewCreated assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var endlessRecyclerOnScrollListener: EndlessScrollListener
    val rubric = Rubric("search", "/search", true, "listing")
    val binding: FragmentSearchBinding by viewBinding(SearchBindingFunction.INSTANCE)
    val viewModel: BaseViewModel by viewModels()
    val resultsSection = ItemAdapter<IItem<*>>()
    val suggestionsSection = ItemAdapter<IItem<*>>()

    // Results come first and suggestions second.
    val adapter: FastAdapter<IItem<*>> = FastAdapter.with(listOf(resultsSection, suggestionsSection))

    val resultsObserver = FragmentResultObserver(this, 1)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.onClickListener = ActionHandler(9, this)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        // The scroll listener receives the suggestions section, not the results section that a new
        // search clears.
        val endlessScrollListener = EndlessScrollListener(this, suggestionsSection, 1)
        this.endlessRecyclerOnScrollListener = endlessScrollListener
        val recyclerView = binding.recyclerView
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener)
        val closeListener = SearchClickListener(this, 0)
        binding.close.setOnClickListener(closeListener)
        binding.search.addTextChangedListener(SummarySearchTextWatcher(2, this))
        binding.clearText.setOnClickListener(SearchClickListener(this, 1))
        val searchLambda = SearchActionHandler(0, this)
        binding.search.setOnEditorActionListener(SummarySearchEditorActionListener(1, searchLambda))
        binding.search.requestFocus()
        val liveData = viewModel.liveData
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, while the
        // fragment itself may still be alive.
        liveData.observe(viewLifecycleOwner, resultsObserver)
    }

}
