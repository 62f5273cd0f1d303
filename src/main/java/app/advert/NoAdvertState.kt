package app.advert

/** The issue has no advert page, so no advert is shown. */
object NoAdvertState : AdvertState
