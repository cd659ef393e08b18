package com.dorlenex.hyadxsdk.interfoot;

import java.util.ArrayList;

/**
 * 三方广告 需要请求三方广告回调
 * interface:HyAdXThirdSdkCallback
 * callback:needRequestSdk
 * param:adType, searchId, sdk, sdkAdslotId, sdkMediaId, fillUrls, impUrls, clkUrls, description
 * return:NULL
 */
public interface HyAdXThirdSdkCallback {

	// @param sdk平台名称， sdkAdslotId代码位id， sdkMediaId系统应用id ， description描述
	void needRequestSdk(int adType, String searchId, String sdk, String sdkAdslotId, String sdkMediaId,
			ArrayList<String> fillUrls, ArrayList<String> impUrls, ArrayList<String> clkUrls, String description);

}
