package app.history

import com.ldf.elle.view.network.model.Article

/**
 * Posted on the event bus when [article] moves to the front of the recently read list.
 * [previousIndex] is where it was before, or -1 when it was not in the list.
 */
class LastReadEvent(val article: Article, val previousIndex: Int)
