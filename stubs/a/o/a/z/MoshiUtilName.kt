// The paywall SDK copy's name for Moshi's internal helpers (a.o.a.z.Util = com.squareup.moshi.internal.Util).
package a.o.a.z

typealias Util = com.squareup.moshi.internal.Util
