package app.advert

/**
 * State of the reader's full-page advert, published by AdvertViewModel.
 */
interface AdvertState

/** The advert countdown has run out. */
object Finished : AdvertState

/** The advert's closing animation is running. */
object AnimatingAdvertState : AdvertState

/** The advert's closing animation has ended. */
object AnimationEndedAdvertState : AdvertState
