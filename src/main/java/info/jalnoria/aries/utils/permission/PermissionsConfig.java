/*
 * Permission-name arrays grouped by feature, ready to pass to a permission request as one group.
 */
package info.jalnoria.aries.utils.permission;

import android.Manifest;

/**
 * 各功能申请的权限组
 */
public class PermissionsConfig {

    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Read and write are requested together for file access.
     */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PHONE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};

    /**
     * Both fine and coarse location are requested, so the user sees a single location prompt.
     */
    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    /**
     * Constants only; there are no instances.
     */
    private PermissionsConfig() {
    }
}
