/*
 * Sets the peek height of a BottomSheetDialog's sheet when it is shown, using the screen height in
 * dp from target's configuration passed through dpToPx. The kind says which dialog class target is
 * cast to. Kinds 1, 2, 3 and the default use the full value, and kind 4 uses half. Any kind other
 * than 1 to 4, including 0, takes the default branch and needs a DateSpinnerDialog.
 */
package ui.dialog.listeners

import android.content.DialogInterface
import android.view.View
import app.pridarel.PridaRelDialogFragment
import app.astro.AstroSignSelectionDialog
import app.astro.SelectionDialog
import app.util.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ldf.elle.view.R
import ui.picker.CountrySelectorDialog
import ui.picker.DateSpinnerDialog

class BottomSheetShowListener(val kind: Int, val target: Any) :
    DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        // kind must match the runtime type of target. A mismatch throws ClassCastException when
        // the dialog is shown, not when the listener is built. (Kind 0, the paywall SDK's debug
        // sheet, was dropped with that SDK.)
        when (kind) {
            1 -> {
                // Smart-casts target so target.resources compiles, and the branches differ only in
                // this type and kind 4's halving.
                target as SelectionDialog
                // di must be a BottomSheetDialog, and any other DialogInterface throws
                // ClassCastException.
                val d = di as BottomSheetDialog
                // Null when the layout has no design_bottom_sheet view, and the peek height is
                // then left unchanged. Inside apply, context is the sheet view's context.
                d.findViewById<View?>(R.id.design_bottom_sheet)?.apply {
                    // BottomSheetBehavior.from throws IllegalArgumentException if the view's
                    // layout params hold no BottomSheetBehavior. Peek height is the collapsed
                    // height, so the collapsed sheet is as tall as the screen.
                    BottomSheetBehavior.from(this).setPeekHeight(
                        dpToPx(
                            context,
                            target.resources.configuration.screenHeightDp
                        )
                    )
                }
            }

            2 -> {
                target as AstroSignSelectionDialog
                val d = di as BottomSheetDialog
                d.findViewById<View?>(R.id.design_bottom_sheet)?.apply {
                    BottomSheetBehavior.from(this).setPeekHeight(
                        dpToPx(
                            context,
                            target.resources.configuration.screenHeightDp
                        )
                    )
                }
            }

            3 -> {
                target as PridaRelDialogFragment
                val d = di as BottomSheetDialog
                d.findViewById<View?>(R.id.design_bottom_sheet)?.apply {
                    BottomSheetBehavior.from(this).setPeekHeight(
                        dpToPx(
                            context,
                            target.resources.configuration.screenHeightDp
                        )
                    )
                }
            }

            4 -> {
                target as CountrySelectorDialog
                val d = di as BottomSheetDialog
                // Integer division below drops the remainder, so 1601 from dpToPx gives a peek
                // height of 800.
                d.findViewById<View?>(R.id.design_bottom_sheet)?.apply {
                    // Half of the screen height
                    BottomSheetBehavior.from(this).setPeekHeight(
                        dpToPx(
                            context,
                            target.resources.configuration.screenHeightDp
                        ) / 2
                    )
                }
            }

            else -> {
                target as DateSpinnerDialog
                val d = di as BottomSheetDialog
                d.findViewById<View?>(R.id.design_bottom_sheet)?.apply {
                    BottomSheetBehavior.from(this).setPeekHeight(
                        dpToPx(
                            context,
                            target.resources.configuration.screenHeightDp
                        )
                    )
                }
            }
        }
    }
}
