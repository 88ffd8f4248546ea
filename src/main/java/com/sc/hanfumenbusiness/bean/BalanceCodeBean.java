/*
 * Holds two balance values from a response: foraging_money as a whole number and money as text, so
 * it keeps its decimal formatting as sent.
 */
package com.sc.hanfumenbusiness.bean;

public class BalanceCodeBean {

    /**
     * foraging_money : 1793
     * money : 0.00
     */

    private int foraging_money;
    private String money;

    public int getForaging_money() {
        return foraging_money;
    }

    public void setForaging_money(int foraging_money) {
        this.foraging_money = foraging_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
