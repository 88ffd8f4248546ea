/*
 * Profile of a chat partner: an int id plus nickname and head Strings, all read-only.
 */
package com.sc.hanfumenbusiness.bean;

//聊天对象的资料
public class ChatConversationsBean {

    private int id;
    private String nickname;
    private String head;

    public int getId() { return id; }
    public String getNickname() { return nickname; }
    public String getHead() { return head; }
}
