package top.zibin.luban;

import java.io.File;

/** Stand-in for Luban (not served here), written from the app's calls. Called on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
