/*
 * Removes app events whose names the fetched app settings mark as deprecated.
 * loadDeprecatedEventConfigs parses the settings JSON. Names flagged is_deprecated_event go into
 * deprecatedEvents, and every other entry becomes a DeprecatedEventConfig with its
 * deprecated_param list. filterDeprecatedEvents drops matching events from a batch in place, and
 * only while enabled is true. Both collections live in the companion object, so the instance and
 * the static filter share them.
 */
package analytics.events

import app.belvera.CrashShieldRegistry
import org.json.JSONObject
import sdk.appevents.AppEvent
import sdk.core.SdkContext
import sdk.internal.AppSettingsFetcher
import sdk.internal.DeprecatedParamParser

class DeprecatedEventFilter {

    @Synchronized
    fun loadDeprecatedEventConfigs() {
        if (CrashShieldRegistry.isTracked(this)) return
        try {
            val settings = AppSettingsFetcher.fetchSettings(SdkContext.appContext(), false)
            if (settings == null) {
                return
            }
            val json = settings.json
            if (json == null || json.isEmpty()) {
                return
            }
            // Invalid JSON here, or a non-object entry further down, throws JSONException, which
            // the Exception catch swallows with the collections left as far as they got.
            val all = JSONObject(json)
            eventConfigs.clear()
            val keys = all.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val event = all.getJSONObject(key)
                if (event != null) {
                    if (event.optBoolean("is_deprecated_event")) {
                        deprecatedEvents.add(key)
                    } else {
                        val array = event.optJSONArray("deprecated_param")
                        // params starts empty, so an entry without deprecated_param still gets a
                        // non-null list. Example: {"a":{"is_deprecated_event":true},"b":{}} adds
                        // "a" to deprecatedEvents and a config "b" with no params.
                        var paramParsed: List<String> = ArrayList()
                        val config = DeprecatedEventConfig()
                        config.name = key
                        config.params = paramParsed
                        if (array != null) {
                            paramParsed = DeprecatedParamParser.parse(array)
                            config.params = paramParsed
                        }
                        eventConfigs.add(config)
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed settings are ignored
        } catch (t: Throwable) {
            // Exception is caught first, so only Errors and other non-Exception throwables reach
            // reportCrash.
            CrashShieldRegistry.reportCrash(this, t)
        }
    }

    companion object {
        val instance: DeprecatedEventFilter = DeprecatedEventFilter()
        private val eventConfigs: MutableList<DeprecatedEventConfig> = ArrayList()
        private val deprecatedEvents: MutableSet<String> = HashSet()
        var enabled: Boolean = false

        @JvmStatic
        fun filterDeprecatedEvents(events: ArrayList<AppEvent>) {
            if (CrashShieldRegistry.isTracked(DeprecatedEventFilter::class.java)) return
            try {
                // Until enabled is true, the batch is left unchanged.
                if (!enabled) {
                    return
                }
                val iterator = events.iterator()
                while (iterator.hasNext()) {
                    val event = iterator.next()
                    if (deprecatedEvents.contains(event.name)) {
                        // Removing through the iterator edits the caller's list in place without a
                        // ConcurrentModificationException.
                        iterator.remove()
                    }
                }
            } catch (t: Throwable) {
                CrashShieldRegistry.reportCrash(DeprecatedEventFilter::class.java, t)
            }
        }
    }
}
