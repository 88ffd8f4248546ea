// Stand-in for EaseUI's EaseCustomChatRowProvider, written from the app's calls: the app provides none
// (onSetCustomChatRowProvider returns null), and the stand-in's chat rows are plain text.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
