/*
 * Shows the tutorial pager as a dialog. onCreate gets an activity-scoped TutorialsViewModel when a
 * reader session exists. onCreateView builds an ArticlesPageBinding by hand, and onViewCreated
 * wires insets, the two buttons and the LiveData observer that fills a horizontal, page-snapping
 * RecyclerView. On phones, onStart locks the activity to portrait after saving the previous
 * orientation, and onDestroy restores it. Only skipping stores the displayed flag in preferences.
 */
package tutorial

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.Insets
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.util.getAppPreferences
import app.util.isTablet
import app.util.addMargins
import app.util.setWindowInsetsListener
import app.util3.PageIndicatorDecoration
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.data.SharedPrefKeys
import databinding.ArticlesPageBinding
import reader.ui.ReaderDialogFragment
import viewmodel.TutorialsViewModel
import viewmodel.ViewModelFactory

internal class TutorialsFragment :
  ReaderDialogFragment() {

  ///////////////////////////////////////////////////////////////////////////
  // ViewModel
  ///////////////////////////////////////////////////////////////////////////

  private var viewModel: TutorialsViewModel? = null

  ///////////////////////////////////////////////////////////////////////////
  // Technical
  ///////////////////////////////////////////////////////////////////////////

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no reader session, viewModel stays null and the observer in onViewCreated is never
    // registered, so the list stays empty.
    viewModel = getReaderSession()?.let {
      ViewModelProvider(
        requireActivity().viewModelStore,
        ViewModelFactory(it, 0)
      )[TutorialsViewModel::class.java]
    }
  }

  /**
   * Lazy because requireContext() throws before the fragment is attached; it is first read inside
   * the observer.
   */
  private val layoutManager = lazy {
    LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
  }

  /**
   * Orientation in force before portrait was forced; null means nothing was changed, so onDestroy
   * leaves the activity alone.
   */
  private var savedOrientation: Int? = null

  override fun onDestroy() {
    super.onDestroy()
    savedOrientation?.let { requireActivity().requestedOrientation = it }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Binding
  ///////////////////////////////////////////////////////////////////////////

  private val snapHelper = PagerSnapHelper()

  private var adapter: TutorialsAdapter? = null

  private var binding: ArticlesPageBinding? = null

  /** Inflate the fragment without using data binding. */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.reader_tutorials_fragment, container, false)
    val closeButton = ViewBindings.findChildViewById(view, R.id.close_button) as AppCompatImageView?
      ?: throw missingView(view, R.id.close_button)
    val recyclerCardView = ViewBindings.findChildViewById(view, R.id.recycler_card_view) as CardView?
      ?: throw missingView(view, R.id.recycler_card_view)
    val skipButton = ViewBindings.findChildViewById(view, R.id.skip_button) as TextView?
      ?: throw missingView(view, R.id.skip_button)
    val tutorialRecycler = ViewBindings.findChildViewById(view, R.id.tutorial_recycler) as RecyclerView?
      ?: throw missingView(view, R.id.tutorial_recycler)
    // The root must be a ConstraintLayout, because the insets listener casts root again on that
    // assumption.
    val layout = view as ConstraintLayout
    binding = ArticlesPageBinding(layout, closeButton, recyclerCardView, skipButton, tutorialRecycler, 0)
    return layout
  }

  override fun onStart() {
    super.onStart()
    val isTablet = requireContext().isTablet()
    if (!isTablet) {
      // Saved only once, so a later onStart does not record the forced portrait as the original
      // orientation.
      if (savedOrientation == null) savedOrientation = requireActivity().requestedOrientation
      requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
  }

  /** Bundles listeners and useful calls once the view is created. */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Runs on every inset change: the close button is moved clear of the left and top insets, and
    // the card is capped to the space between the insets.
    view.setWindowInsetsListener { insets: Insets ->
      val right = insets.right
      val left = insets.left
      val bottom = insets.bottom
      val top = insets.top
      binding?.apply {
        val constraintLayout = root as ConstraintLayout
        closeButton.addMargins(left = left, top = top)

        val layoutParams: ViewGroup.LayoutParams? = recyclerCardView.layoutParams
        val constraintLayoutParams = layoutParams as ConstraintLayout.LayoutParams

        // In landscape the pair is swapped, so the card's width limit comes from the usable
        // height. Example: a 2000x1000 root with left/right insets of 100 and top/bottom insets of
        // 50 gives width 1000-50-50=900 and height 2000-100-100=1800.
        val (width: Int, height: Int) =
          if (constraintLayout.width > constraintLayout.height) {
            constraintLayout.height - top - bottom to
              constraintLayout.width - left - right
          } else {
            constraintLayout.width - left - right to
              constraintLayout.height - top - bottom
          }
        // A cap is set only when a fixed pixel size is larger than the usable space;
        // match-constraint, wrap_content and match_parent values are zero or negative, so they
        // never trigger it.
        if (constraintLayoutParams.width > width) constraintLayoutParams.matchConstraintMaxWidth = width
        if (constraintLayoutParams.height > height) constraintLayoutParams.matchConstraintMaxHeight = height
        recyclerCardView.layoutParams = constraintLayoutParams
      }
    }
    binding?.apply {
      closeButton.setOnClickListener {
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss() throws after
        // state is saved; closing leaves the displayed flag unset.
        dismissAllowingStateLoss()
      }
      skipButton.setOnClickListener {
        // The flag is written before dismissing, so only skipping records the tutorial as seen.
        markTutorialDisplayed()
        dismissAllowingStateLoss()
      }
      viewModel?.tutorials?.observe(viewLifecycleOwner, { items ->
        this@TutorialsFragment.adapter = TutorialsAdapter().apply { this.items = items }
        binding?.tutorialRecycler?.apply {
          adapter = this@TutorialsFragment.adapter
          // Makes each fling settle on a single card, giving page-by-page swiping.
          snapHelper.attachToRecyclerView(this)
          layoutManager = this@TutorialsFragment.layoutManager.value
          // The padding is read as pixels through getDimension, and getColor resolves the selected
          // and normal dot colours.
          addItemDecoration(PageIndicatorDecoration().apply {
            val indicatorPadding = requireContext().resources
              .getDimension(R.dimen.or_tutorial_indicator_padding)
            scrollOffset = indicatorPadding
            selectedColor = requireContext().getColor(R.color.or_current_page_indicator)
            dotColor = requireContext().getColor(R.color.or_page_indicator)
          })
          addOnScrollListener(TutorialScrollListener(this@TutorialsFragment))
        }
      })
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Utilities
  ///////////////////////////////////////////////////////////////////////////

  fun markTutorialDisplayed() {
    // Saved with apply(), so the write is asynchronous and this returns at once.
    val context = requireContext()
    context.getAppPreferences().edit()
      .putBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, true)
      .apply()
  }

  /** Error raised when a view required by the fragment layout is not found. */
  private fun missingView(view: View, id: Int) =
    NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

  ///////////////////////////////////////////////////////////////////////////
  // Constants
  ///////////////////////////////////////////////////////////////////////////

  companion object {
    const val DEFAULT_ORIENTATION = 0
  }
}
