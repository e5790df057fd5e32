/*
 * Constants for the WeChat integration: the app id and the keys under which shared message fields
 * are passed.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

/**
 * 微信配置文件
 */

public class WxAppConfig {
	public static class WxShareKeys {
		public static final String titleKey = "showmsg_title";
		public static final String messageKey = "showmsg_message";
		public static final String thumbDataKey = "showmsg_thumb_data";
	}

	public static final String appId = "YOUR_WECHAT_APP_ID";// 微信的appId
}
