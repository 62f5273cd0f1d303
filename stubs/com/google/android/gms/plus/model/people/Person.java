/* Stand-in for the retired Google+ API's Person (no registry serves play-services-plus): a profile's fields. */
package com.google.android.gms.plus.model.people;

public interface Person {
    int GENDER_MALE = 0, GENDER_FEMALE = 1, GENDER_OTHER = 2;

    interface Name {
        String getGivenName();
        String getFamilyName();
    }

    String getId();
    String getDisplayName();
    Name getName();
    int getGender();
}
