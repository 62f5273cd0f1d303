package com.dailymotion.android.player.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.BackgroundTaskCoroutine
import app.webbridge.AdvertisingIdLoader

/**
 * As a ContentProvider, onCreate runs at process start before Application.onCreate, which gives an
 * early point to capture the context.
 */
internal class PlayerSdkInitProvider : ContentProvider() {
    companion object {
        /**
         * Reading this before onCreate has set it throws UninitializedPropertyAccessException; it
         * also stays unset when context is null.
         */
        lateinit var appContext: Context
        @JvmField
        val initializer = AdvertisingIdLoader()
    }

    /**
     * Returns true even when context is null, so the provider always reports that it loaded.
     */
    override fun onCreate(): Boolean = true.also {
        context?.let {
            appContext = it
            // The scope holds no stored Job, so nothing here can cancel this coroutine later.
            CoroutineScope(Dispatchers.Main).launch(block = BackgroundTaskCoroutine(2, 1, null))
        }
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ) = throw Exception("unimplemented")

    override fun getType(uri: Uri) = throw Exception("unimplemented")

    override fun insert(uri: Uri, values: ContentValues?) = throw Exception("unimplemented")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) =
        throw Exception("unimplemented")

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ) = throw Exception("unimplemented")
}
