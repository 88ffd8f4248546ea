// Stand-in for EaseUI's EaseChatFragment, written from the app's calls: the messages of one conversation as text
// rows, an input box with a send button, and the extend menu (take picture 1, picture 2, location 3), whose
// clicks go to the EaseChatFragmentHelper. Arguments: EaseConstant.EXTRA_USER_ID and EXTRA_CHAT_TYPE.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.sc.hanfumenbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected ListView listView;
    protected String toChatUsername;
    protected int chatType;
    protected EMConversation conversation;
    protected EaseChatFragmentHelper chatFragmentHelper;
    private TextView titleBar;
    private EditText inputView;
    private ArrayAdapter<String> adapter;
    private final List<EMMessage> messages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        chatType = getArguments().getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        initView();
        setUpView();
    }

    protected void initView() {
        View view = getView();
        titleBar = (TextView) view.findViewById(R.id.ease_title);
        listView = (ListView) view.findViewById(R.id.ease_list);
        inputView = (EditText) view.findViewById(R.id.ease_input);
        view.findViewById(R.id.ease_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (text.length() > 0) {
                    inputView.setText("");
                    sendTextMessage(text);
                }
            }
        });
        int[] menuIds = {R.id.ease_take_picture, R.id.ease_picture, R.id.ease_location};
        for (int i = 0; i < menuIds.length; i++) {
            final int itemId = i + 1;
            view.findViewById(menuIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The helper's return value is ignored, and with no helper a tap does nothing.
                    // In EaseUI, no helper or a false return makes the fragment itself take the
                    // picture, open the gallery or start the location picker for items 1 to 3.
                    if (chatFragmentHelper != null) chatFragmentHelper.onExtendMenuItemClick(itemId, v);
                }
            });
        }
    }

    protected void setUpView() {
        titleBar.setText(toChatUsername);
        // chat types 1, 2, 3 are single, group and chat room
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EMConversation.EMConversationType.values()[chatType - 1], true);
        conversation.markAllMessagesAsRead();
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The boolean result is ignored here. In EaseUI, a false return lets the chat row
                // run its own default action for the bubble.
                if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleClick(messages.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleLongClick(messages.get(position));
                return true;
            }
        });
        refreshList();
    }

    private void refreshList() {
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.clear();
        for (EMMessage message : messages) {
            adapter.add((message.direct() == EMMessage.Direct.SEND ? "我" : message.getFrom()) + ": " + EaseCommonUtils.getMessageDigest(message));
        }
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshList();
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {
            if (toChatUsername.equals(message.getFrom())) {
                conversation.markAllMessagesAsRead();
                refreshList();
                return;
            }
        }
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
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /**
     * This stub never calls onEnterToChatDetails, onAvatarClick, onAvatarLongClick or
     * onSetCustomChatRowProvider. EaseUI calls them for title-bar and avatar taps and to get
     * custom chat rows.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
