// Stand-in for the Easemob IM SDK's EMChatManager, written from the app's calls. There is no IM cloud:
// each signed-in user's conversations are kept in memory on the device, and there is no other party to answer.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    private Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().getCurrentUser();
        if (!conversationsByUser.containsKey(user)) conversationsByUser.put(user, new HashMap<String, EMConversation>());
        return conversationsByUser.get(user);
    }

    /**
     * Conversations live in memory only, so the signed-in user's are always loaded.
     */
    public void loadAllConversations() {
        conversations();
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    public Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations());
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).insertMessage(message);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The IM service's delivery (no cloud here): a text message from another user arrives for the
     * signed-in user, unread, and the message listeners hear of it on the main thread.
     */
    public EMMessage deliver(String from, String text) {
        EMMessage message = new EMMessage(EMMessage.Type.TXT, new EMTextMessageBody(text), from,
                EMClient.getInstance().getCurrentUser(), EMMessage.Direct.RECEIVE);
        getConversation(from, EMConversation.EMConversationType.Chat, true).insertMessage(message);
        final List<EMMessage> messages = Collections.singletonList(message);
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(messages);
                }
            }
        });
        return message;
    }
}
