// Stand-in: the image loader's (coil, not on the build's class path) data source kinds, held by
// image/load/ExecuteResult.
package source

enum class DataSource { MEMORY_CACHE, MEMORY, DISK, NETWORK }
