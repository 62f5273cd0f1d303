/*
 * Looks up a topics manager whose branch depends on an extension version number, read from
 * o3.b_2.a.a() on SDK 33 and later or from o3.a_2.a.a() on SDK 31 and 32. Any other SDK reads as
 * version 0, and a version matched by no branch yields null. The branches test from the highest
 * threshold down, so the first match wins: SDK 33 with version 12 takes the ">= 11" branch, not
 * ">= 5".
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log

@SuppressLint("NewApi")
fun getTopicsManager(context: Context) = when {
    (if (Build.VERSION.SDK_INT >= 33) o3.b_2.a.a() else 0) >= 11 -> {
        val topicsManager: b0.a_2 = context.getSystemService(b0.a_2::class.java)
        throw ClassCastException()
    }
    (if (Build.VERSION.SDK_INT >= 33) o3.b_2.a.a() else 0) >= 5 -> {
        val topicsManager: b0.a_2 = context.getSystemService(b0.a_2::class.java)
        throw ClassCastException()
    }
    (if (Build.VERSION.SDK_INT >= 33) o3.b_2.a.a() else 0) == 4 -> {
        val topicsManager: b0.a_2 = context.getSystemService(b0.a_2::class.java)
        throw ClassCastException()
    }

    (if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) o3.a_2.a.a() else 0) >= 11 -> try {
        t3.b_2(context, 0).invoke(context)
        throw NullPointerException()
    } catch (e: NoClassDefFoundError) {
        Log.d(
            "TopicsManager",
            "Unable to find adservices code, check manifest for uses-library tag, versionS=${
                if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) o3.a_2.a.a() else 0
            }"
        )
        null
    }

    (if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) o3.a_2.a.a() else 0) >= 9 -> try {
        t3.b_2(context, 1).invoke(context)
        throw NullPointerException()
    } catch (e: NoClassDefFoundError) {
        Log.d(
            "TopicsManager",
            "Unable to find adservices code, check manifest for uses-library tag, versionS=${
                if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) o3.a_2.a.a() else 0
            }"
        )
        null
    }

    else -> null
}
