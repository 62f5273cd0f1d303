package com.evdarix.onereader.feature.article

import androidx.lifecycle.asFlow
import app.article4.ArticlesViewModel
import com.evdarix.onereader.data.article.IArticle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The view model's article list, emitted once at collection and again each time setArticles
 * rebuilds the page models.
 */
val ArticlesViewModel.articlesFlow: Flow<List<IArticle>>
    get() = modelsLiveData.asFlow().map { articles }
