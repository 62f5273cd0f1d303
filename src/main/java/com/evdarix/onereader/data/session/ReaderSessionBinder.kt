/*
 * Passes a ReaderSession between activities by reference, without serializing it. from wraps the
 * session in this Binder subclass inside a Bundle for an Intent's extras, and get unwraps it
 * again.
 */
package com.evdarix.onereader.data.session

import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.util.Log

/**
 * Utilitaire pour transmettre la ReaderSession d'une activité à une autre via un bundle sans sérialisation
 */
class ReaderSessionBinder(
    private val readerSession: ReaderSession
) : Binder() {
    companion object {
        private const val TAG = "ReaderSessionBinder"

        fun from(readerSession: ReaderSession): Bundle {
            Log.v(TAG, "put $readerSession")
            return Bundle().apply {
                // This key must match the one read back in get.
                putBinder("ReaderSession", ReaderSessionBinder(readerSession))
            }
        }

        /**
         * Returns null instead of throwing when the extras are missing, the key is absent or the
         * stored binder is of another type.
         */
        fun get(intent: Intent): ReaderSession? {
            return try {
                val v: ReaderSession = (intent.extras!!.getBinder("ReaderSession") as ReaderSessionBinder).readerSession
                Log.v(TAG, "get $v")
                v
            } catch (thr: Throwable) {
                null
            }
        }
    }
}
