/*
 * Fills and submits the login and register forms against the local backend. It checks what gets
 * saved, the toasts shown, when submit is enabled, and where the agreement and register links
 * lead. Accounts live in the backend's memory for the whole run.
 */
package com.peltedor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.AppTest;
import com.Constants;
import com.SpKeys;
import com.blankj.utilcode.util.SPUtils;
import com.http.apibean.XgloUserInfo;
import com.other.ObjectCache;
import com.vstar.stroke.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

    /**
     * performClick calls the listener even while the button is disabled, which is how the
     * empty-field checks are reached.
     */
    private static LoginActivity login(String account, String password, boolean agreed) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etUserName.setText(account);
        login.etPassword.setText(password);
        login.cbProtocol.setChecked(agreed);
        login.btSubmit.performClick();
        return login;
    }

    @Test
    public void goodLoginSavesUserAndNextStartSignsInWithIt() {
        LoginActivity login = login("demo", "123456", true);
        // The activity finishes only after the backend answers, so the test waits for that.
        waitFor(login::isFinishing);
        String token = SPUtils.getInstance().getString(SpKeys.TOKEN);
        assertEquals("demo", ObjectCache.get(app, XgloUserInfo.class).getAccount());
        assertEquals("demo", SPUtils.getInstance().getString(SpKeys.ACCOUNT));
        assertEquals("123456", SPUtils.getInstance().getString(SpKeys.PASSWORD));
        SPUtils.getInstance().put(SpKeys.PROTOCOL_AGREED, true);
        // A new start with consent given runs init with the saved account. The backend derives the
        // token from the account name, so it equals the login token, while a device sign-in would
        // get a different one.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> app.sysConf != null);
        assertEquals(token, SPUtils.getInstance().getString(SpKeys.TOKEN));
    }

    @Test
    public void refusedLoginClearsPasswordAndShowsServerMessage() {
        LoginActivity login = login("demo", "wrong", true);
        // The backend's wrong-password message arrives as a toast after the call returns, so it is
        // polled.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertEquals("", login.etPassword.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAndUncheckedAgreementAreRefused() {
        login("", "123456", true);
        // Each toast is checked before the next login can replace it.
        assertEquals("用户名不能为空", toast());
        login("demo", "", true);
        assertEquals("密码不能为空", toast());
        assertFalse(login("demo", "123456", false).isFinishing());
        assertEquals("请勾选用户协议和隐私政策", toast());
    }

    @Test
    public void submitIsEnabledOnlyWithBothFieldsFilled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.btSubmit.isEnabled());
        login.etUserName.setText("demo");
        assertFalse(login.btSubmit.isEnabled());
        login.etPassword.setText("1");
        assertTrue(login.btSubmit.isEnabled());
        // Clearing either field disables the button again, so the state follows every edit.
        login.etUserName.setText("");
        assertFalse(login.btSubmit.isEnabled());
    }

    @Test
    public void agreementLinksOpenWebPageWithTitleAndRegisterLinkOpensRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivity.LinkSpan[] links = ((Spanned) login.cbProtocol.getText()).getSpans(0, 99, LoginActivity.LinkSpan.class);
        // The span is clicked directly; the second span found must open the privacy page.
        links[1].onClick(login.cbProtocol);
        Intent page = started();
        assertEquals(Constants.App.privacyUrl(), page.getStringExtra("url"));
        // Robolectric only records the started intent, so it is launched here by hand to check the
        // title and the loaded URL.
        WebInnerActivity web = Robolectric.buildActivity(WebInnerActivity.class, page).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Constants.App.privacyUrl(), shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        login.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void registerThenLogInWithNewAccount() {
        // Names must not repeat within a run, because the backend refuses a second registration of
        // the same name.
        String account = "user" + System.nanoTime();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.etUserName.setText(account);
        register.etPassword.setText("pw1");
        register.findViewById(R.id.btSubmit).performClick();
        waitFor(register::isFinishing);
        assertEquals(account, SPUtils.getInstance().getString(SpKeys.ACCOUNT));
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        again.etUserName.setText(account);
        again.etPassword.setText("pw2");
        again.findViewById(R.id.btSubmit).performClick();
        waitFor(() -> "账号已存在".equals(toast()));
        // Logging in with the first password must work, proving that the refused register left the
        // account unchanged.
        waitFor(login(account, "pw1", true)::isFinishing);
    }
}
