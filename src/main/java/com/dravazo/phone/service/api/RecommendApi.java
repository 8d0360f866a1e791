/*
 * Fetches home, channel, search, player, topic and update data and obtains an API key, each by one
 * request-connector-parser sequence followed by checkCode on the parser's error code. No method
 * catches anything, so a non-N00 or empty code surfaces as ServiceException and network or parse
 * failures propagate to the caller. The parser's code is written to errorCode before the check, so
 * a caller that catches the exception can read it there. getApiKey alone posts; the rest use GET.
 */
package com.dravazo.phone.service.api;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.net.BaseHttpGetConnector;
import com.dravazo.phone.service.net.HttpGetConnector;
import com.dravazo.phone.service.net.HttpPostConnector;
import com.dravazo.phone.service.parser.ChannelListParser;
import com.dravazo.phone.service.parser.DevCheckParser;
import com.dravazo.phone.service.parser.FocusVideoParser;
import com.dravazo.phone.service.parser.HotWordParser;
import com.dravazo.phone.service.parser.PlayerRecommendParser;
import com.dravazo.phone.service.parser.PlayerVideoParser;
import com.dravazo.phone.service.parser.RecommendItemsParser;
import com.dravazo.phone.service.parser.SearchResultParser;
import com.dravazo.phone.service.parser.TopicDataParser;
import com.dravazo.phone.service.parser.VersionUpdateParser;
import com.dravazo.phone.service.parser.WatchPicParser;
import com.dravazo.phone.service.request.BaseGetRequest;
import com.dravazo.phone.service.request.BasePostRequest;
import com.dravazo.phone.service.request.ChannelListRequest;
import com.dravazo.phone.service.request.DevCheckRequest;
import com.dravazo.phone.service.request.FocusVideoRequest;
import com.dravazo.phone.service.request.HomeItemDataRequest;
import com.dravazo.phone.service.request.HotWordRequest;
import com.dravazo.phone.service.request.PlayerDataRequest;
import com.dravazo.phone.service.request.PlayerRecommendRequest;
import com.dravazo.phone.service.request.SearchResultRequest;
import com.dravazo.phone.service.request.TopicDataRequest;
import com.dravazo.phone.service.request.VersionUpdateRequest;
import com.dravazo.phone.service.request.WatchPicDataRequest;

import java.io.IOException;
import java.io.InputStream;

public class RecommendApi extends BaseApi {

	/**
	 * Takes no Context; the request is built from category and id alone.
	 */
	public static ApiResult getRecommendFocusVideoData(String category, String id) {
		BaseGetRequest baseRequest = new FocusVideoRequest(category,id);
		BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
		InputStream is = gc.getGetResponse();
		FocusVideoParser recommendFocusVideoParser = new FocusVideoParser();
		ApiResult result = recommendFocusVideoParser.executeToObject(is);
		// The stream is closed right after parsing and before the code check, so it is closed even
		// when checkCode throws; a close failure is printed and ignored so the result is still
		// checked and returned.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		errorCode = recommendFocusVideoParser.getErrorCode();
		checkCode(errorCode);
		return result;
		
	}
	/**
	 * Paging arguments are passed through as strings; no range or empty check happens here.
	 */
	public static ApiResult getRecommendItemsData(String current_page, String page_size, String chnid) {
		
		BaseGetRequest baseRequest = new HomeItemDataRequest(current_page, page_size, chnid);
		BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
		InputStream is = gc.getGetResponse();
		RecommendItemsParser recommendItemsParser = new RecommendItemsParser();
		ApiResult result = recommendItemsParser.executeToObject(is);
		// checkCode sets errorCode again to the same value and throws unless it starts with N00,
		// so a code such as N001 passes and one such as E001 throws.
		errorCode = recommendItemsParser.getErrorCode();
		checkCode(errorCode);
		return result;
	}

	/**
	 * 频道列表Api
	 * @param mContext
	 * @return
	 */
	public static ApiResult getChannelListData(Context mContext){
		BaseGetRequest baseRequest = new ChannelListRequest(mContext);
		BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
		InputStream is = gc.getGetResponse();
		ChannelListParser channelListParser = new ChannelListParser();
		ApiResult result = channelListParser.executeToObject(is);
		errorCode = channelListParser.getErrorCode();
		checkCode(errorCode);
		return result;
	}
	
	/**
	 * 获取Key
	 * @param mContext
	 * @param provinceName
	 * @param cityName
	 * @return
	 */
	public static ApiResult getApiKey(Context mContext,String provinceName,String cityName){
		// The only POST in this class, sending the province and city names through
		// DevCheckRequest.
		BasePostRequest baseRequest = new DevCheckRequest(mContext,provinceName,cityName);
		HttpPostConnector gc = new HttpPostConnector(baseRequest);
		InputStream is = gc.getPostResponse();
		DevCheckParser devCheckParser = new DevCheckParser();
		// Nothing is cached here; each call makes a new request.
		ApiResult result = devCheckParser.executeToObject(is);
		errorCode = devCheckParser.getErrorCode();
		checkCode(errorCode);
		return result;
	}
	
	/**
	 * 热搜词汇
	 * @param mContext
	 * @return
	 */
	public static ApiResult getHotWords(Context mContext){
		BaseGetRequest baseRequest = new  HotWordRequest(mContext);
		BaseHttpGetConnector gc = new  HttpGetConnector(baseRequest);
		InputStream is = gc.getGetResponse();
		HotWordParser hotWordParser = new HotWordParser();
		ApiResult result = hotWordParser.executeToObject(is);
		errorCode = hotWordParser.getErrorCode();
		// Success is decided by the code alone, not by what the parsed result contains.
		checkCode(errorCode);
		return result;		
	}
	
	/**
	 * 搜索
	 * @param mContext
	 * @param query
	 * @return
	 */
	public static ApiResult getSearchResult(Context mContext, String query) {
		// query goes to SearchResultRequest as given; no encoding happens in this method.
		BaseGetRequest baseRequest = new SearchResultRequest(mContext, query);
		BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
		InputStream is = gc.getGetResponse();
		SearchResultParser searchResultParser = new SearchResultParser();
		ApiResult result = searchResultParser.executeToObject(is);
		errorCode = searchResultParser.getErrorCode();
		checkCode(errorCode);
		return result;
	}

	/**
	 * getPlayerRecommend, getPlayerData, watchPicData and getTopicData share one shape: a single
	 * id selects the item, and only the request and parser types differ.
	 */
	public static ApiResult getPlayerRecommend(Context ct, String id) {
		BaseGetRequest request = new PlayerRecommendRequest(ct, id);
		BaseHttpGetConnector gc = new HttpGetConnector(request);
		InputStream is = gc.getGetResponse();
		PlayerRecommendParser parser = new PlayerRecommendParser();
		ApiResult result = parser.executeToObject(is);
		errorCode = parser.getErrorCode();
		checkCode(errorCode);
		return result;
	}

	public static ApiResult getPlayerData(Context ct, String id) {
		BaseGetRequest request = new PlayerDataRequest(ct, id);
		BaseHttpGetConnector gc = new HttpGetConnector(request);
		InputStream is = gc.getGetResponse();
		PlayerVideoParser parser = new PlayerVideoParser();
		ApiResult result = parser.executeToObject(is);
		errorCode = parser.getErrorCode();
		checkCode(errorCode);
		return result;
	}

	/**
	 * Named without the get prefix but behaves like the other fetches, including the propagated
	 * ServiceException.
	 */
	public static ApiResult watchPicData(Context ct, String id) {
		BaseGetRequest request = new WatchPicDataRequest(ct, id);
		BaseHttpGetConnector gc = new HttpGetConnector(request);
		InputStream is = gc.getGetResponse();
		WatchPicParser parser = new WatchPicParser();
		ApiResult result = parser.executeToObject(is);
		errorCode = parser.getErrorCode();
		checkCode(errorCode);
		return result;
	}

	public static ApiResult getTopicData(Context ct, String id) {
		BaseGetRequest baseRequest = new TopicDataRequest(ct, id);
		BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
		InputStream is = gc.getGetResponse();
		TopicDataParser parser = new TopicDataParser();
		ApiResult result = parser.executeToObject(is);
		errorCode = parser.getErrorCode();
		checkCode(errorCode);
		return result;
	}

	/**
	 * Needs no Context or arguments; a missing or empty code from the parser makes checkCode throw
	 * ServiceException("null") rather than return a result.
	 */
	public static ApiResult getVersionUpdateData() {
		BaseGetRequest baseRequest = new VersionUpdateRequest();
		BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
		InputStream is = gc.getGetResponse();
		VersionUpdateParser parser = new VersionUpdateParser();
		ApiResult result = parser.executeToObject(is);
		errorCode = parser.getErrorCode();
		checkCode(errorCode);
		return result;
	}

}
