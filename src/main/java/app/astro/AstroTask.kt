/*
 * Runs one deferred action picked by kind, casting its three untyped arguments in each branch, so
 * a wrong argument type throws ClassCastException only when execute runs. Kind 0 applies a
 * horoscope load result to the screen, kind 1 forwards to another object, kind 2 loads a magazine
 * cover image, and any other kind fetches a product and then starts an advert load.
 */
package app.astro

import ads.ArticleListItem
import ads.AstroSign
import app.advert.AdvertErrorHandler
import app.advert.AdvertViewModel
import app.util.hide
import app.util.loadImage
import app.util.show
import com.ldf.elle.view.databinding.ItemMenuMagazineBinding
import com.ldf.elle.view.network.model.response.CoverResponse
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.ui.astro.AstroActivity
import com.evdarix.onereader.data.session.ReaderSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import n2.b_2
import n2.e_2

class AstroTask(
	private val kind: Int,
	private val first: Any?,
	private val second: Any?,
	private val third: Any?
) {
	suspend fun execute() {
		when (kind) {
			0 -> {
				val activity = first as AstroActivity
				val event = second as ArticleListItem

				activity.binding.progress.hide()

				// Events other than success or failure leave only the spinner hidden.
				if (event == ArticleListItem.SUCCESS) {
					activity.binding.content.show()

					activity.showHoroscope(third as AstroSign)
				} else if (event == ArticleListItem.FAILURE) {
					activity.binding.content.hide()

					activity.binding.errorLayout.root.show()
				}
			}

			1 -> {
				(first as b_2).d(
					second as e_2,
					third as Long
				)
			}

			2 -> {
				val menuMagazineBinding = first as ItemMenuMagazineBinding
				val item = second as CoverResponse

				// The image URL is the remote resize base, a slash and the item's image path.
				menuMagazineBinding.cover.loadImage(
					"${
						RemoteConfig.get()?.webServices?.get(
							"resize_url"
						)
					}/${item.image}", centerCrop = true
				)

				item.url
			}

			else -> {
				val scope = first as CoroutineScope
				val session = second as ReaderSession
				val advertViewModel = third as AdvertViewModel

				session.productRepository.getProduct(
					{ scope.launch { advertViewModel.load(session) } },
					AdvertErrorHandler(advertViewModel, 1)
				)
			}
		}
	}
}
