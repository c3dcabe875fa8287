// Stand-in for the SoulPermission library's CheckRequestPermissionListener (package spelled
// "callbcak" as the callers import it): the answer to one checkAndRequestPermission call.
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionListener {

    void onPermissionOk(Permission permission);

    void onPermissionDenied(Permission permission);
}
