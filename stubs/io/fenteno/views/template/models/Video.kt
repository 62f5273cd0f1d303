// Stand-in for the paywall SDK's template video component (io.fenteno.views.template.models.Video),
// absent from the copy: the video's address, how it fills its frame, and whether it plays muted.
package io.fenteno.views.template.models

import com.squareup.moshi.Json

class Video(
    @Json(name = "video_url") val videoUrl: String? = null,
    @Json(name = "content_mode") val contentMode: String? = null,
    @Json(name = "is_muted") val isMuted: Boolean? = null,
) : Component()
