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
        // A null string becomes "invalid", so the attempt never holds a null field.
        return new AuthenticationAttempt(
            authenticationUri != null ? authenticationUri : "invalid",
            redirectUri != null ? redirectUri : "invalid",
            state != null ? state : "invalid"
        );
    }
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new AuthenticationAttempt[i];
    }
}
