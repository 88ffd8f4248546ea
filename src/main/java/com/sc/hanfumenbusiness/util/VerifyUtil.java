/*
 * Reads two stored verification flags through SPUtil; a missing key reads as 0, so it counts as
 * unverified.
 */
package com.sc.hanfumenbusiness.util;

import com.sc.hanfumenbusiness.Constant;

/**
 * 认证状态，登录和"我的"页保存的值为 1 表示已认证
 */
public class VerifyUtil {

    /** 实名认证 */
    public static boolean isVerify() {
        return (Integer) SPUtil.get(Constant.SP.ISVERIFY, SPUtil.Type.INT) == 1;
    }

    /** 平台认证 */
    public static boolean isVerifyPlatform() {
        return (Integer) SPUtil.get(Constant.SP.ISVERIFYPLATFORM, SPUtil.Type.INT) == 1;
    }
}
