package io.fenteno.storage.userData

import io.fenteno.ext.PLYDataProcessingLegalBasis
import kotlinx.serialization.Serializable

/**
 * Stored attributes without processingLegalBasis decode as OPTIONAL, and by default OPTIONAL is
 * left out when encoding.
 */
@Serializable
internal data class PLYUserAttribute(
    val key: String,
    /**
     * Serializable attribute value
     */
    val value: PLYUserAttributeValue,
    /**
     * Optional processing legal basis for the attribute
     * Default is OPTIONAL
     */
    val processingLegalBasis: PLYDataProcessingLegalBasis = PLYDataProcessingLegalBasis.OPTIONAL,
)
