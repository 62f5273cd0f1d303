// The paywall SDK copy's obfuscated name for the served ExoPlayer player (a.h.b.d.w1).
package a.h.b.d

typealias w1 = com.google.android.exoplayer2.ExoPlayer
