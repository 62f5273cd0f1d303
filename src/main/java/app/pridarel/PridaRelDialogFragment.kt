package app.pridarel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ads.AdManager
import app.modeladapter.ModelAdapter
import app.util.isGestureNavigationEnabled
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentPridaRelBinding
import sheet.BaseBottomSheetFragment
import ui.dialog.listeners.BottomSheetShowListener
import ui.selection.CompositeAdapter

class PridaRelDialogFragment : BaseBottomSheetFragment() {

    lateinit var binding: FragmentPridaRelBinding

    val adapter = ModelAdapter()

    // Registers the model adapter as the only sub-adapter and numbers the sub-adapters by index.
    val fastAdapter: CompositeAdapter = CompositeAdapter().also { composite ->
        composite.adapters.add(0, adapter)
        // Linking before any setItems call lets offsets come from the composite. Unlinked, the
        // offsets fall back to 0.
        adapter.setFastAdapter(composite)
        // Each sub-adapter's position must equal its list index, because ModelAdapter passes it to
        // offsetOf to find where its items start. The cast assumes every entry is a ModelAdapter.
        composite.adapters.forEachIndexed { index, item ->
            (item as ModelAdapter).position = index
        }
        composite.cacheSizes()
    }

    override fun getTheme(): Int {
        return if (requireContext().isGestureNavigationEnabled()) {
            R.style.BottomSheetDialogGestureTheme
        } else {
            R.style.BottomSheetDialogTheme
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPridaRelBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setOnShowListener(BottomSheetShowListener(3, this))

        binding.closeButton.setOnClickListener(PridaRelClickListener(this, 0))
        binding.clearButton.setOnClickListener(PridaRelClickListener(this, 1))

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@PridaRelDialogFragment.context)
            adapter = this@PridaRelDialogFragment.fastAdapter
        }

        // Set items.
        adapter.setItems(
            AdManager.pendingAds
                .map { PridaRelItem(it) }
        )

        // The list is a snapshot of pendingAds taken when the view is created.
        fastAdapter.refresh()
    }
}
