/*
 * Holds the permission name that guards the app's own push broadcasts.
 */
package com.renmelor.shs_row_wf;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.renmelor.shs_row_wf.permission.C2D_MESSAGE";
    }
}
