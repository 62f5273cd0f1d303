/*
 * Binds the magazine row of the menu list. On bind, the remote config's "magazine" path, without a
 * trailing slash, is handed with the binding and this item to a background task. On release, the
 * cover image is cleared.
 */
package app.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ApiCallLambda
import androidx.viewbinding.ViewBinding
import adapter.binding.BaseBindingAdapter
import app.util.BackgroundRunner
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemMenuMagazineBinding
import com.ldf.elle.view.network.remoteconfig.RemoteConfig

class MagazineMenuItem : BaseBindingAdapter() {

    override val type: Int get() = R.id.item_menu_magazine

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return ItemMenuMagazineBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(holder: ViewBinding, payloads: List<Any>) {
        val binding = holder as ItemMenuMagazineBinding
        // If the config, its path map or the "magazine" entry is null, no task starts and the row
        // is left as it was.
        RemoteConfig.get()?.apiPaths?.let { paths ->
            paths["magazine"]?.let {
                // removeSuffix drops only one trailing slash, so a path ending in "//" keeps one
                // of them.
                val cover = it.removeSuffix("/")
                BackgroundRunner.runInBackground(ApiCallLambda(cover, binding, this, null, 8))
            }
        }
    }

    override fun releaseBinding(holder: ViewBinding) {
        val binding = holder as ItemMenuMagazineBinding
        binding.cover.setImageDrawable(null)
    }

}
