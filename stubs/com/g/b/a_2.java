/* Stand-in for the obfuscated name com.g.b.a_2, the XiTi SDK's debug switch (no registry serves the SDK). */
package com.g.b;

public class a_2 {
    public static boolean a = false;
}
