/*
 * Builds the device-check POST. The constructor joins Wi-Fi MAC, phone model, system name,
 * firmware version and app version into one slash-separated string. It saves that string in shared
 * preferences under "devInfo" and encodes it with StringUtils.BaseEncryption for the URL path.
 * Province and city travel in the UTF-8 form body.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.constants.ApiConstant;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.util.StringUtils;
import com.dravazo.phone.util.SysUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class DevCheckRequest extends BasePostRequest {
	private String strProvince;
	private String strCity;
	private String strInfo;
	private String strBase64;

	public DevCheckRequest(Context ctx, String province, String city) {
		String StrEthmac = SysUtils.getEthMAC().trim();
		if (StrEthmac == null) {
			StrEthmac = "null";
		}
		String StrWifimac = SysUtils.getWifiMAC(ctx).trim();
		// Spaces are removed from the model, so "AB 12" becomes "AB12".
		String StrPhoneModel = ApiConstant.PHONE_MODE.trim().replaceAll(" ", "");
		String StrSystem = "android";
		String StrSysVersion = SysUtils.getFirmver(ctx).trim();
		String StrAppVersion = SysUtils.getVersion(ctx).trim();
		this.strProvince=province;
		this.strCity=city;
		// The order is fixed by this builder, for example <wifi>/AB12/android/<fw>/<ver>; changing
		// it changes both the stored and the encoded value.
		strBase64 = new StringBuilder(StrWifimac).append("/")
				.append(StrPhoneModel).append("/").append(StrSystem)
				.append("/").append(StrSysVersion).append("/")
				.append(StrAppVersion).toString().trim();
		// This write happens during construction, before any request is sent. It stores the plain
		// joined string, not the encoded one.
		SharedPreferencesUtils.saveString(ctx, "devInfo", strBase64);
		strInfo = StringUtils.BaseEncryption(strBase64);
	}

	@Override
	public HttpPost executeToEntity() throws UnsupportedEncodingException {
		String url = String.format("http://api.tvservice.example:80/check/devCheck/%s",strInfo);
		HttpPost httppost = new HttpPost(url);
		Logger.d("==", "http request devcheck url: " + url);
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// Province and city are sent as given, and a null value goes into the pair as null.
		nvps.add(new BasicNameValuePair("provinceName", strProvince));
		nvps.add(new BasicNameValuePair("cityName", strCity));
		httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		Logger.e("==", "device check:" + httppost.getURI());
		return httppost;
	}
}
