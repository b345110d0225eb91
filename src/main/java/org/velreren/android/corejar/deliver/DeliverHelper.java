/*
 * Builds GET request URLs for delivery messages from annotated objects. A class's
 * MessageAnnotation supplies the base URL, a module name and whether field values are encoded. The
 * query is assembled in one HashMap in three steps: user keys from addBizParamsSync, the object's
 * own String fields from addFieldParamsAsync, then device and app parameters from
 * addBizParamsAsync, with later puts replacing earlier ones of the same key. hashmapToUrl joins
 * the map onto the base URL. constructGetUrl does all of this synchronously, while
 * constructGetUrlNew moves the last two steps off the main thread and reports through a callback.
 */
package org.velreren.android.corejar.deliver;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.selmeno.DebugLog;
import com.iqiyi.selmeno.DeviceTypeUtils;
import com.iqiyi.selmeno.DeviceInfoUtils;
import com.iqiyi.selmeno.ExceptionUtils;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.selmeno.SharedPrefs;
import com.iqiyi.selmeno.StringUtils;
import com.iqiyi.selmeno.QyContext;
import com.iqiyi.selmeno.AppConstants;
import com.iqiyi.selmeno.AppPackages;
import com.iqiyi.selmeno.QyIdV2Utils;
import com.iqiyi.selmeno.ModuleApi;
import com.iqiyi.selmeno.ModuleManager;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.deliver.miui.MIUIUtils;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.LocaleUtils;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

public class DeliverHelper
{
	
	private static final String TAG = "MessageDelivery";

	/**
	 * Chooses the public parameter set by module name. dragon_qos and share_qos share one set, and
	 * ybpush_qos and ybcontroller_qos share one that differs only in its action code. Any unlisted
	 * name falls back to addQosPublicParams, including the empty name used when a class has no
	 * MessageAnnotation.
	 */
	private static void addBizParamsAsync(String moduleName, Context context, HashMap<String, String> paramBiz)
	{
		if (moduleName.equals("dragon_qos") || moduleName.equals("share_qos"))
			addDragonPublicParams(context, paramBiz);
		else if (moduleName.equals("dragon_crash_qos"))
			addDragonCrashPublicParams(context, paramBiz);
		else if (moduleName.equals("download_qos"))
			addDownloadPublicParams(context, paramBiz);
		else if (moduleName.equals("traffic"))
			addTrafficPublicParams(context, paramBiz);
		else if (moduleName.equals("file_download"))
			addUniversalDownloaderPublicParams(context, paramBiz);
		else if (moduleName.equals("pingback_qos"))
			addClickPublicParams(context, paramBiz);
		else if (moduleName.equals("mdb_qos"))
			addQosPublicParams(context, paramBiz);
		else if (moduleName.equals("yb_qos"))
			addYBPublicParams(context, paramBiz);
		else if (moduleName.equals("ybpush_qos") || moduleName.equals("ybcontroller_qos"))
			addYBMorePublicParams(context, paramBiz, moduleName.equals("ybpush_qos"));
		else if ("push_app_store_activity".equals(moduleName))
		{
			addPushAppstoreParams(context, paramBiz);
		}
		else if ("plugin_reader".equals(moduleName))
			addReaderPublicParams(context, paramBiz);
		else
			addQosPublicParams(context, paramBiz);
	}

	/**
	 * Adds the user-identity keys on the calling thread, before any move to the pool. Modules
	 * differ only in the key name, pu or ppid. pingback_qos also adds the VIP level as hu, and
	 * share_qos adds nothing.
	 */
	private static void addBizParamsSync(String moduleName, HashMap<String, String> paramBiz)
	{
		if (moduleName.equals("dragon_qos") || moduleName.equals("dragon_crash_qos")
				|| moduleName.equals("download_qos") || moduleName.equals("traffic")
				|| moduleName.equals("file_download"))
		{
			paramBiz.put("pu", getUserId());
		}
		else if (moduleName.equals("pingback_qos"))
		{
			paramBiz.put("pu", getUserId());
			paramBiz.put("hu", getVIPLevel());
		}
		else if (moduleName.equals("mdb_qos"))
		{
			paramBiz.put("ppid", getUserId());
		}
		else if (moduleName.equals("share_qos"))
		{
			// share_qos carries no user id, so its shared data comes only from
			// addDragonPublicParams.
			return;
		}
		else if (moduleName.equals("yb_qos") || moduleName.equals("ybpush_qos")
				|| moduleName.equals("ybcontroller_qos"))
		{
			paramBiz.put("pu", getUserId());
		}
		else if ("push_app_store_activity".equals(moduleName))
		{
			paramBiz.put("ppid", getUserId());
		}
		else if ("plugin_reader".equals(moduleName))
		{
			paramBiz.put("pu", getUserId());
		}
		else
		{
			paramBiz.put("ppid", getUserId());
		}
	}

	/**
	 * Copies every declared field of obj that lacks HideAnnotation into paramMap, keyed by the
	 * field's name. Each such field must hold a String or null, because its value is cast to
	 * String. When encode is set, a field named d goes through StringUtils.encodeDetail and every
	 * other field goes through StringUtils.encode. When DebugLog.isDebug() holds, the values are
	 * also logged as one bracketed list.
	 */
	private static void addFieldParamsAsync(Object obj, boolean encode, HashMap<String, String> paramMap)
			throws IllegalAccessException
	{
		Field[] fields;
		String info;

		StringBuilder sb = null;
		// 获取obj对象的所有属性
		fields = obj.getClass().getDeclaredFields();
		if (DebugLog.isDebug())
			sb = new StringBuilder("[");
		for (int i = 0; i < fields.length; i++)
		{
			// 遍历参数封装到HashMap中
			// 这句是把字段设为可访问
			fields[i].setAccessible(true);
			// 如果该参数有注解，且注解是HideAnnotation类型，则表明不被传送
			if (fields[i].isAnnotationPresent(HideAnnotation.class))
				continue;
			// 获取字段值
			info = (String) fields[i].get(obj);
			// A null field is still sent, as its key with an empty value, but it is left out of
			// the debug log.
			if (info == null)
			{
				info = "";
			}
			else
			{
				if (sb != null)
					sb.append(" , " + fields[i].getName() + " = " + info);
			}
			if (encode)
			{
				if ("d".equals(fields[i].getName()))
				{
					info = StringUtils.encodeDetail(info);
				}
				else
				{
					info = StringUtils.encode(info);
				}

			}
			paramMap.put(fields[i].getName(), info);
		}
		if (sb != null)
			DebugLog.log(TAG, sb.append("]").toString());
		return;
	}

	/**
	 * Adds click pingback parameters, and does nothing when argMap or context is null. p1 joins
	 * three codes: a pad gives 2_21_212, a phone app gives 2_22_222 and a TV app gives 202_22_222.
	 * stime and rn both come from the current time in milliseconds, and de is the session id held
	 * by MessageDelivery.
	 */
	public static void addClickPublicParams(Context context, HashMap<String, String> argMap)
	{
		if (argMap != null)
		{
			if (context == null)
			{
				return;
			}
			else
			{
				String p1 = null;
				if (DeviceTypeUtils.isPad())
				{
					p1 = "2_21_212";
				}
				else
				{
					p1 = (AppPackages.isNotTvApp(context) ? "2" : "202") + "_22_222";
				}
				argMap.put("p1", p1);

				argMap.put("u", QyContext.getQiyiId(context));

				argMap.put("v", QyContext.getClientVersion(context));
				argMap.put("mkey", AppConstants.APP_KEY);
				argMap.put("stime", System.currentTimeMillis() + "");
				argMap.put("qyidv2", QyIdV2Utils.getQiyiIdV2(context));
				argMap.put("mod", getAreaMode(context));
				argMap.put("rn", String.valueOf(new Date().getTime()));
				argMap.put("de", MessageDelivery.getInstance().getSessionId());
			}
		}
	}

	/**
	 * Uses the same p1 rule as addClickPublicParams, plus the OS version, the encoded device model
	 * as ua and the network type. Does nothing when argMap or context is null.
	 */
	public static void addDownloadPublicParams(Context context, HashMap<String, String> argMap)
	{
		if (argMap != null)
		{
			if (context == null)
			{
				return;
			}
			else
			{
				String p1 = null;
				if (DeviceTypeUtils.isPad())
				{
					p1 = "2_21_212";
				}
				else
				{
					p1 = (AppPackages.isNotTvApp(context) ? "2" : "202") + "_22_222";
				}
				argMap.put("p1", p1);

				argMap.put("u", QyContext.getQiyiId(context));

				argMap.put("v", QyContext.getClientVersion(context));
				argMap.put("os", DeviceInfoUtils.getOsVersion());
				argMap.put("ua", StringUtils.encode(DeviceInfoUtils.getDeviceModel()));
				argMap.put("mkey", AppConstants.APP_KEY);
				argMap.put("net", NetworkUtils.getNetworkType(context));
				argMap.put("qyidv2", QyIdV2Utils.getQiyiIdV2(context));
			}
		}
	}

	/**
	 * Splits the platform code across pf, p and p1, so a phone app sends pf=2, p=22 and p1=222.
	 * When MIUIUtils.isMIUI() holds, os gets an underscore and MIUIUtils.getKeyMiuiVersion()
	 * appended. Does nothing when argMap or context is null.
	 */
	public static void addDragonCrashPublicParams(Context context, HashMap<String, String> argMap)
	{
		if (argMap != null)
		{
			if (context == null)
			{
				return;
			}
			else
			{
				DebugLog.log(TAG, "addDragonPublicParams");
	            // 将个性化信息作为公共参数加入
	            // pf为平台编号
	            String p1 = null;
	            if (DeviceTypeUtils.isPad()) {
	                argMap.put("pf", "2");
	                argMap.put("p", "21");
	                p1 = "212";
	            } else {
	                argMap.put("pf", (AppPackages.isNotTvApp(context) ? "2" : "202"));
	                argMap.put("p", "22");
	                p1 = "222";
	            }
	            argMap.put("p1", p1);
				argMap.put("u", QyContext.getQiyiId(context));
				argMap.put("mkey", AppConstants.APP_KEY);
				argMap.put("os", MIUIUtils.isMIUI() ? DeviceInfoUtils.getOsVersion() + "_" + MIUIUtils.getKeyMiuiVersion() : DeviceInfoUtils.getOsVersion());
				argMap.put("ua", StringUtils.encode(DeviceInfoUtils.getDeviceModel()));
				argMap.put("net", NetworkUtils.getNetworkType(context));
				argMap.put("qyidv2", QyIdV2Utils.getQiyiIdV2(context));
			}
		}
	}

	/**
	 * Follows the same platform, identity and os rules as addDragonCrashPublicParams, plus a
	 * client version, the encoded Build.BRAND and the area mode from getAreaMode.
	 */
	public static void addDragonPublicParams(Context context, HashMap<String, String> argMap)
	{
		if (argMap != null)
		{
			if (context == null)
			{
				return;
			}
			else
			{
				DebugLog.log(TAG, "addDragonPublicParams");
	            // 将个性化信息作为公共参数加入
	            // pf为平台编号
	            String p1 = null;
	            if (DeviceTypeUtils.isPad()) {
	                argMap.put("pf", "2");
	                argMap.put("p", "21");
	                p1 = "212";
	            } else {
	                argMap.put("pf", (AppPackages.isNotTvApp(context) ? "2" : "202"));
	                argMap.put("p", "22");
	                p1 = "222";
	            }
	            argMap.put("p1", p1);
				argMap.put("u", QyContext.getQiyiId(context));
				argMap.put("mkey", AppConstants.APP_KEY);

				// 灰度版本号
				if (TextUtils.isEmpty(""))
				{
					argMap.put("v", QyContext.getClientVersion(context));
					DebugLog.log("MessageDelivery", "灰度版本号为 = null");
				}
				else
				{
					argMap.put("v", "");
					DebugLog.log("MessageDelivery", "灰度版本号为 = ", "");
				}

				argMap.put("os", MIUIUtils.isMIUI() ? DeviceInfoUtils.getOsVersion() + "_" + MIUIUtils.getKeyMiuiVersion() : DeviceInfoUtils.getOsVersion());
				argMap.put("ua", StringUtils.encode(DeviceInfoUtils.getDeviceModel()));
				argMap.put("net", NetworkUtils.getNetworkType(context));
				argMap.put("qyidv2", QyIdV2Utils.getQiyiIdV2(context));
				argMap.put("brand", StringUtils.encode(Build.BRAND));
				String areaMode = getAreaMode(context);
				argMap.put("mod", areaMode);
			}
		}
	}

	/**
	 * Parameters for push_app_store_activity. The identity goes under qyid, the app key under k
	 * and the OS version under ov, instead of u, mkey and os. p is fixed at 22 whatever the
	 * device.
	 */
	public static void addPushAppstoreParams(Context context, HashMap<String, String> argMap)
	{
		if (argMap != null)
		{
			if (context == null)
			{
				return;
			}
			else
			{
				DebugLog.log(TAG, "addPushAppstoreParams");
				argMap.put("qyid", QyContext.getQiyiId(context));
				argMap.put("p", "22");
				argMap.put("k", AppConstants.APP_KEY);

				// 灰度版本号
				if (TextUtils.isEmpty(""))
				{
					argMap.put("v", QyContext.getClientVersion(context));
					DebugLog.log("MessageDelivery", "灰度版本号为 = null");
				}
				else
				{
					argMap.put("v", "");
					DebugLog.log("MessageDelivery", "灰度版本号为 = ", "");
				}

				argMap.put("ov", MIUIUtils.isMIUI() ? DeviceInfoUtils.getOsVersion() + "_" + MIUIUtils.getKeyMiuiVersion() : DeviceInfoUtils.getOsVersion());
				argMap.put("ua", StringUtils.encode(DeviceInfoUtils.getDeviceModel()));
				argMap.put("net", NetworkUtils.getNetworkType(context));
				argMap.put("qyidv2", QyIdV2Utils.getQiyiIdV2(context));
			}
		}
	}

	/**
	 * Default public set, used by mdb_qos and by any module name not matched in addBizParamsAsync.
	 * p is Gpad on a pad and GPhone otherwise, and ov follows the same suffix rule as os in the
	 * dragon sets.
	 */
	public static void addQosPublicParams(Context context, HashMap<String, String> argMap)
	{
		if (argMap != null)
		{
			if (context == null)
			{
				return;
			}
			else
			{
				DebugLog.log(TAG, "addQosPublicParams");
				String p = null;
				if (DeviceTypeUtils.isPad())
					p = "Gpad";
				else
					p = "GPhone";
				argMap.put("p", p);

				argMap.put("qyid", QyContext.getQiyiId(context));
				argMap.put("k", AppConstants.APP_KEY);

				// 灰度版本号
				if (TextUtils.isEmpty(""))
				{
					argMap.put("v", QyContext.getClientVersion(context));
				}
				else
				{
					argMap.put("v", "");
					DebugLog.log("MessageDelivery", "灰度版本号为 = ", "");
				}

				argMap.put("ov", MIUIUtils.isMIUI() ? DeviceInfoUtils.getOsVersion() + "_" + MIUIUtils.getKeyMiuiVersion() : DeviceInfoUtils.getOsVersion());
				argMap.put("ua", StringUtils.encode(DeviceInfoUtils.getDeviceModel()));
				argMap.put("net", NetworkUtils.getNetworkType(context));
				argMap.put("qyidv2", QyIdV2Utils.getQiyiIdV2(context));
			}
		}
	}

	/**
	 * Checks neither argument, so argMap and context must be non-null. u comes from
	 * QyContext.getQiyiId on a pad but from getImei on other devices.
	 */
	public static void addReaderPublicParams(Context context, HashMap<String, String> argMap)
	{
		String p1 = null;
		if (DeviceTypeUtils.isPad())
		{
			p1 = "2_21_212";
		}
		else
		{
			p1 = (AppPackages.isNotTvApp(context) ? "2" : "202") + "_22_222";
		}
		argMap.put("p1", p1);

		String u = null;
		if (DeviceTypeUtils.isPad())
			u = QyContext.getQiyiId(context);
		else
			u = QyContext.getImei(context);
		argMap.put("u", u);

		argMap.put("v", QyContext.getClientVersion(context));
		argMap.put("mkey", AppConstants.APP_KEY);
	}

	/**
	 * Puts the network type under net_type, and tickcnt is the current time in milliseconds. Does
	 * nothing when paramMap or context is null.
	 */
	public static void addTrafficPublicParams(Context context, HashMap<String, String> paramMap)
	{
		if (paramMap != null)
		{
			if (context == null)
			{
				return;
			}
			else
			{
				String p1 = null;
				if (DeviceTypeUtils.isPad())
				{
					p1 = "2_21_212";
				}
				else
				{
					p1 = (AppPackages.isNotTvApp(context) ? "2" : "202") + "_22_222";
				}
				paramMap.put("p1", p1);

				paramMap.put("u", QyContext.getQiyiId(context));

				paramMap.put("v", QyContext.getClientVersion(context));
				paramMap.put("net_type", NetworkUtils.getNetworkType(context));
				paramMap.put("tickcnt", String.valueOf(System.currentTimeMillis()));
			}
		}
	}

	/**
	 * Carries the same content as addDownloadPublicParams except mkey and qyidv2, but puts the
	 * model under ua_model and the network under net_work.
	 */
	public static void addUniversalDownloaderPublicParams(Context context, HashMap<String, String> paramMap)
	{
		if (paramMap != null)
		{
			if (context == null)
			{
				return;
			}
			else
			{
				String p1 = null;
				if (DeviceTypeUtils.isPad())
				{
					p1 = "2_21_212";
				}
				else
				{
					p1 = (AppPackages.isNotTvApp(context) ? "2" : "202") + "_22_222";
				}
				paramMap.put("p1", p1);

				paramMap.put("v", QyContext.getClientVersion(context));
				paramMap.put("u", QyContext.getQiyiId(context));
				paramMap.put("os", DeviceInfoUtils.getOsVersion());
				paramMap.put("ua_model", StringUtils.encode(DeviceInfoUtils.getDeviceModel()));
				paramMap.put("net_work", NetworkUtils.getNetworkType(context));
			}
		}
	}

	/**
	 * Has no null checks, so context and argMap must be non-null. isPP picks the action code:
	 * addBizParamsAsync passes true for ybpush_qos, giving 3, and false for ybcontroller_qos,
	 * giving 4. u is the device id, and the model comes from getMobileModel.
	 */
	public static void addYBMorePublicParams(Context context, HashMap<String, String> argMap, boolean isPP)
	{

		String p1 = null;
		if (DeviceTypeUtils.isPad())
		{
			p1 = "2_21_212";
		}
		else
		{
			p1 = (AppPackages.isNotTvApp(context) ? "2" : "202") + "_22_222";
		}
		argMap.put("p1", p1);

		argMap.put("t", "2ndscreen_050909");
		argMap.put("action", isPP ? "3" : "4");
		argMap.put("u", QyContext.getDeviceId(context));
		argMap.put("v", QyContext.getClientVersion(context));
		argMap.put("imei", QyContext.getImei(context));
		argMap.put("qyidv2", QyIdV2Utils.getQiyiIdV2(context));
		argMap.put("ua_model", StringUtils.encode(DeviceInfoUtils.getMobileModel()));
	}

	/**
	 * pf is 2 on both device kinds, so only p and p1 tell a pad (21, 212) from a phone (22, 222).
	 * ybid and v are put as empty strings.
	 */
	public static void addYBPublicParams(Context context, HashMap<String, String> argMap)
	{
		if (argMap != null)
		{
			if (context == null)
			{
				return;
			}
			argMap.put("t", "11");
			String p1 = null;
			if (DeviceTypeUtils.isPad())
			{
				argMap.put("pf", "2");
				argMap.put("p", "21");
				p1 = "212";
			}
			else
			{
				argMap.put("pf", "2");
				argMap.put("p", "22");
				p1 = "222";
			}
			argMap.put("p1", p1);
			argMap.put("p2", "3900");
			argMap.put("ybid", "");
			argMap.put("deviceid", QyContext.getImei(context));
			argMap.put("v", "");
			argMap.put("ua_model", StringUtils.encode(DeviceInfoUtils.getMobileModel()));
			argMap.put("qyidv2", QyIdV2Utils.getQiyiIdV2(context));
		}
	}

	/**
	 * Synchronous build that returns null for a null object. It returns an empty string when any
	 * step throws, since every Throwable is caught.
	 */
	public static String constructGetUrl(Context context, Object object)
	{
		if (object == null)
			return null;
		String requestUrl = null;
		String name = "";
		boolean isEncode = true;
		String result = "";
		try
		{
			// 判断该类是否包含注解
			if (object.getClass().isAnnotationPresent(MessageAnnotation.class))
			{
				// 获取类型为MessageAnnotation的注解
				MessageAnnotation messageAnnotation = object.getClass().getAnnotation(MessageAnnotation.class);
				if (messageAnnotation != null)
				{
					isEncode = messageAnnotation.isEncode();
					requestUrl = messageAnnotation.requestUrl();
					name = messageAnnotation.name();
					DebugLog.log(TAG, "requestUrl =", requestUrl);
					DebugLog.log(TAG, "name =", name);
				}
			}
			HashMap<String, String> paramMap = new HashMap<String, String>();
			addBizParamsSync(name, paramMap);

			// 将对象中的参数追加到paramsMap当中
			addFieldParamsAsync(object, isEncode, paramMap);
			// 按业务名加入公共参数
			addBizParamsAsync(name, context, paramMap);
			result = hashmapToUrl(requestUrl, paramMap);
			DebugLog.log(TAG, "object构建投递地址:", result);
		}
		catch (Throwable e)
		{
			ExceptionUtils.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Second half of a build, run on the caller's thread or on the pool through DeliverHelper$1.
	 * paramMap must already hold the user keys from addBizParamsSync. Exceptions propagate to the
	 * caller, and a non-null callback receives the URL on whichever thread this runs.
	 */
	static void constructGetUrlAsync(Context context, Object object, String name, boolean isEncode, String requestUrl,
			HashMap<String, String> paramMap, DeliverHelper$ConstructUrlCallback callback) throws IllegalAccessException
	{
		// 将对象中的参数追加到paramsMap当中
		addFieldParamsAsync(object, isEncode, paramMap);
		// 按业务名加入公共参数
		addBizParamsAsync(name, context, paramMap);
		String result = hashmapToUrl(requestUrl, paramMap);
		DebugLog.log(TAG, "object构建投递地址:", result);
		if (callback != null)
			callback.onConstruct(result);
	}

	/**
	 * Reports the URL only through callback. On the main looper's thread, the reflection and
	 * public-parameter steps are queued on MessageDelivery.singlePool and the callback later runs
	 * on that pool thread. On any other thread they run at once, and the callback runs before this
	 * returns. A null object, or an exception on the calling thread, means the callback is never
	 * invoked.
	 */
	public static void constructGetUrlNew(Context context, Object object, DeliverHelper$ConstructUrlCallback callback)
	{
		if (object == null)
			return;
		String requestUrl = null;
		String name = "";
		boolean isEncode = true;
		try
		{
			// 判断该类是否包含注解
			if (object.getClass().isAnnotationPresent(MessageAnnotation.class))
			{
				// 获取类型为MessageAnnotation的注解
				MessageAnnotation messageAnnotation = object.getClass().getAnnotation(MessageAnnotation.class);
				if (messageAnnotation != null)
				{
					isEncode = messageAnnotation.isEncode();
					requestUrl = messageAnnotation.requestUrl();
					name = messageAnnotation.name();
					DebugLog.log(TAG, "requestUrl =", requestUrl);
					DebugLog.log(TAG, "name =", name);
				}
			}

			HashMap<String, String> paramMap = new HashMap<String, String>();
			// Evaluated on the calling thread, so the user id and VIP level are those current at
			// the call, not when the pool task runs.
			addBizParamsSync(name, paramMap);
			// 主线程中转到单线程池执行，其余线程直接构建
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				MessageDelivery.getInstance().singlePool
						.execute(new DeliverHelper$1(context, object, name, isEncode, requestUrl, paramMap, callback));
				return;
			}
			constructGetUrlAsync(context, object, name, isEncode, requestUrl, paramMap, callback);
		}
		catch (Exception e)
		{
			ExceptionUtils.printStackTrace(e);
		}
	}

	/**
	 * Only a stored AREA_MODE_TAIWAN of 1 selects tw; the default -1 and any other value give cn.
	 * The suffix is s unless LocaleUtils reports a traditional locale, so mode 1 with a
	 * traditional locale gives tw_t.
	 */
	public static String getAreaMode(Context context)
	{
		// 模式有四种
		// cn_s
		// cn_t
		// tw_s
		// tw_t

		int mode = SharedPrefs.getInt(context, "AREA_MODE_TAIWAN", -1);

		if (mode == 1)
		{
			if (isSimple(context))
			{
				return "tw_s";
			}
			else
			{
				return "tw_t";
			}
		}
		else
		{
			if (isSimple(context))
			{
				return "cn_s";
			}
			else
			{
				return "cn_t";
			}
		}
	}

	/**
	 * dfp设备指纹信息
	 */
	public static String getDfp(Context context)
	{
		try
		{
			// Request code 102 goes to the fingerprint module together with the context. Any
			// exception, including a failed cast of the module's answer, yields an empty string.
			FingerPrintExBean bean = new FingerPrintExBean(102);
			bean.context = context;
			return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(bean);
		}
		catch (Exception e)
		{
			ExceptionUtils.printStackTrace(e);
		}
		return "";
	}

	/**
	 * 流量Pingback状态，默认为0
	 */
	public static int getPingbackOrderStatus()
	{
		int flag = 0;

		try
		{
			// Read through QyContext.appContext rather than a passed context. Falls back to 0 both
			// when the preference is unset and when reading it throws.
			flag = SharedPrefs.getInt(QyContext.appContext, "SP_TRAFFIC_PINGBACK_ORDER_STATUS", 0);
		}
		catch (Exception e)
		{
			ExceptionUtils.printStackTrace(e);
		}

		DebugLog.log("SettingFlow", "getPingbackOrderStatus:", String.valueOf(flag));
		return flag;
	}

	public static String getUserId()
	{
		// When DeliverOptimize is enabled, which is its default, the id comes from
		// MessageDelivery's cached data. Otherwise the passport module is queried on every call.
		if (DeliverOptimize.isDeliverOptimizeEnable())
		{
			return MessageDelivery.getInstance().cacheData.getCurUserId();
		}
		else
		{
			return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
		}
	}

	public static UserInfo.LoginResponse getUserInfo()
	{
		try
		{
			// Returns null when the module has no user or the user has no login response, and also
			// when the query throws.
			UserInfo user = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
			if (null == user || null == user.getLoginResponse())
			{
				return null;
			}

			return user.getLoginResponse();
		}
		catch (Exception e)
		{
			DebugLog.logError(TAG, "getUserInfo exception:", e.getMessage());
			ExceptionUtils.printStackTrace(e);
		}

		return null;
	}

	public static UserInfo.USER_STATUS getUserStatus()
	{
		try
		{
			// A null user or any exception is reported as LOGOUT.
			UserInfo user = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
			if (null != user)
			{
				return user.getUserStatus();
			}
		}
		catch (Exception e)
		{
			ExceptionUtils.printStackTrace(e);
		}

		return UserInfo.USER_STATUS.LOGOUT;
	}

	/**
	 * Returns -1 when getUserStatus reports LOGOUT or any step throws. Otherwise the first true
	 * flag decides, in the order plus (3), gold (2), login (0), sign (4), with 1 when none holds.
	 * For example, a user who is both gold and plus gets 3. All four flags are fetched before the
	 * status check, so a failure in any of them also yields -1.
	 */
	public static String getVIPLevel()
	{
		try
		{
			ModuleApi passportControler = ModuleManager.getInstance().getPassportModule();
			boolean isGold = (Boolean) passportControler.getDataFromModule(PassportExBean.obtain(111));
			boolean isSign = (Boolean) passportControler.getDataFromModule(PassportExBean.obtain(112));
			boolean isPlus = (Boolean) passportControler.getDataFromModule(PassportExBean.obtain(108));
			boolean isLogin = (Boolean) passportControler.getDataFromModule(PassportExBean.obtain(113));

			String hu = "";

			if (getUserStatus() == UserInfo.USER_STATUS.LOGOUT)
			{
				hu = "-1";
			}
			else
			{
				hu = isPlus ? "3" : isGold ? "2" : isLogin ? "0" : isSign ? "4" : "1";
			}

			return hu;
		}
		catch (Exception e)
		{
			ExceptionUtils.printStackTrace(e);
		}

		return "-1";
	}

	/**
	 * Appends key=value pairs joined by &, starting with ? or, when requestUrl already has a
	 * query, with &. The trailing separator is then dropped, so {a=1, b=null} on /p gives
	 * /p?a=1&b= in HashMap iteration order. An empty map returns requestUrl unchanged. Values are
	 * appended as given, so any encoding must be done beforehand.
	 */
	public static String hashmapToUrl(String requestUrl, HashMap<String, String> paramMap)
	{
		String url = requestUrl;
		if (paramMap == null)
			return url;
		StringBuilder sb = new StringBuilder(requestUrl);
		if (requestUrl.contains("?"))
			sb.append('&');
		else
			sb.append('?');
		Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey().toString();
			String value = "";
			if (!TextUtils.isEmpty(entry.getValue()))
			{
				value = entry.getValue().toString();
			}
			sb.append(key).append('=').append(value);
			sb.append('&');
		}
		sb.deleteCharAt(sb.length() - 1);
		url = sb.toString();
		return url;
	}

	public static boolean isLogin()
	{
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
	}

	/**
	 * Returns the isnew value from FileUtils.getOnlySign, or 1 when nothing is stored; a stored
	 * map without that key gives null. The read comes before 0 is passed to storeOnlySign2File, so
	 * the value returned is the one that existed before this call.
	 */
	public static String isNew(Context context)
	{
		String isNewStr = "1";
		HashMap<String, String> signs = FileUtils.getOnlySign(context);
		if (signs == null)
			isNewStr = "1";
		else
			isNewStr = signs.get("isnew");
		FileUtils.storeOnlySign2File(context, "0");
		return isNewStr;
	}

	public static boolean isSimple(Context context)
	{
		return !LocaleUtils.isTraditional(context);
	}

	public static boolean isVipValid()
	{
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
	}
}
