/*
 * Told whether an open succeeded and when opening has finished.
 */
package com.dorrobex.navigator;

interface NavigatorListener {
    void onOpenResult(boolean opened);

    void onOpenFinished();
}
