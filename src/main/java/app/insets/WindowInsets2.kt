package app.insets

/** The system bar insets handed to a screen, under the name app/article3/ArticlesCallback uses. */
typealias WindowInsets2 = insets.WindowInsets2
