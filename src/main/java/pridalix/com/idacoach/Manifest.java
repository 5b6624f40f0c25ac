/*
 * Declares this app's custom C2D_MESSAGE permission name, and within this package it shadows
 * android.Manifest.
 */
package pridalix.com.idacoach;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "pridalix.com.idacoach.permission.C2D_MESSAGE";
    }
}
