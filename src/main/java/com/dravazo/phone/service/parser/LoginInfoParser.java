/*
 * Turns a login response into an ApiResult holding exactly one LoginInfoEntity. The stream is read
 * into a string and parsed as JSON. The top-level code is stored both in the inherited errorCode
 * field and on the result, then the fields of the data object are copied into the entity. A
 * successful parse also pushes user_is_effective into application-wide state through
 * DravaZoApplication, so it changes what other parts of the app read.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.LoginInfoEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName LoginInfoParser
 * @Description 登录信息请求数据解析类
 */
public class LoginInfoParser extends BaseParser {

    @Override
    public ApiResult executeToObject(InputStream in) throws ServiceException {
        ApiResult result = new ApiResult();
        List<BaseEntity> lists = new ArrayList<BaseEntity>();
        String jsonStr = StringUtils.converStreamToString(in);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            errorCode = jsonObject.optString("code");
            // Unlike the list parsers here, this one also copies the code onto the ApiResult
            // itself.
            result.setErrorCode(errorCode);
            // getJSONObject throws JSONException when data is missing or not an object; that
            // becomes a ServiceException, so no partial result is returned.
            JSONObject o = jsonObject.getJSONObject("data");
            LoginInfoEntity info = new LoginInfoEntity();
            info.setUser_id(o.optString("user_id"));
            info.setUsername(o.optString("username"));
            info.setEmail(o.optString("email"));
            info.setMobile(o.optString("mobile"));
            info.setHead_pic(o.optString("head_pic"));
            // Only a sex value read as "0" (string or number) maps to 女; anything else, including
            // an absent field, maps to 男, so sex 1 and no sex both give 男.
            if ("0".equals(o.optString("sex"))) {
                info.setSex("女");
            } else {
                info.setSex("男");
            }
            info.setUser_is_effective(o.optString("user_is_effective"));
            DravaZoApplication.setUser_is_effective(info.getUser_is_effective());
            lists.add(info);
            result.setDataList(lists);
            return result;
        } catch (JSONException e) {
            throw new ServiceException();
        }
    }

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }
}
