/*
 * Application singleton that the rest of the code reaches through getInstance. On create it points
 * the HTTP library's server at the backend_url resource and registers itself for activity
 * lifecycle callbacks. It also holds the fetched configs (sysConf, adResp, domainUrls) as shared
 * public state that other classes read.
 */
package com;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.hjq.http.EasyConfig;
import com.http.apibean.AdResp;
import com.http.apibean.XgloSysConf;
import com.other.AppManager;
import com.peltedor.LaunchActivity;
import com.vstar.stroke.R;

import java.util.List;

public class BaseApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until onCreate runs.
     */
    private static BaseApp instance;
    public XgloSysConf sysConf;
    public AdResp adResp;
    public List<String> domainUrls;
    /**
     * Number of activities currently started; zero means none is visible.
     */
    private int started;
    /**
     * Set when the started count first drops to zero and never cleared here, so every later return
     * to the foreground counts as a hot start.
     */
    private boolean background;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        setMainHost(getString(R.string.backend_url));
        registerActivityLifecycleCallbacks(this);
    }

    public void setSysConf(XgloSysConf sysConf) {
        this.sysConf = sysConf;
    }

    public void setAdResp(AdResp adResp) {
        this.adResp = adResp;
    }

    public void setDomainUrls(List<String> domainUrls) {
        this.domainUrls = domainUrls;
    }

    public void setMainHost(String host) {
        EasyConfig.getInstance().setServer(host);
    }

    /**
     * Delegates to setMainHost, so the cloud host becomes the one server all requests use.
     */
    public void setCloudHost(String url) {
        setMainHost(url);
    }

    /** Hot start: the activity that brings the app back to the foreground shows the splash ad. */
    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the count before it rises, so only the first activity to start
        // after all have stopped qualifies. Example: the last activity stops (count 0, background
        // true), then it starts again (0 becomes 1), and the splash runs unless that activity is
        // the launch screen or switch "1" is off.
        if (started++ == 0 && background && !(activity instanceof LaunchActivity) && AppManager.INSTANCE.isSwitchOn("1")) {
            LaunchActivity.invoke(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) background = true;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {}
    public void onActivityResumed(Activity activity) {}
    public void onActivityPaused(Activity activity) {}
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    public void onActivityDestroyed(Activity activity) {}
}
