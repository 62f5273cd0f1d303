package app.article.pager

import android.view.View
import app.feed.GalleryArticleItem
import app.modeladapter.ModelAdapter
import com.google.android.gms.internal.mlkit_vision_face_bundled.ia_2
import com.ldf.elle.view.network.model.Article

class ArticleGalleryOpener(
    val fragment: ArticlePagerFragment,
    val articles: List<Article>
) : Function4<View, ModelAdapter<*, *>, GalleryArticleItem, Int, Boolean> {

    override fun invoke(
        view: View,
        adapter: ModelAdapter<*, *>,
        item: GalleryArticleItem,
        position: Int
    ): Boolean {
        val context = fragment.requireContext()
        val title = fragment.article?.title
        val galleryItem = item.article
        // indexOf compares by equals and gives -1 when the tapped article is not in articles. That
        // value is passed on unchanged.
        val index = articles.indexOf(galleryItem)
        ia_2.a(
            index,
            context,
            title,
            articles
        )
        // Returns false in every case.
        return false
    }
}
