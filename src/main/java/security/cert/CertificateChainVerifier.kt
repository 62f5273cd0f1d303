package security.cert

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * An implementation of [TrustRootFinder] that uses a list of known
 * CA [X509Certificate]s to find the one that issued and signed
 * a given certificate.
 */
class CertificateChainVerifier(vararg caCerts: X509Certificate) : TrustRootFinder {

    /**
     * CA certificates indexed by their subject, in the order they were given.
     */
    @JvmField
    val certsBySubject = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()

    /**
     * Certificates sharing a subject are grouped under one key, and an equal certificate given
     * twice is kept once.
     */
    init {
        caCerts.forEach { cert ->
            certsBySubject.getOrPut(cert.subjectX500Principal) {
                mutableSetOf()
            }.add(cert)
        }
    }

    /**
     * The issuer name selects candidates, then the signature decides; null when no subject matches
     * or no key verifies.
     */
    override fun findIssuer(certificate: X509Certificate): X509Certificate? =
        certsBySubject[certificate.issuerX500Principal]?.firstOrNull {
            // Any exception from verify counts as not signed by that candidate.
            try {
                certificate.verify(it.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }

    /**
     * Map equality ignores insertion order, so the same CAs given in another order compare equal.
     */
    override fun equals(other: Any?) = other === this ||
            (other is CertificateChainVerifier && other.certsBySubject == certsBySubject)

    override fun hashCode() = certsBySubject.hashCode()
}
