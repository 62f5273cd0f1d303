/*
 * Rebuild the menu tab at adapter position 1 or 2, then notify that position so the row rebinds.
 */
package app.menu

import com.ldf.elle.view.ui.menu.MenuFragment

fun MenuFragment.refreshRubricTab() {
    val menu = itemAdapter.getAdapterItem(1)
    if (menu is MenuTabItem) {
        menu.tab = createRubricTab()
        fastAdapter.notifyItemChanged(1)
    }
}

fun MenuFragment.refreshAccountTab() {
    (itemAdapter.getAdapterItem(2) as MenuTabItem).tab = createAccountTab()
    fastAdapter.notifyItemChanged(2)
}
