/*
 * Feeds tutorial cards to a RecyclerView. Each card is inflated from the item layout, and its
 * child views are looked up by ID and wrapped in a TutorialItemBinding. Binding then copies one
 * Tutorials entry onto those views. The items list must be assigned before the RecyclerView asks
 * for a count or binds a row. Subtitle and surtitle views are hidden when their text is null.
 */
package tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.data.tutorial.Tutorials
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import databinding.TutorialItemBinding

internal class TutorialsAdapter : RecyclerView.Adapter<TutorialViewHolder>() {

  /**
   * Star-projected, so each element is cast to Tutorials when bound: a non-Tutorials element
   * throws ClassCastException, and reading the property before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var items: ArrayList<*>

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
    // still passed so the root's XML layout params are resolved.
    val view = inflater.inflate(
      R.layout.reader_tutorials_item,
      parent, false
    )
    // Each lookup fails fast with a NullPointerException naming the missing resource, rather than
    // building a binding that holds null views.
    val availableArticles = ViewBindings.findChildViewById(view, R.id.available_articles) as TextView?
      ?: throw missingView(view, R.id.available_articles)
    val tutorialDescription = ViewBindings.findChildViewById(view, R.id.tutorial_description) as TextView?
      ?: throw missingView(view, R.id.tutorial_description)
    val tutorialImage = ViewBindings.findChildViewById(view, R.id.tutorial_image) as AppCompatImageView?
      ?: throw missingView(view, R.id.tutorial_image)
    val tutorialSubtitle = ViewBindings.findChildViewById(view, R.id.tutorial_subtitle) as TextView?
      ?: throw missingView(view, R.id.tutorial_subtitle)
    val tutorialSurtitle = ViewBindings.findChildViewById(view, R.id.tutorial_surtitle) as TextView?
      ?: throw missingView(view, R.id.tutorial_surtitle)
    val tutorialTitle = ViewBindings.findChildViewById(view, R.id.tutorial_title) as TextView?
      ?: throw missingView(view, R.id.tutorial_title)
    // The root is cast to ConstraintLayout, so the item layout's root must be one or this throws
    // ClassCastException.
    val binding = TutorialItemBinding(
      view as ConstraintLayout,
      availableArticles,
      tutorialDescription,
      tutorialImage,
      tutorialSubtitle,
      tutorialSurtitle,
      tutorialTitle
    )
    return TutorialViewHolder(binding)
  }

  override fun onBindViewHolder(holder: TutorialViewHolder, position: Int) {
    val tutorial = items[position] as Tutorials
    holder.binding.bind(tutorial)
  }

  override fun getItemCount(): Int = items.size

  private fun TutorialItemBinding.bind(tutorial: Tutorials) {
    tutorial.subTitle?.let {
      tutorialSubtitle.show()
      tutorialSubtitle.setText(it)
    } ?: tutorialSubtitle.hide()
    tutorial.surTitle?.let {
      tutorialSurtitle.show()
      tutorialSurtitle.setText(it)
    } ?: tutorialSurtitle.hide()
    tutorialTitle.setText(tutorial.title)
    tutorialDescription.setText(tutorial.description)
    tutorialImage.setImageResource(tutorial.image)
    // Only ARTICLES and ARTICLES_LONG_PRESS show the article label, formatted with the fixed
    // argument 2; every other entry hides it, so a recycled row never keeps a stale label.
    if (LONG_PRESS_TUTORIALS.contains(tutorial)) {
      availableArticles.show()
      availableArticles.text = root.context.getString(
        R.string.or_articles_plural,
        2,
      )
    } else {
      availableArticles.hide()
    }
  }

  /** Error raised when a view required by the item layout is not found. */
  private fun missingView(view: View, id: Int) =
    NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

  ///////////////////////////////////////////////////////////////////////////
  // Constants
  ///////////////////////////////////////////////////////////////////////////

  companion object {
    private val LONG_PRESS_TUTORIALS = setOf(
      Tutorials.ARTICLES, Tutorials.ARTICLES_LONG_PRESS
    )
  }
}
