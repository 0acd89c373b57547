/*
 * Counts down 60 seconds in 1-second ticks on the given button; it is disabled from begin until
 * onFinish restores the get-code text.
 */
package cn.alrino.oggs.util;

import android.os.CountDownTimer;
import android.widget.Button;

import cn.alrino.oggs.R;

/**
 * 获取验证码按钮的 60 秒倒计时，期间按钮不可点
 */
public class CodeCountDown extends CountDownTimer {
    private final Button button;

    public CodeCountDown(Button button) {
        super(60 * 1000, 1000);
        this.button = button;
    }

    public void begin() {
        button.setEnabled(false);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated from the remaining milliseconds, so 59400 ms shows 59.
        button.setText(button.getContext().getString(R.string.code_wait, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(R.string.get_code);
    }
}
