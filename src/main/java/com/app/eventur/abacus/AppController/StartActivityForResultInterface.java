/*
 * Callback for launching an activity for a result, with two request codes.
 */
package com.app.eventur.abacus.AppController;

import android.content.Intent;

public interface StartActivityForResultInterface {
    void myStartActivityForResult(Intent intent, int requestCode, int requestCode_from_);
}
