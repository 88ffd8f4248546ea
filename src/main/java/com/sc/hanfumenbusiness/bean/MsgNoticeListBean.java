/*
 * One notice message, all read-only text: image, title, short content and creation time.
 */
package com.sc.hanfumenbusiness.bean;

//通知消息
public class MsgNoticeListBean {

    private String img;
    private String title;
    private String content_s;
    private String create_ti;

    public String getImg() { return img; }
    public String getTitle() { return title; }
    public String getContent_s() { return content_s; }
    public String getCreate_ti() { return create_ti; }
}
