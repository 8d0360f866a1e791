/*
 * Maps server status codes to Chinese messages for display. Codes starting with N mean success and
 * codes starting with E mean an error. Any code not listed, including null, yields an empty
 * string.
 */
package com.dravazo.phone.util;

public class ErrorCodeCheck {
	//检查错误码，返回错误码所对应的信息
	public static String check(String code){
		String msg = "";
		// equals is called on the literal, so a null code falls through every branch without
		// throwing.
		if ("N00000".equals(code)) {// 成功
			msg = "成功";
		}  else if ("N00001".equals(code)) {// 评论成功，后台需要审核
			msg = "评论成功，后台需要审核";
		} else
		//错误
		if ("E00001".equals(code)) {// 错误
			msg = "失败";
		} else if ("E00002".equals(code)) {// 注册用户已存在
			msg = "注册用户已存在";
		} else if ("E00003".equals(code)) {// 用户名密码不正确
			msg = "用户名密码不正确";
		} else if ("E00004".equals(code)) {// 您输入的内容带有敏感词汇
			msg = "您输入的内容带有敏感词汇";
		} else if ("E00005".equals(code)) {// 用户名不存在
			msg = "用户名不存在";
		} else if ("E00006".equals(code)) {// 设备校验失败
			msg = "设备校验失败";
		}else if ("E00007".equals(code)) {// 邮箱已被注册
			msg = "邮箱已被注册";
		}else if ("E00008".equals(code)) {// 手机号已被注册
			msg = "手机号已被注册";
		}else if ("E000010".equals(code)) {// 获取用户id为null
			msg = "获取用户id为null";
		} else if ("E000011".equals(code)) {// 获取用户好友id为空
			msg="获取用户好友id为空";
		}else if ("E000012".equals(code)) {// 不能根据用户id和视频id在播放列表中获取到记录总数
			msg="不能根据用户id和视频id在播放列表中获取到记录总数";
		}else if ("E000013".equals(code)) {// 该视频已经被该用户加入到播放列表中
			msg="该视频已经被该用户加入到播放列表中";
		}else if ("E000014".equals(code)) {// 获取的手机号参数为空
			msg="获取的手机号参数为空";
		}else if ("E00015".equals(code)) {// 该视频不可以评论
			msg="该视频不可以评论";
		}else if ("E000016".equals(code)) {// 已经是好友了
			msg="已经是好友了";
		}else if ("E000017".equals(code)) {// 该用户未使用手机客户端
			msg="该用户未使用手机客户端";
		}else if ("E000018".equals(code)) {// 获取的手机号列表参数为空
			msg="获取的手机号列表参数为空";
		}else if ("E000019".equals(code)) {// 自己不能加自己为好友
			msg="自己不能加自己为好友";
		}else if ("E000020".equals(code)) {// 获取的手机号列表参数经过后台处理后为空
			msg="获取的手机号列表参数经过后台处理后为空";
		}
		return msg;
	}
	
}
