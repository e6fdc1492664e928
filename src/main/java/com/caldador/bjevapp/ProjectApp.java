/*
 * Application subclass that sets up process-wide services once in onCreate and then acts as a
 * static access point for the app. onCreate publishes the instance and configures the FinalBitmap
 * loader and a byte-sized bitmap LruCache whose limits depend on the API level. It then records
 * the screen size and initializes JMessage, Fresco and ShareSDK. Activities register themselves in
 * a shared list so they can be finished by class or all at once, and background work goes to one
 * cached thread pool. Login state (ticket, saved credentials, user JSON) is kept through
 * SharePreferencesUtils, and shared intent keys and request/result codes live here as constants.
 */
package com.caldador.bjevapp;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.sharesdk.framework.ShareSDK;

import com.caldador.bjevapp.applicationManager.ProjectExceptionHandler;
import com.caldador.bjevapp.commons.LogUtils;
import com.caldador.bjevapp.commons.PictureUtils;
import com.caldador.bjevapp.commons.SharePreferencesUtils;
import com.caldador.bjevapp.entityOnBaseResult.UserInfo;
import com.caldador.bjevapp.entityOnBaseResult.UserLoginResult;
import com.caldador.bjevapp.receiver.NotificationClickEventReceiver;
import com.caldador.bjevapp.tools.SharePreferenceManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class ProjectApp extends Application {

    /*
     * App常量及全局变量设置
     * 主要是跳转时的交互信息,例如requestCode RESULT_CODE
     * */
    public static final String LOG_TAG = "ProjectApp";
    // 设置倒计时60秒
    public static final int Max_COUNT_DOWN = 60;
    /**
     * Mutable countdown shared by screens; resetCountDown sets it back to 60.
     */
    public int countDown = Max_COUNT_DOWN;
    public static final String STATUS = "status";
    public static final String NAME = "name";
    public static final String POSITION = "position";
    public static final String NICKNAME = "nickname";
    public static final String TARGET_ID = "targetID";
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_ID = "groupID";
    public static final String IS_GROUP = "isGroup";
    public static final String MsgIDs = "msgIDs";
    public static final int REFRESH_GROUP_NAME = 3000;
    public static final int REFRESH_GROUP_NUM = 3001;
    public static final int ON_GROUP_EVENT = 3004;

    public static final int REQUEST_CODE_TAKE_PHOTO = 4;
    public static final int REQUEST_CODE_SELECT_PICTURE = 6;
    public static final int RESULT_CODE_SELECT_PICTURE = 8;
    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    public static final int RESULT_CODE_SELECT_ALBUM = 11;
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int RESULT_CODE_FRIEND_INFO = 17;


    /**
     * One mebibyte, the unit for the cache sizes below. On API 9 or lower the FinalBitmap memory
     * cache is 8 M and the LruCache 3 M, otherwise 16 M and 6 M. The disk cache is 200 * 1048576 =
     * 209715200 bytes.
     */
    private static final int M = 1024 * 1024;
    // 最大内存缓存
    private static final int FINAL_BITMAP_CACHE = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) ? 8 * M : 16 * M;
    // 最大硬盘缓存
    private static final int FINAL_BITMAP_DISK_CACHE = 200 * M;
    // Bitmap内存缓存大小
    private static final int BITMAP_CACHE = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) ? 3 * M : 6 * M;
    private FinalBitmap mFinalBitmap;
    @SuppressWarnings("unused")
    private LruCache<String, Bitmap> mBitmapCache;
    /**
     * Set in onCreate; getApplication and getInstance return null until then.
     */
    private static ProjectApp sProjectApp = null;
    /**
     * Holds the activities passed to addActivity until removeActivity, removeFinishActivity or
     * exit takes them out.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private Bitmap mLoadingBitmap;
    private Bitmap mLoadFailBitmap;
    private String ticket;
    private boolean isInitOk = false;
    /**
     * Cached pool that creates threads on demand and reuses idle ones; it backs execute().
     */
    private ExecutorService mExecutor = Executors.newCachedThreadPool();
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Preferences file name handed to SharePreferenceManager in initJMessage.
     */
    private final static String JCHAT_CONFIGS = "JChat_configs";

    @Override
    public void onTerminate() {
        ShareSDK.stopSDK(this);
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static getters return this instance during the rest of setup.
        sProjectApp = this;
        LogUtils.SetLogType(0);
        ProjectConfig.init(this); // 项目配置
        ProjectExceptionHandler customException = ProjectExceptionHandler.getInstance();
        customException.init(getApplicationContext()); // 异常处理句柄
        mFinalBitmap = FinalBitmap.create(this);
        mFinalBitmap.configMemoryCacheSize(FINAL_BITMAP_CACHE);
        mFinalBitmap.configDiskCacheSize(FINAL_BITMAP_DISK_CACHE);
        mFinalBitmap.configRecycleImmediately(false);
        // One decoded placeholder serves as both the loading image and the failure image for
        // display().
        mLoadFailBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.placeholder_160_2x);
        mLoadingBitmap = mLoadFailBitmap;
        // Screen size is captured once here; loadNetPic halves it, so 1080x1920 gives a 540-wide,
        // 960-high target.
        mScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        /**
         * 内存缓存
         */
        mBitmapCache = new LruCache<String, Bitmap>(BITMAP_CACHE) {

            // Entries are weighed in bytes (row bytes times height), so BITMAP_CACHE is a byte
            // budget. A 100x100 ARGB_8888 bitmap has 400 row bytes and counts as 40000.
            @Override
            protected int sizeOf(String key, Bitmap value) {
                if (value != null) {
                    return value.getRowBytes() * value.getHeight();
                } else {
                    return super.sizeOf(key, value);
                }
            }

            // Evicted or replaced bitmaps are simply dropped; nothing is recycled here.
            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        Bitmap oldValue, Bitmap newValue) {

            }
        };


        // Runs after the bitmap setup and before Fresco and ShareSDK; a failure inside is logged
        // and does not stop onCreate.
        initJMessage();//初始化极光IM 消息

        Fresco.initialize(getApplicationContext());
        ShareSDK.initSDK(this);
    }

    /**
     * Initializes the JMessage client, the JChat preferences file and notification mode 1, then
     * constructs the notification click receiver. Any exception is caught and logged as a warning,
     * so startup goes on without the remaining steps.
     */
    private void initJMessage() {
        try {
            JMessageClient.init(getApplicationContext());
            SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);
            JMessageClient.setNotificationMode(1);
            new NotificationClickEventReceiver(getApplicationContext());
        } catch (Exception e) {
            LogUtils.w("initJMessage exception:", e.toString());
        }
    }

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public int getmScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Synchronized, though it only reads the static field; like getInstance, it returns null
     * before onCreate.
     */
    public synchronized static ProjectApp getApplication() {
        if (sProjectApp == null) {
            return null;
        }
        return sProjectApp;
    }

    public void addActivity(Activity activity) {
        if (activityList != null) {
            LogUtils.i(LOG_TAG, "添加了Activity：" + activity);
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activityList != null) {
            LogUtils.i(LOG_TAG, "移除了Activity：" + activity);
            activityList.remove(activity);
        }
    }

    /**
     * Finishes every registered activity whose runtime class equals the argument exactly, so
     * subclasses don't match. Removing through the iterator avoids a
     * ConcurrentModificationException during the scan.
     */
    public void removeFinishActivity(@SuppressWarnings("rawtypes") Class activity) {
        if (activityList != null) {
            Iterator<Activity> iterator = activityList.iterator();
            while (iterator.hasNext()) {
                Activity mActivity = iterator.next();
                if (mActivity.getClass().equals(activity)) {
                    iterator.remove();
                    mActivity.finish();
                }
            }
        }
    }

    /**
     * Finishes all registered activities and then kills the current process; the list itself is
     * not cleared.
     */
    public void exit() {
        if (activityList != null) {
            LogUtils.i(LOG_TAG, "activity 个数：" + activityList.size());
            for (Activity activity : activityList) {
                activity.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /**
     * Bitmap存入内存緩存
     */
    public void putBitmap(String key, Bitmap value) {
        // Null keys and values are skipped, because LruCache.put rejects them.
        if (value != null && key != null) {
            mBitmapCache.put(key, value);
        }
    }

    /**
     * 按key获取Bitmap
     */
    public Bitmap getBitmap(String key) {
        // Returns null when the key was never stored or has been evicted.
        return mBitmapCache.get(key);
    }

    /**
     * 使用Runnable 线程
     */
    public void execute(Runnable runnable) {
        // Runs the task on the shared cached pool; nothing here tracks or cancels it.
        mExecutor.execute(runnable);
    }

    public boolean isReadyForBaiduMap() {
        return isInitOk;
    }

    /**
     * 加载图片
     */
    public void display(View view, String url) {
        mFinalBitmap.display(view, url, mLoadingBitmap, mLoadFailBitmap);
    }

    /**
     * 加载网络图片，按屏幕一半的宽高压缩
     */

    public Bitmap loadNetPic(String url) {
        // Passes half the screen height, then half the width, as captured in onCreate.
        return PictureUtils.loadNetPic(url, mScreenHeight / 2, mScreenWidth / 2);
    }

    public static ProjectApp getInstance() {
        return sProjectApp;
    }

    /**
     * Returns the stored ticket, or an empty string when none is saved.
     */
    public String getTicket() {
        return SharePreferencesUtils.readStrConfig("ticket", this, "");
    }

    /**
     * Counts as logged in only when a non-empty ticket is stored and JMessage reports a current
     * user.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(SharePreferencesUtils.readStrConfig("ticket", this)) && JMessageClient.getMyInfo() != null;
    }

    /**
     * Clears the ticket and saved password but keeps the saved username and user_info JSON, then
     * logs out of JMessage.
     */
    public void logout() {
        SharePreferencesUtils.writeStrConfig("ticket", "", this);
        SharePreferencesUtils.writeStrConfig("pwd", "", this);
        JMessageClient.logout();
    }

    /**
     * Parses the stored user_info JSON; if parsing throws, the blank UserInfo created first is
     * returned.
     */
    public UserInfo getCurrentUser() {
        UserInfo userInfo = new UserInfo();
        String txtUserInfo = SharePreferencesUtils.readStrConfig("user_info", this);
        try {
            userInfo = new UserInfo().parserT(txtUserInfo);
        } catch (Exception e) {
        }
        return userInfo;
    }

    /**
     * Writes the user's JSON under the key that getCurrentUser reads.
     */
    public void write_UserInfo(UserInfo t) {
        SharePreferencesUtils.writeStrConfig("user_info", t.toJsonString(), this);
    }

    /**
     * Stores the username and password as preference strings; getDefaultUsername and getDefaultPwd
     * read them back.
     */
    public void write_default_userName_password(String txt_user_name, String txt_pwd) {
        SharePreferencesUtils.writeStrConfig("username", txt_user_name, this);
        SharePreferencesUtils.writeStrConfig("pwd", txt_pwd, this);
    }

    /**
     * Saves the ticket from a login result under the key that getTicket and isLogin read.
     */
    public void write_ticket(UserLoginResult t) {
        SharePreferencesUtils.writeStrConfig("ticket", t.ticket, this);
    }

    public String getDefaultUsername() {
        return SharePreferencesUtils.readStrConfig("username", this);
    }

    public String getDefaultPwd() {
        return SharePreferencesUtils.readStrConfig("pwd", this);
    }

    //重置验证码倒数为60秒；
    public void resetCountDown() {
        countDown = Max_COUNT_DOWN;
    }
}
