/*
 * Marks a placeholder page of type LOADING.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.NavigableViewBase
import app.article.model.PageType

/**
 * Not a data class, so two instances are never equal.
 */
class ArticlesPageLoadingModel: NavigableViewBase(PageType.LOADING)
