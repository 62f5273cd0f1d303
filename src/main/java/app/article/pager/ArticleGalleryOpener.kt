/*
 * Opens the full-screen gallery when an item in an article's gallery list is clicked. The clicked
 * item's article is located in the list the opener was built with, and that index, the host
 * fragment's article title and the whole list go to openGallery. openGallery queues the JSON write
 * with apply, which updates the in-memory preferences at once, before it starts GalleryActivity.
 */
package app.article.pager

import android.view.View
import app.feed.GalleryArticleItem
import com.mikepenz.fastadapter.IAdapter
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import app.util.toJson2
import com.ldf.elle.view.ui.article.gallery.GalleryActivity
import com.ldf.elle.view.network.model.Article

class ArticleGalleryOpener(
    val fragment: ArticlePagerFragment,
    val articles: List<Article>
) : (View?, IAdapter<GalleryArticleItem>, GalleryArticleItem, Int) -> Boolean {

    override fun invoke(
        view: View?,
        adapter: IAdapter<GalleryArticleItem>,
        item: GalleryArticleItem,
        position: Int
    ): Boolean {
        val context = fragment.requireContext()
        val title = fragment.article?.title
        val galleryItem = item.article
        // indexOf compares with equals; if the item's article is not in the list, the position
        // passed on is -1.
        val index = articles.indexOf(galleryItem)
        openGallery(
            index,
            context,
            title,
            articles
        )
        // Returning false reports the click to FastAdapter as not consumed.
        return false
    }
}

/**
 * Opens the gallery on [articles] at [position]. The list goes as JSON through the default
 * preferences under GALLERY_DATA, where GalleryActivity reads it back.
 */
@Suppress("DEPRECATION")
fun openGallery(position: Int, context: Context, title: String?, articles: List<*>) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString("GALLERY_DATA", articles.toJson2())
        .apply()
    val intent = Intent(context, GalleryActivity::class.java)
    intent.putExtra("EXTRA_TITLE", title)
    intent.putExtra("EXTRA_POSITION", position)
    context.startActivity(intent)
}
