/*
 * Sets up the application process. On creation it stores itself as a static instance and starts
 * xUtils, Umeng analytics, Bugly crash reporting, the X5 web kernel, the QQ, WeChat and Weibo
 * SDKs, and Bridge with Icepick for saving state. It then restores a TopicClient that
 * BaseActivity.onSaveInstanceState saved under TOPICCLIENTCACHEKEY, and deletes that entry. Static
 * helpers read the login flag, token, user id and balance from SharedPrefUtil, and send
 * startActivity calls to the login screen when no token is stored.
 */
package com.tk160.yicai.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.livefront.bridge.Bridge;
import com.livefront.bridge.SavedStateHandler;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.tk160.yicai.constant.Configuration;
import com.tk160.yicai.entity.MallHostbean;
import com.tk160.yicai.moudule.mian.activity.LoginActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicSetActivity;
import com.tk160.yicai.utlis.LogUtil;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.umeng.commonsdk.UMConfigure;

import icepick.Icepick;

import org.xutils.x;

public class App extends Application {


    /**
     * Set in onCreate; getAppContext dereferences it, so these accessors work only after onCreate
     * has run.
     */
    private static App instance;
    public static boolean isSin = false;
    public static MallHostbean.DataBean.BannersBean banners;

    /**
     * Stays null when Tencent.createInstance throws, because onCreate swallows that exception, so
     * code using it must allow for null.
     */
    public static Tencent mTencent;
    public static IWXAPI wxAPI;


    static {//设置全局的Header构建器
        // Runs when the class loads, before any SmartRefreshLayout is built, so every layout
        // without its own header or footer gets a MaterialHeader and a BallPulseFooter.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new MaterialHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(context);
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can be
        // reached while the SDKs below start up.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the static helpers and SDK callbacks can reach the Application during
        // the rest of setup.
        instance = this;

        x.Ext.init(this);
        // Configuration.logcat switches xUtils debug logging on or off; the same flag sets Bugly's
        // debug mode below.
        x.Ext.setDebug(Configuration.logcat);

        //友盟
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", null, UMConfigure.DEVICE_TYPE_PHONE, null);
        //--------------------------BUG------------------------------//
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", Configuration.logcat);
        //--------------------------X5------------------------------//
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                // b tells whether the X5 kernel loaded; the result is only logged.
                LogUtil.d("x5內核初始化完成的回调:" + (b ? "x5内核加载成功" : "x5内核加载失败") + b);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtil.d("x5內核初始化完成");
            }
        });
        //--------------------------QQ、微信------------------------------//
        try {
            // Wrapped so that a QQ SDK failure does not stop startup; mTencent is then left null.
            mTencent = Tencent.createInstance(Configuration.QQ_APP_ID, getApplicationContext());
        } catch (Exception e) {

        }
        // The same WX_APP_ID is used to create the API object and to register the app, so both
        // must change together.
        wxAPI = WXAPIFactory.createWXAPI(this, Configuration.WX_APP_ID, false);
        wxAPI.registerApp(Configuration.WX_APP_ID);

        //--------------------------微博sdk------------------------------//
        // 初始化微博SDK
        WbSdk.install(this, new AuthInfo(this, Configuration.WB_APP_KEY,
                Configuration.REDIRECT_URL,
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        //--------------------------缓存------------------------------//
        SharedPrefUtil.getInstance().putFloat(TopicSetActivity.TOPIC_PROVIOUS_SIZE, 1);

        // Bridge hands saving and restoring to Icepick; the Bridge.saveInstanceState and
        // restoreInstanceState calls in BaseActivity end up here.
        Bridge.initialize(getApplicationContext(), new SavedStateHandler() {
            // Implement Bridge.saveInstanceState()
            @Override
            public void saveInstanceState(@NonNull Object target, @NonNull Bundle state) {
                Icepick.saveInstanceState(target, state);
            }

            // Implement Bridge.restoreInstanceState()
            @Override
            public void restoreInstanceState(@NonNull Object target, @Nullable Bundle state) {
                Icepick.restoreInstanceState(target, state);
            }
        });

        // Runs last, after SharedPrefUtil has been used above, and before any activity is created.
        readTopicCache();



    }

    /**
     * Fills TopicClient.holder only while it is still null, so an instance already in memory takes
     * priority over the cached one. The cache entry is removed in both cases, so each saved copy
     * is read at most once.
     */
    private void readTopicCache() {

        if (TopicClient.holder == null) {

            TopicClient read = SharedPrefUtil.getInstance().read("TOPICCLIENTCACHEKEY", TopicClient.class);
            if (read != null) {
                TopicClient.holder = read;
            }

        }
        SharedPrefUtil.getInstance().remove("TOPICCLIENTCACHEKEY");
    }

    public static String getSavedUserId() {
        return SharedPrefUtil.getInstance().getString("com.tk160.yicaiid");
    }

    public static String getToken() {

        return SharedPrefUtil.getInstance().getString("com.tk160.yicaitoken");
    }

    public static boolean islogin() {

        // Returns false when the flag was never stored.
        return SharedPrefUtil.getInstance().getBool("com.tk160.yicaiislogin", false);

    }

    public static String getBalance() {

        // Falls back to the text "0" when no balance is stored or the stored value is empty.
        return !TextUtils.isEmpty(SharedPrefUtil.getInstance().getString("com.tk160.yicaibalance")) ? SharedPrefUtil.getInstance().getString("com.tk160.yicaibalance") : "0";
    }

    /**
     * Login is judged only by a non-empty stored token, not by islogin(); without a token the
     * requested class is ignored and the login screen opens instead.
     */
    public static void startActivity(Context mContext, Class<?> mClass) {
        if (!TextUtils.isEmpty(App.getToken())) {
            mContext.startActivity(new Intent(mContext, mClass));
        } else {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    public static void startActivity(Context mContext, Intent intent) {
        if (!TextUtils.isEmpty(App.getToken())) {
            mContext.startActivity(intent);
        } else {
            // The intent keeps its extras and flags, but its target is replaced by LoginActivity,
            // so the login screen receives whatever the caller put in it.
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    }

}
