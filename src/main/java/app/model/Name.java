/*
 * Serializable type with no fields: every Name equals every other and hashes to 0, and toString
 * always prints empty names.
 */
package app.model;

import java.io.Serializable;

public final class Name implements Serializable {

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof Name);
    }

    public final int hashCode() {
        return 0;
    }

    public final String toString() {
        return "Name(firstName=, middleName=, lastName=)";
    }
}
