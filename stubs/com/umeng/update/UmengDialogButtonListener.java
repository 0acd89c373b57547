// Stands in for the Umeng update SDK's com.umeng.update.UmengDialogButtonListener.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
