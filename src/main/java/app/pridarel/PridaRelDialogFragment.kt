/*
 * Shows a bottom sheet listing each pending ad request from AdManager as a PridaRelItem row. The
 * theme follows whether gesture navigation is on, and the view comes from a generated binding.
 * onViewCreated wires the two buttons, attaches the list adapter and fills it.
 */
package app.pridarel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ads.AdManager
import app.util.isGestureNavigationEnabled
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentPridaRelBinding
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import ui.base.BaseBottomSheetFragment
import ui.dialog.listeners.BottomSheetShowListener

class PridaRelDialogFragment : BaseBottomSheetFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPridaRelBinding

    /**
     * Must stay declared before fastAdapter, whose initializer reads it, because property
     * initializers run from top to bottom.
     */
    val adapter = ItemAdapter<PridaRelItem>()

    // The item adapter is the only sub-adapter.
    val fastAdapter: FastAdapter<PridaRelItem> = FastAdapter.with(adapter)

    override fun getTheme(): Int {
        return if (isGestureNavigationEnabled(requireContext())) {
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
            // The FastAdapter wrapper, not the ItemAdapter, is what the RecyclerView draws from.
            adapter = this@PridaRelDialogFragment.fastAdapter
        }

        // Set items.
        adapter.set(
            AdManager.pendingAds
                .map { PridaRelItem(it) }
        )

        // Rebinds every row so the list reflects the items just set.
        fastAdapter.notifyAdapterDataSetChanged()
    }
}
