/*
 * Wraps one review image string; Serializable, so it can ride in an Intent or Bundle.
 */
package com.sc.hanfumenbusiness.bean;

import java.io.Serializable;

//评价图片
public class EvaluationImgBean implements Serializable {

    private String img;

    public String getImg() { return img; }
}
