package com.sc.hanfumenbusiness.bean;

//汉礼订单列表，字段与ActivityOrderListBean相同
public class ClassOrderListBean extends ActivityOrderListBean {
}
