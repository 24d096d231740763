/*
 * Receives an activity result as its request code and returned Intent.
 */
package com.dorrobex.image;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, Intent intent);
}
