package com.sc.hanfumenbusiness.bean;

//汉礼订单退款进度，字段与ActivityOrderBackBean相同
public class ClassOrderBackBean extends ActivityOrderBackBean {
}
