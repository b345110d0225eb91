/*
 * Module entry point that routes FingerPrintExBean actions to FingerPrintManager and
 * FingerPrintUtils. execute goes through dispatch, which accepts only beans whose module id equals
 * 46137344, fills a missing context with the application context, and maps actions 101 to 105 to
 * fingerprint or device-info reads; any other action returns null. process and processAsync both
 * end in handleActionAsync, where only action 106 does work, by calling FingerPrintUtils.refresh,
 * and the callback is never invoked. processAsync skips the module check and context fill that
 * process applies, and every bean is cast to FingerPrintExBean without a type check.
 */
package com.iqiyi.selmeno;

import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleBean;

public class FingerPrintModule extends BaseModule {
	
	@Override
	public void process(ModuleBean moduleBean) {
		handleAction((FingerPrintExBean) moduleBean);
	}
	
	@Override
	public void processAsync(ModuleBean moduleBean, ResultCallback resultCallback) {
		handleActionAsync((FingerPrintExBean) moduleBean, resultCallback);
	}
	
	@Override
	public Object execute(ModuleBean moduleBean) {
		return dispatch((FingerPrintExBean) moduleBean);
	}

	static private class InstanceHolder {
		static FingerPrintModule instance = new FingerPrintModule();
	}

	private FingerPrintModule() {
	}

	static public FingerPrintModule getInstance() {
		return InstanceHolder.instance;
	}

	@SuppressWarnings("unchecked")
	public <V> V dispatch(FingerPrintExBean fingerPrintExBean) {
		V result = null;
		// An invalid or null bean yields null, the same as an unknown action, so callers cannot
		// tell these cases apart.
		if (isValidModule(fingerPrintExBean)) {
		    if(fingerPrintExBean.context == null){
		        fingerPrintExBean.context = QyContext.appContext;
		    }
			Object dispatchResult = dispatchAction(fingerPrintExBean);
			if (dispatchResult != null) {
				// The unchecked cast only fails at the caller's assignment when V does not match:
				// actions 101 to 104 give a String and 105 a JSONObject.
				result = (V)dispatchResult;
			}
		}
		return result;
	}
	
	private Object dispatchAction(FingerPrintExBean fingerPrintExBean) {
		Object result = null;
		switch (fingerPrintExBean.getAction()) {
		case 101:
			FingerPrintManager manager  = FingerPrintManager.getInstance();
			result = manager.getFingerPrint(fingerPrintExBean.context);
			break;
			
		case 102:
			FingerPrintManager manager1 = FingerPrintManager.getInstance();
			result = manager1.getFingerPrintOrEmpty(fingerPrintExBean.context);
			break;
		case 103:
			FingerPrintManager manager2 = FingerPrintManager.getInstance();
			result = manager2.getDeviceInfo(fingerPrintExBean.context);
			break;
		case 104:
			FingerPrintManager manager3 = FingerPrintManager.getInstance();
			// When a network fetch has to be started this returns "", and that empty value is what
			// gets tracked under BI_FINGER_PRINT.
			String fingerPrint = manager3.getFingerPrintAsync(fingerPrintExBean.context, fingerPrintExBean.fingerPrintHelper);
			Analytics.getInstance(fingerPrintExBean.context).track("BI_FINGER_PRINT", fingerPrint);
			result = fingerPrint;
			break;

        case 105:
            FingerPrintManager manager4 = FingerPrintManager.getInstance();
            result = manager4.buildSignedInfo(fingerPrintExBean.context);
            break;

		}
		return result;
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	public void handleAction(FingerPrintExBean fingerPrintExBean) {
		if (isValidModule(fingerPrintExBean)) {
		    if(fingerPrintExBean.context == null){
		        fingerPrintExBean.context = QyContext.appContext;
		    }
			// Passes no callback; handleActionAsync does not use one.
			handleActionAsync(fingerPrintExBean, null);
		}
	}
	
	@SuppressWarnings("unchecked")
	public <V> void handleActionAsync(FingerPrintExBean fingerPrintExBean, ResultCallback<V> callback) {
		switch (fingerPrintExBean.getAction()) {
		case 106:
		    FingerPrintUtils.refresh(fingerPrintExBean.context);
			break;
	    }
		
	}
	
	private boolean isValidModule(FingerPrintExBean fingerPrintExBean) {
		boolean result = false;
		if (fingerPrintExBean != null) {
			int module = fingerPrintExBean.getModule();
			Logger.log(TAG, "checkActionModule module id : ", module);
			if (module == 46137344) {
				result = true;
			}
		}
		return result;
	}

	private static final String TAG = "acl";
}
