/*
 * Everything is set up once in onCreate, before any Activity starts: the static Context is stored
 * first, then IM, push and the database session are started in that order. getContext returns null
 * if it is called before onCreate, and the single DaoSession is reached by casting
 * getApplication().
 */
package com.sc.hanfumenbusiness;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.sc.hanfumenbusiness.db.DaoMaster;
import com.sc.hanfumenbusiness.db.DaoSession;

/**
 * 全局 Application：供无 Context 参数的工具类取全局上下文，启动环信、极光推送和 greenDAO 数据库。
 */
public class HanFuMenBusApplication extends Application {
    private static Context context;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // EaseUI 初始化时一并初始化环信 IM（MainActivity 用到 chatManager 和 EaseUI 的通知）
        EaseUI.getInstance().init(this, new EMOptions());
        // 极光推送，登录时上传 registrationID
        JPushInterface.init(this);
        // 聊天对象资料表
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "hanfumen.db");
        // On a schema upgrade, DevOpenHelper drops and recreates all tables, so stored chat
        // profiles do not survive a version change.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static Context getContext() {
        return context;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
