package app.feed

import ads.AstroSign

/** The home list's view model is the rubric lists' one (the home load is a1_2 kind 4). */
typealias HomeFragment2 = ArticleViewModel

/** The two article selections of the home page: the editors' one and the subscribers' picks. */
enum class HomeSelectionType { SELECTION_REDACTION, SELECTION_ABO }

/** The horoscope row, starting at [current], today's sign (null: the first sign). */
class HomeHoroscopeItem(val current: AstroSign?)

/** The current magazine cover; path is relative to the resize url. */
class HomeMagazineItem(val path: String)
