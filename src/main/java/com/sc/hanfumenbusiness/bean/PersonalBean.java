/*
 * Profile record nested under info: avatar, nickname, autograph, birthday, sex and city, all text.
 */
package com.sc.hanfumenbusiness.bean;

//个人资料
public class PersonalBean {

    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {

        /**
         * head has no setter; the other five text fields can be changed in place.
         */
        private String head;
        private String nickname;
        private String autograph;
        private String birthday;
        /**
         * sex and birthday are Strings; their format is not checked here.
         */
        private String sex;
        private String city;

        public String getHead() { return head; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAutograph() { return autograph; }
        public void setAutograph(String autograph) { this.autograph = autograph; }
        public String getBirthday() { return birthday; }
        public void setBirthday(String birthday) { this.birthday = birthday; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
    }
}
