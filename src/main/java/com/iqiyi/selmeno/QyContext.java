/*
 * Keeps process-wide static caches of device and session identifiers: the v1 and v2 qyid, IDFV,
 * IMEI, MAC address, Android ID, sid and the current process name. Most getters check the
 * in-memory field first. IDFV, IMEI and MAC then try a shared preference key, then a system or
 * generated source, and write found values back. Processes are linked through a content provider:
 * the main process announces a new sid, while getQiyiId sets up one observer that, outside the
 * main process, reloads cached ids when the provider's qyid, qyidv2 or sid entries change.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Random;

import org.velreren.context.provider.QyContextProvider;

public class QyContext {

	/**
	 * Fallback when callers pass a null context, and the context used by getSid and the
	 * WithAppContext getters; nothing in this class assigns it, so it must be set before those
	 * paths run.
	 */
	@SuppressLint("StaticFieldLeak")
	public static Context appContext;

	//Android ID
	private static String androidId = "";

	/**
	 * Null until getSid first runs, then either the generated id or "" on failure; the observer
	 * may replace it with a non-empty value read from the provider.
	 */
	private static String sid;
	private static String qyIdV2;
	private static String cachedDeviceId = "";

	/**
	 * Set once by registerObserver; non-null means this process already went through registration,
	 * even in the main process, where it is created but never registered.
	 */
	private static ContentObserver qyIdObserver;

	/**
	 * The device id sent with requests and pingbacks: the v1 qyid.
	 */
	public static String getDeviceId(Context context) {
		return getCachedDeviceId(context);
	}

	/**
	 * The app's version name, "" when it can't be read.
	 */
	public static String getClientVersion(Context context) {
		try {
			// Any PackageManager failure, such as the package not being found, yields "" instead
			// of an exception.
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (Exception e) {
			return "";
		}
	}

	//设备唯一ID
	public static String getCachedDeviceId(Context context) {
		// An empty result from QyIdV1 is stored but not treated as cached, so the next call asks
		// QyIdV1 again.
		if (!StringUtils3.isNullOrEmpty(cachedDeviceId)) {
			return cachedDeviceId;
		} else {
			return cachedDeviceId = QyIdV1.getQiyiId(context != null ? context : appContext);
		}
	}


	private static String idfvCache = "";
	/**
	 * Reads memory, then the VALUE_IDFV_INFO preference, then generateIdfv; a generated value is
	 * written to that preference so the next lookup finds it there.
	 */
	public static String getIdfv(@NonNull Context context) {
		if (!StringUtils3.isNullOrEmpty(idfvCache)) {
			return idfvCache;
		}
		String idfv = SharedPrefs.getString(context, "VALUE_IDFV_INFO", "");
		if (!StringUtils3.isNullOrEmpty(idfv)) {
			idfvCache = idfv;
			return idfvCache;
		}
		idfvCache = generateIdfv(context);
		SharedPrefs.putString(context, "VALUE_IDFV_INFO", idfvCache);
		return idfvCache;
	}

	private static String idfvValue = "";

	/**
	 * 生成idfv<br></br>
	 * 拼接顺序：IMEI+AndroidId+MacAddress+Android Model+Android Manufacturer
	 * 若以上信息都拿不到，生成16位随机字符串
	 */
	private static String generateIdfv(@NonNull Context context) {
		String imei = getImei(context);
		String strAndroidId = getAndroidId(context);
		String strMacAddress = getMacAddress(context);
		String model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		// trim makes a whitespace-only concatenation count as empty, so the random fallback below
		// is used.
		String idFv = (imei + strAndroidId + strMacAddress + model + manufacturer).trim();
		if (StringUtils3.isNullOrEmpty(idFv)) {
			idFv = generateRandomString(16);
		}
		// The hash is returned in both cases, never the joined identifiers themselves.
		return HashUtils.hash(idFv, false);
	}

	/**
	 * Draws len characters uniformly from the 62 digits and letters, so len 16 gives 16
	 * alphanumerics and len 0 gives "".
	 */
	private static String generateRandomString(int len) {
		final String candidates = "0123456789" + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder salt = new StringBuilder();
		Random rn = new Random();
		int len1 = candidates.length();
		for (int i = 0; i < len; i++) {
			salt.append(candidates.charAt(rn.nextInt(len1)));
		}
		return salt.toString();
	}

	/**
	 * Only a non-empty id is kept; an exception or a null from Settings.Secure leaves "" so the
	 * next call tries again.
	 */
	public static String getAndroidId(@NonNull Context context) {
		if (!StringUtils3.isNullOrEmpty(androidId)) {
			return androidId;
		}
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			androidId = "";
		}
		if (androidId == null) {
			androidId = "";
		}
		return androidId;
	}

	//手机的IMEI
	private static String imei = "";

	/**
	 * 手机的IMEI
	 */
	public static String getImei(@NonNull Context context) {
		// Only a non-empty value from SysUtils is cached and persisted; otherwise SysUtils's
		// result is returned as is and the next call retries.
		if (!StringUtils3.isNullOrEmpty(imei)) {
			return imei;
		}
		String deviceId = SharedPrefs.getString(context, "VALUE_IMEI_INFO", "");
		if (!StringUtils3.isNullOrEmpty(deviceId)) {
			imei = deviceId;
			return imei;
		}
		deviceId = SysUtils.getImei(context);
		if (!StringUtils3.isNullOrEmpty(deviceId)) {
			imei = deviceId;
			SharedPrefs.putString(context, "VALUE_IMEI_INFO", imei);
		}
		return deviceId;
	}

	//Mac 地址
	private static String macAddress = "";

	public static String getMacAddress(Context context) {
		if (!StringUtils3.isNullOrEmpty(macAddress)) {
			return macAddress;
		}
		// This local shadows the static field, so the cache is reached as QyContext.macAddress.
		String macAddress = SharedPrefs.getString(context, "VALUE_MAC_ADDRESS_INFO", "");
		// A stored address listed in SysUtils.invalidMacs is skipped and read again from the
		// system; a non-empty new value then overwrites the stored one.
		if (!StringUtils3.isNullOrEmpty(macAddress) && !SysUtils.invalidMacs.contains(macAddress)) {
			QyContext.macAddress = macAddress;
			return QyContext.macAddress;
		}
		macAddress = SysUtils.getMacAddress(context);
		if (!StringUtils3.isNullOrEmpty(macAddress)) {
			QyContext.macAddress = macAddress;
			SharedPrefs.putString(context, "VALUE_MAC_ADDRESS_INFO", macAddress);
		}
		return macAddress;
	}

	public static String getMacAddressDefault(Context context) {
		return getMacAddressProtected(context, false);
	}

	/**
	 * Returns the address UTF-8 encoded when isUtf8 is true, otherwise hashed; an empty address
	 * gives "" either way.
	 */
	public static String getMacAddressProtected(Context context, boolean isUtf8) {
		String values = getMacAddress(context);
		if (!StringUtils3.isNullOrEmpty(values)){
			return isUtf8 ? StringUtils3.encodeUtf8(values) : HashUtils.hash(values);
		}
		return "";
	}


	private static String processName = "";

	/**
	 * Compares the running process name with the app's declared main process name, falling back to
	 * the package name when ApplicationInfo gives none.
	 */
	public static boolean isMainProcess(Context context) {
		context = ContextUtil.getContext(context);
		String processName = null;
		ApplicationInfo appInfo = context.getApplicationInfo();
		if (appInfo != null) {
			processName = appInfo.processName;
		}
		if (TextUtils.isEmpty(processName)) {
			processName = context.getPackageName();
		}
		return TextUtils.equals(getProcessName(context), processName);
	}

	public static boolean isPluginProcess(Context context) {
		String process = getProcessName(context);
		String packageName = context.getPackageName();
		return isPluginProcessName(process, packageName);
	}

	public static boolean isPluginProcessName(String process, String packageName) {
		// String.matches needs a full match, so for package com.x the names com.x:plugin and
		// com.x:plugin2 match but com.x:plugin12 and com.x do not; the package name is used as a
		// regex, so its dots match any character.
		return !TextUtils.isEmpty(process) && process.matches(packageName + ":plugin\\d?$");
	}
	/**
	 * 生成sid
	 *
	 * @return string
	 */
	public static String getSid() {
		// Generated once per process; a failure stores "", which is not null, so it is not
		// retried.
		if (sid == null) {
			try {
				// random 100,000,000,000 ~ 999,999,999,999
				long randomPart = (long) ((Math.random() * 899999999999L) + 100000000000L);
				long timestampPart = System.currentTimeMillis();
				String randomStr = Long.toString(randomPart, 36);
				// Both parts are written in base 36, the time part offset by the random part, and
				// joined with the time part first.
				String timeStr = Long.toString(randomPart + timestampPart, 36);
				sid = (timeStr + randomStr).toLowerCase();
			} catch (Throwable e) {
				Logger.error("QyContext", "exception in getSid ", e.getMessage());
				sid = "";
			}
			// Runs only on first generation and sends only from the main process, prompting
			// observers elsewhere to reload common/sid.
			notifyContentChange(appContext, "common/sid");
		}
		return sid;
	}


	/**
	 * 获取Qyid
	 *
	 * @param context
	 * @return "" if context is null
	 */
	public static String getQiyiId(Context context) {
		// Registers the cross-process observer before reading, so later provider updates refresh
		// QyIdV1 in non-main processes.
		if (context == null && appContext != null) {
			context = appContext;
		}
		if (context == null) {
			return "";
		}
		registerObserver(context);
		String qyId = QyIdV1.getQiyiId(context);
		Logger.info("QyContext", "getQiyiId: ", qyId);
		return qyId;
	}

	public static String getQiyiIdWithAppContext(){
		return getQiyiId(appContext);
	}


	/**
	 * 在主进程中通知key对应的数据已变化
	 *
	 * @param context
	 * @param key
	 */
	private static void notifyContentChange(Context context, String key) {
		// Only the main process sends change notices; the other processes are the ones that
		// register observers.
		if (isMainProcess(context)) {
			Uri uri = QyContextProvider.buildUri(context, key);
			context.getContentResolver().notifyChange(uri, null);
		}
	}

	private static void registerObserver(Context context) {
		// Makes registration one-time, so at most one observer is created per process.
		if (qyIdObserver != null) {
			Logger.debug("QyContext", "observer already registered");
			return;
		}

		Context appContext = context != null ? context.getApplicationContext() : QyContext.appContext;

		// Binding the observer to a main-looper Handler delivers onChange on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		final Uri qyIdUri = QyContextProvider.buildUri(appContext, "common/qyid");
		final Uri qyidV2Uri = QyContextProvider.buildUri(appContext, "common/qyidv2");
		final Uri sidUri = QyContextProvider.buildUri(appContext, "common/sid");
		qyIdObserver = new ContentObserver(handler) {
			@Override
			public boolean deliverSelfNotifications() {
				return super.deliverSelfNotifications();
			}

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
			}

			@Override
			public void onChange(boolean selfChange, Uri uri) {
				super.onChange(selfChange, uri);
				// Self notifications are only logged; the refresh below still runs for them.
				if (selfChange) {
					// When update data in this process, this method will be called
					Logger.debug("QyContext", "data update trigger by selfChange, just ignore");
				}

				Logger.debug("QyContext", uri + " data in ContentProvider has changed");
				// Each URI refreshes its own cache: qyid into QyIdV1, qyidv2 into DeviceIdV2, and
				// sid into the field only when non-empty. A SecurityException from the provider
				// leaves the old values in place.
				try {
					if (qyIdUri.equals(uri)) {
						String qyId = (String) QyContextProvider.obtain(appContext, "common/qyid");
						QyIdV1.updateQiyiId(qyId);
					} else if (qyidV2Uri.equals(uri)) {
						String qyIdV2 = (String) QyContextProvider.obtain(appContext, "common/qyidv2");
						DeviceIdV2.updateQyIdV2(qyIdV2);
					} else if (sidUri.equals(uri)) {
						String sid = (String) QyContextProvider.obtain(appContext, "common/sid");
						if (!TextUtils.isEmpty(sid)) {
							QyContext.sid = sid;
						}
					}
				} catch (SecurityException e) {
					//accessing service does not have required permission
				}
			}
		};

		// The main process sends notices rather than listening, so only other processes register
		// for the three URIs.
		if (!isMainProcess(context)) {
			Logger.debug("QyContext", "register content observer for other process");
			ContentResolver resolver = appContext.getContentResolver();
			resolver.registerContentObserver(qyIdUri, false, qyIdObserver);
			resolver.registerContentObserver(qyidV2Uri, false, qyIdObserver);
			resolver.registerContentObserver(sidUri, false, qyIdObserver);
		}
	}

	/**
	 * Asks DeviceIdV2 only while the cache is null or empty, so an empty result means the next
	 * call asks again.
	 */
	public static void initQiyiIdV2(Context ctx){
		if (StringUtils3.isNullOrEmpty(qyIdV2)) {
			qyIdV2 = DeviceIdV2.getQyIdV2(ctx);
		}
	}

	public static String getQiyiIdV2(Context context){
		if (StringUtils3.isNullOrEmpty(qyIdV2)) {
			initQiyiIdV2(context);
		}
		return qyIdV2;
	}

	/**
	 * Same as getQiyiIdV2 but always passes appContext.
	 */
	public static String getQiyiIdV2WithAppContext() {
		if (StringUtils3.isNullOrEmpty(qyIdV2)) {
			initQiyiIdV2(appContext);
		}
		return qyIdV2;
	}

	//存储一些额外信息
	private static String extraInfo = "";

	public static String getExtraInfo() {
		if (!StringUtils3.isNullOrEmpty(extraInfo)) {
			return extraInfo;
		}
		return "";
	}

	/**
	 * Asks SysUtils until it returns a non-empty name, then keeps that name for the life of the
	 * process.
	 */
	public static String getProcessName(@NonNull Context context) {
		if (TextUtils.isEmpty(processName)) {
			processName = SysUtils.getCurrentProcessName(context);
		}
		return processName;
	}
}
