/*
 * Reads a register or login response and returns its top-level code string, or null when the body
 * cannot be parsed. Nothing is thrown for parse failures, so callers must test for null.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * @ClassName RegistInfoParser
 * @Description 注册登录请求数据解析类
 */
public class RegistInfoParser {

    private String errorCode;

    public String executeToObject(InputStream in) throws ServiceException {
        String code = null;
        String jsonStr = StringUtils.converStreamToString(in);
        Logger.i("httpUtils", "http response : " + jsonStr);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            errorCode = jsonObject.optString("code");
            // A body that parses but lacks code gives an empty string here, which callers can tell
            // apart from the null returned for an unparsable body.
            code = errorCode;
        } catch (Exception e) {
            // unparsable response: return null
        }
        return code;

    }
}
