/*
 * Returns a fixed IP-lookup URL. urlFormat gets an empty argument array, so nothing is encoded and
 * the string comes back unchanged.
 */
package com.dravazo.phone.service.request;

/**
 * 根据IP查询省市地址
 *
 */
public class LocationSearchForIpRequest extends BaseGetRequest {

	@Override
	public String executeToREST() {
		return  urlFormat("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json&qq-pf-to=pcqq.discussion");
	}

}
