/*
 * An ArticleItem3 subtype that carries exactly one article and no flags.
 */
package app.feed

import com.ldf.elle.view.network.model.Article

class ArticleOpened (val article: Article) : ArticleItem3()
