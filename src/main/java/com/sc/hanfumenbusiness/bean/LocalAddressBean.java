/*
 * Three-level region tree from address.json: province entries hold ChildrenBeanX city entries,
 * which hold ChildrenBean district leaves, each with an id and a name.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//本地 address.json 的省市区
public class LocalAddressBean {

    private int id;
    private String name;
    /**
     * No initializer, so if the JSON omits children this stays null; check before iterating.
     */
    private List<ChildrenBeanX> children;

    public int getId() { return id; }
    public String getName() { return name; }
    public List<ChildrenBeanX> getChildren() { return children; }

    public static class ChildrenBeanX {

        private int id;
        private String name;
        private List<ChildrenBean> children;

        public int getId() { return id; }
        public String getName() { return name; }
        public List<ChildrenBean> getChildren() { return children; }

        public static class ChildrenBean {

            private int id;
            private String name;

            public int getId() { return id; }
            public String getName() { return name; }
        }
    }
}
