/*
 * Callback telling the host app that an ad slot must be filled by several third-party SDKs. Each
 * ThirdSdk entry bundles one SDK's slot and media ids with the tracking URL lists to ping on fill,
 * impression and click, plus extra data.
 */
package com.dorlenex.hyadxsdk.interfoot;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多联盟广告 需要请求三方广告回调
 * interface:HyAdXMultiThirdSdkCallback
 * callback:needRequestMultiSdk
 * param:adType, searchId, sdks, description
 * return:NULL
 */
public interface HyAdXMultiThirdSdkCallback {

	// @param description 描述
	void needRequestMultiSdk(int adType, String searchId, ArrayList<ThirdSdk> thirdSdks, String description);

	// 三方sdk数据组装的类
	class ThirdSdk {
		public String sdk; // sdk平台名称
		public String sdkAdslotId; // sdk代码位id
		public String sdkMediaId; // sdk系统应用id
		public ArrayList<String> fillUrls; // sdk请求后的包回填
		public ArrayList<String> impUrls; // sdk展示 曝光回填
		public ArrayList<String> clkUrls; // sdk点击 追踪回填
		/**
		 * Collects every tracking list under its report-type key, so the receiver can choose which
		 * ones to fire beyond the three fixed lists.
		 */
		public HashMap<String, ArrayList<String>> allUrls; // 所有的回调，自己确定要回调哪一个。key是回填标志
		public String extra; // 扩展数据

		/**
		 * Stores every argument by reference, so later changes to the passed lists are visible
		 * through this object.
		 */
		public ThirdSdk(String sdk, String sdkAdslotId, String sdkMediaId, ArrayList<String> fillUrls,
				ArrayList<String> impUrls, ArrayList<String> clkUrls, HashMap<String, ArrayList<String>> allUrls,
				String extra) {
			this.sdk = sdk;
			this.sdkAdslotId = sdkAdslotId;
			this.sdkMediaId = sdkMediaId;
			this.fillUrls = fillUrls;
			this.impUrls = impUrls;
			this.clkUrls = clkUrls;
			this.allUrls = allUrls;
			this.extra = extra;
		}
	}

}
