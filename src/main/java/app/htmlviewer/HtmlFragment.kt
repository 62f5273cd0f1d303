/*
 * Shows a decompressed HTML file in a WebView under a toolbar. onCreate builds the view model from
 * htmlBox and a ZipUtils provider, and onCreateView binds the layout's required views, throwing if
 * any is missing. onViewCreated then sets up the toolbar and WebView and loads the file once the
 * view model's state becomes Success. htmlBox must be assigned before onCreate, and binding is
 * only valid between onCreateView and onDestroyView.
 */
package app.htmlviewer

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.bindings.HeaderBinding
import app.reader2.HtmlBoxViewModelFactory
import app.util.setWindowInsetsListener
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

class HtmlFragment : Fragment() {

    private lateinit var viewModel: HtmlFileViewModel

    lateinit var htmlBox: HTMLBox

    /**
     * Lazy over HtmlViewModelFactory, so a single ZipUtils is built on the first read of value.
     */
    private val viewModelLazy = lazy(HtmlViewModelFactory)

    private var binding: HeaderBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModelFactory = HtmlBoxViewModelFactory(
            htmlBox = htmlBox,
            htmlFileDecompressProvider = viewModelLazy.value
        )
        // Scoped to this fragment's viewModelStore, so the same view model is returned while that
        // store lives.
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelFactory,
        )[HtmlFileViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = layoutInflater.inflate(R.layout.or_html_fragment, null, false)

        // Looks up each child view, remembering which one is missing
        var missingId = R.id.progress_bar
        val progressBar = ViewBindings.findChildViewById(v, R.id.progress_bar) as ProgressBar?
        if (progressBar != null) {
            missingId = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(v, R.id.toolbar)
            if (toolbarView != null) {
                val toolbar = OrToolbarBinding.bind(toolbarView)
                missingId = R.id.web_view
                val webView = ViewBindings.findChildViewById(v, R.id.web_view) as WebView?
                if (webView != null) {
                    val root = v as ConstraintLayout
                    val viewBinding = HeaderBinding(root, progressBar, toolbar, webView, 0)
                    binding = viewBinding
                    root.setWindowInsetsListener(viewBinding::setupInsets)
                    return root
                }
            }
        }
        // missingId holds the last ID looked up, so if the toolbar is found but not the WebView,
        // the message names web_view.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.toolbar?.appBar?.show()
        binding?.toolbar?.subtitle?.hide()
        binding?.toolbar?.closeButton?.setOnClickListener { findNavController().navigateUp() }

        binding?.webView?.run {
            val client = HtmlPageWebViewClient(this@HtmlFragment)

            val webSettings = settings
            // Wide viewport with overview mode opens the page zoomed out to its full width.
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            webSettings.javaScriptEnabled = true
            webSettings.allowContentAccess = true
            webSettings.allowFileAccess = true
            webViewClient = client
        }

        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed; states
        // other than Success are ignored.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is Success) {
                binding?.webView?.loadUrl(Uri.fromFile(state.htmlFile).toString())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after the view is gone; the calls above go through binding
        // with safe calls.
        binding = null
    }
}
