// Stands in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent. No update server is here:
// a check finds no update, so no update dialog ever shows and its listener is never called.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setDefault() {
    }

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }
}
