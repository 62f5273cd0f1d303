package app.astro

import ads.AstroManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.account.ActionHandler
import app.listeners.ClickActionListener
import app.util.isGestureNavigationEnabled
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentAstroSignBinding
import fc.g_2
import ui.selection.e_2
import app.modeladapter.a_2
import ui.dialog.listeners.BottomSheetShowListener

class SelectionDialog : g_2() {

    private val signAdapter = e_2()
    private val selectionHelper = a_2()
    private lateinit var binding: FragmentAstroSignBinding

    /**
     * Held only in memory, so a dialog recreated by the system starts with null.
     */
    var selectionListener: AstroSignCallback? = null

    // Registers the item adapter first and numbers every adapter by its position
    init {
        // Index 0 places selectionHelper ahead of any adapter already registered.
        signAdapter.e.add(0, selectionHelper)

        selectionHelper.i(signAdapter)

        // Numbers are assigned after the insert, so they match the final order.
        signAdapter.e.forEachIndexed { index, adapter -> adapter.b = index }

        signAdapter.b()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAstroSignBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog already exists at this point, so the show listener can be attached.
        dialog?.setOnShowListener(BottomSheetShowListener(1, this))

        binding.close.setOnClickListener(ClickActionListener(17, this))

        signAdapter.m = ActionHandler(2, this)

        // The signs are laid out in three columns.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = signAdapter

        // Items are supplied only after the adapter and its action handler are in place.
        selectionHelper.b(AstroManager.getSigns().map { SelectionItem(it) })
        signAdapter.g()
    }

    override fun getTheme(): Int {
        // requireContext throws if this is called before the fragment is attached.
        return if (requireContext().isGestureNavigationEnabled())
            R.style.BottomSheetDialogGestureTheme
        else
            R.style.BottomSheetDialogTheme
    }
}
