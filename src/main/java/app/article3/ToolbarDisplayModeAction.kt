/*
 * Binds a toolbar model to the fragment's toolbar using the current display mode. It does nothing
 * unless reader settings exist and both the model and the toolbar are non-null.
 */
package app.article3

import app.article4.ArticlesViewModel
import app.toolbar.ToolbarModel
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.article.BaseArticleFragment

class ToolbarDisplayModeAction(val fragment: BaseArticleFragment) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        val model: ToolbarModel? = o as ToolbarModel?
        val settings: ReaderSettings? = fragment.viewModel?.readerSession?.readerSettings
        if (settings != null) {
            val viewModel: ArticlesViewModel? = fragment.viewModel
            // The live data value is used first; when it is missing, the mode comes from
            // DisplayMode.defaultFrom applied to the settings.
            val display: DisplayMode = viewModel?.displayModeLiveData?.value ?: DisplayMode.Companion.defaultFrom(settings)
            model?.let { toolbarModel ->
                fragment.toolbar?.let { toolbar -> bindToolbarModel(toolbar, toolbarModel, display) }
            }
        }
        // Every path returns Unit.
        return Unit
    }
}
