/*
 * Runnable queued by BaseAdView that sends one GET per monitor URL and reports every failed
 * request to STManager. Each URL first passes through AdUtils.replaceMonitorParams with the
 * owner's context, and URLs that come out empty are skipped. Each request runs under its own
 * AdSessionManager session id, which is released in a finally block once the outcome is logged or
 * reported.
 */
package com.oppo.acs.widget;

import com.oppo.acs.common.core.AdSessionManager;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.st.STManager;
import com.oppo.acs.st.report.ErrorReportBuilder;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class MonitorUrlRequestTask implements Runnable {
	final List urls;

	final BaseAdView owner;

	MonitorUrlRequestTask(BaseAdView owner, List urls) {
		this.owner = owner;
		this.urls = urls;
	}

	@Override
	public final void run() {
		Iterator iterator = urls.iterator();
		while (iterator.hasNext()) {
			String url = AdUtils.replaceMonitorParams(owner.context,
					(String) iterator.next());
			Logger.debug(BaseAdView.TAG, "filterMonitorLinkUrl=" + url);
			if (AdUtils.isEmpty(url))
				continue;

			// Catches failures before the request starts, such as taking a session id or building
			// params, so one bad URL doesn't stop the loop.
			try {
				long requestId = AdSessionManager.getInstance(owner.context).newSessionId();
				Map headerMap = AdUtils.getDefaultHeaders();
				NetReqParams netReq = new NetReqParams.Builder()
						.setUrl(url).setHeaderMap(headerMap)
						.setHttpMethod("GET").setData(null).build();
				// The timer starts after the request is built, so reportTime covers only the
				// network call. A 404 after 120 ms is reported with desc "404" and 120 in both
				// time slots.
				long reportBeginTime = System.currentTimeMillis();
				try {
					NetResponse adNetResponse = AdSessionManager
							.getInstance(owner.context)
							.execute(requestId, netReq);
					if (adNetResponse != null)
						if (HttpURLConnection.HTTP_OK == adNetResponse.code) {
							Logger.debug(BaseAdView.TAG,"requestSTByUrl success=" + url);
						} else {
							Logger.debug(BaseAdView.TAG,"requestSTByUrl fail=" + url+ " http code="+ adNetResponse.code);
							long reportEndTime = System.currentTimeMillis();
							long reportTime = reportEndTime- reportBeginTime;
							String desc = adNetResponse.code + "";
							STManager.getInstance().reportError(
									owner.context,
									ErrorReportBuilder.build(owner.context,
											"3", url, desc, reportTime,
											reportTime, ""));
						}
					else {
						// A null response is reported with desc "-2" and a thrown exception with
						// "-1", which keeps them apart from real HTTP codes.
						Logger.debug(BaseAdView.TAG,"requestSTByUrl httpResponseEntity=null.");
						long reportEndTime = System.currentTimeMillis();
						long reportTime = reportEndTime - reportBeginTime;
						STManager.getInstance().reportError(
								owner.context,
								ErrorReportBuilder.build(owner.context,
										"3", url, "-2", reportTime,
										reportTime, ""));
					}
				} catch (Exception e) {
					Logger.debug(BaseAdView.TAG, "", e);
					long reportEndTime = System.currentTimeMillis();
					long reportTime = reportEndTime - reportBeginTime;
					STManager.getInstance().reportError(
							owner.context,
							ErrorReportBuilder.build(owner.context,
									"3", url, "-1", reportTime,
									reportTime, ""));
				} finally {
					// Runs whatever the outcome, so every session id taken above is released.
					AdSessionManager.getInstance(owner.context).releaseSession(requestId);
				}
			} catch (Exception e) {
				Logger.debug(BaseAdView.TAG, "", e);
			}
		}
	}
}
