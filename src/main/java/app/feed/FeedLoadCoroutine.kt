package app.feed

import androidx.lifecycle.a1_2
import app.search2.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.channelFlow
import kotlin.coroutines.Continuation

/**
 * Kind 1 loads one page of search results for [query]: every state the loader sends (loading,
 * results, error) is posted to the view model's live data in order.
 */
class FeedLoadCoroutine(
    private val viewModel: BaseViewModel,
    private val query: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        channelFlow<Any> { a1_2(9, query, viewModel, null, null).invoke(this) }
            .collect { viewModel.liveData.value = it }
    }
}
