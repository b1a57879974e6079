/*
 * Shows the launch screen, asks for consent if needed, and then decides when to open MainActivity.
 * A cold start runs three things at the same time: apiAppInit stores server config, token and
 * hosts and then calls apiSwitch, while apiGetAd shows a splash ad from the previous start's
 * cached ad data. A hot start through invoke skips init and only shows a splash ad, then finishes.
 * Two timers on the views always move the user on: cloudrunnable retries init through a cloud host
 * after 3 seconds, and timeOutRunnable navigates after 10 seconds. Leaving from an ad goes through
 * goMainFromAd, which needs two signals before it navigates.
 */
package com.peltedor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BaseActivity;
import com.BaseApp;
import com.Constants;
import com.SpKeys;
import com.adcash.sdk.api.splash.AcSplashAd;
import com.adcash.sdk.api.splash.AcSplashAdListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dialog.ConsentDialog;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.AppAdApi;
import com.http.api.AppInitApi;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;
import com.http.apibean.XgloSysConf;
import com.http.apibean.XgloUserInfo;
import com.http.model.HttpData;
import com.moqi.sdk.callback.SplashAdCallBack;
import com.moqi.sdk.manager.splash.MQSplashAdView;
import com.other.AdManager;
import com.other.AppManager;
import com.other.HttpUtil;
import com.other.ImageLoader;
import com.other.LogUtil;
import com.other.ObjectCache;
import com.other.XorCipher;
import com.vstar.stroke.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

/**
 * 启动页和广告中转
 */
public final class LaunchActivity extends BaseActivity {

    /**
     * True only when the activity was started through invoke. It decides whether leaving the
     * splash finishes this activity or starts MainActivity.
     */
    public boolean hotLaunch = false;
    /**
     * Set by the first init response that succeeds. It stops a second response (normal or
     * cloud-host) from applying config again, and it stops cloudrunnable from starting the
     * fallback.
     */
    public boolean initSuccess;//是否初始化成功

    /**
     * The hotLaunch extra makes initData skip all init requests and only show a splash ad.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra("hotLaunch", true);
        context.startActivity(intent);
    }

    public RelativeLayout rlParent;
    public FrameLayout flAdContainer;
    public ImageView ivLaunchPic;

    private void initViews() {
        // Read here because checkProtocol, and from it initData, branches on this flag right after
        // initViews.
        hotLaunch = getIntent().getBooleanExtra("hotLaunch", false);
        rlParent = findViewById(R.id.rlParent);
        flAdContainer = findViewById(R.id.flAdContainer);
        ivLaunchPic = findViewById(R.id.ivLaunchPic);
    }

    /**
     * 超过指定时间未成功初始化则调用云域名进行备用域名初始化
     */
    public Runnable cloudrunnable = new Runnable() {
        // Posted on ivLaunchPic 3000 ms after apiAppInit(false), and removed in the init success
        // callback. So the cloud-domain fallback runs only if init has not succeeded within 3
        // seconds.
        @Override
        public void run() {
            if (!initSuccess) {
                apiCloudDomain();
            }
        }
    };

    /**
     * API获取运营商配置
     */
    public void apiAppInit(boolean fromCloud) {
        // These are the credentials LoginActivity saves after a successful login, so a first start
        // sends whatever the preference store returns for missing keys.
        String un = SPUtils.getInstance().getString(SpKeys.ACCOUNT);
        String pw = SPUtils.getInstance().getString(SpKeys.PASSWORD);
        EasyHttp.post(this)
                .api(new AppInitApi().setParams(un, pw))
                .request(new HttpCallbackProxy<HttpData<AppInitApi.Bean>>(this) {

                    @Override
                    public void onHttpSuccess(HttpData<AppInitApi.Bean> result) {
                        LogUtil.d("==========>>>> appinit " + GsonUtils.toJson(result.getResult()));
                        // The !initSuccess check makes the first successful response win. A slower
                        // response from the original request or from the cloud-host retry is then
                        // ignored.
                        if (!initSuccess && result.isRequestSuccess() && result.getResult() != null && result.getResult().getSys_conf() != null) {
                            initSuccess = true;
                            // Init has succeeded, so the pending cloud-domain fallback is
                            // cancelled.
                            ivLaunchPic.removeCallbacks(cloudrunnable);

                            XgloSysConf sys_conf = result.getResult().getSys_conf();
                            BaseApp.getInstance().setSysConf(sys_conf);
                            // The config is saved to the object cache as well as kept in memory on
                            // BaseApp.
                            ObjectCache.save(BaseApp.getInstance(), sys_conf);
                            SPUtils.getInstance().put(SpKeys.P2P_CONFIG, sys_conf.getP2p_config_str());
                            //缓存用户信息
                            XgloUserInfo xgloUserInfo = result.getResult().getUser_info();
                            // The token is saved and added as a header to later EasyHttp requests
                            // only when it is non-empty. An empty token leaves any previously
                            // stored token in place.
                            if (!TextUtils.isEmpty(xgloUserInfo.getToken())) {
                                SPUtils.getInstance().put(SpKeys.TOKEN, xgloUserInfo.getToken());
                                SPUtils.getInstance().put(SpKeys.USER_ID, xgloUserInfo.getUser_id());
                                EasyConfig.getInstance().addHeader("token", xgloUserInfo.getToken()
                                );
                            }

                            // CLOUD_SHARE is always written, so a value from an earlier start is
                            // cleared when the server now sends none.
                            if (!TextUtils.isEmpty(sys_conf.getCloud_share()))
                                SPUtils.getInstance().put(SpKeys.CLOUD_SHARE, sys_conf.getCloud_share());
                            else
                                SPUtils.getInstance().put(SpKeys.CLOUD_SHARE, "");

                            if (!TextUtils.isEmpty(sys_conf.getHost_main())) {
                                // The host is stored encoded with XorCipher, keyed by the user id
                                // as a string. The in-memory main host is replaced only on a
                                // normal init, so a cloud-host init keeps the host that
                                // apiCloudDomain set.
                                SPUtils.getInstance().put(SpKeys.HOST_MAIN, XorCipher.encode(sys_conf.getHost_main(), String.valueOf(xgloUserInfo.getUser_id())));
                                //储存域名
                                if (!fromCloud)
                                    BaseApp.getInstance().setMainHost(sys_conf.getHost_main());
                            }

                            String hosts = sys_conf.getHost_main_backup();
                            if (!TextUtils.isEmpty(hosts)) {
                                // The backup hosts arrive as one comma-separated string, for
                                // example "a.com,b.com", which becomes the list ["a.com",
                                // "b.com"].
                                SPUtils.getInstance().put(SpKeys.HOST_MAIN_BACKUP, XorCipher.encode(hosts, String.valueOf(xgloUserInfo.getUser_id())));
                                BaseApp.getInstance().setDomainUrls(Arrays.asList(hosts.split(",")));
                            }
                            AppManager.INSTANCE.B(6);
                            // The switch request is sent only after config and token are in place,
                            // so it carries the token header.
                            apiSwitch();
                        }
                    }
                });
    }

    /**
     * 云域名 请求 有通用API  有效请求返回域名
     */
    public void apiCloudDomain() {
        // Requests a plain-text body that is expected to be a host URL. Failures and IOExceptions
        // only log or do nothing, which leaves the 10-second timeout to move on.
        HttpUtil.get(AppManager.INSTANCE.cloudUrl(), new HttpUtil.ResponseCallback() {

            @Override
            public void onResponse(Response response) {
                try {
                    String url = response.body().string().trim();
                    // The body is accepted only if it is non-empty, contains "http" and does not
                    // contain "xml". Any other body is dropped without a retry.
                    if (!TextUtils.isEmpty(url) && !url.contains("xml") && url.contains("http")) {
                        BaseApp.getInstance().setCloudHost(url);
                        LogUtil.d("========>>> 启用云域名初始化 " + url);
                        apiAppInit(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    /**
     * 获取开关列表控制广告
     */
    public void apiSwitch() {
        EasyHttp.post(this)
                .api(new SwitchApi())
                .request(new HttpCallbackProxy<HttpData<List<SwitchApi.Bean>>>(this) {

                    @Override
                    public void onHttpSuccess(HttpData<List<SwitchApi.Bean>> result) {
                        // A failed request or an empty list causes no navigation here; the ad flow
                        // or the timeout handles it instead.
                        if (result.isRequestSuccess() && result.getResult() != null && result.getResult().size() > 0) {
                            LogUtil.d("==========>>>> SwitchApi " + GsonUtils.toJson(result.getResult()));
                            AppManager.INSTANCE.saveSwitches(result.getResult());
                            // No splash ad is shown on the first launch or when switch "1" is off,
                            // so the app goes straight to the main screen.
                            if (AppManager.INSTANCE.launchCount == 1 || !AppManager.INSTANCE.isSwitchOn("1")) {
                                goMainFromInit();
                            }
                        }
                    }
                });
    }

    /**
     * Set when an ad errors or a self-served ad is clicked. It lets goMainFromAd leave at once
     * instead of waiting for canJumpImmediately.
     */
    public boolean isLoadAdFailed = false;//是否加载广告失败

    /**
     * API获取广告
     */
    public void apiGetAd() {
        // The ad response cached at the previous start lets a splash ad show before the network
        // answers. The fresh response below only replaces what is in BaseApp and in the cache.
        AdResp cached = ObjectCache.get(BaseApp.getInstance(), AdResp.class);
        if (cached != null) {
            BaseApp.getInstance().setAdResp(cached);
            if (AppManager.INSTANCE.isSwitchOn("1")) {
                AdResp.AdBean ad = AppManager.INSTANCE.pickAd("1");
                if (ad != null) {
                    loadSplashAd(ad);
                }
            }
        }
        EasyHttp.post(this)
                .api(new AppAdApi())
                .request(new HttpCallbackProxy<HttpData<AdResp>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<AdResp> result) {
                        LogUtil.d("==========>>>> apiGetAd " + GsonUtils.toJson(result.getResult()));
                        if (result.isRequestSuccess() && result.getResult() != null) {
                            // 设置广告权重
                            if (SPUtils.getInstance(SpKeys.APP_CONF).getBoolean(SpKeys.Version.firstStart(), true)) {
                                AppManager.INSTANCE.setWeights(result.getResult().getAdsconf());
                                SPUtils.getInstance(SpKeys.APP_CONF).put(SpKeys.Version.firstStart(), false);
                            } else if (cached != null) {
                                AppManager.INSTANCE.mergeWeights(cached.getAdsconf(), result.getResult().getAdsconf());
                            }
                            BaseApp.getInstance().setAdResp(result.getResult());
                            ObjectCache.save(BaseApp.getInstance(), result.getResult());
                            //初次启动 初始化广告数据
                            if (AppManager.INSTANCE.launchCount == 1) {
                                try {
                                    AdManager.INSTANCE.initSdks();
                                    LogUtil.d("=================>>> 初次启动 广告初始化");
                                } catch (Exception e) {
                                    LogUtil.d("===========>>> " + e.getMessage());
                                }

                            }
                        }
                    }
                });
    }

    /**
     * 加载广告
     */
    private void loadSplashAd(final AdResp.AdBean ad) {
        hideDialog();
        AdManager.INSTANCE.reportLoad(ad);
        // sdk_id is compared as a string against three branches: self-served, SDK_MOQI and
        // SDK_ADCASH. Any other id does nothing, and the pending timeout takes over.
        if (String.valueOf(ad.getSdk_id()).equals(Constants.App.SDK_SELF)) {//自控广告
            flAdContainer.removeAllViews();
            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(flAdContainer.getLayoutParams());
            flAdContainer.addView(img);
            // Only sdk_type 0 loads the image and reports a show. Other types leave the image view
            // empty but still get the 3-second timer below.
            if (ad.getSdk_type() == 0) {
                ImageLoader.INSTANCE.load(img, ad.getImg_url());
                AdManager.INSTANCE.report(ad, 1);
                img.setOnClickListener(view -> {
                    AdManager.INSTANCE.report(ad, 2);
                    AppManager.INSTANCE.openLink(this, ad.getJump_id(), 0, ad.getJump_url());
                    // After a click opens a link, isLoadAdFailed makes the next goMainFromAd,
                    // which runs from onResume when switch "1" is on, navigate right away.
                    isLoadAdFailed = true;
                });
            }
            // Replaces any pending timeout with a 3-second one. This means a self-served ad stays
            // for 3 seconds and then goMainFromTimeOut navigates.
            rlParent.removeCallbacks(timeOutRunnable);
            rlParent.postDelayed(timeOutRunnable, 3000L);
            return;
        }
        if (String.valueOf(ad.getSdk_id()).equals(Constants.App.SDK_MOQI)) {//moqi 开屏
            MQSplashAdView splash = new MQSplashAdView(this, AppManager.INSTANCE.posId("1", Constants.App.SDK_MOQI), flAdContainer);
            splash.setSplashAdCallBack(new SplashAdCallBack() {
                @Override
                public void onAdShow() {
                    LogUtil.d("============>> onAdShow");
                    // Once the ad shows, the timeout is cancelled. From then on only the SDK's
                    // complete, close, skip or fail callbacks drive navigation.
                    rlParent.removeCallbacks(timeOutRunnable);
                    AdManager.INSTANCE.report(ad, 1);
                }

                @Override
                public void onAdComplete() {
                    LogUtil.d("============>> td 广告展示完成 进入首页");
                    AdManager.INSTANCE.report(ad, 4);
                    goMainFromAd();
                }

                @Override
                public void onAdClose() {
                    goMainFromAd();
                }

                @Override
                public void onAdFail(int errorCode, String errorMessage) {
                    // The guard makes repeated failure callbacks report and navigate only once.
                    if (!isLoadAdFailed) {
                        isLoadAdFailed = true;
                        AdManager.INSTANCE.report(ad, 3, AdManager.INSTANCE.failReason(errorCode, errorMessage));
                        goMainFromAd();
                    }
                }

                @Override
                public void onAdClick() {
                    AdManager.INSTANCE.report(ad, 2);
                }

                @Override
                public void onAdColseType(int closeType) {
                }

                @Override
                public void onAdCached() {

                }

                @Override
                public void onAdSkipped() {
                    goMainFromAd();
                }
            });
            // The container is cleared first so the SDK view replaces anything shown before.
            flAdContainer.removeAllViews();
            flAdContainer.addView(splash);
            splash.loadAd();
            return;
        }
        if (String.valueOf(ad.getSdk_id()).equals(Constants.App.SDK_ADCASH)) {//ac 开屏
            AcSplashAd acad = new AcSplashAd();
            String posId = AppManager.INSTANCE.posId("1", Constants.App.SDK_ADCASH);
            LogUtil.d("==========>>>>  posId = " + posId);
            acad.loadAd(this, flAdContainer, posId, new AcSplashAdListener() {

                @Override
                public void onLoaded() {
                }

                @Override
                public void onExposure() {
                    LogUtil.d("============>> onAdShow");
                    rlParent.removeCallbacks(timeOutRunnable);
                    AdManager.INSTANCE.report(ad, 1);
                }

                @Override
                public void onClick() {
                    AdManager.INSTANCE.report(ad, 2);
                }

                @Override
                public void onClose() {
                    goMainFromAd();
                }

                @Override
                public void onError(int errorCode, String errorInfo, String errorType) {
                    if (!isLoadAdFailed) {
                        isLoadAdFailed = true;
                        LogUtil.d("================>>>> " + errorInfo + " --->>> " + errorType);
                        final String err = AdManager.INSTANCE.failReason(errorInfo, errorType);
                        AdManager.INSTANCE.report(ad, 3, err);
                        // When the failure reason maps to "初始化", the SDKs are initialized again
                        // before leaving.
                        if (err.equals("初始化"))
                            AdManager.INSTANCE.initSdks();
                        goMainFromAd();
                    }
                }
            });
        }
    }

    /**
     * 广告超时10秒进入首页
     */
    private Runnable timeOutRunnable = new Runnable() {
        // Runs 10 seconds after initData or onRestart arms it, or 3 seconds after a self-served ad
        // arms it. It navigates without checking canJumpImmediately.
        @Override
        public void run() {
            goMainFromTimeOut();
        }
    };

    /**
     * 是否第一次获取到焦点 可以开始跳转
     */
    public boolean canJumpImmediately = false;

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume of a start, goMainFromAd usually sees both flags false and only sets
        // canJumpImmediately. The ad's later close then navigates.
        if (AppManager.INSTANCE.isSwitchOn("1")) {
            goMainFromAd();
            canJumpImmediately = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, for example after an ad click opens a link, cancels the timeout so
        // it cannot navigate in the background. onRestart arms it again for 10 seconds.
        canJumpImmediately = false;
        rlParent.removeCallbacks(timeOutRunnable);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        rlParent.postDelayed(timeOutRunnable, 10000L);
    }

    /**
     * 广告关闭后的跳转
     */
    private void goMainFromAd() {
        // Two signals are needed. For example, a resume sets canJumpImmediately, then the ad's
        // close call arrives and navigates. If the close comes before any resume, it only sets the
        // flag, and the next call navigates.
        if (canJumpImmediately || isLoadAdFailed) {
            rlParent.removeCallbacks(timeOutRunnable);
            hideDialog();
            // A hot launch only covers an existing screen, so finishing this activity is enough.
            if (hotLaunch) {//热启动来的 直接退出  关闭开屏
                finish();
            } else {
                LogUtil.d("==========>> 进入首页 从广告入口 ");
                startAct();
            }
        } else {
            canJumpImmediately = true;
            LogUtil.d("==========>> 进入首页 从广告入口 22222");
        }
    }

    /**
     * 超时进入主页
     */
    private void goMainFromTimeOut() {
        LogUtil.d("==========>> 进入首页 超时延迟10秒 ");
        if (hotLaunch) finish(); else startAct();
    }

    /**
     * 进入主页
     */
    private void goMainFromInit() {
        // Cancels the pending timeout so it cannot start MainActivity a second time.
        rlParent.removeCallbacks(timeOutRunnable);
        LogUtil.d("==========>> 进入首页 从初始化入口 或无广告");
        startAct();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The Device-Id header is added before any request below is sent.
        EasyConfig.getInstance().addHeader("Device-Id", DeviceUtils.getUniqueDeviceId());
        // The safety timeout is armed before any branch, so every path ends in navigation within
        // 10 seconds at most, unless the activity is paused.
        rlParent.postDelayed(timeOutRunnable, 10000L);
        if (hotLaunch) {
            // A hot launch uses ad data already held in memory. With no ad, goMainFromAd leaves
            // only if a flag is already set; otherwise onResume or the timeout finishes the job.
            AdResp.AdBean ad = AppManager.INSTANCE.pickAd("1");
            if (ad != null) {
                loadSplashAd(ad);
            } else {
                goMainFromAd();
            }
        } else {
            showDialog();
            // The count defaults to 1, so the first start reads 1 and stores 2. Only starts after
            // the first initialize the ad SDKs here.
            int launchCount = SPUtils.getInstance().getInt(SpKeys.LAUNCH_COUNT, 1);//启动次数
            AppManager.INSTANCE.launchCount = launchCount;
            if (AppManager.INSTANCE.launchCount != 1) {
                AdManager.INSTANCE.initSdks();
            }
            // apiAppInit and apiGetAd run at the same time, with no order between them. The cloud
            // fallback is scheduled right after the first init request.
            apiAppInit(false);
            ivLaunchPic.postDelayed(cloudrunnable, 3000);
            apiGetAd();
            SPUtils.getInstance().put(SpKeys.LAUNCH_COUNT, launchCount + 1);
        }
    }


    /**
     * 协议披露
     */
    private void checkProtocol() {
        // The dialog appears only when consent is not yet stored and askConsent returns true.
        // Declining closes all activities. Otherwise agreement is stored without asking.
        if (!SPUtils.getInstance().getBoolean(SpKeys.PROTOCOL_AGREED, false)) {
            if (AppManager.INSTANCE.askConsent()) {
                ConsentDialog dialog = new ConsentDialog(this);
                dialog.show();
                dialog.setCallback(aBoolean -> {
                    //点击同意
                    if (aBoolean) {
                        initData();
                    } else {
                        ActivityUtils.finishAllActivities();//关闭app
                    }
                });
            } else {
                SPUtils.getInstance().put(SpKeys.PROTOCOL_AGREED, true);
                initData();
            }
        } else {
            initData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before checkProtocol, because initData uses rlParent, ivLaunchPic and
        // hotLaunch.
        setContentView(R.layout.act_lanch);
        initViews();
        checkProtocol();
    }

    /**
     * Hides the loading dialog that initData showed before opening MainActivity.
     */
    public void startAct() {
        hideDialog();
        startActivity(MainActivity.class);
    }
}
