package androidx.lifecycle

import api.AccountService
import api.ArticleFilter
import api.ContentService
import api.PageRequest
import api.PathRequest
import articles.ArticlesError
import articles.ArticlesLoaded
import articles.ArticlesLoading
import app.search2.BaseViewModel
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.HomePageResponse
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.response.ArticleResponse
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import data.HoroscopeProvider
import ads.UserSession
import app.auth.EditProfileFragment
import extensions.hide
import extensions.show
import extensions.showToast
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import login.LoginFragment
import org.json.JSONObject
import pipeline.Pipeline
import pipeline.PipelineRequest
import pipeline.PipelineRunner
import remote.RemoteFetcher
import java.io.BufferedReader
import java.io.InputStreamReader
import javax.net.ssl.HttpsURLConnection

/**
 * Suspend block shared by several call sites; [caseId] selects which one runs
 * and how the captured values are read.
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
     * other types throws ClassCastException here. Any caseId outside 0 to 8 falls through to
     * loadArticles.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (caseId) {
            0 -> runLocked(
                first as Mutex,
                second as suspend CoroutineScope.() -> Unit
            )

            1 -> runOnMain(receiver as CoroutineScope)

            2 -> handleProfile(
                first as EditProfileFragment,
                second as BaseResponse?
            )

            3 -> handleLogin(
                first as LoginFragment,
                second as BaseResponse?
            )

            4 -> handleHome(
                receiver as ProducerScope<Any>,
                first as HomeFragment2,
                second as Rubric
            )

            5 -> runPipeline(
                first as Pipeline,
                second as PipelineRunner,
                third as PipelineRequest
            )

            6 -> fetchUrl(
                first as RemoteFetcher,
                second as Map<*, *>,
                third as suspend (JSONObject) -> Unit,
                fourth as suspend (String) -> Unit
            )

            7 -> requestTriple(
                receiver as BaseResponse?,
                first as String?,
                second as String?,
                third as String?
            )

            8 -> requestBundle(
                receiver as BaseResponse?,
                first as ArticleFilter?,
                second as String?,
                third as String?
            )

            else -> loadArticles(
                receiver as ProducerScope<Any>,
                first as String?,
                second as BaseViewModel
            )
        }
    }

    /**
     * coroutineScope keeps the lock held until every child coroutine started by block has
     * finished, not just until block returns.
     */
    private suspend fun runLocked(mutex: Mutex, block: suspend CoroutineScope.() -> Unit): Any? {
        mutex.withLock {
            coroutineScope {
                block()
            }
        }
        return Unit
    }

    private suspend fun runOnMain(scope: CoroutineScope): Any? {
        // Main.immediate runs the block without re-dispatching when the caller is already on the
        // main thread.
        withContext(
            Dispatchers.Main.immediate,
            c1_2(
                first as x_2,
                second as w_2,
                scope,
                third as Function2<*, *, *>,
                null
            ) as suspend CoroutineScope.() -> Unit
        )
        return Unit
    }

    private suspend fun handleProfile(g: EditProfileFragment, response: BaseResponse?): Any? {
        g.binding.saveButton.setLoading(false)
        if (response is User) {
            UserSession.setUser(response)
            val listener = g.resultListener
            if (listener != null) {
                listener.invoke(1)
            } else {
                g.binding.confirmationView.hide()
                // The fragment can be detached during this three-second wait, so the view is shown
                // again only if it is still added.
                delay(3000L)
                if (g.isAdded) {
                    g.binding.confirmationView.show()
                }
            }
        } else {
            if (response is ErrorResponse) {
                // Errors from an earlier attempt are cleared first so that only the fields named
                // in this response stay marked.
                g.binding.firstNameInput.clearError()
                g.binding.lastNameInput.clearError()
                g.binding.zipCodeInput.clearError()
                g.binding.countryInput.clearError()
                g.binding.birthDateInput.clearError()
                val errorResponse: ErrorResponse = response
                val invalidParams = errorResponse.invalidParams
                if (invalidParams != null) {
                    for (invalidParam in invalidParams) {
                        // Parameter names other than these three are ignored.
                        when (invalidParam.name) {
                            "birthDate" -> {
                                g.binding.birthDateInput.setError(invalidParam.title)
                            }

                            "country" -> {
                                g.binding.countryInput.setError(invalidParam.title)
                            }

                            "email" -> {
                                g.binding.emailInput.setError(invalidParam.title)
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }

    private suspend fun handleLogin(d: LoginFragment, response: BaseResponse?): Any? {
        d.binding.loginButton.setLoading(false)
        if (response is User) {
            UserSession.setUser(response)
            val listener = d.resultListener
            if (listener != null) {
                listener.invoke(0)
            } else {
                d.binding.scrollView.smoothScrollTo(0, 0)
                d.binding.confirmationView.hide()
                // The fragment can be detached during this wait, so the view is shown again only
                // if it is still added.
                delay(3000L)
                if (d.isAdded) {
                    d.binding.confirmationView.show()
                }
            }
        } else {
            d.context?.showToast(R.string.generic_error)
        }
        return Unit
    }

    private suspend fun handleHome(scope: ProducerScope<Any>, s: HomeFragment2, rubric: Rubric): Any? {
        scope.send(HomeLoading)
        s.loadingStarted = true
        // Only HomePageResponse and ErrorResponse emit anything after HomeLoading; any other
        // result, including null, leaves the collector with HomeLoading as the last value.
        val response = ContentService.execute(PathRequest(jl.n_2.F(rubric.path, "/"), 2, null)) as BaseResponse?
        when (response) {
            is HomePageResponse -> {
                val builder = HomeListBuilder()
                builder.response = response
                builder.horoscope = HoroscopeProvider
                val rubrics = RemoteConfig.get()?.rubrics
                builder.rubrics = rubrics
                builder.homeRubric = rubrics?.firstOrNull { it.isHome }
                builder.articles = ArrayList()
                builder.freshness = response.freshness?.toMutableList() ?: ArrayList()

                val homeRubric = builder.homeRubric
                val articles = builder.articles
                // The order of additions below is the order of the home list, with ad blocks
                // placed between the sections.
                val items = ArrayList<Any>()
                val alaune = response.alaune
                if (alaune != null) {
                    val article = alaune.firstOrNull()
                    if (article != null) {
                        // At most one "alaune" article is shown, the first one.
                        items.add(HomeArticleItem(article, true, false))
                        articles.add(article)
                    }
                }
                items.addAll(HomeListBuilder.takeItems(builder, 0, 15))
                items.add(HomeBannerItem(homeRubric))
                val hpRedaction = response.hpRedaction
                if (hpRedaction != null) {
                    items.add(HomeTitleItem("La s\u00e9lection de la r\u00e9daction", null, 6))
                    items.add(HomeSelectionItem(hpRedaction, HomeSelectionType.SELECTION_REDACTION))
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
                if (!UserSession.isSubscribed()) {
                    items.add(HomeSubscribeItem)
                }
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
                items.addAll(HomeListBuilder.takeItems(builder, builder.freshness.size, 14))

                // The last flag is true only when pageIndex is 0.
                scope.send(HomeContent(items, false, s.pageIndex == 0))
                // Articles are recorded only after send returns, so a cancelled send leaves
                // loadedArticles unchanged.
                s.loadedArticles.addAll(builder.articles)
            }

            is ErrorResponse -> {
                scope.send(HomeError(response.message))
            }

            else -> {
            }
        }
        return Unit
    }

    private suspend fun runPipeline(pipeline: Pipeline, runner: PipelineRunner, request: PipelineRequest): Any? {
        val steps = pipeline.steps
        // Exceptions from run come back as a failed Result instead of being thrown to the caller.
        return runCatching {
            runner.run(request.input, steps)
        }
    }

    private suspend fun fetchUrl(
        fetcher: RemoteFetcher,
        headers: Map<*, *>,
        onResponse: suspend (JSONObject) -> Unit,
        onError: suspend (String) -> Unit
    ): Any? {
        try {
            // A URL that does not open an HTTPS connection fails this cast; the catch below
            // reports it through onError.
            val connection = fetcher.url.openConnection() as HttpsURLConnection
            connection.requestMethod = "GET"
            connection.setRequestProperty("Accept", "application/json")
            for ((key, value) in headers) {
                // Keys and values must be Strings or null; any other type throws and is reported
                // through onError.
                connection.setRequestProperty(key as String?, value as String?)
            }
            val responseCode = connection.responseCode
            // Only 200 counts as success; every other status, including other 2xx codes, goes to
            // onError.
            if (responseCode == 200) {
                val inputStream = connection.inputStream
                val reader = BufferedReader(InputStreamReader(inputStream))
                val builder = StringBuilder()
                while (true) {
                    // readLine drops line terminators, so the body is joined without newlines
                    // before it is parsed.
                    val line = reader.readLine() ?: break
                    builder.append(line)
                }
                reader.close()
                inputStream.close()
                // A body that is not a JSON object throws JSONException. That exception, and any
                // exception thrown by onResponse itself, ends up in the catch below and calls
                // onError.
                onResponse(JSONObject(builder.toString()))
            } else {
                onError("Bad response code: $responseCode")
            }
        } catch (e: Exception) {
            // The exception message can be null, so toString is used as the fallback text.
            onError(e.message ?: e.toString())
        }
        return Unit
    }

    private suspend fun requestTriple(
        cached: BaseResponse?,
        firstValue: String?,
        secondValue: String?,
        thirdValue: String?
    ): Any? {
        // A non-null cached response is returned as is, and no request is made.
        if (cached != null) return cached
        return AccountService.request(firstValue, secondValue, thirdValue)
    }

    private suspend fun requestBundle(
        cached: BaseResponse?,
        filter: ArticleFilter?,
        firstValue: String?,
        secondValue: String?
    ): Any? {
        // A non-null cached response is returned as is, and no request is made.
        if (cached != null) return cached
        return AccountService.requestWithFilter(filter, firstValue, secondValue)
    }

    private suspend fun loadArticles(scope: ProducerScope<Any>, query: String?, vm: BaseViewModel): Any? {
        scope.send(ArticlesLoading)
        val response = ContentService.execute(PageRequest(query, vm.pageIndex, 1, null)) as BaseResponse?
        when (response) {
            is ArticleResponse -> {
                // A later page reporting total 0 keeps the count from earlier. For example, if
                // page 0 sets pageCount to 40, a later response with total 0 leaves it at 40.
                if (response.total > 0 || vm.pageIndex == 0) {
                    vm.pageCount = response.total
                }
                scope.send(ArticlesLoaded(response.articles))
                // pageIndex advances by the number of articles received, so it acts as an offset.
                // For example, 0 becomes 20 after a 20-article page, and the next request asks
                // from 20.
                vm.pageIndex += response.articles.size
            }

            is ErrorResponse -> {
                scope.send(ArticlesError(response.message))
            }

            else -> {
            }
        }
        return Unit
    }
}
