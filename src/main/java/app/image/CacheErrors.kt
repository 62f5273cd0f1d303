package app.image

/** The page cache folder or its .nomedia marker could not be created. */
class FetchError(message: String, cause: Throwable?) : Exception(message, cause)

/** A file of the page cache folder could not be deleted. */
class FileCacheCleanupException(message: String, cause: Throwable?) : Exception(message, cause)
