/*
 * A non-cancellable alert that asks the user to accept the agreement and the privacy policy, and
 * passes the choice to the callback given to setCallback.
 */
package com.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.SpKeys;
import com.blankj.utilcode.util.SPUtils;

import java.util.function.Consumer;

/** The consent dialog: agree records consent and answers true, decline answers false. */
public class ConsentDialog extends AlertDialog {
    /**
     * Must be set before a button is pressed, because both buttons call it.
     */
    private Consumer<Boolean> callback;

    public ConsentDialog(Context context) {
        super(context);
        setTitle("用户协议和隐私政策");
        setMessage("请阅读并同意《用户协议》和《隐私政策》后使用本应用。");
        // Back presses and outside taps can't close it, so one of the two buttons always decides.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", (d, w) -> {
            SPUtils.getInstance().put(SpKeys.PROTOCOL_AGREED, true);
            callback.accept(true);
        });
        setButton(BUTTON_NEGATIVE, "不同意", (d, w) -> callback.accept(false));
    }

    public void setCallback(Consumer<Boolean> callback) {
        this.callback = callback;
    }
}
