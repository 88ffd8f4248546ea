// Stand-in for the Easemob IM SDK's EMMessageBody, written from the app's calls.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
