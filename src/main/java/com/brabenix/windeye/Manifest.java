/*
 * Holds the C2D_MESSAGE permission name as a constant for Java code.
 */
package com.brabenix.windeye;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brabenix.windeye.permission.C2D_MESSAGE";
    }
}
