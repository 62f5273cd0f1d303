/*
 * Exposes the ElleApplication instance to callers as a top-level function.
 */
@file:JvmName("ApplicationKt")

package app.util

import com.ldf.elle.view.ElleApplication

fun getApplicationInstance() = ElleApplication.instance
