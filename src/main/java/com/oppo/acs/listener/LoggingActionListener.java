/*
 * Default IAdActionListener that writes a debug log line for each callback, with the position id
 * and the vendor arguments, and does nothing else.
 */
package com.oppo.acs.listener;

import com.oppo.acs.util.Logger;

/**
 * Package-private and final, so callers get it only through IAdActionListener.DEFAULT_LISTENER.
 */
final class LoggingActionListener implements IAdActionListener {

	@Override
	public final void onClick(String posId, Object... vendor) {
		Logger.debug(TAG, "onClick:" + "pid=" + posId + "objects=" + vendor);
	}

	@Override
	public final void onDismiss(String posId, Object... vendor) {
		Logger.debug(TAG, "onDismiss:" + "pid=" + posId + "objects=" + vendor);
	}

	@Override
	public final void onLoadFailed(String pid) {
		Logger.debug(TAG, "onLoadFailed:" + "pid=" + pid);
	}

	@Override
	public final void onShow(String posId, Object... vendor) {
		Logger.debug(TAG, "onShow:" + "pid=" + posId + "objects=" + vendor);
	}

}
