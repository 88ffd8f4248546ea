package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sc.hanfumenbusiness.HanFuMenBusApplication;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.ChatConversationsBean;
import com.sc.hanfumenbusiness.bean.UserInfoBean;
import com.sc.hanfumenbusiness.db.UserInfoBeanDao;
import com.sc.hanfumenbusiness.fragment.MyChatFragment;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SafeUtil;

/**
 * Chat with one user, hosting MyChatFragment. Extras: "userId" (IM id), "user" (name), and the
 * user id as "id" (IntentManager) or "userid" (MyConversationListFragment); "chatType" is sent
 * only by the conversation list. The title is the user's name, fetched with getChatUserInfo when
 * the caller knows only the IM id. The IM id, user id and name are kept in the local user table,
 * which the conversation list reads to open the chat again.
 */
public class NewChatActivity extends BaseActivity {
    private String userId;
    private MyChatFragment chatFragment;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_chat);
    }

    @Override
    protected void initView() {
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        userId = getIntent().getStringExtra("userId");
        String user = getIntent().getStringExtra("user");
        if (SafeUtil.isStrSafe(user)) {
            setTitle(user);
            saveUser(getIntent().getIntExtra("id", getIntent().getIntExtra("userid", 0)), user);
        } else {
            getChatUserInfo();
        }
        chatFragment = (MyChatFragment) getSupportFragmentManager().findFragmentById(R.id.fl_chat);
        if (chatFragment == null) {
            chatFragment = new MyChatFragment();
            // EaseChatFragment reads EaseConstant.EXTRA_USER_ID ("userId") and EXTRA_CHAT_TYPE
            // ("chatType", single chat when absent) from its arguments, the keys the callers use.
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat, chatFragment).commit();
        }
    }

    // 相册由 Matisse.from(getActivity()) 打开，结果回到本页，转给聊天页
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chatFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void getChatUserInfo() {
        ApiManager.getChatUserInfo(userId, new OnRequestSubscribe<BaseBean<ChatConversationsBean>>() {
            @Override
            public void onSuccess(BaseBean<ChatConversationsBean> data) {
                setTitle(data.getData().getNickname());
                saveUser(data.getData().getId(), data.getData().getNickname());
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

    // 本地用户表里没有这个环信 id 时才写入
    private void saveUser(int id, String name) {
        UserInfoBeanDao dao = ((HanFuMenBusApplication) getApplication()).getDaoSession().getUserInfoBeanDao();
        if (dao.queryBuilder().where(UserInfoBeanDao.Properties.Imname.eq(userId)).list().isEmpty()) {
            dao.insert(new UserInfoBean(null, userId, id, name));
        }
    }
}
