// Stand-in for the paywall SDK's dynamic offering (io.fenteno.storage.userData), absent from the
// copy: an offering stored in the user data (PLYUserData.offerings). Nothing reads its fields.
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

@Serializable
class PLYDynamicOffering
