/*
 * Timer job that, when any network is connected, asks the shared ErrorReporter to upload its
 * buffered records; that upload also needs Wi-Fi, so on other networks the run sends nothing.
 */
package com.oppo.acs.st.report;

import android.content.Context;

import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.util.TimerTask;

public final class ReportTask extends TimerTask {
	final Context context;

	public ReportTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		Logger.debug(ErrorReporter.TAG, "schedule report task now!!!");
		if (!AdUtils.isNetworkConnected(context)) {
			Logger.debug(ErrorReporter.TAG, "schedule task no net!");
			return;
		} else {
			ErrorReporter.getInstance(context).reportAllRecords();
		}
	}
}
