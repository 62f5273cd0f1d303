// Stand-in for the MoPub SDK (com.mopub.mobileads): ad load error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL, NETWORK_TIMEOUT, NETWORK_NO_FILL, NETWORK_INVALID_STATE, INTERNAL_ERROR, ADAPTER_NOT_FOUND, VIDEO_PLAYBACK_ERROR, UNSPECIFIED }
