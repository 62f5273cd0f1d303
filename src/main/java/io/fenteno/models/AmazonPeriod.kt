package io.fenteno.models

/** The subscription period of a plan sold through the Amazon store. */
data class AmazonPeriod(val period: String? = null)
