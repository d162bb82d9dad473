package com.zalvivik.ange.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "send code" button: while it runs the button is disabled and reads
 * "<seconds left><text>", e.g. "30秒后重新发送". At the end the button is enabled again and the
 * listener sets the final text.
 */
public class CountDownButtonHelper {

    private CountDownTimer countDownTimer;
    private OnFinishListener listener;
    private TextView textView;

    /**
     * @param max      seconds to count
     * @param interval seconds between updates
     */
    public CountDownButtonHelper(final TextView textView, final String text, int max, int interval) {
        this.textView = textView;
        countDownTimer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished + 999) / 1000 + text);
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void start() {
        textView.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * Stops the count without calling the listener (e.g. when the screen closes).
     */
    public void over() {
        countDownTimer.cancel();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
