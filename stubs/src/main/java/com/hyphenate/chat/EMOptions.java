// Stand-in for the Easemob IM SDK's EMOptions, written from the app's calls: the SDK options, none of which the stand-in reads.
package com.hyphenate.chat;

public class EMOptions {
}
