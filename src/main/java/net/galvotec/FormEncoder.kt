/*
 * Builds form-encoded key=value entries in a list and finds a service in that same list by type.
 */
package net.galvotec

import app.lifecycle.AppConfig
import java.net.URLEncoder
import java.util.Locale
import net.query.ParameterWriter

class FormEncoder : ParameterWriter {
    val parameters: ArrayList<Any?>

    constructor() {
        this.parameters = ArrayList()
    }

    /**
     * Keeps the given list itself rather than a copy, so later adds also show up in the caller's
     * list.
     */
    constructor(parameters: ArrayList<Any?>) {
        this.parameters = parameters
    }

    /**
     * Only the value is form-encoded, so add("q", "a b&c") appends "q=a+b%26c"; the key is used as
     * given.
     */
    override fun add(key: String?, value: String) {
        val encoded =
            java.lang.String.format(Locale.US, "%s=%s", key, URLEncoder.encode(value, "UTF-8"))
        this.parameters.add(encoded)
    }

    @Synchronized
    fun findService(cls: Class<*>): AppConfig? {
        // Returns the service of the first entry whose type is cls or a supertype of it, else
        // null.
        for (item in parameters) {
            val service = item as ServiceEntry
            if (service.type.isAssignableFrom(cls)) {
                return service.service
            }
        }
        return null
    }
}
