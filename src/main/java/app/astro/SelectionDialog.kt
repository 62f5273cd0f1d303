/*
 * Bottom sheet that lists every sign from AstroManager as a grid and hands the tapped one to
 * selectionListener before closing. The caller must set the listener before showing the sheet; it
 * is a plain field, so while it is null a tap only dismisses. The binding is created in
 * onCreateView and used from onViewCreated, which wires the close button, the show listener and
 * the adapter, then fills the list.
 */
package app.astro

import ads.AstroManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.listeners.ClickActionListener
import app.util.isGestureNavigationEnabled
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentAstroSignBinding
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import ui.base.BaseBottomSheetFragment
import ui.dialog.listeners.BottomSheetShowListener

class SelectionDialog : BaseBottomSheetFragment() {

    private val selectionHelper = ItemAdapter<SelectionItem>()
    private val signAdapter = FastAdapter.with(selectionHelper)
    private lateinit var binding: FragmentAstroSignBinding

    var selectionListener: AstroSignCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAstroSignBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setOnShowListener(BottomSheetShowListener(1, this))

        binding.close.setOnClickListener(ClickActionListener(17, this))

        // A tap reports the sign and closes the sheet.
        signAdapter.onClickListener = { _, _, item, _ ->
            selectionListener?.invoke(item.astroSign)
            dismiss()
            true
        }

        // Three columns per row; setHasFixedSize tells RecyclerView that content changes do not
        // alter its own size.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = signAdapter

        selectionHelper.set(AstroManager.getSigns().map { SelectionItem(it) })
        signAdapter.notifyAdapterDataSetChanged()
    }

    override fun getTheme(): Int {
        // The sheet theme follows the device navigation mode, gesture or buttons.
        return if (isGestureNavigationEnabled(requireContext()))
            R.style.BottomSheetDialogGestureTheme
        else
            R.style.BottomSheetDialogTheme
    }
}
