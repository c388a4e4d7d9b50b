/*
 * Application subclass that keeps static handles to itself and its context, sets up logging, event
 * reporting, foreground tracking, the RTM manager and other startup code, and installs an HTTP
 * response cache. Most accessors delegate to RtmManager's singleton; the RTC engine, RTM client
 * and call manager are reached through the client that getCoreService returns. A main-thread
 * Handler lets other code post work through post and postDelayed. releaseEngines tears down the
 * RTC engine and logs out of RTM.
 */
package com.jalvedex.video.main.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Handler;
import android.os.StrictMode;

import com.lib.hiyourtm.call.manager.CallManager;

import app.analytics.sdk.init.SdkHolder;
import app.attribution.EventReporter;
import app.session2.ForegroundTracker;
import app.session2.RtmManager;
import app.session2.UserCache;
import app.core.lib.client.base.sdk.SdkHelper;
import app.call.CallAccountManager;
import app.call.CallEventListener;
import app.call.InvitationHolder;
import app.data.model.RtcRtmManager;
import app.startup.lib.init.AppInitializer;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import java.io.File;

import logging.core.base.config.LogConfig;
import logging.core.base.config.Logger;
import logging.core.base.handler.LogHandlerFactory;

public class VideoApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static VideoApplication instance;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public SdkHelper sdkHelper;

    /**
     * Created with the no-argument constructor while the application object is built, so it is
     * bound to the main looper, and runnables passed to post and postDelayed run on the UI thread.
     */
    public final Handler mainHandler = new Handler();

    public static Context getAppContext() {
        return appContext;
    }

    public static VideoApplication getInstance() {
        return instance;
    }

    public CallAccountManager getDataManager() {
        return RtmManager.getInstance().getStore();
    }

    /**
     * Destroys the RTC engine first, then logs out of RTM only when a client exists; both logout
     * results are ignored.
     */
    public final void releaseEngines() {
        RtcEngine.destroy();
        if (getRtmClient() != null) {
            getRtmClient().logout(new ResultCallback<Void>() {
                public void onSuccess(Void responseInfo) {

                }

                public void onFailure(ErrorInfo errorInfo) {

                }
            });
        }
    }

    public String getAppChannel() {
        return "D10013";
    }

    public RtcRtmManager getCoreService() {
        return RtmManager.getInstance().getClient();
    }

    public Activity getTopActivity() {
        return ForegroundTracker.getInstance().getCurrentActivity();
    }

    public InvitationHolder getSessionManager() {
        return RtmManager.getInstance().getCache();
    }

    public void postDelayed(Runnable successRun, long delays) {
        mainHandler.postDelayed(successRun, delays);
    }

    public void post(Runnable successRun) {
        mainHandler.post(successRun);
    }

    public void addEventListener(CallEventListener rtcEventListener) {
        getCoreService().registerEventListener(rtcEventListener);
    }

    public void removeEventListener(CallEventListener rtcEventListener) {
        getCoreService().removeEventListener(rtcEventListener);
    }

    public RtcEngine getRtcEngine() {
        return getCoreService().getRtcEngine();
    }

    public CallManager getCallManager() {
        return getCoreService().getRtmCallManager();
    }

    public RtmClient getRtmClient() {
        return getCoreService().getRtmClient();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        // Assigned before the initialisers below run, so code they call can already use
        // getInstance and getAppContext.
        this.instance = this;
        this.appContext = getApplicationContext();
        {
            // 初始化日志配置
            LogConfig.Builder builder = LogConfig.builder();
            // Logging is configured before the reporters and managers below start, so any logging
            // they do goes through this handler.
            builder.setHandler(LogHandlerFactory.create());
            Logger.init(builder.build());
        }
        EventReporter.getInstance().init(this);
        ForegroundTracker.getInstance().registerLifecycle(this);
        // Initialises the singleton that getDataManager, getCoreService, getSessionManager and the
        // engine accessors all read.
        RtmManager.getInstance().init(this);
        AppInitializer.init(getApplicationContext());
        UserCache.getInstance().pickRandomChatGift();

        // If creating the cache fails, the exception is swallowed and the app starts without
        // response caching.
        try {
            File httpCacheDir = new File(getFilesDir(), "svga");
            // 128 * 1024 * 1024 = 134,217,728 bytes, which stays within int range, so the product
            // does not overflow before it is widened to long.
            long httpCacheSize = 128 * 1024 * 1024; // 128 MB
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (Exception ignored) {
        }

        SdkHolder.instance.init(this, "YOUR_SDK_APP_KEY");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so this release path does not run in normal use.
        releaseEngines();
    }
}
