// Stand-in for EaseUI's EaseCommonUtils, written from the app's calls: the one-line text of a message.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {
    public static String getMessageDigest(EMMessage message) {
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case LOCATION:
                return "[位置] " + ((EMLocationMessageBody) message.getBody()).getAddress();
            default:
                return ((EMTextMessageBody) message.getBody()).getMessage();
        }
    }
}
