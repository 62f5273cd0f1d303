package insets

/** The system bar insets handed to a screen. */
typealias WindowInsets2 = androidx.core.graphics.Insets
