// The paywall SDK copy's name for Moshi's type helpers (a.m.a.Types = com.squareup.moshi.Types).
package a.m.a

typealias Types = com.squareup.moshi.Types
