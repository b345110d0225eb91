/*
 * Reports traffic and download-prompt events: each call fills one cld record, logs its text form
 * and hands it to MessageDelivery with cgz.a. The two shorter deliverTrafficStatistics overloads
 * only forward to the full one, with empty strings for the fields they lack.
 * deliverTrafficeStatistics sends a record the caller has built itself.
 */
package org.velreren.android.corejar.deliver;

import com.iqiyi.selmeno.Logger;
import com.iqiyi.selmeno.cgz;
import com.iqiyi.selmeno.cld;

public class TrafficDeliverHelper {
	private static final String TAG = "TrafficDeliverHelper";

	public static final String FLOW_TYPE_NO = "0";
	public static final String FLOW_TYPE_CMCC = "1";
	public static final String FLOW_TYPE_TELECOM = "2";
	public static final String FLOW_TYPE_UNICOM_PACK = "3";
	public static final String FLOW_TYPE_UNICOM_SHENG_CARD = "4";

	/**
	 * Values for the key argument, which ends up in field l of the record.
	 */
	public static final String ACTION_DL_ADD = "dl_add";// 点击流量下载弹出的弹窗
	public static final String ACTION_DL_CLICK = "dl_click";// 点击确定
	public static final String ACTION_DL_CLICK_ALL = "dl_click_all";
	public static final String ACTION_DL_CMCC_CLICK = "dl_cmcc_click";// 点击一键办理
	public static final String ACTION_DL_CMCC_CLICK_ALL = "dl_cmcc_click_all";// 点击流量包办理
	public static final String ACTION_DL_FLOW_ADD = "dl_flow_add";// 点击流量下载弹出的流量提示弹窗
	public static final String ACTION_DL_FLOW_CLICK = "dl_flow_click";// 点击确定-流量提示
	public static final String ACTION_DL_FLOW_CLICK_ALL = "dl_flow_click_all";// 在弹窗点销旁的“全部办理”按钮
	public static final String ACTION_DL_FLOW_NETCHANGE = "dl_flow_netchange";// 流量提示时网络变化
	public static final String ACTION_DL_NETCHANGE = "dl_netchange";// 用非wifi网络下载时网络变化
	public static final String ACTION_DL_SETTING = "dl_setting";// 显示了设置流量付费免费下载的弹窗
	public static final String ACTION_DL_SETTING_CLOSE = "dl_setting_close";// 收起了设置流量付费免费下载的弹窗
	/**
	 * Flag values for dw_allow and dw_notice, sent as the strings "0" and "1"; DW_TIP has the same
	 * form.
	 */
	public static final String DW_TIP_OFF = "0";
	public static final String DW_TIP_ON = "1";
	public static final String DW_NOTICE_OFF = "0";
	public static final String DW_NOTICE_ON = "1";
	public static final String DW_ALLOW_OFF = "0";
	public static final String DW_ALLOW_ON = "1";
	public static final String JNI_ACT_START = "Call start";
	public static final String JNI_ACT_STOP = "Call stop";
	public static final String JNI_ACT_NO = "";

	/**
	 * 发送统计
	 * 
	 * @param dw_allow：用户是否勾选在2G/3G网络下使用流量点击”仍然下载“的次数，默认为0不勾选
	 * @param dw_notice：用户是否勾选不再接收流量提醒，默认为0不勾选
	 */
	public static void deliverTrafficStatistics(String slot, String version, String key, String dw_allow, String dw_notice) {
		// ph, b and c become empty strings rather than null, so every field the full overload
		// copies is set.
		deliverTrafficStatistics(slot, version, key, dw_allow, dw_notice, "", "", "");
	}

	/**
	 * 发送统计
	 * 
	 * @param dw_allow：用户是否勾选在2G/3G网络下使用流量点击”仍然下载“的次数，默认为0不勾选
	 * @param dw_notice：用户是否勾选不再接收流量提醒，默认为0不勾选
	 * @param ph：订购的套餐，默认为空
	 */
	public static void deliverTrafficStatistics(String slot, String version, String key, String dw_allow, String dw_notice, String ph) {
		deliverTrafficStatistics(slot, version, key, dw_allow, dw_notice, ph, "", "");
	}

	/**
	 * 发送统计
	 * 
	 * @param key:流量来自不同操作的标识，详见TrafficDeliverHelper ACTION_*
	 * @param dw_allow：用户是否勾选在2G/3G网络下使用流量点击”仍然下载“的次数，默认为0不勾选
	 * @param dw_notice：用户是否勾选不再接收流量提醒，默认为0不勾选
	 * @param ph：订购的套餐，默认为空
	 * @param b:默认为空
	 * @param c:默认为空
	 */
	public static void deliverTrafficStatistics(String slot, String version, String key, String dw_allow, String dw_notice, String ph, String b, String c) {
		// A fresh record is made for each call, so separate reports do not share one.
		cld statistics = new cld();
		// f is the only field fixed here; the others copy the arguments one to one, with ph going
		// to m and the two flags to n and o.
		statistics.f = "AndroidQYDownload";
		statistics.h = slot;
		statistics.j = version;
		statistics.l = key;
		statistics.n = dw_allow;
		statistics.o = dw_notice;
		statistics.m = ph;
		statistics.b = b;
		statistics.c = c;

		Logger.log(TAG, new Object[]{"statistics:", statistics.toString()});

		MessageDelivery.getInstance().deliver(cgz.a, statistics);
	}

	/**
	 * 发送统计
	 */
	public static void deliverTrafficeStatistics(cld statistics) {
		// Unlike the overloads above, nothing is filled in here, f included, so the caller owns
		// every field; a null record fails at toString before delivery.
		Logger.log(TAG, new Object[]{"statistics:", statistics.toString()});

		MessageDelivery.getInstance().deliver(cgz.a, statistics);
	}

}
