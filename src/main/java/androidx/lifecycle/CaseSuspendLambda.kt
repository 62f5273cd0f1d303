/*
 * Two coroutine bodies share one suspend function object: one applies a profile-update result to
 * an edit form, the other loads a rubric's home page and emits list states into a producer
 * channel. invoke picks the body from caseId and casts the captured values for it. The home body
 * sends a loading state, fetches the page through ContentService, builds an ordered item list with
 * a HomeListBuilder, then sends content or an error. The profile body stops the form's loading
 * state, then either stores the user or shows field errors. Both bodies return Unit.
 */
package androidx.lifecycle

import api.ContentService
import api.PathRequest
import com.ldf.elle.view.network.model.HomePageResponse
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import data.HoroscopeProvider
import ads.UserSession
import app.auth.EditProfileFragment
import app.util.hide
import app.util.show
import home.HomeArticleItem
import home.HomeBannerItem
import home.HomeBlock
import home.HomeBlockItem
import home.HomeContent
import home.HomeError
import app.feed.HomeFragment2
import app.feed.HomeHoroscopeItem
import home.HomeLoading
import app.feed.HomeMagazineItem
import home.HomeSelectionItem
import app.feed.HomeSelectionType
import home.HomeSubscribeItem
import home.HomeTitleItem
import homelist.HomeListBuilder
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import ui.picker.clearError

/**
 * Suspend block shared by several call sites; [caseId] selects which one runs
 * and how the captured values are read. Only case 2 (the profile form's result) and case 4 (the
 * home list) are called; the other cases named screens and services that the app does not have and
 * were dropped.
 */
@Suppress("UNCHECKED_CAST")
class a1_2(
    private val caseId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : suspend (Any?) -> Any? {

    /**
     * Each case reads the captured values with unchecked casts, so a caseId paired with values of
     * other types throws ClassCastException here.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        // Only 4 is matched explicitly, so every other caseId, including unknown ones, runs the
        // profile body and casts first and second to its types.
        return when (caseId) {
            4 -> handleHome(
                receiver as ProducerScope<Any>,
                first as HomeFragment2,
                second as Rubric
            )

            else -> handleProfile(
                first as EditProfileFragment,
                second as BaseResponse?
            )
        }
    }

    private suspend fun handleProfile(g: EditProfileFragment, response: BaseResponse?): Any? {
        // The loading state is cleared before the response is examined, so it stops for a User, an
        // ErrorResponse, null or any other type alike.
        g.binding.next.setLoading(false)
        if (response is User) {
            UserSession.setUser(response)
            // The callback is read into a local once, so the null check and the call use the same
            // value.
            val listener = g.nextCallback
            if (listener != null) {
                listener.invoke()
            } else {
                // With no callback, the header is hidden for 3000 ms. The fragment may have been
                // detached during the delay, so isAdded is checked before showing it again.
                g.binding.header.hide()
                delay(3000L)
                if (g.isAdded) {
                    g.binding.header.show()
                }
            }
        } else {
            if (response is ErrorResponse) {
                // Earlier errors are cleared first, so a field that is now valid loses its old
                // message before the new ones are applied.
                g.binding.firstname.clearError()
                g.binding.name.clearError()
                g.binding.zipcode.clearError()
                g.binding.country.clearError()
                g.binding.birthdate.clearError()
                val errorResponse: ErrorResponse = response
                val invalidParams = errorResponse.invalidParams
                // A null invalidParams list leaves the form with errors cleared and nothing set.
                if (invalidParams != null) {
                    for (invalidParam in invalidParams) {
                        // Names are matched exactly. Any parameter name other than these three is
                        // skipped and sets no error.
                        when (invalidParam.name) {
                            "birthDate" -> {
                                g.binding.birthdate.setError(invalidParam.title)
                            }

                            "country" -> {
                                g.binding.country.setError(invalidParam.title)
                            }

                            "email" -> {
                                g.binding.emailEdit.setError(invalidParam.title)
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }

    private suspend fun handleHome(scope: ProducerScope<Any>, s: HomeFragment2, rubric: Rubric): Any? {
        // HomeLoading is sent before the network call, so a collector sees the loading state
        // first.
        scope.send(HomeLoading)
        s.loadingStarted = true
        // Only one trailing slash is removed, for example "a/b/" becomes "a/b".
        val response = ContentService.execute(PathRequest(rubric.path.removeSuffix("/"), 2, null)) as BaseResponse?
        when (response) {
            is HomePageResponse -> {
                // Every field is set before the first takeItems or section call, because those
                // calls are given this builder.
                val builder = HomeListBuilder()
                builder.response = response
                builder.horoscope = HoroscopeProvider
                val rubrics = RemoteConfig.get()?.rubrics
                builder.rubrics = rubrics
                // This is the first rubric whose isHome() is true, or null when the config, its
                // rubric list or a match is missing. The banner and block items then receive null.
                builder.homeRubric = rubrics?.firstOrNull { it.isHome() }
                builder.articles = ArrayList()
                // freshness is a mutable copy of the response list, or an empty list when the
                // response has none.
                builder.freshness = response.freshness?.toMutableList() ?: ArrayList()

                val homeRubric = builder.homeRubric
                val articles = builder.articles
                val items = ArrayList<Any>()
                val alaune = response.alaune
                if (alaune != null) {
                    // Only the first alaune article is used. An empty list adds nothing.
                    val article = alaune.firstOrNull()
                    if (article != null) {
                        items.add(HomeArticleItem(article, true, false))
                        articles.add(article)
                    }
                }
                // The order of these adds fixes the item order inside the HomeContent that is
                // sent.
                items.addAll(HomeListBuilder.takeItems(builder, 0, 15))
                items.add(HomeBannerItem(homeRubric))
                val hpRedaction = response.hpRedaction
                if (hpRedaction != null) {
                    items.add(HomeTitleItem("La s\u00e9lection de la r\u00e9daction", null, 6))
                    items.add(HomeSelectionItem(hpRedaction, HomeSelectionType.SELECTION_REDACTION))
                    // Articles placed in selection items are also collected, and at the end they
                    // are appended to the fragment's loadedArticles.
                    articles.addAll(hpRedaction)
                }
                items.addAll(HomeListBuilder.takeItems(builder, 0, 15))
                items.add(HomeBlockItem(HomeBlock.BLOCK_1, homeRubric))
                val naa = response.naa
                if (naa != null) {
                    items.add(HomeTitleItem("Nos abonn\u00e9es aiment", null, 14))
                    items.add(HomeSelectionItem(naa, HomeSelectionType.SELECTION_ABO))
                    articles.addAll(naa)
                }
                items.add(HomeTitleItem("Horoscope du jour", null, 14))
                items.add(HomeHoroscopeItem(builder.horoscope.current()))
                items.addAll(HomeListBuilder.takeItems(builder, 1, 12))
                items.addAll(HomeListBuilder.takeItems(builder, 0, 15))
                val magCover = response.magCover
                if (magCover != null) {
                    items.add(HomeTitleItem("LE MAGAZINE CETTE SEMAINE", null, 10))
                    items.add(HomeMagazineItem(magCover))
                }
                // The subscribe item is added only when the session is not premium.
                if (!UserSession.isPremium()) {
                    items.add(HomeSubscribeItem)
                }
                // When section returns null, nothing is added for that section.
                builder.section("mode", response.hpMode)?.let { items.addAll(it) }
                items.add(HomeBlockItem(HomeBlock.BLOCK_2, homeRubric))
                builder.section("beaut\u00e9", response.hpBeauty)?.let { items.addAll(it) }
                builder.section("culture", response.hpCulture)?.let { items.addAll(it) }
                items.add(HomeBlockItem(HomeBlock.BLOCK_3, homeRubric))
                builder.section("soci\u00e9t\u00e9", response.hpSociete)?.let { items.addAll(it) }
                builder.section("people", response.hpPeople)?.let { items.addAll(it) }
                items.add(HomeBlockItem(HomeBlock.BLOCK_4, homeRubric))
                builder.section("elle \u00e0 table", response.hpCooking)?.let { items.addAll(it) }
                builder.section("psycho & sexo", response.hpPsychoSexo)?.let { items.addAll(it) }
                items.add(HomeBlockItem(HomeBlock.BLOCK_5, homeRubric))
                builder.section("elle d\u00e9coration", response.hpDeco)?.let { items.addAll(it) }
                builder.section("elle active", response.hpActive)?.let { items.addAll(it) }
                items.add(HomeBlockItem(HomeBlock.BLOCK_6, homeRubric))
                items.addAll(HomeListBuilder.takeItems(builder, 1, 12))
                // This last call passes the current size of freshness as its first argument.
                items.addAll(HomeListBuilder.takeItems(builder, builder.freshness.size, 14))

                // The last flag is true only when pageIndex is 0. loadedArticles is updated after
                // the send.
                scope.send(HomeContent(items, false, s.pageIndex == 0))
                s.loadedArticles.addAll(builder.articles)
            }

            is ErrorResponse -> {
                // Responses that are neither a page nor an error, including null, send nothing
                // after HomeLoading.
                scope.send(HomeError(response.message))
            }

            else -> {
            }
        }
        return Unit
    }
}
