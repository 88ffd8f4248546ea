// Stand-in for the Easemob IM SDK's EMImageMessageBody, written from the app's calls.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final File file;

    public EMImageMessageBody(File file) {
        this.file = file;
    }

    public String getLocalUrl() {
        return file.getAbsolutePath();
    }

    /**
     * There is no IM file server: the picture stays on the device, so its address is the file's uri.
     */
    public String getRemoteUrl() {
        return Uri.fromFile(file).toString();
    }
}
