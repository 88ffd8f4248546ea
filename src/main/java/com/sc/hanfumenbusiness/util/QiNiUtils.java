/*
 * Prepares uploads to Qiniu storage: a unique object key per upload, and a configuration that pins
 * a fixed HTTP upload host when UP_HOST is set.
 */
package com.sc.hanfumenbusiness.util;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.util.UUID;

public class QiNiUtils {

    /**
     * 七牛上传域名 (host:port, http); 为 null 时用 SDK 默认的七牛区域
     */
    public static String UP_HOST;

    /**
     * 七牛上传用的唯一文件名 (不含后缀)
     */
    public static String getKey() {
        // The current milliseconds followed by the UUID's 32 hex digits with its dashes removed.
        return System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 上传配置: 设置了 UP_HOST 时上传到该域名
     */
    public static Configuration getConfig() {
        Configuration.Builder builder = new Configuration.Builder();
        if (UP_HOST != null) {
            builder.zone(new FixedZone(new String[]{UP_HOST})).useHttps(false);
        }
        return builder.build();
    }
}
