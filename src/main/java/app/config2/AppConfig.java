/*
 * Holds process-wide configuration in static fields grouped by nested classes: app identifiers,
 * request keys, server endpoints, analytics tokens and two parallel sets of ad unit ids. Most
 * fields are mutable statics, so a value assigned at runtime is seen by every reader. Only
 * ServerUris derives values. Its static initializer calls initUris with empty arguments, which
 * keeps the default base addresses and builds every endpoint from them. A later initUris call
 * replaces the bases and rebuilds all endpoints, so readers should fetch endpoint fields after the
 * last such call.
 */
package app.config2;

import android.text.TextUtils;

import codec.StringDecoder;

/**
 * 应用配置中心
 *
 * 【功能说明】
 * 该类承载项目关于渠道、回传、网络链接等关键配置信息。
 * 通过静态内部类分组管理 接口地址、密钥、广告ID、Adjust参数 等。
 */
public class AppConfig {
	/** 应用标识 */
	public static final String ANM = "wgame";
	/**
	 * Unlike ANM, this is not final, so it can be replaced at runtime.
	 */
	public static String SUB_ANM = "meowhospital";

	// 网络请求签名与加解密密钥
	public static final String SIGN_KEY      = new String(StringDecoder.decode("", 2));
	public static final String CRYPTO_KEY    = new String(StringDecoder.decode("", 2));

	// 分组：接口地址
	public static class ServerUris {
		/** 接口与日志的基础地址 */
		public static String MAIN_URI     = "https://api.service.example/";
		public static String MAIN_LOG_URI = "https://l.service.example/";

		/**
		 * These start empty, are filled by the static block below, and are all rebuilt together on
		 * each initUris call.
		 */
		public static String STAT_URI     =  "";
		public static String CONFIG_URI   =  "";
		public static String DID_GET_URI  =  "";
		public static String DID_INSTALL_URI =  "";
		public static String DID_SIGN_URI =  "";
		public static String PAY_CHECK    =  "";

		static {
			// Empty arguments keep the default bases, so every endpoint is usable as soon as the
			// class is loaded.
			initUris("","","");
		}

		public static void initUris(String main_uri, String main_log_uri, String sub_uri){
			if (!TextUtils.isEmpty(main_uri)) {
				MAIN_URI = main_uri;
			}
			if (!TextUtils.isEmpty(main_log_uri)) {
				MAIN_LOG_URI = main_log_uri;
			}
			// The trailing slash keeps each base and its appended path separated. The null checks
			// matter because the bases are public and can be set to null directly.
			if (MAIN_URI != null && !MAIN_URI.endsWith("/")) {
				MAIN_URI = MAIN_URI + "/";
			}
			if (MAIN_LOG_URI != null && !MAIN_LOG_URI.endsWith("/")) {
				MAIN_LOG_URI = MAIN_LOG_URI + "/";
			}

			if (sub_uri == null) {
				sub_uri = "";
			}

			// Only STAT_URI is built on the log base; the five below use the main base.
			STAT_URI =  MAIN_LOG_URI + new String(StringDecoder.decode("", 2)) + sub_uri;
			CONFIG_URI =  MAIN_URI + new String(StringDecoder.decode("", 2)) + sub_uri;
			DID_GET_URI =  MAIN_URI + new String(StringDecoder.decode("", 2)) + sub_uri;
			DID_INSTALL_URI =  MAIN_URI + new String(StringDecoder.decode("", 2)) + sub_uri;
			DID_SIGN_URI =  MAIN_URI + new String(StringDecoder.decode("", 2)) + sub_uri;
			PAY_CHECK =  MAIN_URI + new String(StringDecoder.decode("", 2)) + sub_uri;
		}
	}

	// Adjust / Facebook / Max 相关分析参数
	public static class AnalyticsKeys {
		/** Adjust 应用令牌 */
		public static String ADJUST_TOKEN = "";
		/** 广告收入事件 Token */
		public static String ADJUST_AD_SHOW_REVENUE_TOKEN = "";
		/** 支付收入事件 Token */
		public static String ADJUST_PUR_REVENUE_TOKEN = "";
		public static boolean ADJUST_PRODUCT = false;
		/**
		 * Because this is a compile-time constant, Java inlines it into referencing classes, so
		 * changing it requires recompiling those callers.
		 */
		public final static int ADJUST_WHO_KEY = 0;

		/** Facebook 应用 ID */
		public static String FB_APPID = "";

		public static String MAX_KEY = "";
	}

	// 第一组广告位 ID 配置
	public static class PrimaryAdIds {
		/** 应用 ID */
		public static String APP_ID = "";
		/** 插屏广告位 ID */
		public static String inters_unitId_1 = "";
		public static String inters_unitId_2 = "";
		public static String inters_unitId_3 = "";
		/** 激励视频广告位 ID */
		public static String reward_unitId_1 = "";
		public static String reward_unitId_2 = "";
		public static String reward_unitId_3 = "";
		/** 广告平台标识 */
		public static String Platform = "";
		/** 子应用 ID */
		public static String SUB_APP_ID = "";
	}

	// 第二组广告位 ID 配置
	public static class SecondaryAdIds {
		/** 应用 ID */
		public static String APP_ID = "";
		/** 插屏广告位 ID */
		public static String inters_unitId_1 = "";
		public static String inters_unitId_2 = "";
		public static String inters_unitId_3 = "";
		/** 激励视频广告位 ID */
		public static String reward_unitId_1 = "";
		public static String reward_unitId_2 = "";
		public static String reward_unitId_3 = "";
		/** 广告平台标识 */
		public static String Platform = "";
		/** 子应用 ID */
		public static String SUB_APP_ID = "";
	}
}
