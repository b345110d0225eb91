/*
 * Call event listener that records elapsed-realtime timestamps for each phase of one OkHttp call
 * into a single RequestTiming. The phases are DNS, connect, TLS, and request and response headers
 * and bodies, and each cost is end minus start. The record is logged when a connect attempt fails
 * and when the call ends or fails.
 */
package com.iqiyi.selmeno;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("ALL")
public class TimingEventListener extends EventListener {
	/**
	 * One record per listener; the engine creates a listener for each call, so calls never share
	 * it.
	 */
	private RequestTiming stats;
	
	public TimingEventListener() {
		stats = new RequestTiming();
	}
	
	@Override
	public void callStart(Call call) {
		stats.url = call.request().url().toString();
		// elapsedRealtime counts milliseconds monotonically, so costs are not affected by
		// wall-clock changes.
		stats.callStart = SystemClock.elapsedRealtime();
	}
	
	@Override
	public void dnsStart(Call call, String domainName) {
		stats.dnsStart = SystemClock.elapsedRealtime();
	}
	
	@Override
	public void dnsEnd(Call call, String domainName, @Nullable List<InetAddress> inetAddressList) {
		stats.dnsEnd = SystemClock.elapsedRealtime();
		stats.dnsCost = stats.dnsEnd - stats.dnsStart;
	}
	
	@Override
	public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
		// If OkHttp tries another route after a failed connect, the new attempt's start and end
		// overwrite the earlier ones, so the record keeps only the last attempt.
		stats.connectStart = SystemClock.elapsedRealtime();
	}
	
	@Override
	public void secureConnectStart(Call call) {
		// TLS runs inside the connect phase, so secureConnectCost is included in connectCost.
		stats.secureConnectStart = SystemClock.elapsedRealtime();
	}
	
	@Override
	public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
		stats.secureConnectEnd = SystemClock.elapsedRealtime();
        stats.secureConnectCost = stats.secureConnectEnd - stats.secureConnectStart;
	}
	
	@Override
	public void connectEnd(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol) {
		stats.connectEnd = SystemClock.elapsedRealtime();
		stats.connectCost = stats.connectEnd - stats.connectStart;
	}
	
	@Override
	public void connectFailed(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException ioException) {
		// Logs a snapshot at the failure; connectCost here is the time until the attempt failed.
		stats.connectEnd = SystemClock.elapsedRealtime();
		stats.connectCost = stats.connectEnd - stats.connectStart;
		
		DebugLog.log("Statistics: " + stats.toString());
	}
	
	@Override
	public void requestHeadersStart(Call call) {
		stats.requestHeadersStart = SystemClock.elapsedRealtime();
	}
	
	@Override
	public void requestHeadersEnd(Call call, Request request) {
		stats.requestHeadersEnd = SystemClock.elapsedRealtime();
		stats.requestHeadersCost = stats.requestHeadersEnd - stats.requestHeadersStart;
	}
	
	@Override
	public void requestBodyStart(Call call) {
		stats.requestBodyStart = SystemClock.elapsedRealtime();
	}
	
	@Override
	public void requestBodyEnd(Call call, long byteCount) {
		stats.requestBodyEnd = SystemClock.elapsedRealtime();
		stats.requestBodyCost = stats.requestBodyEnd - stats.requestBodyStart;
	}
	
	@Override
	public void responseHeadersStart(Call call) {
		stats.responseHeadersStart = SystemClock.elapsedRealtime();
	}
	
	@Override
	public void responseHeadersEnd(Call call, Response response) {
		stats.responseHeadersEnd = SystemClock.elapsedRealtime();
		stats.responseHeadersCost = stats.responseHeadersEnd - stats.responseHeadersStart;
	}
	
	@Override
	public void responseBodyStart(Call call) {
		stats.responseBodyStart = SystemClock.elapsedRealtime();
	}
	
	@Override
	public void responseBodyEnd(Call call, long byteCount) {
		stats.responseBodyEnd = SystemClock.elapsedRealtime();
		stats.responseBodyCost = stats.responseBodyEnd - stats.responseBodyStart;
	}
	
	@Override
	public void callEnd(Call call) {
		stats.callEnd = SystemClock.elapsedRealtime();
		// callCost spans from callStart to the end of the call and covers every phase above.
		stats.callCost = stats.callEnd - stats.callStart;
		
		DebugLog.log("Statistics: " + stats.toString());
	}
	
	@Override
	public void callFailed(Call call, IOException ioException) {
		// Closes the record the same way as callEnd, so a failed call is logged with the fields
		// filled in up to the phase it reached.
		stats.callEnd = SystemClock.elapsedRealtime();
		stats.callCost = stats.callEnd - stats.callStart;
		
		DebugLog.log("Statistics: " + stats.toString());
	}

}
