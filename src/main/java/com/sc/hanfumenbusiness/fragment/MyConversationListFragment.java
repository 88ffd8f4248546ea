package com.sc.hanfumenbusiness.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.HanFuMenBusApplication;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.activity.MsgListActivity;
import com.sc.hanfumenbusiness.activity.NewChatActivity;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.MsgRedPointBean;
import com.sc.hanfumenbusiness.bean.UserInfoBean;
import com.sc.hanfumenbusiness.db.UserInfoBeanDao;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.SPUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyConversationListFragment extends EaseConversationListFragment {
    private ImageView iv_arrow1, iv_arrow2;
    private TextView tv_num1, tv_num2;
    private MsgRedPointBean msgRedPointBean;
    private int push_not_read_num;

    @Override
    protected void initView() {
        super.initView();
        EventBusUtil.register(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.del_msg_head, null);
        iv_arrow1 = view.findViewById(R.id.iv_arrow1);
        iv_arrow2 = view.findViewById(R.id.iv_arrow2);
        tv_num1 = view.findViewById(R.id.tv_num1);
        tv_num2 = view.findViewById(R.id.tv_num2);
        HeaderItemClickListener clickListener = new HeaderItemClickListener();
        view.findViewById(R.id.rl_1).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_2).setOnClickListener(clickListener);
        conversationListView.addHeaderView(view);
        conversationListView.setDividerHeight(0);
        getRedPoint();
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position - 1);
                String userId = conversation.conversationId();
                if (userId.equals(SPUtil.get("userim", SPUtil.Type.STR))) {
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), NewChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", userId);
                    List<UserInfoBean> beans = ((HanFuMenBusApplication) getActivity().getApplication()).getDaoSession().getUserInfoBeanDao().queryBuilder().where(UserInfoBeanDao.Properties.Imname.eq(userId)).list();
                    // A buyer who wrote first is not in the table yet: NewChatActivity asks getChatUserInfo.
                    if (!beans.isEmpty()) {
                        intent.putExtra("userid", beans.get(0).getUserid());
                        intent.putExtra("user", beans.get(0).getName());
                    }
                    startActivity(intent);
                }
            }
        });
    }

    public void getRedPoint() {
        ApiManager.getMsgRedPoint(new OnRequestSubscribe<BaseBean<MsgRedPointBean>>() {
            @Override
            public void onSuccess(BaseBean<MsgRedPointBean> bean) {
                msgRedPointBean = bean.getData();
                iv_arrow1.setVisibility(msgRedPointBean.getInfo().getNotice() > 0 ? View.GONE : View.VISIBLE);
                iv_arrow2.setVisibility(msgRedPointBean.getInfo().getTransaction() > 0 ? View.GONE : View.VISIBLE);
                tv_num1.setVisibility(msgRedPointBean.getInfo().getNotice() > 0 ? View.VISIBLE : View.GONE);
                tv_num2.setVisibility(msgRedPointBean.getInfo().getTransaction() > 0 ? View.VISIBLE : View.GONE);
                tv_num1.setText(msgRedPointBean.getInfo().getNotice() + "");
                tv_num2.setText(msgRedPointBean.getInfo().getTransaction() + "");
                push_not_read_num = msgRedPointBean.getInfo().getNumber();
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESHMSGNUM));
            }

            @Override
            public void onError(Exception ex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public int getRedNum() {
        int not_read_msg_num = 0;
        if (conversationList != null && conversationList.size() > 0) {
            for (int i = 0; i < conversationList.size(); i++) {
                not_read_msg_num = not_read_msg_num + conversationList.get(i).getUnreadMsgCount();
            }
        }
        return push_not_read_num + not_read_msg_num;
    }

    protected class HeaderItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MsgListActivity.class);
            switch (v.getId()) {
                case R.id.rl_1:
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    clearRedPoint(1);
                    break;
                case R.id.rl_2:
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    clearRedPoint(2);
                    break;
            }
        }
    }

    private void clearRedPoint(int type) {
        ApiManager.clearMsgRedPoint(-1, type, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                switch (type) {
                    case 1:
                        msgRedPointBean.getInfo().setNotice(0);
                        break;
                    case 2:
                        msgRedPointBean.getInfo().setTransaction(0);
                        break;
                    case 3:
                        msgRedPointBean.getInfo().setDiscount(0);
                        break;
                    case 4:
                        msgRedPointBean.getInfo().setComment(0);
                        break;
                    case 5:
                        msgRedPointBean.getInfo().setFabulous(0);
                        break;
                }
                push_not_read_num = 0;
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESHMSGNUM));
            }

            @Override
            public void onError(Exception ex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        getRedPoint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity == null) return;
        try {
            int code = entity.getCode();
            switch (code) {
                case EventCode.REFRESH:
                    refresh();
                    break;
                case EventCode.LOGINIMSUCCESS:
                    refresh();
                    break;
                case EventCode.REFRESHPUSHNUM:
                    getRedPoint();
                    break;
            }
        } catch (Exception e) {
        }
    }
}
