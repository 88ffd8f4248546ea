/*
 * Copies resultStatus, result and memo out of a raw string map; a missing key leaves its field
 * null, and a null map throws NullPointerException.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.Map;

//支付宝返回结果
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside its braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
}
