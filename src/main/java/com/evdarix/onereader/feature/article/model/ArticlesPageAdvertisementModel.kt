/*
 * Describes an advertisement page with its image and size.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.NavigableViewBase
import app.article.model.PageType

/**
 * This is a whole page built on NavigableViewBase with type ADVERT, not an article block.
 */
data class ArticlesPageAdvertisementModel(
    val image: String,
    val width: Int,
    val height: Int,
) : NavigableViewBase(PageType.ADVERT)
