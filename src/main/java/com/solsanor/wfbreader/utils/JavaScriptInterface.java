/*
 * Provides a bridge object whose @JavascriptInterface methods scripts in a WebView can call once
 * it is added to that WebView. Its methods open WebActivity, ReaderActivity or SearchActivity with
 * a url extra, finish the hosting Activity, and read or write values in the global_config
 * preferences. They also report the app version and show an update prompt that hands the chosen
 * url to DownloadManagerUtil. Calls arrive on a WebView background thread, not the main thread.
 */
package com.solsanor.wfbreader.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.solsanor.wfbreader.ReaderActivity;
import com.solsanor.wfbreader.SearchActivity;
import com.solsanor.wfbreader.WebActivity;

public class JavaScriptInterface {

    Context mContext;

    public JavaScriptInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public String CLIENT() {
        return "ANDROID";
    }

    @JavascriptInterface
    public void OPEN_PAGE(String url) {
        Intent intent = new Intent();
        intent.setClass(this.mContext, WebActivity.class);

        intent.putExtra("url", url);

        this.mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void OPEN_READER(String url) {
        Intent intent = new Intent();
        intent.setClass(this.mContext, ReaderActivity.class);

        intent.putExtra("url", url);

        this.mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void OPEN_SEARCH() {
        Intent intent = new Intent();
        intent.setClass(this.mContext, SearchActivity.class);
        this.mContext.startActivity(intent);
    }

    /**
     * This casts mContext to Activity, so it throws ClassCastException when the bridge was built
     * with any other kind of context.
     */
    @JavascriptInterface
    public void CLOSE_PAGE() {
        ((Activity) this.mContext).finish();
    }

    /**
     * Saves the page-supplied string under onResumeRefresh in global_config, overwriting any
     * earlier value.
     */
    @JavascriptInterface
    public void CLOSE_REFRESH(String notify) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this.mContext, "global_config");
        sharedPreferencesHelper.put("onResumeRefresh", notify);
    }

    @JavascriptInterface
    public String PUSH_CID() {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this.mContext, "global_config");
        // Returns the client id saved by PushIntentService.onReceiveClientId, or an empty string
        // before one has arrived.
        return sharedPreferencesHelper.getSharedPreference("push_cid", "").toString();
    }

    @JavascriptInterface
    public String VERSION() {
        String versionName = "";
        try {
            PackageManager packageManager = this.mContext.getApplicationContext()
                    .getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    this.mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        // This is an empty string when the package lookup fails.
        return versionName;
    }

    /**
     * This hook and the next two ad hooks have empty bodies, so calls from pages do nothing.
     */
    @JavascriptInterface
    public void CALL_READER_BIG_AD() {
    }

    @JavascriptInterface
    public void CALL_READER_SMALL_AD() {
    }

    @JavascriptInterface
    public void CLOSE_READER_AD() {
    }

    @JavascriptInterface
    public void APP_UPDATE(final String version, String message, final String url, String size, final String force) {
        String currentVersion = "";
        try {
            PackageManager packageManager = this.mContext.getApplicationContext()
                    .getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.mContext.getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this.mContext, "config");
        // Holds the time of the last answer to the prompt in milliseconds, kept in the config file
        // rather than global_config. It is 0 when the prompt was never answered, so the 24-hour
        // window below counts as already elapsed.
        Long appDownloadTime = (Long) sharedPreferencesHelper.getSharedPreference("appDownloadTime", 0L);

        // Versions are compared by string equality, so any server version that differs, older or
        // newer, counts as an update. With force "1" and equal versions, only a toast saying the
        // app is already the latest version is shown. A differing version prompts when more than
        // 86,400,000 ms have passed since appDownloadTime or force is "1". Example: after an
        // answer at time t, a call at t + 3,600,000 with force "0" shows nothing.
        if (force.equals("1") && currentVersion.equals(version)) {
            Toast.makeText(this.mContext, "已经是最新版本", Toast.LENGTH_LONG).show();
        } else if (!currentVersion.equals(version) && (System.currentTimeMillis() - appDownloadTime > 1000 * 60 * 60 * 24
                || force.equals("1"))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
            builder.setTitle("更新提醒");
            builder.setMessage(message);

            builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(mContext, "开始下载", Toast.LENGTH_LONG).show();
                    // Both buttons record the answer time, so either choice mutes unforced prompts
                    // for 24 hours.
                    sharedPreferencesHelper.put("appDownloadTime", System.currentTimeMillis());
                    String name = "WFB_Reader";
                    try {
                        PackageManager packageManager = mContext.getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                        // The download title is the app label resolved from its resource id,
                        // falling back to WFB_Reader when the package lookup fails.
                        int labelRes = packageInfo.applicationInfo.labelRes;
                        name = mContext.getResources().getString(labelRes);
                    } catch (PackageManager.NameNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    DownloadManagerUtil downloadManagerUtil = new DownloadManagerUtil(mContext);
                    // This goes through the permission check in DownloadManagerUtil.download, so
                    // it may show the storage dialog instead of queuing anything.
                    downloadManagerUtil.download(url, name, "版本更新");
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sharedPreferencesHelper.put("appDownloadTime", System.currentTimeMillis());
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }

}
