/*
 * Checks a remote service for a newer privacy-prompt package and installs it. checkUpdate posts
 * the host's current privacy version and scope through the shared HTTP client, encrypting the body
 * when an AES key exists. A successful reply goes to handleResponse, which reads its "result"
 * object. When that object says to update and names a different version, downloadPackage fetches
 * the archive into a temp folder, unzips it into the platform root, records the version in
 * PrivacyStore as not yet accepted and deletes the archive. All steps run from request callbacks,
 * so checkUpdate returns before any of them happen.
 */
package com.uzmap.pkg.uzcore.startup;

import com.evdavex.app.Config;
import com.evdavex.app.runtime.Platform;
import com.evdavex.io.IoUtils;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.storage.PrivacyStore;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.fineHttp.RequestParam;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;
import com.uzmap.pkg.uzkit.request.HttpDownload;
import com.uzmap.pkg.uzkit.request.HttpParams;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.Request;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyUpdater {
	
	/**
	 * Read once from Config in the constructor; when it is null, checkUpdate sends the request
	 * body without AES encryption.
	 */
	String aesKey;
	private Config host;

	public PrivacyUpdater (Config host) {
		this.aesKey = Config.getAesKey();
		this.host = host;
	}
	
	private void handleResponse (String data) {
		JSONObject result = parseResult (data);
		if (result != null) {
			boolean update = result.optBoolean ("update");
			String ver = result.optString ("version");
			if (update) {
				// Downloads only when the advertised version differs from the host's privacy
				// version; a reply with update=false, or one naming the same version, does
				// nothing.
				if (!StringUtils.equalsSafe(ver, host.getPrivacyVersion())) {
					downloadPackage(ver, result.optString("url"));
				}
			}
		}
	}
	
	private void downloadPackage (final String version, String url) {
		RequestParam param = RequestParam.builder(host.getAppKey());
		param.setUrl(url);
		param.setMethod(5);
		// The archive is saved under the app's external cache directory in a "temp/" subfolder,
		// not in the install location.
		String path = host.getContext().getExternalCacheDir().getAbsolutePath();
		path += File.separator + "temp/";
		param.setDefaultSavePath(path);
		param.setWillReportProgress(true);
		final Request request = HttpParams.toRequest(param, APICloudHttpClient.instance());
		request.addCallback(new RequestCallback() {
			@Override
			public void onFinish(HttpResult httpResult) {
				String localFile = ((HttpDownload)request).getSavePath();
				// The version is recorded and the archive deleted only if unzipping into the root
				// directory succeeds; after a failed unzip the stored version and the archive are
				// left as they were.
				if (UZUtility.unzip(localFile, getBaseDir())) {
					// A newly installed prompt starts out unaccepted, so the acceptance flag
					// always refers to the current version.
					PrivacyStore.getInstance().setAccepted(false);	// marked as unaccepted
					PrivacyStore.getInstance().setVersion(version);
					IoUtils.deleteRecursively(new File(localFile));
				}
			}
			@Override
			public void onProgress(long haveRead, double percent) {
			}
		});
		APICloudHttpClient.instance().request (request);
	}

	private String getBaseDir () {
		return Platform.getRootDir();
	}

	private JSONObject parseResult (String data) {
		try {
			if (StringUtils.isEmpty(data)) {
				return null;
			}
			JSONObject object = new JSONObject (data);
			// Yields null for empty data, malformed JSON or a missing "result" key, and
			// handleResponse then does nothing.
			return object.optJSONObject ("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void checkUpdate () {
		String appId = host.getAppId();
		String apiHost = host.getApiHost();
		String url = apiHost + "/AM_Service_API/CheckPrivacyUpdate_s";
		RequestParam param = RequestParam.builder(appId, aesKey);
		param.setUrl(url);
		param.setMethod(1);
	    param.setRqValue("privacyPromptVersion", host.getPrivacyVersion());
	    // Scope is sent as "1" when the app config reports global scope and "2" otherwise.
	    param.setRqValue("scope", AppConfig.getInstance().isGlobalScope() ? "1" : "2");
		if (aesKey != null) {
			param.transToAESBody();
		}
		final Request request = HttpParams.toRequest(param, APICloudHttpClient.instance());
		request.addCallback(new RequestCallback() {
			@Override
			public void onFinish(HttpResult httpResult) {
				// Failed responses are dropped without a retry; the check runs again only when
				// checkUpdate is called again.
				if (httpResult.success()) {
					handleResponse(httpResult.data);
				}
			}
		});
		APICloudHttpClient.instance().request(request);
	}
}
