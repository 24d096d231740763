/*
 * Defines a fixed registry of named permission groups, each pairing one or more Android permission
 * strings with a display label, a lookup key and a minimum SDK level. The static block at the end
 * builds every group and then fills ALL_GROUPS. Every static lookup walks that list in insertion
 * order and returns the first match, so the order of the add calls decides which group answers
 * when several groups share a permission or a key. The describe helpers map raw permissions back
 * to group names, and toPermissionArray expands group keys into raw permission strings.
 */
package com.evdavex.permission;

import android.Manifest;
import android.os.Build;

import com.evdavex.permission.activity.PermissionStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PermissionGroup {

    public static final PermissionGroup CALENDAR = new PermissionGroup(Manifest.permission.READ_CALENDAR, "访问日历", "calendar");

    /**
     * Only CALENDAR is built in its own initializer; this and every later constant is assigned in
     * the static block, which runs after that initializer, so CALENDAR can safely receive its
     * second permission there.
     */
    public static final PermissionGroup CALENDAR_READ;
    public static final PermissionGroup CALENDAR_WRITE;
    public static final PermissionGroup CAMERA;
    public static final PermissionGroup CONTACTS;
    public static final PermissionGroup CONTACTS_READ;
    public static final PermissionGroup CONTACTS_WRITE;
    public static final PermissionGroup CONTACTS_ACCOUNTS;
    public static final PermissionGroup LOCATION_FINE;
    public static final PermissionGroup LOCATION_COARSE;
    public static final PermissionGroup LOCATION_ALWAYS;
    public static final PermissionGroup MICROPHONE;
    public static final PermissionGroup PHONE;
    public static final PermissionGroup PHONE_READ;
    public static final PermissionGroup PHONE_CALL;
    public static final PermissionGroup PHONE_READ_LOG;
    public static final PermissionGroup PHONE_WRITE_LOG;

    public static final PermissionGroup PHONE_SIP;
    public static final PermissionGroup PHONE_OUTGOING_CALLS;
    public static final PermissionGroup PHONE_VOICEMAIL;
    public static final PermissionGroup BODY_SENSORS;
    public static final PermissionGroup SMS;
    public static final PermissionGroup SMS_SEND;
    public static final PermissionGroup SMS_READ;
    public static final PermissionGroup SMS_RECEIVE;
    public static final PermissionGroup SMS_RECEIVE_WAP;
    public static final PermissionGroup SMS_RECEIVE_MMS;

    public static final PermissionGroup STORAGE;
    public static final PermissionGroup STORAGE_READ;
    public static final PermissionGroup STORAGE_WRITE;
    public static final PermissionGroup IMAGES_READ;
    public static final PermissionGroup VIDEO_READ;
    public static final PermissionGroup AUDIO_READ;
    public static final PermissionGroup PHOTOS;
    public static final PermissionGroup PHOTOS_WRITE;

    public static final PermissionGroup NOTIFICATION;

    public static final PermissionGroup BLE_SCAN;
    public static final PermissionGroup BLE_ADVERTISE;
    public static final PermissionGroup BLE_CONNECT;

    /**
     * Shown by getDisplayName when PermissionDisplay.useLabels() is true; several groups share a
     * label, such as the three location groups.
     */
    private final String label;
    /**
     * Lookup key for findByKey; it is not unique, because LOCATION_FINE and LOCATION_COARSE both
     * use "location".
     */
    private final String key;
    /**
     * Grows through addPermission and keeps duplicates and insertion order.
     */
    private final List<String> permissions;
    /**
     * Returned as-is by getMinSdkFor; BASE when a constructor is not given a level.
     */
    private final int minSdk;
    /**
     * Assigned only at the end of the static block, after every constant exists, so lookups see no
     * null entries.
     */
    private static final LinkedList<PermissionGroup> ALL_GROUPS;
    /**
     * Convenience form that sets minSdk to BASE, the lowest API level, so the group has no SDK
     * floor.
     */
    public PermissionGroup(String permission, String title, String key) {
        this(permission, title, key, Build.VERSION_CODES.BASE);
    }

    /**
     * Starts the list with the one given permission; multi-permission groups add more afterwards
     * through addPermission.
     */
    public PermissionGroup(String permission, String title, String key, int minSdk) {
        this.label = title;
        this.key = key;
        this.minSdk = minSdk;
        this.permissions = new ArrayList<String>();
        addPermission(permission);
    }

    /**
     * Packs the varargs into a list through PermissionStrings and formats it with
     * joinDescriptions.
     */
    public static String describePermissions(String... permissions) {
        return joinDescriptions(PermissionStrings.toList(permissions));
    }

    /**
     * Expands each key into its group's permissions and concatenates them in key order. Unknown or
     * null keys are skipped, and duplicates are kept, so ["calendar", "calendar-r"] gives
     * READ_CALENDAR, WRITE_CALENDAR, READ_CALENDAR.
     */
    public static String[] toPermissionArray(List<String> keys) {
        ArrayList result = new ArrayList();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            PermissionGroup permissionGroup = findByKey((String) iterator.next());
            if (permissionGroup != null) {
                result.addAll(permissionGroup.getPermissions());
            }
        }

        return PermissionStrings.toArray(result);
    }

    /**
     * Each name is wrapped in spaces, and a name is skipped when its text already appears anywhere
     * in the string. Example with keys shown: [READ_CALENDAR, WRITE_CALENDAR, CAMERA] gives "
     * calendar ", then nothing for WRITE_CALENDAR because it also maps to CALENDAR, then "
     * calendar  camera " with two spaces in the middle. An empty list, or only unknown
     * permissions, gives "".
     */
    public static String joinDescriptions(List<String> permissions) {
        String str = "";
        for (String permission : permissions) {
            PermissionGroup permissionGroup = findByPermission(permission);
            if (permissionGroup != null) {
                String displayName = permissionGroup.getDisplayName();
                if (!str.contains(displayName)) {
                    str = new StringBuilder(String.valueOf(str)).append(" ").toString();
                    str = new StringBuilder(String.valueOf(str)).append(displayName).toString();
                    str = new StringBuilder(String.valueOf(str)).append(" ").toString();
                }
            }
        }
        return str;
    }

    /**
     * First group in ALL_GROUPS order that contains the permission, or null. Because CALENDAR is
     * registered before CALENDAR_READ, READ_CALENDAR resolves to CALENDAR, and
     * READ_EXTERNAL_STORAGE resolves to STORAGE rather than STORAGE_READ.
     */
    public static PermissionGroup findByPermission(String permission) {
        if (permission == null) {
            return null;
        } else {
            Iterator iterator = ALL_GROUPS.iterator();

            PermissionGroup permissionGroup;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                permissionGroup = (PermissionGroup) iterator.next();
            } while (!permissionGroup.hasPermission(permission));

            return permissionGroup;
        }
    }

    /**
     * Uses the same first-match search as findByPermission and falls back to BASE for null or
     * unregistered permissions. On API 33 and above READ_MEDIA_IMAGES first matches PHOTOS, so the
     * result is TIRAMISU.
     */
    public static int getMinSdkFor(String permission) {
        if (permission == null) {
            return Build.VERSION_CODES.BASE;
        } else {
            Iterator iterator = ALL_GROUPS.iterator();

            PermissionGroup permissionGroup;
            do {
                if (!iterator.hasNext()) {
                    return Build.VERSION_CODES.BASE;
                }

                permissionGroup = (PermissionGroup) iterator.next();
            } while (!permissionGroup.hasPermission(permission));

            return permissionGroup.getMinSdk();
        }
    }

    /**
     * Returns the first group whose key equals the argument. For "location" this is always
     * LOCATION_FINE, so LOCATION_COARSE can never be reached by key.
     */
    public static PermissionGroup findByKey(String key) {
        if (key == null) {
            return null;
        } else {
            Iterator iterator = ALL_GROUPS.iterator();

            PermissionGroup permissionGroup;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                permissionGroup = (PermissionGroup) iterator.next();
            } while (!permissionGroup.matchesKey(key));

            return permissionGroup;
        }
    }

    /**
     * Returns the live internal list rather than a copy, so changes made through it alter this
     * group and every later lookup that reaches it.
     */
    public List<String> getPermissions() {
        return this.permissions;
    }

    /**
     * Does not check for duplicates; the shared constants are changed for the whole process.
     */
    public void addPermission(String permission) {
        this.permissions.add(permission);
    }

    /**
     * Chosen on every call, so a change to PermissionDisplay.useLabels() takes effect on the next
     * description that is built.
     */
    public String getDisplayName() {
        return PermissionDisplay.useLabels() ? this.label : this.key;
    }

    /**
     * Exact, case-sensitive comparison; a null argument gives false.
     */
    public boolean matchesKey(String key) {
        return this.key.equals(key);
    }

    public final int getMinSdk() {
        return this.minSdk;
    }

    /**
     * Linear, exact, case-sensitive scan that returns false for an empty list.
     */
    public boolean hasPermission(String permission) {
        Iterator iterator = this.permissions.iterator();

        String str;
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            str = (String) iterator.next();
        } while (!str.equals(permission));

        return true;
    }

    @Override
    public String toString() {
        // Adds the default Object text, the class name plus identity hash, so groups with equal
        // label and key can still be told apart.
        return label + "|" + key + "|" + super.toString();
    }

    static {

        // Adds WRITE_CALENDAR to CALENDAR, which was built in its field initializer, so that the
        // combined group covers both read and write.
        CALENDAR.addPermission(Manifest.permission.WRITE_CALENDAR);
        CALENDAR_READ = new PermissionGroup(Manifest.permission.READ_CALENDAR, "读取日历", "calendar-r");
        CALENDAR_WRITE = new PermissionGroup(Manifest.permission.WRITE_CALENDAR, "写入日历", "calendar-w");
        CAMERA = new PermissionGroup(Manifest.permission.CAMERA, "相机", "camera");
        CONTACTS = new PermissionGroup(Manifest.permission.READ_CONTACTS, "联系人", "contacts");
        CONTACTS.addPermission(Manifest.permission.WRITE_CONTACTS);
        CONTACTS_READ = new PermissionGroup(Manifest.permission.READ_CONTACTS, "读取联系人", "contacts-r");
        CONTACTS_WRITE = new PermissionGroup(Manifest.permission.WRITE_CONTACTS, "写入/删除联系人", "contacts-w");
        CONTACTS_ACCOUNTS = new PermissionGroup(Manifest.permission.GET_ACCOUNTS, "系统帐户", "contacts-a");
        // Both location groups share one key, and LOCATION_ALWAYS reuses ACCESS_FINE_LOCATION, so
        // permission lookups for fine location stop at LOCATION_FINE.
        LOCATION_FINE = new PermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息", "location");
        LOCATION_COARSE = new PermissionGroup(Manifest.permission.ACCESS_COARSE_LOCATION, "位置信息", "location");
        LOCATION_ALWAYS = new PermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息", "locationAlways");
        MICROPHONE = new PermissionGroup(Manifest.permission.RECORD_AUDIO, "麦克风", "microphone");
        PHONE = new PermissionGroup(Manifest.permission.READ_PHONE_STATE, "获取手机信息/直接拨打电话", "phone");
        PHONE.addPermission(Manifest.permission.CALL_PHONE);
        PHONE_READ = new PermissionGroup(Manifest.permission.READ_PHONE_STATE, "获取手机信息", "phone-r");
        PHONE_CALL = new PermissionGroup(Manifest.permission.CALL_PHONE, "直接拨打电话", "phone-call");
        PHONE_READ_LOG = new PermissionGroup(Manifest.permission.READ_CALL_LOG, "读取通话记录", "phone-r-log");
        PHONE_WRITE_LOG = new PermissionGroup(Manifest.permission.WRITE_CALL_LOG, "写入通话记录", "phone-w-log");
        PHONE_SIP = new PermissionGroup(Manifest.permission.USE_SIP, "SIP电话", "phone-sip");
        PHONE_OUTGOING_CALLS = new PermissionGroup(Manifest.permission.PROCESS_OUTGOING_CALLS, "电话", "phone-out-call");
        PHONE_VOICEMAIL = new PermissionGroup(Manifest.permission.ADD_VOICEMAIL, "电话", "phone-voice");
        BODY_SENSORS = new PermissionGroup(Manifest.permission.BODY_SENSORS, "身体传感器", "sensor");
        SMS = new PermissionGroup(Manifest.permission.SEND_SMS, "读取/发送短信", "sms");
        SMS_SEND = new PermissionGroup(Manifest.permission.SEND_SMS, "发送短信", "sms-s");
        SMS_READ = new PermissionGroup(Manifest.permission.READ_SMS, "读取短信", "sms-r");
        SMS_RECEIVE = new PermissionGroup(Manifest.permission.RECEIVE_SMS, "接收短信", "sms-receive");
        SMS_RECEIVE_WAP = new PermissionGroup(Manifest.permission.RECEIVE_WAP_PUSH, "彩信", "sms-receive-wap");
        SMS_RECEIVE_MMS = new PermissionGroup(Manifest.permission.RECEIVE_MMS, "彩信", "sms-receive-mms");
        STORAGE = new PermissionGroup(Manifest.permission.READ_EXTERNAL_STORAGE, "读写手机存储", "storage");
        STORAGE.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        STORAGE_READ = new PermissionGroup(Manifest.permission.READ_EXTERNAL_STORAGE, "读手机存储", "storage-r");
        STORAGE_WRITE = new PermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写手机存储", "storage-w");
        // These three media groups are built for every device, but their minSdk of TIRAMISU (API
        // 33) is what getMinSdkFor reports for them.
        IMAGES_READ = new PermissionGroup(Manifest.permission.READ_MEDIA_IMAGES, "读手机存储中图片", "image-r", Build.VERSION_CODES.TIRAMISU);
        VIDEO_READ = new PermissionGroup(Manifest.permission.READ_MEDIA_VIDEO, "读手机存储中视频", "video-r", Build.VERSION_CODES.TIRAMISU);
        AUDIO_READ = new PermissionGroup(Manifest.permission.READ_MEDIA_AUDIO, "读手机存储中音频", "audio-r", Build.VERSION_CODES.TIRAMISU);
        // From Android 13 on, photo access uses the media permissions instead of external storage
        boolean isTiramisu = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        // Decided once, at class load, from the running device's SDK_INT. Below 33 PHOTOS holds
        // the read and write external storage pair; from 33 on it holds the image and video media
        // permissions.
        String permission = isTiramisu ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        String extraPermission = isTiramisu ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String label = isTiramisu ? "读写手机多媒体库" : "读写手机存储";

        // The SDK floor follows the same branch as the permissions, so getMinSdkFor matches the
        // permissions that were actually chosen.
        PHOTOS = new PermissionGroup(permission, label, "photos", isTiramisu ? Build.VERSION_CODES.TIRAMISU : Build.VERSION_CODES.BASE);
        PHOTOS.addPermission(extraPermission);
        // PHOTOS_WRITE holds a single permission: READ_MEDIA_IMAGES from 33 on, otherwise
        // WRITE_EXTERNAL_STORAGE.
        permission = isTiramisu ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        label = isTiramisu ? "写手机多媒体库" : "写手机存储";
        PHOTOS_WRITE = new PermissionGroup(permission, label, "photos-w", isTiramisu ? Build.VERSION_CODES.TIRAMISU : Build.VERSION_CODES.BASE);
        NOTIFICATION = new PermissionGroup("OP_POST_NOTIFICATION", "状态栏通知", "notification");
        // The Bluetooth groups use literal permission strings and an SDK floor of S (API 31).
        BLE_SCAN = new PermissionGroup("android.permission.BLUETOOTH_SCAN", "发现和配对附近的蓝牙设备", "ble-scan", Build.VERSION_CODES.S);
        BLE_ADVERTISE = new PermissionGroup("android.permission.BLUETOOTH_ADVERTISE", "向附近的蓝牙设备发布广告", "ble-ad", Build.VERSION_CODES.S);
        BLE_CONNECT = new PermissionGroup("android.permission.BLUETOOTH_CONNECT", "连接到配对的蓝牙设备", "ble-connect", Build.VERSION_CODES.S);
        // The order of these add calls is part of the contract: each combined group such as
        // CALENDAR, CONTACTS, PHONE, STORAGE and PHOTOS is added before its narrower groups, so it
        // is the one permission lookups return.
        ALL_GROUPS = new LinkedList();
        ALL_GROUPS.add(CALENDAR);
        ALL_GROUPS.add(CALENDAR_WRITE);
        ALL_GROUPS.add(CALENDAR_READ);
        ALL_GROUPS.add(CAMERA);
        ALL_GROUPS.add(CONTACTS);
        ALL_GROUPS.add(CONTACTS_WRITE);
        ALL_GROUPS.add(CONTACTS_READ);
        ALL_GROUPS.add(CONTACTS_ACCOUNTS);
        ALL_GROUPS.add(LOCATION_FINE);
        ALL_GROUPS.add(LOCATION_COARSE);
        ALL_GROUPS.add(LOCATION_ALWAYS);
        ALL_GROUPS.add(MICROPHONE);
        ALL_GROUPS.add(PHONE);
        ALL_GROUPS.add(PHONE_READ);
        ALL_GROUPS.add(PHONE_CALL);
        ALL_GROUPS.add(PHONE_READ_LOG);
        ALL_GROUPS.add(PHONE_WRITE_LOG);
        ALL_GROUPS.add(PHONE_SIP);
        ALL_GROUPS.add(PHONE_OUTGOING_CALLS);
        ALL_GROUPS.add(PHONE_VOICEMAIL);
        ALL_GROUPS.add(BODY_SENSORS);
        ALL_GROUPS.add(SMS);
        ALL_GROUPS.add(SMS_SEND);
        ALL_GROUPS.add(SMS_READ);
        ALL_GROUPS.add(SMS_RECEIVE);
        ALL_GROUPS.add(SMS_RECEIVE_WAP);
        ALL_GROUPS.add(SMS_RECEIVE_MMS);
        ALL_GROUPS.add(STORAGE);
        ALL_GROUPS.add(STORAGE_WRITE);
        ALL_GROUPS.add(STORAGE_READ);
        // On API 33 and above PHOTOS and PHOTOS_WRITE come before IMAGES_READ, so
        // READ_MEDIA_IMAGES reports the PHOTOS label, and READ_MEDIA_VIDEO does the same.
        ALL_GROUPS.add(PHOTOS);
        ALL_GROUPS.add(PHOTOS_WRITE);
        ALL_GROUPS.add(IMAGES_READ);
        ALL_GROUPS.add(VIDEO_READ);
        ALL_GROUPS.add(AUDIO_READ);
        ALL_GROUPS.add(NOTIFICATION);
        ALL_GROUPS.add(BLE_SCAN);
        ALL_GROUPS.add(BLE_ADVERTISE);
        ALL_GROUPS.add(BLE_CONNECT);
    }
}
