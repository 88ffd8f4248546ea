/*
 * One entry in a refund negotiation log: avatar, name, title, content and creation time, all
 * read-only strings.
 */
package com.sc.hanfumenbusiness.bean;

//退款协商记录
public class NegotiationHistoryBean {

    private String head;
    private String name;
    private String title;
    private String content;
    private String create_ti;

    public String getHead() { return head; }
    public String getName() { return name; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCreate_ti() { return create_ti; }
}
