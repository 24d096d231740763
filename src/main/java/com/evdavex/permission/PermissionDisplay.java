package com.evdavex.permission;

import com.evdavex.LocalizedStrings;

class PermissionDisplay {

    /** The groups' labels are Chinese: shown for a Chinese locale, the keys otherwise. */
    static boolean useLabels() {
        // This is a prefix match, so every locale beginning with zh uses the labels.
        return LocalizedStrings.getLowerCaseLocale().startsWith("zh");
    }
}
