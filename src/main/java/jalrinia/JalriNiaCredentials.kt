package jalrinia

/**
 * Set by JalriNiaConfig.configure. The accessKey is logged only as a mask.
 */
data class JalriNiaCredentials(
    val datasetID: String,
    val jalriNiaURL: String,
    val accessKey: String
)
