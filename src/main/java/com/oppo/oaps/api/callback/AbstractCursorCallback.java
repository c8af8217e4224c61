/*
 * Reduces a result cursor to its integer result code and passes only that code to the subclass
 * through onResult, so implementers never touch the cursor or the parameter map.
 */
package com.oppo.oaps.api.callback;

import android.database.Cursor;

import com.oppo.oaps.api.ProviderHelper;
import com.oppo.oaps.params.ResultParams;

import java.util.Map;

public abstract class AbstractCursorCallback implements CursorCallback {

	@Override
	public void onCursor(Map<String, Object> paramsBundle, Cursor cursor) {
		Result result = new Result();
		ResultParams resultParams = ResultParams.create(ProviderHelper.cursorToMap(cursor));
		result.code = resultParams.getCode();
		onResult(result);
	}

	public abstract void onResult(Result result);

	public static class Result {
		int code;
		public int getCode() {
			return code;
		}
	}

}
