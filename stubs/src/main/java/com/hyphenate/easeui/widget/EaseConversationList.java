// Stand-in for EaseUI's EaseConversationList, written from the app's calls: a ListView of conversations,
// each row the other user's id with the unread count, and the last message.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.List;

public class EaseConversationList extends ListView {
    private ArrayAdapter<EMConversation> adapter;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EMConversation> conversationList) {
        adapter = new ArrayAdapter<EMConversation>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, conversationList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                int unread = conversation.getUnreadMsgCount();
                ((TextView) view.findViewById(android.R.id.text1)).setText(conversation.conversationId() + (unread > 0 ? " (" + unread + ")" : ""));
                ((TextView) view.findViewById(android.R.id.text2)).setText(EaseCommonUtils.getMessageDigest(conversation.getLastMessage()));
                return view;
            }
        };
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return adapter.getItem(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
