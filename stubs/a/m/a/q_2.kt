// The paywall SDK copy's obfuscated name for Moshi's Types (a.m.a.q_2): n = newParameterizedType.
package a.m.a

import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object q_2 {
    @JvmStatic
    fun n(rawType: Type, vararg typeArguments: Type): ParameterizedType = Types.newParameterizedType(rawType, *typeArguments)
}
