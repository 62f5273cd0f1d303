/*
 * Context operations for a single h_2 element: lookup and removal compare the element's own key,
 * and plus folds another context onto this one unless that context is k_2.
 */
package app.util

import app.reader.article.ContextCombiner
import app.coroutines.core.h_2
import app.coroutines.core.i_2
import app.coroutines.core.j_2
import app.coroutines.core.k_2

fun h_2.getElement(key: i_2): h_2? {
    return if (this.key == key) this else null
}

fun h_2.minusKey(key: i_2): j_2 {
    return if (this.key == key) k_2 else this
}

fun h_2.plus(context: j_2): j_2 {
    return if (context === k_2) this else context.fold(this, ContextCombiner(5)) as j_2
}
