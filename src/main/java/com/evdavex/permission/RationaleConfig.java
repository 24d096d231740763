package com.evdavex.permission;

/** What a rationale dialog shows and what its buttons do. */
public class RationaleConfig {

    public final String positiveButton;
    public final String negativeButton;
    public final String title;
    public final int requestCode;
    /** true: accepting asks again; false: the user said "never ask", so accepting opens the app's settings. */
    public final boolean showRationale;
    public final String[] permissions;
    public final String message;

    public RationaleConfig(String positiveButton, String negativeButton, String title, int requestCode,
            boolean showRationale, String... permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.title = title;
        this.requestCode = requestCode;
        this.showRationale = showRationale;
        // The caller's array is kept as it is, so later changes to it show here.
        this.permissions = permissions;
        // The message is always built from the permissions and trimmed. The constructor takes no
        // message.
        this.message = PermissionGroup.describePermissions(permissions).trim();
    }
}
