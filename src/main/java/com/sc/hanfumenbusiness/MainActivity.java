/*
 * Runs the four-tab main screen and its background work. initView fills the pager with the order,
 * shop, message and mine fragments, and registers a push broadcast receiver and a chat message
 * listener. It also starts a check for a newer address file, schedules a one-time chat login after
 * two minutes, and requests storage permission, whose grant leads to an app version check. A
 * main-thread Handler joins these paths: what 9989 refreshes the unread badge, and any other
 * message carries a "value" string. That string is either "loginim", which starts chat login, or
 * address JSON to write to a file.
 */
package com.sc.hanfumenbusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.util.EasyUtils;
import com.sc.hanfumenbusiness.adapter.PagerAdapter;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.CheckCityData;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.UpdateBean;
import com.sc.hanfumenbusiness.fragment.MineFragment;
import com.sc.hanfumenbusiness.fragment.MsgFragment;
import com.sc.hanfumenbusiness.fragment.OrderFragment;
import com.sc.hanfumenbusiness.fragment.ShopFragment;
import com.sc.hanfumenbusiness.jpush.JPushUtil;
import com.sc.hanfumenbusiness.jpush.LocalBroadcastManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.APPUtils;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.widget.CusRadioButton;
import com.sc.hanfumenbusiness.widget.MyViewPager;
import com.sc.hanfumenbusiness.widget.dialog.UpDateDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hears chat messages once initView adds it to the chat manager; only onMessageReceived does any
 * work.
 */
public class MainActivity extends BaseActivity implements EMMessageListener {

    @Bind(R.id.pager)
    MyViewPager pager;
    @Bind(R.id.rb_order)
    CusRadioButton rbOrder;
    @Bind(R.id.rb_msg)
    CusRadioButton rbMsg;
    @Bind(R.id.tv_msg_num)
    TextView tvMsgNum;
    @Bind(R.id.rl_msg)
    RelativeLayout rlMsg;
    @Bind(R.id.rb_shop)
    CusRadioButton rbShop;
    @Bind(R.id.rb_mine)
    CusRadioButton rbMine;
    /**
     * Index 2 must stay a MsgFragment, because setMsgNum casts that entry.
     */
    private List<Fragment> mFragmentList;
    /**
     * Starts at 0, so the first back press always shows the hint instead of exiting.
     */
    private long exitTime = 0;
    /**
     * Granting the storage permissions leads to checkVersion. A denial does not, so no update
     * check runs in that case.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {//同意权限
            checkVersion();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog appears only for permissions denied with no further prompting
            // allowed; a plain denial just returns.
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(MainActivity.this, requestCode)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置").show();
            }

        }
    };

    @Override
    protected void onActivityCreate(Bundle bundle) {
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        // Registering with EventBus is what lets receiveEvent get events.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
    }

    /**
     * Reuses the list when it exists, clearing it first. The order of adding fixes the pager
     * positions 0 to 3 that onViewClicked selects.
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null)
            mFragmentList.clear();
        else
            mFragmentList = new ArrayList<>();
        mFragmentList.add(new OrderFragment());
        mFragmentList.add(new ShopFragment());
        mFragmentList.add(MsgFragment.create(true));
        mFragmentList.add(new MineFragment());
        return mFragmentList;
    }

    @Override
    protected void initView() {
        getCityData();
        SPUtil.put(Constant.SP.ISAGREE, true);
        title_bar.setVisibility(View.GONE);
        pager.setScanScroll(false);
        // A limit of 3 keeps all four pages created whichever one is shown, so the MsgFragment
        // read by setMsgNum stays alive.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        pager.setCurrentItem(0, false);
        registerMessageReceiver();
        EMClient.getInstance().chatManager().addMessageListener(this);
        // The badge refresh goes through the handler, so it runs after initView returns rather
        // than inside it.
        handler.sendEmptyMessage(9989);
        // One-shot: after 120000 ms, two minutes, the task asks for chat login only if the client
        // has never logged in, and it does not repeat.
        timer.schedule(task, 120000);
        handler.sendEmptyMessage(9989);
        getPermission(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown; exit() alone decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two presses within 10000 ms end the process. A press at t=0 shows the hint and records 0. A
     * press at 4 s gives 4000, which is not over 10000, so the activity finishes and
     * System.exit(0) stops the whole process. A press at 12 s instead shows the hint again and
     * restarts the window.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 10000) {
            toast("再按一次就离开小觅了哦");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }


    /**
     * Checked states are set by hand here. Choosing the message tab clears the other three buttons
     * and checks rbMsg; choosing any other tab clears only rbMsg.
     */
    @OnClick({R.id.rb_order, R.id.rb_shop, R.id.rl_msg, R.id.rb_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_order:
                pager.setCurrentItem(0, false);
                rbMsg.setChecked(false);
                break;
            case R.id.rb_shop:
                pager.setCurrentItem(1, false);
                rbMsg.setChecked(false);
                break;
            case R.id.rl_msg:
                pager.setCurrentItem(2, false);
                rbOrder.setChecked(false);
                rbShop.setChecked(false);
                rbMine.setChecked(false);
                rbMsg.setChecked(true);
                break;
            case R.id.rb_mine:
                pager.setCurrentItem(3, false);
                rbMsg.setChecked(false);
                break;
        }
    }

    /**
     * Asks the server for the current address data edition. When a download is needed, it fetches
     * the data on a new thread, because loadJson blocks on the network.
     */
    private void getCityData() {
        ApiManager.isNewCityData(new OnRequestSubscribe<BaseBean<CheckCityData>>() {

            @Override
            public void onSuccess(BaseBean<CheckCityData> data) {
                // A stored address version of 0 means no address file yet. A download also happens
                // when the server edition is higher. The stored version is saved by the download
                // thread, and only after non-empty text was received.
                if ((int) SPUtil.get(Constant.SP.ADDRESSVERSION, SPUtil.Type.INT) == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the URL and edition from the response captured by this
                            // closure; the downloaded text travels to the main thread as a handler
                            // message.
                            String json = loadJson(data.getData().getInfo().getUrls());
                            if (json.isEmpty()) {
                                return;
                            }

                            // A new Message has what 0, so the handler takes the branch that
                            // writes the text to address.json.
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("value", json);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            SPUtil.put(Constant.SP.ADDRESSVERSION, data.getData().getInfo().getEdition());
                        }
                    }).start();
                } else {
                    // For example, a stored version 3 against server edition 5 downloads again,
                    // while a stored 5 does nothing.
                    if ((int) SPUtil.get(Constant.SP.ADDRESSVERSION, SPUtil.Type.INT) < data.getData().getInfo().getEdition()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String json = loadJson(data.getData().getInfo().getUrls());
                                if (json.isEmpty()) {
                                    return;
                                }

                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("value", json);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                                SPUtil.put(Constant.SP.ADDRESSVERSION, data.getData().getInfo().getEdition());
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Created on the main thread with no looper given, so it runs on the main looper and its
     * handleMessage may touch views. Worker threads and the timer reach the UI only through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 9989) {
                setMsgNum();
            } else {
                // The "value" entry is either the literal "loginim" from the timer task or
                // downloaded address text.
                String result = msg.getData().getString("value");
                if (result.equals("loginim")) {
                    loginIm();
                } else {
                    try {
                        FileUtils.writeFile(MainActivity.this, "address.json", result);// 写入文件
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Sends the installed version code. The dialog is shown only when the response carries data,
     * and it gets that data's forced flag, version, update text and download URL.
     */
    private void checkVersion() {
        ApiManager.checkVersion(APPUtils.getVersionCode(this), new OnRequestSubscribe<BaseBean<UpdateBean>>() {
            @Override
            public void onSuccess(BaseBean<UpdateBean> data) {
                if (data.getData() != null) {
                    UpDateDialog upDateDialog = new UpDateDialog(MainActivity.this, MainActivity.this, data.getData().getForced_update());
                    upDateDialog.setTitle(data.getData().getVersion());
                    upDateDialog.setMessage("" + data.getData().getUpdate_content());
                    upDateDialog.setURL(data.getData().getDownload_url());
                    upDateDialog.show();
                }
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 通过 url 获取文件内容
     *
     * @param url url地址
     * @return 文件内容
     */
    public static String loadJson(String url) {
        // Lines are joined without separators. On a malformed URL or a read error, an empty
        // string is returned instead of throwing. Must not be called on the main thread.
        StringBuilder json = new StringBuilder();
        BufferedReader reader = null;
        try {
            // A malformed URL throws here before any text is appended, so the builder is still
            // empty when it is returned.
            URL urlObject = new URL(url);
            URLConnection uc = urlObject.openConnection();
            reader = new BufferedReader(new InputStreamReader(uc.getInputStream()));
            String inputLine = null;
            while ((inputLine = reader.readLine()) != null) {
                json.append(inputLine);
            }
            // Closing again in finally is harmless, since closing a closed BufferedReader does
            // nothing.
            reader.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Clears text read before the failure, so a cut-off download returns empty instead of
            // partial JSON.
            json.setLength(0);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }

    /**
     * Requests both external storage read and write; the result reaches permissionlistener with
     * the given request code.
     */
    private void getPermission(int request) {
        AndPermission.with(this).
                requestCode(request).
                permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").
                callback(permissionlistener).
                start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    /**
     * Timer runs its task on its own thread, so the task posts to the handler instead of calling
     * loginIm directly.
     */
    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            //需要做的事:发送消息
            if (!EMClient.getInstance().isLoggedInBefore()){
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("value", "loginim");
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Every registration from onActivityCreate and initView is undone here.
        // removeCallbacksAndMessages(null) drops all queued messages, including pending badge
        // refreshes and login requests. Cancelling the timer stops a login task that has not fired
        // yet.
        super.onDestroy();
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
        EMClient.getInstance().chatManager().removeMessageListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        task = null;
    }

    /**
     * A broadcast must use exactly this action string to pass the receiver's filter; the KEY_
     * constants name the intent extras read in onReceive.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.sc.hanfumenbusiness.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Public and static, so other code can read it; it is false while this activity is paused and
     * true while resumed.
     */
    public static boolean isForeground = false;

    private MessageReceiver mMessageReceiver;

    /**
     * initView calls this once, and onDestroy unregisters the same receiver object through
     * mMessageReceiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!JPushUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Reads the unread count from the MsgFragment at index 2. A count of 3 shows the badge with
     * "3", while 0 or less hides it. It is reached only through the handler, so it runs on the
     * main thread.
     */
    private void setMsgNum() {
        int num = ((MsgFragment) mFragmentList.get(2)).getRedNum();
        tvMsgNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        tvMsgNum.setText(num + "");
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        //判断app是否在前台
        if (EasyUtils.isAppRunningForeground(this)) {
            // Vibration and tone play only while the app is in the foreground; the notify call
            // below runs in every case.
            for (EMMessage message : list) {
                EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
        }
        EaseUI.getInstance().getNotifier().notify(list);
        // Sends REFRESH to EventBus subscribers, then recounts the badge through the handler,
        // which moves the view update onto the main thread.
        EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
        handler.sendEmptyMessage(9989);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    /**
     * Logs in to the chat service with the id and password stored under USERIM and USERIMPWD. On
     * success it switches to the UI thread, records imSuccess as true, loads all conversations and
     * cancels the timer task. On error it records imSuccess as false, and nothing here tries
     * again.
     */
    private void loginIm() {
        //登录环信
        EMClient.getInstance().login((String) SPUtil.get(Constant.SP.USERIM, SPUtil.Type.STR), (String) SPUtil.get(Constant.SP.USERIMPWD, SPUtil.Type.STR), new EMCallBack() {
            //回调
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SPUtil.put("imSuccess", true);
                        EMClient.getInstance().chatManager().loadAllConversations();
                        task.cancel();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                SPUtil.put("imSuccess", false);
                switch (code) {
                    default:
                        break;
                }
            }
        });
    }
    /**
     * EventBus calls this on the main thread. Only REFRESHMSGNUM acts, by queuing a badge refresh;
     * other codes and any exception are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity != null) {
            try {
                switch (entity.getCode()) {
                    case EventCode.REFRESHMSGNUM: {
                        handler.sendEmptyMessage(9989);
                    }
                    break;
                }
            } catch (Exception e) {
            }
        }
    }
}
