package app.manifest

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.util.Log

import androidx.cardview.widget.CardView
import androidx.lifecycle.i1_2

import com.google.android.gms.internal.ads.aa_2
import com.google.android.gms.internal.ads.kz
import com.google.android.gms.internal.ads.zzash
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.g_2
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.repository.BaseListener

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.Executor

import codec.Codec

import app.reader.article.CoroutineLauncher

import org.json.JSONException
import org.json.JSONObject

import app.concurrency.ServiceRegistry

import tasks.AnalyticsKeys

import http.ExecutorCall
import http.HtmlResult
import http.ProfileUiState

import results.LoadCallback

import ads.AdConfig
import ads.AdRequestHandler
import ads.AdsLogger
import ads.HandleResult

import app.advert.AdvertViewModel
import app.advert.ErrorState
import app.advert.StartingState

import app.account.UiActionContinuation
import analytics.AnalyticsEventListener
import analytics.DownloadController
import app.multikind.MultiKindHolder
import installations.PersistedInstallationData
import enums.EnumUtil
import iid.InstallationTokenResult
import iid.TokenUpdate
import fragments.FragmentTransactions

/**
 * Both slots are untyped. Each method casts them to the types its own role needs, so an instance
 * built with other types fails with ClassCastException when that method runs.
 */
class MultiCallback : BaseListener<Bitmap>, AnalyticsKeys, HtmlResult, aa_2, AdRequestHandler {
   @JvmField
   var primary: Any? = null

   @JvmField
   var secondary: Any? = null

   constructor(value: Any?) {
      secondary = value
   }

   constructor(first: Any?, second: Any?) {
      primary = first
      secondary = second
   }

   constructor(context: Context) {
      WeakReference(context)
      primary = Codec.parse("0000000000000000000000000000000000")
      secondary = Codec.parse("00000000000000000000000000000000")
   }

   constructor()

   /**
    * Capacity 21 covers the 20-character prefix plus the newline. A 3-character URL and
    * 5-character details reserve 29. A null URL counts as "null", which is 4 characters.
    */
   override fun a(error: zzash) {
      val url = primary as String?
      val details = error.toString()
      val length = url.toString().length
      val length1 = details.length
      AdsLogger.log(
         StringBuilder(length + 21 + length1).append("Failed to load URL: ").append(url).append("\n").append(details)
            .toString()
      )
      (secondary as LoadCallback).onResult(null)
   }

   override fun handle(request: String?): HandleResult {
      // SUCCESS is returned as soon as the request starts, whatever its later outcome.
      kz(primary as AdConfig, secondary as Context, request).start()
      return HandleResult.SUCCESS
   }

   fun getPersistedFile(): File {
      // The check is repeated inside the lock so concurrent first callers assign only one File.
      if (primary as File? == null) {
         synchronized(this) {
            if (primary as File? == null) {
               val registry = secondary as ServiceRegistry
               registry.ensureActive()
               val filesDir = registry.applicationContext.filesDir
               val name = "PersistedInstallation." + (secondary as ServiceRegistry).storageKey() + ".json"
               primary = File(filesDir, name)
            }
         }
      }
      return primary as File
   }

   override fun notifyTokenChanged(result: Any?) {
      val instanceId = primary as FirebaseInstanceId
      val previous = secondary as InstallationTokenResult?
      val token = (result as TokenUpdate).token
      // Listeners are notified only when there is no earlier token or the token text changed.
      if (previous == null || !token.equals(previous.token)) {
         val listeners = instanceId.h
         val size = listeners.size
         var i = 0
         while (i < size) {
            val listener = listeners[i]
            i++
            FirebaseMessaging.d((listener as g_2).a, token)
         }
      }
   }

   /**
    * The JSON goes to a temp file first and is then renamed over the target, so the target never
    * holds a half-written entry.
    */
   fun writePersistedInstallation(data: PersistedInstallationData) {
      try {
         val json = JSONObject()
         json.put("Fid", data.fid)
         // Status is stored as its ordinal and read back by index.
         json.put("Status", EnumUtil.ordinal(data.registrationStatus))
         json.put("AuthToken", data.authToken)
         json.put("RefreshToken", data.refreshToken)
         json.put("TokenCreationEpochInSecs", data.tokenCreationEpochInSecs)
         json.put("ExpiresInSecs", data.expiresInSecs)
         json.put("FisError", data.fisError)
         val registry = secondary as ServiceRegistry
         registry.ensureActive()
         // The temp file is created in the same directory as the target so the rename stays within
         // one filesystem.
         val file = File.createTempFile("PersistedInstallation", "tmp", registry.applicationContext.filesDir)
         val stream = FileOutputStream(file)
         stream.write(json.toString().toByteArray(Charsets.UTF_8))
         stream.close()
         // A failed rename leaves the previous file in place.
         if (!file.renameTo(getPersistedFile())) {
            throw IOException("unable to rename the tmpfile to PersistedInstallation")
         }
      } catch (e: JSONException) {
         // Failures are ignored; the entry is simply not persisted.
      } catch (e: IOException) {
      }
   }

   fun onAnalyticsMessage(i: Int, bundle: Bundle) {
      val message = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", i, bundle)
      // Level 2 is Log.VERBOSE.
      if (Log.isLoggable("FirebaseCrashlytics", 2)) {
         Log.v("FirebaseCrashlytics", message, null)
      }

      val name = bundle.getString("name")
      // A message without a name is dropped.
      if (name != null) {
         var params = bundle.getBundle("params")
         if (params == null) {
            params = Bundle()
         }

         // Events whose params carry "_o" = "clx" go to primary; all others go to secondary. If
         // the chosen slot is null, the event is dropped.
         val listener: AnalyticsEventListener? =
            if ("clx" == params.getString("_o")) primary as MultiKindHolder? else secondary as DownloadController?
         if (listener != null) {
            listener.onEvent(params, name)
         }
      }
   }

   fun readPersistedInstallation(): PersistedInstallationData {
      val buffer = ByteArrayOutputStream()
      val chunk = ByteArray(16384)

      // A missing, unreadable or malformed file yields an empty object. Every field then takes its
      // default: null strings, status index 0 and zero times.
      val json: JSONObject = try {
         FileInputStream(getPersistedFile()).use { input ->
            while (true) {
               val read = input.read(chunk, 0, 16384)
               if (read < 0) {
                  break
               }
               buffer.write(chunk, 0, read)
            }
            JSONObject(buffer.toString())
         }
      } catch (e: IOException) {
         JSONObject()
      } catch (e: JSONException) {
         JSONObject()
      }

      val fid: String? = json.optString("Fid", null)
      val statusIndex = json.optInt("Status", 0)
      val authToken: String? = json.optString("AuthToken", null)
      val refreshToken: String? = json.optString("RefreshToken", null)
      val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
      val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
      val fisError: String? = json.optString("FisError", null)
      val defaultStatus = PersistedInstallationData.DEFAULT_STATUS
      // Bit 1 marks expiresInSecs as set, bit 2 marks tokenCreationEpochInSecs as set.
      val flags: Byte = ((0 or 2).toByte().toInt() or 1).toByte()
      val status = EnumUtil.values(5)[statusIndex]
      // Status 0 is rejected rather than returned.
      if (status == 0) {
         throw NullPointerException("Null registrationStatus")
      }
      // Both flags are already set here, because the two time fields fall back to 0L instead of
      // being absent.
      val setFlags: Byte = ((flags.toInt() or 2).toByte().toInt() or 1).toByte()
      if (setFlags.toInt() == 3 && status != 0) {
         return PersistedInstallationData(fid, status, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError)
      }
      val builder = StringBuilder()
      if (status == 0) {
         builder.append(" registrationStatus")
      }
      // Each clear flag adds its property name to the message.
      if ((setFlags.toInt() and 1) == 0) {
         builder.append(" expiresInSecs")
      }
      if ((setFlags.toInt() and 2) == 0) {
         builder.append(" tokenCreationEpochInSecs")
      }
      throw IllegalStateException(FragmentTransactions.withPrefix(builder, "Missing required properties:"))
   }

   override fun getType(): Type {
      return primary as Type
   }

   fun setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
      val cardView = secondary as CardView
      // The requested padding is kept unchanged in d. The applied padding adds the insets from c,
      // so left 8 with an inset of 4 applies 12.
      cardView.d.set(left, top, right, bottom)
      val rect: Rect = cardView.c
      CardView.a(cardView, left + rect.left, top + rect.top, right + rect.right, bottom + rect.bottom)
   }

   override fun onFailure(readerError: ReaderError) {
      val uiState = (primary as AdvertViewModel).uiState
      // The loop retries only if another writer changed the value between the read and the set.
      // The end state is always ErrorState, whatever came before.
      do {
         val value = uiState.value
      } while (!uiState.compareAndSet(value, ErrorState(readerError)))
   }

   override fun onSuccessListener(result: Bitmap) {
      val viewModel = primary as AdvertViewModel
      // The state becomes StartingState before the follow-up work is launched.
      val uiState = viewModel.uiState
      do {
         val value = uiState.value
      } while (!uiState.compareAndSet(value, StartingState(result)))

      val session = secondary as ReaderSession
      CoroutineLauncher.launch(i1_2.h(viewModel), null, null, UiActionContinuation(session, viewModel, null, 26), 3)
   }

   override fun wrap(state: ProfileUiState): Any {
      // Without an executor, the state is returned unwrapped.
      val executor = secondary as Executor? ?: return state
      return ExecutorCall(executor, state)
   }
}
