package com.evdarix.onereader.app.util

import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The text read as HTML (legacy mode); [imageGetter] supplies inline pictures, null for none. */
fun String.parseHTML(imageGetter: Html.ImageGetter?): Spanned =
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
