package ui.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Common base of the app's bottom-sheet dialogs; each one picks its theme and show listener.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment()
