package app.personalize

import android.view.View
import app.databinding.NoteBinding

// The personalize panel's binding is a NoteBinding built as (panel, background view, panel).

/** The panel itself. */
val NoteBinding.rootView: View get() = root

/** The background view behind the controls: a tap on it closes the panel. */
val NoteBinding.backIcon: View get() = container

/** The same background view, tinted like the reader's bottom buttons. */
val NoteBinding.actionButton: View get() = container
