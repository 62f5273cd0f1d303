// Stand-in for the Didomi consent SDK (io.didomi.sdk): initialisation parameters, held as given.
package io.didomi.sdk

class DidomiInitializeParameters @JvmOverloads constructor(
    val apiKey: String,
    val localConfigurationPath: String? = null,
    val remoteConfigurationUrl: String? = null,
    val providerId: String? = null,
    val disableDidomiRemoteConfig: Boolean = false,
    val languageCode: String? = null,
    val noticeId: String? = null,
)
