/*
 * Holds one permission name string constant, nested in a permission class.
 */
package com.company.school;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.company.school.permission.JPUSH_MESSAGE";
    }
}
