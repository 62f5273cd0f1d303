package com.evdarix.onereader.feature.search

/**
 * Search in the articles, given by the host app to the reader session. The summary only
 * offers its search field when the session holds one.
 */
interface SearchProvider
