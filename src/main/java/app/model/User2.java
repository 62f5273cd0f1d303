/*
 * Serializable holder of a Name that compares by name. Every Name equals any other, so two
 * instances with non-null names are equal. hashCode is always 0, and toString prints the User
 * label with an empty email.
 */
package app.model;

import java.io.Serializable;

public final class User2 implements Serializable {

    public final Name name;

    public User2(Name name) {

        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof User2 && name.equals(((User2) obj).name)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 0;
    }

    public final String toString() {
        return "User(name=" + name + ", email=)";
    }
}
