/*
 * Checks that the host app's manifest carries a license signature valid for its package name.
 * verifyLicense reads the signature from application meta-data, builds the signed text from the
 * package name, and passes it with the bundled Base64 public key to verifySignature, which runs an
 * RSA SHA-512 check. A failed package lookup or verification error is logged and leaves valid
 * false, ending in the same LicenseException as a bad signature.
 */
package app.util

import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import app.license.LicenseException
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.OneReaderActivity
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

@Throws(LicenseException::class)
fun OneReaderActivity.verifyLicense() {
    val publicKey = getString(R.string.public_key_base_64)
    var valid = false

    try {
        val packageName = packageName
        val ai = packageManager
            .getApplicationInfo(packageName, PackageManager.GET_META_DATA)

        // Missing meta-data or key throws straight out, since the outer catch handles only
        // NameNotFoundException.
        val metaData = ai.metaData ?: throw LicenseException(
            "API key is missing in your manifest. Please contact support (support@reader.example)."
        )
        val key = metaData.getString("com.evdarix.pdfreader.licencekey")
            ?: throw LicenseException(
                "API key is missing in your manifest. Please contact support (support@reader.example)."
            )

        // For package a.b.c the signed text is "a.b.c ~ abc".
        val licenseKey = "$packageName ~ ${packageName.replace(".", "")}"

        // Decoding or crypto errors are logged here and leave valid false instead of propagating.
        try {
            valid = verifySignature(licenseKey, key, publicKey)
            Log.e("verified", valid.toString() + "")
        } catch (e: Exception) {
            Log.e("d6", e.toString(), e)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        Log.e("d6", e.toString(), e)
    }

    if (!valid) {
        throw LicenseException(
            "Application not allowed to use evdaRix reader. Please contact support (support@reader.example)."
        )
    }
}

@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class, InvalidKeyException::class, SignatureException::class)
fun verifySignature(signedData: String, signature: String, base64EncodedPublicKey: String): Boolean {
    // The key must be an X.509 encoding of an RSA public key, or generatePublic throws
    // InvalidKeySpecException.
    val decodedKey = Base64.decode(base64EncodedPublicKey, Base64.DEFAULT)
    val keyFactory = KeyFactory.getInstance("RSA")
    val key: PublicKey = keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))

    val sig = Signature.getInstance("SHA512withRSA")
    sig.initVerify(key)
    sig.update(signedData.toByteArray(Charsets.UTF_8))

    // Returns false on a mismatch; a malformed signature may throw SignatureException instead.
    return sig.verify(Base64.decode(signature, Base64.DEFAULT))
}
