package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class NameCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Reads three strings in a fixed order, which must match the order they were written to
        // the parcel.
        String authenticationUri = parcel.readString();
        String redirectUri = parcel.readString();
        String state = parcel.readString();
        // A null authentication URI becomes "invalid"; the redirect and state stay as written.
        return new AuthenticationAttempt(
            authenticationUri != null ? authenticationUri : "invalid",
            redirectUri,
            state
        );
    }
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new AuthenticationAttempt[i];
    }
}
