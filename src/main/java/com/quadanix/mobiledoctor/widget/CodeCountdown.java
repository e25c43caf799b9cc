package com.quadanix.mobiledoctor.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts the verification-code button down from 60 seconds. The button is disabled meanwhile and
 * gets its own text back when the count ends or is stopped.
 */
public class CodeCountdown extends CountDownTimer {
    private final TextView view;
    private final CharSequence text;

    public CodeCountdown(TextView view) {
        super(60 * 1000, 1000);
        this.view = view;
        this.text = view.getText();
    }

    public void startCountdown() {
        view.setEnabled(false);
        start();
    }

    public void stopCountdown() {
        cancel();
        onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        view.setText(text);
        view.setEnabled(true);
    }
}
