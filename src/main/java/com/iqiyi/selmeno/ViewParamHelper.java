/*
 * Stores and reads tracking parameters on views through View.setTag(int, Object). The tag keys for
 * page, block, seat and switch come from the ParamConfig given at construction. Setters write the
 * same value object to a primary view and to each extra view, so all of them share one map
 * instance. Getters read the tag back and return it as a map only when it is a Map, and null
 * otherwise. setPage with a PingBackPageInfo first builds a map from the page's own parameters
 * plus its non-empty rpage, ce, s2, s3 and s4.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewParamHelper implements ViewParamTracker {

	String tag = ViewParamHelper.class.getSimpleName();


	ParamConfig paramKeys;

	public ViewParamHelper(ParamConfig config){
		if (config == null) throw new IllegalArgumentException("ViewParamHelper argument is null");

		paramKeys = config;
	}

	@Override
	public boolean setPage(Map<String, String> param, View globalContainer, View... pageEmbedContainers) {
		return setTagValue(paramKeys.getPageType(), param, globalContainer,  pageEmbedContainers);
	}

	@Override
	public boolean setPage(PingBackPageInfo param, View globalContainer, View... pageEmbedContainers) {
		return setTagValue(paramKeys.getPageType(), buildPingbackParams(param), globalContainer,  pageEmbedContainers);
	}

	@Override
	public boolean setBlock(Map<String, String> param, View blockViews, View... containers) {
		return setTagValue(paramKeys.getBlockType(), param, blockViews, containers);
	}

	@Override
	public boolean setSeat(Map<String, String> param, View iconViews, View... paramContainer) {
		return setTagValue(paramKeys.getSeatType(), param, iconViews, paramContainer);
	}

	/**
	 * View.setTag(int, Object) throws IllegalArgumentException unless the key is an application
	 * resource id, so ParamConfig must return ids of that kind.
	 */
	public boolean setTagValue(int type, Object value, View view, View... contents) {

		// Returns false only when both the view and the varargs array are null. Calling with a
		// null view and no extra views passes an empty array, so it returns true without tagging
		// anything.
		if (view == null && contents == null) {
			return false;
		}

		if (view != null) {
			view.setTag(type, value);
		}

		if (contents != null) {
			for (View el : contents) {
				if (el != null){
					el.setTag(type, value);
				}
			}
		}

		return true;
	}

	@Override
	public Map<String, String> getPage(View v) {
		return getParamMap(v, paramKeys.getPageType());
	}

	@Override
	public Map<String, String> getBlock(View v) {
		return getParamMap(v, paramKeys.getBlockType());
	}

	@Override
	public Map<String, String> getSeat(View v) {
		return getParamMap(v, paramKeys.getSeatType());
	}

	@Override
	public Switch getSwitch(View v) {
		// The cast in getTagObject is unchecked, so a tag of another type surfaces here as a
		// ClassCastException rather than null, unlike getParamMap's instanceof check.
		return getTagObject(v, paramKeys.getSwitchType(), Switch.class);
	}

	private <T> T getTagObject(View v, int tagId, Class<T> clazz) {
		if (v == null) return null;
		Object ret = v.getTag(tagId);
		if(PingbackLog.enabled) PingbackLog.debug(tag, "getParam Map: " + tagId + "  :  " + ret);
		return (T) ret;
	}

	Map<String, String> getParamMap(View v, int type) {

		if (v == null) return null;
		Map<String, String> retMap = null;
		Object ret = v.getTag(type);
		if(PingbackLog.enabled) PingbackLog.debug(tag, "getParam Map: " + type + "  :  " + ret);
		// Any Map passes the instanceof check; its key and value types are not checked.
		if (ret instanceof Map)  retMap =  (Map) ret;

		return retMap;
	}


	/**
	 * When onGetPingbackParams returns a map, that map itself is modified rather than a copy. The
	 * five page fields override same-named keys only when they are non-empty.
	 */
	Map<String, String> buildPingbackParams(PingBackPageInfo page) {
		if (page == null) return new HashMap<>();

		Map<String, String> params = page.onGetPingbackParams();
		if (params == null) params = new HashMap<>();

		putIfNotEmpty(params, "rpage", page.getRpage());
		putIfNotEmpty(params, "ce", page.getCe());
		putIfNotEmpty(params, "s2", page.getS2());
		putIfNotEmpty(params, "s3", page.getS3());
		putIfNotEmpty(params, "s4", page.getS4());

		return params;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so such values never overwrite an existing
	 * entry.
	 */
	void putIfNotEmpty(Map<String, String> map, String key, String value) {
		if (map == null) return;
		if (TextUtils.isEmpty(key)) return;
		if (TextUtils.isEmpty(value)) return;

		map.put(key, value);
	}
}
