package com.ldf.elle.enumm;

/** The "popular" lists of the older versions. */
public enum PopulaireEnum {
    POPULAIRE_LU, POPULAIRE_COMMENTE, POPULAIRE_PARTAGE
}
