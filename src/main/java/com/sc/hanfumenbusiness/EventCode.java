/*
 * Integer codes wrapped in Event objects, sent through EventBusUtil and read back with getCode in
 * subscribers.
 */
package com.sc.hanfumenbusiness;

/**
 * Codes carried by Event and matched in switch statements, so every value must stay distinct.
 */
public class EventCode {

    public static final int PAYSUCCRESS = 17895704;
    public static final int WECHATPAYSUCRESS = 17895745;
    public static final int WECHATPAYERRO = 17895746;
    public static final int REFRESHADD = 17895712;
    /**
     * MainActivity sends REFRESH with each batch of new chat messages.
     */
    public static final int REFRESH = 17895703;
    public static final int LOGINOUT = 17895717;
    public static final int REFRESHACTIVITY = 17895718;
    public static final int REFRESHCLASS = 17895719;
    public static final int REFRESHMARKETORDE = 17895721;
    public static final int DAOJISHIFINISH = 17895728;
    public static final int LOGINIMSUCCESS = 17895753;
    /**
     * MainActivity answers this code by recounting the unread-message badge.
     */
    public static final int REFRESHMSGNUM = 17895752;
    public static final int REFRESHBANKCARD = 17895733;
    public static final int REFRESHPUSHNUM = 17895760;
}
