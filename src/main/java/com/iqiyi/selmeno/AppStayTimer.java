/*
 * Measures how long the app stays open on the SystemClock.elapsedRealtime clock and reports it to
 * one StayTimeListener. While running, start saves the stay so far to PreferenceStore every 10
 * seconds. A value left from a run that never reached stop is handed to onStayRestored on the next
 * start. stop reports the final stay through onStayUpdated and records the close time, and a
 * restart within 10 seconds of it continues the earlier stay. init must run before getInstance.
 */
package com.iqiyi.selmeno;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.teldetix.newslib.rx.SafeObserver;

public class AppStayTimer {
	public interface StayTimeListener{
		void onStayUpdated(long stayTime);
		void onStayRestored(long stayTime);
	}
	final String timerTag = "TimerTicker";
	private static AppStayTimer instance;
	Context context;
	StayTimeListener listener;
	Disposable disposable;
	final String stayTimeKey = "app_stay_time";
	final String lastCloseTimeKey = "app_last_close_time";
	long startElapsed = 0;
	private AppStayTimer(Context appContext){
		if (appContext == null) return;
		context = appContext.getApplicationContext();
	}

	/**
	 * Once an instance exists, further init calls are ignored, so the first context passed is the
	 * one kept.
	 */
	public static void init(Context appContext) {
		if (instance == null) {
			synchronized (AppStayTimer.class) {
				instance = new AppStayTimer(appContext);
			}
		}
	}
	public static AppStayTimer getInstance() {
		if (instance == null) {
			throw new IllegalStateException("TimeTicker need init first");
		}
		return instance;
	}

	public void setListener(StayTimeListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (disposable != null && !disposable.isDisposed()) {
			Logger.warn(timerTag,"already started");
			return;
		}
		//启动后先回调 已保存的stayTime
		long stayTime = PreferenceStore.getInstance(context).getLong(stayTimeKey);
		// Zero means nothing was left over; a restored value is cleared right away so it is
		// reported only once.
		if (stayTime != 0) {
			if (listener != null) {
				listener.onStayRestored(stayTime);
			}
			clearStayTime();
		}
		startElapsed = SystemClock.elapsedRealtime();
		long lastCloseTime = getLastCloseTime();
		long mins = startElapsed - lastCloseTime;
		// Example: closed at elapsed 500000, started at 503000, gap 3000 ms, so startElapsed
		// becomes 500000 and the gap counts as stay. A negative gap, as after a reboot resets
		// elapsedRealtime, keeps the new start.
		if(mins>0&&mins <10000){//距上次关闭小于10秒 启动时间恢复成上次关闭时间
			startElapsed = lastCloseTime;
		}
		Observable.just("");
		Observable.interval(10000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
				.doOnNext(new Consumer<Long>() {
					@Override
					public void accept(Long tick) throws Exception {
						long stayTime = SystemClock.elapsedRealtime() - startElapsed;
						PreferenceStore.getInstance(context).putLong(stayTimeKey,stayTime);
					}
				})
				.subscribe(new SafeObserver(){
					@Override
					public void onNext(Object o) {
						onTick((Long) o);
					}
					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
						// Kept so start can tell it is already running and stop can cancel the
						// ticks.
						disposable = d;
					}
					public void onTick(Long tick) {
					}

					@Override
					public void onError(Throwable e) {

					}
				});
	}
	public void stop(){
		// Without a listener nothing is reported, cleared or saved here, so the last saved stay
		// survives to be restored on the next start; the ticker is still disposed.
		if(listener!=null){
			long stayTime = SystemClock.elapsedRealtime()-startElapsed;
			listener.onStayUpdated(stayTime);
			clearStayTime();
			saveLastCloseTime();
		}
		if(disposable!=null&&!disposable.isDisposed()){
			disposable.dispose();
		}
	}
	void clearStayTime(){
		if(context!=null){
			Logger.debug(timerTag,"clearLocalTime ");
			PreferenceStore.getInstance(context).putLong(stayTimeKey,0L);
		}
	}
	long getLastCloseTime(){
		return PreferenceStore.getInstance(context).getLong(lastCloseTimeKey);
	}
	void saveLastCloseTime(){
		long elapsedRealtime = SystemClock.elapsedRealtime();
		PreferenceStore.getInstance(context).putLong(lastCloseTimeKey,elapsedRealtime);
	}
}
