/*
 * An abstract splash screen built on the activity ad base. onCreate shows the subclass's image,
 * runs debug-only setup checks, and may start a location camouflage check. It also starts the
 * notification service, registers for GCM when configured, loads the app info JSON (whose finish
 * shows a dialog) and arms a 5-second timeout. A repeating timer then polls StartNextActivity,
 * which finishes the splash once the subclass's isReady, the info-dialog preference, the app info
 * status and the timeout allow it. The timer stops in onStop and restarts in onRestart, so polling
 * happens only while the splash is started.
 */
package jp.pridatra.ilibrary.base;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import jp.pridatra.ilibrary.GApplicationInfo;
import jp.pridatra.ilibrary.GDefILibrary;
import jp.pridatra.ilibrary.R;
import jp.pridatra.ilibrary.gcm.GGCMIntentService;
import jp.pridatra.ilibrary.gcm.GGCMRegistrar;
import jp.pridatra.ilibrary.gps.GCamouflage;
import jp.pridatra.ilibrary.service.GNotificationService;
import jp.pridatra.ilibrary.utils.GAppManager;
import jp.pridatra.ilibrary.utils.GLog;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * スプラッシュアクティビティ処理
 *
 *
 */
public abstract class GSplashActivity extends GFragmentActivity {
    private Timer m_csTimer = null; /** タイマー */
    private GCamouflage mcsCamouflage = null; /** カモフラ */
    /**
     * Set to 1 on the first timer tick and never reset.
     */
    private int mnStatus = 0; /** 処理状態 0:初期状態 1:スプラッシュの表示時間終了 */
    private GApplicationInfo mcsGApplication = null; /** アプリ概要情報 */
    private GGCMRegistrar mcsGCM = null;/** GCMのクラス */
    /**
     * Set by a separate one-shot timer 5000 ms after onCreate. Once true, it lifts the
     * dialog-preference and status-1 waits in StartNextActivity.
     */
    private boolean mbTimeOut = false; /** タイムアウトフラグ */
    private GPreferences mcsRPre = null; /** プリファレンス */

    /**
     * 処理ステータスの取得
     *
     * @return 処理状態
     */
    public int getBaseProcessStatus() {
        return mnStatus;
    }

    /**
     * スプラッシュのstopTimer処理<br>
     * Timerインスタンスの破棄
     */
    public void stopTimer() {
        // Nulling the field lets onDestroy and later checks see that no timer is running.
        if (m_csTimer != null) {
            m_csTimer.cancel();
            m_csTimer = null;
        }
    }

    /**
     * スプラッシュの開始処理<br>
     * Timerにタスクを登録して処理を呼び出し
     */
    public void startTimer() {
        // Each call creates a new timer. onRestart relies on onStop having cancelled the previous
        // one, otherwise two timers would poll.
        m_csTimer = new Timer(false);
        // The first tick comes after 1800 ms, then one every 500 ms (1.8 s, 2.3 s, 2.8 s, …).
        // Ticks run on the timer's background thread, so StartNextActivity and the subclass hooks
        // are called from that thread.
        m_csTimer.schedule(new TimerTask() {
            public void run() {
                // Only the first tick records the status change and stops the camouflage check.
                if (mnStatus != 1) {
                    mnStatus = 1;
                    if (mcsCamouflage != null) {
                        mcsCamouflage.stopCamouflageCheck();
                    }
                }
                // Called on every tick, including the first.
                StartNextActivity();
            }
        }, 1800, 500);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.r_activity_splash);

        /** プリファレンスの初期化 **/
        mcsRPre = new GPreferences(this, "preiLibrary", MODE_PRIVATE);

        /** 共通の必要情報のチェック・設定処理ができる **/
        CheckBaseSplashInfo();

        /** スプラッシュの切り替えIDの指定 **/
        ((ImageView) findViewById(R.id.ivSplash)).setImageResource(getSplashImageResourceID());

        /** カモフラージュ **/
        if (GApplicationInfo.isCamouflageCheckFlag(this)) {
            // Built only when the camouflage flag is set. Its result callback is empty, so the
            // check does not affect when the splash finishes.
            mcsCamouflage = new GCamouflage(this);
            if (GApplicationInfo.isOfficeGpsFlag(this)) {
                mcsCamouflage.setOfficeFlag(true);
            }
            mcsCamouflage.startCamouflageCheck(
                    new GCamouflage.CamouflageCheckCallBack() {
                        @Override
                        public void CamouflageCheckFinish(boolean bCamouflage) {

                        }
                    }
            );
        }

        /** デフォルトのサービス起動 **/
        GNotificationService.SetLocalNotificationService(this);

        /** GCMの登録（設定されていれば登録する） **/
        if (!GApplicationInfo.getGCMDomain(this).isEmpty() && !GApplicationInfo.getGCMSenderID(this).isEmpty()) {
            // Reached only when both the GCM domain and the sender ID are non-empty.
            GGCMIntentService.setGCMInfo(GApplicationInfo.getGCMSenderID(this), GDefILibrary.getGCMRegApiURL(this));
            mcsGCM = new GGCMRegistrar();
            mcsGCM.gGCMReg(getApplicationContext(), GDefILibrary.getGCMRegApiURL(this), GApplicationInfo.getGCMSenderID(this));
        }

        /** アプリの概要 **/
        mcsGApplication = new GApplicationInfo(mcsActivity);
        // Loading proceeds asynchronously. The status it leaves in mcsGApplication is what
        // StartNextActivity checks.
        mcsGApplication.getAppInfoJSON(new GApplicationInfo.JSONLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                GLog.v("iLibrary", "JSONPerser onFinish");
                mcsGApplication.dispDialog(mcsActivity);
            }
        });

        // This one-shot timer is separate from m_csTimer and is not cancelled in onStop or
        // onDestroy.
        Timer csTime = new Timer();
        csTime.schedule(new TimerTask() {
            @Override
            public void run() {
                mbTimeOut = true;
            }
        }, 5000); // msec

        /** タイマー開始 **/
        startTimer();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Resumes polling when returning to the splash.
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling while the activity is not started, so finish is not attempted from the
        // background.
        stopTimer();
    }

    @Override
    public void onDestroy() {
        if (mcsGCM != null) {
            mcsGCM.onDestroy(getApplicationContext());
        }
        if (m_csTimer != null) {
            m_csTimer.cancel();
            m_csTimer = null;
        }
        if (mcsCamouflage != null) {
            mcsCamouflage.stopCamouflageCheck();
            mcsCamouflage = null;
        }
        super.onDestroy();
    }


    /**
     * スプラッシュ画面の終了処理
     */
    public final void StartNextActivity() {
        // Worked case: isReady true, the preference false, status 0 finishes the splash on this
        // tick. With status 1 it waits until mbTimeOut is set and then proceeds. With status 2 it
        // never finishes, even after the timeout.
        if (isReady() && (mbTimeOut || (! mcsRPre.getPreferencesBoolean("pre_key_info_dialog_disp_flag", false)))) {
            if (mbTimeOut || mcsGApplication.getStatus() != 1) {
                if (mcsGApplication.getStatus() != 2) {
                    // The timer is cancelled before the hook runs, so later ticks do not repeat
                    // the hand-off.
                    stopTimer();
                    onSplashFinishProcess();
                    finish();
                }
            }
        }
    }

    /**
     * 必要な設定やマニフェストの宣言が正しく設定されているかのチェック
     */
    public void CheckBaseSplashInfo() {
        // Every check runs only in debuggable builds. Messages are appended to one string and
        // shown in a single long toast.
        if (GAppManager.isDebuggable(getApplicationContext())) {
            String strError = "";
            if (GAppManager.isDebuggable(getApplicationContext()) && GApplicationInfo.isCamouflageCheckFlag(getApplicationContext())) {
                /** 位置情報パーミッション **/
                if (!GAppManager.checkPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    strError += "カモフラ用に位置情報取得の権限が必要です";
                }
                /** 自社向けGPS **/
                if (GApplicationInfo.isOfficeGpsFlag(getApplicationContext())) {
                    strError += "カモフラが自社に向いてるよ";
                }
            }
            /** フォルダの設定 **/
            if (GApplicationInfo.getAppDomain(getApplicationContext()).isEmpty()) {
                strError += "アプリ毎のフォルダのURLがセットされていません\n";
            }
            /** マニフェストのclass宣言が正しいか **/
            PackageManager pm = getPackageManager();
            PackageInfo activityInfo = null;
            try {
                // The first lookup only confirms the package can be found; services are read from
                // the second lookup, which requests them.
                activityInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (activityInfo != null) {
                /** サービスの参照 **/
                try {
                    activityInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SERVICES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // This array can be null, in which case both services below are reported as not
                // declared.
                ServiceInfo[] services = activityInfo.services;

                /** ノーティフィケーション **/
                boolean bOK = false;
                if (services != null) {
                    for (int i = 0; i < services.length; i++) {
                        // Matches the exact fully-qualified class name declared in the manifest.
                        if (services[i].name.equals("jp.pridatra.ilibrary.service.GNotificationService")) {
                            bOK = true;
                            break;
                        }
                    }
                }
                if (bOK != true) {
                    strError += "jp.pridatra.ilibrary.service.GNotificationServiceが宣言されてないです\n";
                }
                /** Gcm **/
                bOK = false;
                if (services != null) {
                    for (int i = 0; i < services.length; i++) {
                        if (services[i].name.equals("jp.pridatra.ilibrary.gcm.GGCMIntentService")) {
                            bOK = true;
                            break;
                        }
                    }
                }
                if (bOK != true) {
                    strError += "jp.pridatra.ilibrary.gcm.GGCMIntentServiceが宣言されてないです\n";
                }
            }

            /** レシーバーの参照 **/
            PackageInfo receiverInfo = null;
            try {
                // Receivers need their own lookup with GET_RECEIVERS.
                receiverInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_RECEIVERS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (receiverInfo != null) {
                ActivityInfo[] receivers = receiverInfo.receivers;
                /** GCMレシーバー **/
                boolean bOK = false;
                if (receivers != null) {
                    for (int i = 0; i < receivers.length; i++) {
                        if (receivers[i].name.equals("jp.pridatra.ilibrary.gcm.GGCMReceiver")) {
                            bOK = true;
                            break;
                        }
                    }
                }
                if (bOK != true) {
                    strError += "jp.pridatra.ilibrary.gcm.GGCMReceiver が宣言されてないです\n";
                }
            }

            // Nothing is shown when every check passes.
            if (strError.length() > 0) {
                Toast.makeText(this, strError, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * スプラッシュに設定する画像リソースIDの取得
     *
     * @return ImageResourceID
     */
    public abstract int getSplashImageResourceID();

    /**
     * スプラッシュからの画面遷移してもよい状態かの判断
     *
     * @return true OK
     */
    public abstract boolean isReady();

    /**
     * スプラッシュからの画面遷移処理
     */
    public abstract void onSplashFinishProcess();
}
