/*
 * Abstract base for the response parsers. A subclass turns an HTTP body into an ApiResult through
 * executeToObject and reports the response code it read through getErrorCode, which is backed by
 * the shared errorCode field.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.service.net.HttpTaskManager;

import java.io.InputStream;

/**
 * Subclasses that fill errorCode keep only the code from their latest parse, so read it after
 * executeToObject.
 */
public abstract class BaseParser {

    protected final String ENCODE = "UTF-8";
    /** 当前服务器时间 */
    protected String date;
    /** 错误码 */
    protected String errorCode;
    /** 网络管理类 */
    protected HttpTaskManager manager = HttpTaskManager.getInstance();

    /**
     * 获取错误码
     * 
     * @return 错误码
     */
    public abstract String getErrorCode();

    /**
     * 解析特定API返回的json
     * 
     * @param is
     *            http返回的InputStream
     * @return 返回ApiResult 的Object
     * @throws ServiceException
     */
    public abstract ApiResult executeToObject(InputStream is)
	    throws ServiceException;

}
