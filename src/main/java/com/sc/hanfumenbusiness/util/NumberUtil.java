package com.sc.hanfumenbusiness.util;

import java.math.BigDecimal;

public class NumberUtil {

    /**
     * 比较两个数字字符串：a &gt; b 为正，a &lt; b 为负，相等或任一不是数字 (null、空) 为 0
     */
    public static int A_compare_B(String a, String b) {
        try {
            return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
