/*
 * Handles login. The submit button is enabled only while both fields are non-empty, and a consent
 * checkbox carries two tappable links that open the agreement and privacy pages in
 * WebInnerActivity. Submitting checks the inputs and the checkbox, then posts them through
 * LoginApi. On success it caches the user info and saves the token, account and password to
 * SPUtils, which LaunchActivity's init reads on later starts, then finishes. The register link is
 * hidden when a cached user already has an account.
 */
package com.peltedor;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.BaseActivity;
import com.BaseApp;
import com.Constants;
import com.SpKeys;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.LoginApi;
import com.http.apibean.XgloUserInfo;
import com.http.model.HttpData;
import com.other.ObjectCache;
import com.vstar.stroke.R;
import com.widget.ClearableEditText;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public AppCompatCheckBox cbProtocol;

    public ClearableEditText etUserName;
    public EditText etPassword;
    public Button btSubmit;
    public TextView tvRegister;

    /**
     * One InputWatcher serves both fields. The button keeps its layout state until the first text
     * change.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.app_name));
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btSubmit).setOnClickListener(this);
        findViewById(R.id.tvRegister).setOnClickListener(this);
        findViewById(R.id.tvForget).setOnClickListener(this);
        cbProtocol = findViewById(R.id.cbProtocol);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btSubmit = findViewById(R.id.btSubmit);
        InputWatcher inputWatcher = new InputWatcher();
        etUserName.addTextChangedListener(inputWatcher);
        etPassword.addTextChangedListener(inputWatcher);
        xglocbProtocol();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if (vid == R.id.ivBack) {
            finish();
        } else if (vid == R.id.btSubmit) {
            apiSubmit();
        } else if (vid == R.id.tvRegister) {
            startActivity(RegisterActivity.class);
        } else if (vid == R.id.tvForget) {
            Bundle extras = new Bundle();
            extras.putInt("flag", 3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_activity_login);
        initView();
        // tvRegister is assigned only in this branch, so it stays null when no cached account
        // exists.
        XgloUserInfo xgloUserInfo = ObjectCache.get(BaseApp.getInstance(), XgloUserInfo.class);
        if (xgloUserInfo != null && !TextUtils.isEmpty(xgloUserInfo.getAccount())) {
            tvRegister = findViewById(R.id.tvRegister);
            tvRegister.setVisibility(View.GONE);
        }
    }

    /**
     * 用户协议
     */
    public void xglocbProtocol() {
        //需要处理的文案
        final String content = "我已阅读并同意" + "《用户协议》" + "和" + "《隐私政策》";
        SpannableString spannableString = new SpannableString(content);
        LinkSpan protocol = new LinkSpan(Constants.App.agreementUrl(), "用户协议");
        LinkSpan privacy = new LinkSpan(Constants.App.privacyUrl(), "隐私政策");
        //设置颜色
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        // With content "我已阅读并同意《用户协议》和《隐私政策》", the 7-character prefix puts 《用户协议》 at 7 to 13 (end
        // exclusive), "和" at 13, and 《隐私政策》 at 14 to 20.
        int protocolTxt = content.indexOf("《用户协议》");
        int protocolEndTxt = protocolTxt + "《用户协议》".length();
        int privacyTxt = content.indexOf("《隐私政策》");
        int privacyEndTxt = privacyTxt + "《隐私政策》".length();
        //设置颜色
        spannableString.setSpan(colorSpan1, protocolTxt, protocolEndTxt,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each range gets both a color span and a LinkSpan. INCLUSIVE_EXCLUSIVE means text
        // inserted at a range's start joins the span, while text inserted at its end does not.
        spannableString.setSpan(colorSpan2, privacyTxt, privacyEndTxt,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置span 需要一个Span 的类 ForegroundColorSpan
        spannableString.setSpan(protocol, protocolTxt, protocolEndTxt,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacy, privacyTxt, privacyEndTxt,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans get no taps, and tapping the text would
        // only toggle the checkbox.
        cbProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置高亮透明色，否则点击后会有背景色,TextView也一样
        cbProtocol.setHighlightColor(Color.parseColor("#36969696"));
        cbProtocol.setText(spannableString);//注意要用此方法设置
    }

    /**
     * An inner class, so each instance holds a reference to the activity. It keeps the URL and
     * title to pass to WebInnerActivity.
     */
    public class LinkSpan extends ClickableSpan {
        public String url;
        public String title;

        public LinkSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(@NonNull View widget) {
            WebInnerActivity.invoke(widget.getContext(), url, title);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Because super is not called, the span adds neither the default link color nor an
            // underline, and the ForegroundColorSpan color stays visible.
            ds.setUnderlineText(false); // 去掉下划线
        }
    }

    //登陆接口
    private void apiSubmit() {
        // Checks run in order: account, then password, then the checkbox. The first failure shows
        // a toast and stops without any request.
        String account = etUserName.getText().toString();
        if (StringUtils.isEmpty(account)) {
            ToastUtils.showShort("用户名不能为空");
            return;
        }
        String pw = etPassword.getText().toString();
        if (StringUtils.isEmpty(pw)) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        if (!cbProtocol.isChecked()) {
            ToastUtils.showShort("请勾选用户协议和隐私政策");
            return;
        }
        showDialog();
        EasyHttp.post(this)
                .api(new LoginApi().setParams(account, pw))
                .request(new HttpCallbackProxy<HttpData<XgloUserInfo>>(this) {

                    @Override
                    public void onHttpSuccess(HttpData<XgloUserInfo> result) {
                        XgloUserInfo xgloUserInfo = result.getResult();
                        // A success response is assumed to carry a non-null user. On failure, only
                        // the password field is cleared and the server message is shown.
                        if (result.isRequestSuccess()) {
                            ObjectCache.save(BaseApp.getInstance(), xgloUserInfo);
                            SPUtils.getInstance().put(SpKeys.TOKEN, xgloUserInfo.getToken());
                            ToastUtils.showShort("登录成功");
                            SPUtils.getInstance().put(SpKeys.ACCOUNT, account);
                            SPUtils.getInstance().put(SpKeys.PASSWORD, pw);
                            finish();
                        } else {
                            etPassword.setText("");
                            ToastUtils.showShort(result.getMessage());
                        }
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        // Calling super keeps the proxy's default failure handling before the
                        // generic toast.
                        super.onHttpFail(throwable);
                        ToastUtils.showShort("登录失败");
                    }
                });
    }

    public class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 判断是否有空的EditView
            if (etUserName.getText().toString().length() > 0 && etPassword.getText().toString().length() > 0) {
                btSubmit.setEnabled(true);
                btSubmit.setBackground(getResources().getDrawable(R.drawable.xglo_sp_primary_corner));
            } else {
                btSubmit.setEnabled(false);
                btSubmit.setBackground(getResources().getDrawable(R.drawable.xglo_sp_corner_grey));
            }
        }
    }
}
