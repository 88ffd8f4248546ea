/*
 * Is the greenDAO entity for a chat user stored on the device; UserInfoBeanDao maps its four
 * fields to columns in declaration order and calls the four-argument constructor when it reads
 * rows.
 */
package com.sc.hanfumenbusiness.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

//本地保存的聊天用户（greenDAO 表，见 db.UserInfoBeanDao）
@Entity
public class UserInfoBean {

    /**
     * A Long key can be null, which lets the database pick the id on insert;
     * UserInfoBeanDao.updateKeyAfterInsert then writes that id back here.
     */
    @Id
    private Long id;
    private String imname;
    private int userid;
    private String name;

    public UserInfoBean(Long id, String imname, int userid, String name) {
        this.id = id;
        this.imname = imname;
        this.userid = userid;
        this.name = name;
    }

    /**
     * Empty form for code that fills the object through the setters.
     */
    public UserInfoBean() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getImname() { return imname; }
    public void setImname(String imname) { this.imname = imname; }
    public int getUserid() { return userid; }
    public void setUserid(int userid) { this.userid = userid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
