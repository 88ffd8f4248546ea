/*
 * Withdrawal details wrapped in a single info object; every field is a read-only String, price
 * included, so it is shown as received.
 */
package com.sc.hanfumenbusiness.bean;

//提现明细
public class ApplyMoneyDetailsBean {

    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {

        private String ali_name;
        private String code;
        private String create_ti;
        private String name;
        private String price;
        private String subject;

        public String getAli_name() { return ali_name; }
        public String getCode() { return code; }
        public String getCreate_ti() { return create_ti; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getSubject() { return subject; }
    }
}
