/*
 * Copies an ApiResult's data list into a new typed list, where the t argument only fixes T.
 */
package com.dravazo.phone.util;

import com.dravazo.phone.entity.ApiResult;

import java.util.ArrayList;
import java.util.List;

public class ResultParserUtils {

	public static <T> List<T> parserResultList(ApiResult apiResult, T t){
		List<T> listResult = new ArrayList<T>();
		// A null result yields an empty list rather than null.
		if (apiResult != null && apiResult.getDataList().size() > 0) {
			for (int i = 0; i < apiResult.getDataList().size(); i++) {
				// The cast is unchecked, so a mismatched element fails only where the caller reads
				// it.
				T result = (T) apiResult.getDataList().get(i);
				
				listResult.add(result);
			}
		}
		return listResult;
	}
}
