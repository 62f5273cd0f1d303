/*
 * Mutable holder of shared image-loading state: headers start empty, and requestManager stays null
 * until assigned.
 */
package image

import com.bumptech.glide.RequestManager

/**
 * The app-wide image loader: the headers sent with image requests and the Glide request manager
 * that loads through the app's HTTP client.
 */
class GlideHolder {
    var headers: HashMap<String, String> = HashMap()
    var requestManager: RequestManager? = null
}
