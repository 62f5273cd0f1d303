package com.evdarix.onereader.data.product

/**
 * A page of an issue. [number] is the page number used to fetch its PDF and images; [ratio] is
 * width over height.
 */
data class Page(
    val number: Int,
    val ratio: Float,
    val width: Int,
    val height: Int
)
