/*
 * Stand-in for TedPermission's listener (version 2, whose TedPermission.with(Context) form is not
 * served): told whether every asked permission is granted.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
