/*
 * Keeps a preload list of play requests in step with a ProgramsManager through a process-wide
 * singleton. Requests are pushed to the manager and recorded in a static EvictionCache keyed by
 * tvid. When the cache evicts while full, CacheListener routes the entry back so the program is
 * deleted from the manager. ProgramsHandler receives the manager's callbacks, removing cache
 * entries and writing per-tvid flags into preloadRecorder. Most work runs on new threads named by
 * TAG and stops early once the held context is gone.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

import com.norvabex.player.programsmanager.IMctoProgramsManagerHandler;
import com.norvabex.player.programsmanager.ProgramsManager;
import com.norvabex.player.programsmanager.ProgramsManagerInvalidException;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PreloadAdapter {
	public static String TAG = "PumaPreloadAdapter";
	/**
	 * Static, so it outlives any instance; each construction points its eviction listener at the
	 * new adapter.
	 */
	static EvictionCache<String, PlayRequest> cache = new EvictionCache<>(10);

	protected WeakReference<Context> contextRef;
	int maxPreloadCount = 10;
	ProgramsManager programsManager = null;
	CacheListener listener;


	/**
	 * Stores the application context weakly; without a context, every gated method returns early.
	 * A SetMax failure is only printed.
	 */
	private PreloadAdapter(Context context) {


		if (context != null) {
			contextRef = new WeakReference<>(context.getApplicationContext());
		}

		listener = new CacheListener();
		listener.setOwner(this);
		cache.setEvictionListener(listener);
		programsManager = (ProgramsManager) ProgramsManager.CreateMctoProgramsManager(new ProgramsHandler());

		try {
			programsManager.SetMax(40);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Field initializers run before this body, so the null initializer on preloadRecorder
		// below does not undo this assignment.
		preloadRecorder = new ObjectStore();
	}

	static PreloadAdapter instance = null;

	/**
	 * The first call's context is kept; later calls return the same instance and ignore ctx.
	 */
	public static PreloadAdapter getInstance(Context ctx) {
		if (instance == null) {
			instance = new PreloadAdapter(ctx);
		}
		return instance;
	}


	private boolean isContextAlive() {
		if(contextRef == null || null == contextRef.get()) {
			return false;
		}

		return true;
	}

	public void addPreloadList(final List<PlayRequest> playRequests) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!isContextAlive()) return;
				if (playRequests == null || playRequests.isEmpty()) return;
				List<PlayRequest> itemList = playRequests;
				// Keeps the last maxPreloadCount entries; for example, 15 requests keep indexes 5
				// to 14.
				if (itemList.size() > maxPreloadCount) {
					// keep only the most recent entries
					itemList = itemList.subList(itemList.size() - maxPreloadCount, itemList.size());
				}

				// The JSON is built only for the log line.
				String jsonString = toJsonString(true, itemList);
				Logger.info(TAG, "<add preload list-------> <--  " + jsonString);

				Iterator<PlayRequest> iterator = itemList.listIterator();

				while (iterator.hasNext()) {
					PlayRequest item = iterator.next();

					String id = item.getTvid();

					// Invalid ids are removed through the iterator, which writes through to the
					// caller's list because subList is a view, so that list must be modifiable.
					if (isValidId(id)) {
						if (null != programsManager) {
							try {
								// A failed push is only printed; the request is still cached.
								programsManager.PushFront(item.toMovieParams());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Eviction callbacks from this cache reach onCacheUpdated, which deletes
						// the program from the manager when full is true.
						cache.put(safeString(id), item);
					} else {
						iterator.remove();
					}
				}
			}
		}, TAG).start();


	}

	private String safeString(String key) {
		if (!TextUtils.isEmpty(key)) {
			return key;
		}
		return "";
	}

	/**
	 * Runs synchronously and records 1 for each tvid with buffered time and 0 otherwise. If
	 * GetStatus throws, an empty string is parsed instead.
	 */
	public List<PlayerJson.StatusItem> getStatus() {
		if (!isContextAlive()) {
			return null;
		}
		if (programsManager != null) {
			String result = "";
			try {
				result = programsManager.GetStatus();
			} catch (ProgramsManagerInvalidException e) {
				e.printStackTrace();
			}

			List<PlayerJson.StatusItem> list = PlayerJson.StatusItem.parseList(result);

			if (list != null) {
				for (PlayerJson.StatusItem item : list) {
					if (null != item && preloadRecorder != null) {
						preloadRecorder.put(safeString(item.tvid), item.bufferTimespan > 0 ? 1 : 0);

					}
				}
				Logger.info(TAG, "<preload list GetStatus() result-------> <--  " + list.size());
			}
			return list;
		}

		return null;
	}

	ObjectStore preloadRecorder = null;

	public void removeCachedProgram(final String item) {

		if (!isContextAlive()) {
			return;
		}
		if (TextUtils.isEmpty(item)) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				PlayerJson.DownloadResult mItemResult = PlayerJson.DownloadResult.parse(item);
				// Only a result of 1 removes the tvid from the cache.
				if (null != mItemResult && 1 == mItemResult.result) {
					cache.remove(safeString(mItemResult.tvid));
				}
			}
		}, TAG).start();
	}

	private void checkAddResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			List<PlayerJson.ResultItem> mAddresult = PlayerJson.ResultItem.parseList(result);
			if (mAddresult != null) {
				for (PlayerJson.ResultItem item : mAddresult) {

					// A result of 0 drops the tvid from the cache, and every listed tvid has its
					// recorder flag reset to 0.
					if (null != item && item.result == 0) {
						cache.remove(safeString(item.tvid));
					}

					if (null != preloadRecorder) {
						preloadRecorder.put(safeString(item.tvid), 0);
					}
				}
			} else {
				Logger.info(TAG, "<preload checkAddResult-------> <--  " + "mAddresult null");
			}

		} else {
			Logger.info(TAG, "<preload checkAddResult-------> <--  " + "result null");
		}
	}

	public void updatePlaying(final String playingMessage) {

		if (!isContextAlive()) {
			return;
		}

		if (TextUtils.isEmpty(playingMessage)) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				PlayerJson.CacheResult mResult = PlayerJson.CacheResult.parse(playingMessage);
				if(null != mResult){
					if(null != preloadRecorder){
						// Records the hitCache value reported for the tvid now playing.
						preloadRecorder.put(safeString(mResult.tvid), mResult.hitCache);
					}
				}
			}
		}, TAG).start();
	}

	public void onCacheUpdated(boolean full, String key, PlayRequest playRequest) {

		// Only evictions made while the cache is full delete the program.
		if (null != playRequest && full) {
			deleteProgram(playRequest);
		}
	}

	/**
	 * Returns null for an empty list, or when no entry serialized.
	 */
	private String toJsonString(boolean encode, List<PlayRequest> items) {
		if (items != null && !items.isEmpty()) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < items.size(); i++) {
				try {
					jsonArray.put(i, items.get(i).toJson(encode));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (jsonArray.length() > 0) {
				return jsonArray.toString();
			}
		}
		return null;
	}

	public void deleteProgram(final PlayRequest item) {

		if (!isContextAlive()) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (null != programsManager) {
					if (item != null && !TextUtils.isEmpty(item.tvid)) {
						try {
							programsManager.Delete(item.toMovieParams());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, TAG).start();
	}

	public boolean isValidId(String id) {
		if (TextUtils.isEmpty(id) || "0".equals(id) || "-1".equals(id)) {
			return false;
		}

		return true;
	}

	public void clearCache() {
		if (cache != null) {
			cache.clear();
		}
	}

	/**
	 * Static, so it reaches its adapter through owner rather than as an outer instance.
	 */
	static class CacheListener implements EvictionCache.EvictionListener {
		private PreloadAdapter owner;

		private CacheListener() {
		}

		public PreloadAdapter getOwner() {
			return owner;
		}

		public void setOwner(PreloadAdapter owner) {
			this.owner = owner;
		}

		@Override
		public void onEvicted(boolean full, String key, PlayRequest playRequest) {
			if (getOwner() != null) {
				getOwner().onCacheUpdated(full, key, playRequest);
			}
		}

	}

	/**
	 * An inner class, so its callbacks reach this adapter's methods; a deletion refreshes status
	 * before removing the cache entry.
	 */
	public class ProgramsHandler implements IMctoProgramsManagerHandler {
		@Override
		public void OnProgramPushed(String result) {

			Logger.info(TAG, "<preload list OnProgramPushed result-------> <--  " + result);
			checkAddResult(result);
		}

		@Override
		public void OnProgramPlaying(String item) {
			Logger.info(TAG, "<preload list  OnProgramPlaying result-------> <--  " + item);
			updatePlaying(item);
		}

		@Override
		public void OnProgramDeleted(String item) {
			Logger.info(TAG, "<preload list OnProgramDeleted result-------> <--  " + item);
			getStatus();
			removeCachedProgram(item);
		}
	}

}
