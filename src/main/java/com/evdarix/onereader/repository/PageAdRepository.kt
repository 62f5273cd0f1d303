/*
 * Holds one flag that is false on construction and never reset here.
 */
package com.evdarix.onereader.repository

/**
 * Remembers whether the page advertisement was already shown in this reading session, so it is
 * shown at most once.
 */
open class PageAdRepository {
    var didPresentPageAd: Boolean = false
}
