/*
 * Runs as a suspend block inside a coroutine scope. It loads the answered cover into the magazine
 * row's image view through loadImage and always returns Unit. For example, a "resize_url" of
 * "base" and an image of "cover.jpg" load "base/cover.jpg".
 */
package handlers

import app.menu.MagazineMenuItem
import app.util.loadImage
import com.ldf.elle.view.databinding.ItemMenuMagazineBinding
import com.ldf.elle.view.network.model.response.CoverResponse
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread half of the menu's magazine row (kind 2): shows the cover image that the request
 * answered (resized by the image server) into the row's binding. A row already released (null binding) is left alone.
 */
class UiTask(
    private val binding: ItemMenuMagazineBinding?,
    private val response: CoverResponse,
    @Suppress("UNUSED_PARAMETER") item: MagazineMenuItem?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The cover URL is the "resize_url" base joined to the answered image with a slash.
        binding?.cover?.loadImage("${RemoteConfig.get()?.webServices?.get("resize_url")}/${response.image}")
        // Unit is returned whether or not a binding was present.
        return Unit
    }
}
