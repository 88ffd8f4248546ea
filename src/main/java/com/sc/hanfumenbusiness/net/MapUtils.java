/*
 * Builds an ordered map of the form fields that Api.post sends; putBody returns this, so calls can
 * be chained.
 */
package com.sc.hanfumenbusiness.net;

import com.sc.hanfumenbusiness.Constant;
import com.sc.hanfumenbusiness.util.SPUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求的表单参数
 */
public class MapUtils {

    /**
     * LinkedHashMap keeps insertion order; putting a key again replaces its value but keeps its
     * first position.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public static MapUtils create() {
        return new MapUtils();
    }

    //带上登录时保存的 token
    public static MapUtils createToken() {
        // The token is read from SPUtil under the same key it is sent as; a null value is dropped
        // by Api.post.
        return create().putBody(Constant.SP.TOKEN, SPUtil.get(Constant.SP.TOKEN, SPUtil.Type.STR));
    }

    public MapUtils putBody(String key, Object value) {
        body.put(key, value);
        return this;
    }

    public Map<String, Object> getBody() {
        return body;
    }
}
