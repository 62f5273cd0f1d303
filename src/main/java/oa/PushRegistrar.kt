package oa

import android.content.Context
import com.adjust.sdk.Adjust
import com.google.android.gms.tasks.OnSuccessListener

/** Hands the device's push token to the attribution SDK once it is known. */
class PushRegistrar(private val context: Context) : OnSuccessListener<String> {
    override fun onSuccess(token: String) {
        Adjust.setPushToken(token, context)
    }
}
