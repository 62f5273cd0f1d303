package app.article3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.article4.ArticlesState
import app.article4.ArticlesViewModel
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.article.BaseArticleFragment
import kotlin.reflect.KClass

// The names ArticleReaderFragment and ArticlesCallback use for members the program has under
// other names.

/** The articles screens' base type. */
typealias ArticlesListFragment = BaseArticleFragment

/** The page-models observer of the articles screens. */
typealias ArticlesObserverCallback = ArticleObserver

/** The reader session of the hosting reader activity, null outside one. */
val BaseArticleFragment.readerSession: ReaderSession? get() = getReaderSession()

/** The page models the screen's pager shows. */
val ArticlesViewModel.articlesLiveData: LiveData<*> get() = modelsLiveData

/** The screen's states (an error event among them), which ArticlesCallback kind 0 handles. */
val ArticlesViewModel.isLoadingLiveData: LiveData<ArticlesState> get() = stateLiveData

/** Loads the articles and opens the chosen one. */
fun ArticlesViewModel.load() = onReadingStart()

/** lifecycle 2.5's provider with creation extras; lifecycle 2.3.1's takes none (the extras are empty). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ViewModelProvider(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) =
    ViewModelProvider(store, factory)

operator fun <T : ViewModel> ViewModelProvider.get(modelClass: KClass<T>): T = get(modelClass.java)
