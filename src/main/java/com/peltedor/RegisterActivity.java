/*
 * Registration screen. It reads the account and password from two fields and rejects empty ones
 * with a toast, then posts RegisterApi while the progress dialog shows. On success it caches the
 * returned user through ObjectCache, stores the token, account and password under SpKeys, and
 * closes; otherwise it toasts the server's message.
 */
package com.peltedor;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.BaseActivity;
import com.BaseApp;
import com.SpKeys;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.RegisterApi;
import com.http.apibean.XgloUserInfo;
import com.http.model.HttpData;
import com.other.ObjectCache;
import com.vstar.stroke.R;

public class RegisterActivity extends BaseActivity {
    public EditText etUserName;
    public EditText etPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_activity_register);
        ((TextView) findViewById(R.id.tvTitle)).setText("注册");
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        findViewById(R.id.btSubmit).setOnClickListener(view -> apiRegister());
        etUserName = findViewById(R.id.etUserName);
        // Looked up after the click listeners are set; this works because the listeners read these
        // fields only when clicked.
        etPassword = findViewById(R.id.etPassword);
    }

    private void apiRegister() {
        String account = etUserName.getText().toString();
        String pw = etPassword.getText().toString();
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(pw)) {
            ToastUtils.showShort("账号和密码不能为空");
            return;
        }
        // Shown before the request; the proxy is given this activity, so its failure toast and the
        // end-of-request dialog hiding apply.
        showDialog();
        EasyHttp.post(this)
                .api(new RegisterApi().setParams(account, pw))
                .request(new HttpCallbackProxy<HttpData<XgloUserInfo>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<XgloUserInfo> result) {
                        // A reply that arrives is not enough on its own; the envelope's code must
                        // also be 200.
                        if (result.isRequestSuccess()) {
                            ObjectCache.save(BaseApp.getInstance(), result.getResult());
                            SPUtils.getInstance().put(SpKeys.TOKEN, result.getResult().getToken());
                            // The stored account and password are the values typed here, not
                            // values returned by the server.
                            SPUtils.getInstance().put(SpKeys.ACCOUNT, account);
                            SPUtils.getInstance().put(SpKeys.PASSWORD, pw);
                            ToastUtils.showShort("注册成功");
                            finish();
                        } else {
                            ToastUtils.showShort(result.getMessage());
                        }
                    }
                });
    }
}
