package com.ldf.elle.enumm;

/** The "my articles" lists of the older versions. */
public enum MesArticlesEnum {
    MINE_FAVORIS, MINE_LAST_READ, MINE_COMMENT
}
