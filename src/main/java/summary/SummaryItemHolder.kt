/*
 * Base RecyclerView holder for summary rows. bind always runs the subclass's content step before
 * its display-mode step, and recycle only forwards to the unbind hook that subclasses may
 * override.
 */
package summary

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.form.FieldState

/**
 * Holder of one row of the reader's summary list. [bind] sets the row's content, then its colours
 * for the row's display mode; [recycle] lets the holder drop what it still holds for the old row.
 */
abstract class SummaryItemHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(model: FieldState) {
        onModelBound(model)
        // Runs after onModelBound, so the colours are applied to views that already hold the new
        // row's content.
        applyDisplayMode(model)
    }

    fun recycle() {
        unbind()
    }

    abstract fun onModelBound(model: FieldState)

    abstract fun applyDisplayMode(model: FieldState)

    /** Nothing to release by default. */
    open fun unbind() {}
}
