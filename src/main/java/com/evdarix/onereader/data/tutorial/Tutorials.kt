package com.evdarix.onereader.data.tutorial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ldf.elle.view.R

/**
 * One page of the reader's tutorial: string resources for its texts (surtitle and subtitle are
 * optional) and the drawable it shows. The two article tutorials also show the articles count line.
 */
enum class Tutorials(
    @StringRes val surTitle: Int?,
    @StringRes val title: Int,
    @StringRes val subTitle: Int?,
    @StringRes val description: Int,
    @DrawableRes val image: Int
) {
    /** Opening the list of the articles from the reader's articles button. */
    ARTICLES(
        R.string.or_tutorial_articles_surtitle,
        R.string.or_tutorial_articles_title,
        null,
        R.string.or_tutorial_articles_description,
        R.drawable.or_tutorial_articles
    ),

    /** Opening the articles of a page with a long press on it. */
    ARTICLES_LONG_PRESS(
        null,
        R.string.or_tutorial_articles_long_press_title,
        R.string.or_tutorial_articles_long_press_subtitle,
        R.string.or_tutorial_articles_long_press_description,
        R.drawable.or_tutorial_articles_long_press
    )
}
