/*
 * Item contract exposing an int id, a name and an arbitrary extra object.
 */
package com.sc.hanfumenbusiness.callback;

public interface ISelectAble {

    public int getId();

    public String getName();

    public Object getArg();

}
