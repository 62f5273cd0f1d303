// Stand-in for the paywall SDK's template video component (io.fenteno.views.template.models.Video),
// absent from the copy: the video's address, how it fills its frame, and whether it plays muted
// (a Java class, so Moshi reads it without a generated adapter).
package io.fenteno.views.template.models;

import com.squareup.moshi.Json;

public class Video extends Component {
    @Json(name = "video_url") public String videoUrl;
    @Json(name = "content_mode") public String contentMode;
    @Json(name = "is_muted") public Boolean isMuted;
}
