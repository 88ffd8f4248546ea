package com.sc.hanfumenbusiness.bean;

//我的汉礼列表，字段与MineActivityListBean相同
public class MineClassListBean extends MineActivityListBean {
}
