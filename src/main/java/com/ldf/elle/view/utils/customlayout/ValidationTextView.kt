/*
 * Colours the text black when valid. When it is not valid, hasError chooses the error colour over
 * the plain invalid one, so set hasError before calling setValid.
 */
package com.ldf.elle.view.utils.customlayout

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ldf.elle.view.R

class ValidationTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {

    var hasError: Boolean = false

    fun setValid(valid: Boolean) {
        setTextColor(context.getColor(if (valid) R.color.black else if (hasError) R.color.form_error else R.color.form_invalid))
    }

}
