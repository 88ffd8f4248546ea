package com.sc.hanfumenbusiness.util;

import java.util.UUID;

public class QiNiUtils {

    /**
     * 七牛上传用的唯一文件名 (不含后缀)
     */
    public static String getKey() {
        return System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "");
    }
}
