package com.oppo.acs.st.report;

import android.content.Context;

import java.util.TimerTask;

final class ReportTask extends TimerTask {
	final Context context;

	ReportTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		ReportLogger.debug(ReportNetwork.TAG, "schedule report task now!!!");
		if (!ReportNetwork.isNetworkConnected(context)) {
			ReportLogger.debug(ReportNetwork.TAG, "schedule task no net!");
			return;
		} else {
			ReportNetwork.sendReports(context);
		}
	}
}
