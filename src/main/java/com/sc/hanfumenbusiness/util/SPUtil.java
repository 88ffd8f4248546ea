package com.sc.hanfumenbusiness.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sc.hanfumenbusiness.HanFuMenBusApplication;

/**
 * SharedPreferences 存取，key 见 Constant.SP
 */
public class SPUtil {
    private static final String NAME = "hanfumen_business";

    public enum Type {
        STR, INT, BOOL
    }

    private static SharedPreferences sp() {
        return HanFuMenBusApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer and Boolean are stored as such, anything else as its string; null removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * STR gives a String ("" when absent), INT an Integer (0), BOOL a Boolean (false).
     */
    public static Object get(String key, Type type) {
        switch (type) {
            case INT:
                return sp().getInt(key, 0);
            case BOOL:
                return sp().getBoolean(key, false);
            default:
                return sp().getString(key, "");
        }
    }

    public static void remove(String... keys) {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
