/*
 * Base for the app's screens: it keeps one progress dialog that showDialog opens and hideDialog
 * dismisses, and it acts as an HTTP listener that toasts a failure's message and hides the dialog
 * when a request ends.
 */
package com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.listener.OnHttpListener;

public class BaseActivity extends Activity implements OnHttpListener<Object> {
    private ProgressDialog dialog;

    /**
     * Created on the first call and reused after that, so repeated calls show the same dialog
     * instead of stacking new ones.
     */
    public void showDialog() {
        if (dialog == null) dialog = ProgressDialog.show(this, null, "加载中...");
        else dialog.show();
    }

    public void hideDialog() {
        if (dialog != null) dialog.dismiss();
    }

    public void startActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    @Override
    public void onHttpSuccess(Object result) {}

    @Override
    public void onHttpFail(Throwable throwable) {
        ToastUtils.showShort(throwable.getMessage());
    }

    @Override
    public void onHttpEnd() {
        hideDialog();
    }
}
