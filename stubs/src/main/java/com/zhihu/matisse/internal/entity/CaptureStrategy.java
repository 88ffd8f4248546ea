package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse (not served here), written from the app's calls: where a photo taken
 * from the picker goes (public Pictures folder or the app's own) and the FileProvider to share it.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
