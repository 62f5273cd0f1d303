/*
 * An ArticleItem3 subtype carrying an article plus highlighted and sticky flags.
 */
package app.feed

import com.ldf.elle.view.network.model.Article

class ArticleChanged (val article: Article,val isHighlighted : Boolean, val isSticky : Boolean) : ArticleItem3()
