package com.uzmap.pkg.debugui;

import com.evdavex.core.io.EventQueue;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;
import com.uzmap.pkg.uzkit.request.HttpParams;
import com.uzmap.pkg.uzkit.request.HttpPost;

import java.util.ArrayList;
import java.util.List;

public final class Tracker {

	static final String alternateUrl = StringUtils.decode("aHR0cHM6Ly93d3cuZ29vZ2xlLWFuYWx5dGljcy5jb20vY29sbGVjdA==");
	static final String batchUrl = StringUtils.decode("aHR0cHM6Ly93d3cuZ29vZ2xlLWFuYWx5dGljcy5jb20vYmF0Y2g=");
	static final String trackingId = StringUtils.decode("VUEtMTAxMDA2MzMzLTE=");

	private List<Hit> failedHits;
	private boolean sending;
	private EventQueue<Hit> pendingHits;
	int eventCount;

	private String buildPayload(List<Hit> hits, String clientId) {
		String payloadData = "";
		for (Hit hit : hits) {
			payloadData += ("v=1&t=event&tid=" + trackingId + "&cid=" + clientId + hit.toQueryString() + "\n");
		}
		return payloadData;
	}

	// Splits the list into consecutive sublists of at most batchSize items.
	private static <T> List<List<T>> partition(List<T> list, int batchSize) {
		List<List<T>> batches = new ArrayList<List<T>>();
		if (list == null || batchSize <= 0) {
			return batches;
		}

		int length = list.size();
		if (length <= batchSize) {
			batches.add(list);
			return batches;
		}

		int batchCount = length / batchSize;
		int remainderCount = length % batchSize;
		for (int i = 0; i < batchCount; i++) {
			int startIndex = i * batchSize;
			int endIndex = startIndex + batchSize;
			batches.add(list.subList(startIndex, endIndex));
		}

		if (remainderCount > 0) {
			int startIndex = length - remainderCount;
			int endIndex = startIndex + remainderCount;
			batches.add(list.subList(startIndex, endIndex));
		}

		return batches;
	}

	private boolean isNetworkAvailable() {
		return UZCoreUtil.networkEnable();
	}

	private List<List<Hit>> takeBatches() {
		List<Hit> hits = new ArrayList<Hit>();
		for (Hit hit : pendingHits) {
			hits.add(hit);
		}
		pendingHits.clear();
		return partition(hits, 20);
	}

	// Sends the queued hits in batches; hits of failed batches are queued again.
	public void flush() {
		if (pendingHits.size() == 0 || !isNetworkAvailable()) {
			return;
		}

		if (sending) {
			return;
		}

		sending = true;
		new Thread("##Thread-Tracker##") {
			@Override
			public void run() {
				String deviceId = UZCoreUtil.getDeviceId();
				List<List<Hit>> batches = takeBatches();
				for (List<Hit> hits : batches) {
					String payload = buildPayload(hits, deviceId);
					HttpParams body = new HttpParams();
					body.setBody(payload);
					HttpPost req = new HttpPost(batchUrl, body);
					req.addHeader("Content-Type", "application/x-www-form-urlencoded");
					if (!APICloudHttpClient.instance().doRequest(req).success()) {
						failedHits.addAll(hits);
					}
				}

				pendingHits.addAll(failedHits);
				failedHits.clear();
				sending = false;
			}
		}.start();
	}

	public final void addEvent(String ea, String el, String version, String ec, boolean isDiy) {
		Hit hit = new Hit();

		hit.category = ec;
		hit.action = ea;
		hit.label = el;
		hit.detail = version;
		hit.source = !isDiy ? "android-apploader" : "android-diy-apploader";

		eventCount++;
		pendingHits.add(hit);
	}

	class Hit {

		public String category;
		public String action;
		public String label;
		public String source;
		public String detail;

		public String toQueryString() {
			return "&ec=" + category + "&ea=" + action + "&el=" + label + "&cd1=" + source + "&cd2=" + detail;
		}
	}
}
