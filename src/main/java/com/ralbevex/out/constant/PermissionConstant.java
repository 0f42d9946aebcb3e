/*
 * Groups Android runtime permission names into constant arrays, alongside integer codes, covering
 * camera, storage, location, contacts, audio, SMS, phone state and calendar access.
 */
package com.ralbevex.out.constant;

import android.Manifest;

public class PermissionConstant {

    /**
     * The codes are all distinct (101 through 111, then 114), so any one of them can stand for a
     * single request; new codes should stay distinct from these.
     */
    public static final int CAMERA_PERMISSIONS_CODE = 101;
    public static final int IMAGE_PERMISSIONS_CODE = 102;
    public static final int LOC_PERMISSION_CODE = 103;
    public static final int STORAGE_CODE = 104;
    public static final int CONTACTS_CODE = 105;
    public static final int CALL_CODE = 106;
    public static final int VOICE_CODE = 107;
    public static final int SMS_CODE = 108;
    public static final int PHONE_STATE_PERMISSIONS_CODE = 109;
    public static final int READ_CALENDAR_PERMISSION_CODE = 110;
    public static final int RECORD_CODE = 111;
    public static final int STORAGE_CODE_ = 114;

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * Asks for camera access together with both external storage permissions, unlike
     * CAMERA_PERMISSIONS, which holds the camera alone.
     */
    public static final String[] IMAGE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] LOC_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    /**
     * Holds both camera and audio recording, so granting it covers what CAMERA_PERMISSIONS and
     * VOICE_PERMISSIONS each ask for.
     */
    public static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] VOICE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] SMS_PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
    public static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] READ_CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] RECORD_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

}
