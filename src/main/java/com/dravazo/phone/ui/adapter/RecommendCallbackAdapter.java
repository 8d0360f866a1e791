/*
 * Handles RecommendController results. Each callback gets either an exception or an ApiResult and
 * records in continueRun whether a non-empty data list arrived. A null or empty list shows a short
 * toast naming the request. An exception shows nothing, except in the channel, recommend-items and
 * dev-check callbacks, which also broadcast a failure code through sendBoardCaseReceiver. The flag
 * is protected, so subclasses can read it.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.controller.RecommendController;

public class RecommendCallbackAdapter implements RecommendController.RecommendCallback{
	/**
	 * Extra key under which sendBoardCaseReceiver stores the result code.
	 */
	public static final String TYPE = "type";
	/**
	 * These are codes put under TYPE; this class only ever sends DATALOADING_FAIL.
	 */
	public static final int DATALOADING_SUCCESS = 1;
	public static final int DATALOADING_FAIL = 2;
	/**
	 * Starts true and is overwritten by every callback. It is true only when the data list has at
	 * least one entry, and false on an exception, a null list or an empty one.
	 */
	protected boolean continueRun = true;
	
	/**
	 * Context used both for the toasts and for sending broadcasts.
	 */
	private Context ct;
	
	public RecommendCallbackAdapter(Context ct) {
		this.ct = ct;
	}
	
	@Override
	public void RecommendFocusDone(ApiResult result, Exception e) {
		// An exception takes priority, and result is not read. A timeout, for example, just clears
		// the flag with no toast.
		if (e != null) {
			continueRun = false;
		} else {
			// The null check comes first, so a missing list is treated like an empty one instead
			// of being dereferenced.
			if (result.getDataList() != null
					&& result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				continueRun = false;
				Toast.makeText(ct, "RecentVideos没有数据...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void ChannelDataDone(ApiResult result, Exception e) {
		if(e != null) {
			// Unlike the focus callback, a failed channel load is also broadcast with
			// DATALOADING_FAIL before the flag is cleared.
			sendBoardCaseReceiver(DATALOADING_FAIL);
			continueRun = false;
		} else {
			if (result.getDataList() != null&& result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "ChannelData没有数据...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
	}

	@Override
	public void RecommendItemsDataDone(ApiResult result, Exception e) {
		if(e != null) {
			sendBoardCaseReceiver(DATALOADING_FAIL);
			continueRun = false;
		} else {
			if (result.getDataList() != null && result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "没有更多数据了...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
	}

	@Override
	public void DevCheckDone(ApiResult result, Exception e) {
		if(e != null) {
			sendBoardCaseReceiver(DATALOADING_FAIL);
			continueRun = false;
		} else {
			if (result.getDataList() != null && result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "DevCheck没有数据...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
	}

	@Override
	public void HotWordDone(ApiResult result, Exception e) {
		if(e != null) {
			continueRun = false;
		} else {
			if (result.getDataList() != null && result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "HotWord没有数据...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
	}

	@Override
	public void SearchResultDone(ApiResult result, Exception e) {
		if(e != null) {
			continueRun = false;
		} else {
			if (result.getDataList() != null && result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "没有搜索数据...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
	}

	@Override
	public void PlayerRecommendDone(ApiResult result, Exception e) {
		if(e != null) {
			continueRun = false;
		} else {
			if (result.getDataList() != null && result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "PlayerRecommend没有数据...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
	}

	@Override
	public void PlayerDataDone(ApiResult result, Exception e) {
		if(e != null) {
			continueRun = false;
		} else {
			if (result.getDataList() != null && result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "PlayerData没有数据...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
	}

	@Override
	public void WatchPicDataDone(ApiResult result, Exception e) {
		if(e != null) {
			continueRun = false;
		} else {
			if (result.getDataList() != null && result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "易读没有数据...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
	}


	/**
	 * Sends an implicit broadcast with the fixed action string and the given code under TYPE. The
	 * failure code travels under that same action, so receivers must read TYPE to tell outcomes
	 * apart.
	 */
	private void sendBoardCaseReceiver(int type){
		Intent intent = new Intent();
		intent.setAction("ACTION_DATA_REQUEST_SUCCESS");
		intent.putExtra(TYPE, type);
		ct.sendBroadcast(intent);
	}



	@Override
	public void TopicDataDone(ApiResult result, Exception e) {
		if(e != null) {
			continueRun = false;
		} else {
			if (result.getDataList() != null && result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "TopicData没有数据...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
	}



	@Override
	public void VersionUpdateDone(ApiResult result, Exception e) {
		if(e != null) {
			continueRun = false;
		} else {
			if (result.getDataList() != null && result.getDataList().size() >= 1) {
				continueRun = true;
			} else {
				Toast.makeText(ct, "updateData没有数据...", Toast.LENGTH_SHORT).show();
				continueRun = false;
			}
		}
		
	}
	
}
