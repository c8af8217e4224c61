/*
 * Wraps another CursorCallback and intercepts results whose code is -9: it closes that cursor,
 * launches the target itself through LaunchUtil, and reports its own result instead. Any other
 * code passes the cursor unchanged to the wrapped callback. A null cursor is dropped without
 * notifying anyone.
 */
package com.oppo.oaps.api.callback;

import android.content.Context;
import android.database.Cursor;

import com.oppo.oaps.api.CursorConverter;
import com.oppo.oaps.api.ProviderHelper;
import com.oppo.oaps.params.NavigationParams;
import com.oppo.oaps.params.ResultParams;
import com.oppo.oaps.sdk.base.utils.LaunchUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * action匹配的兼容处理，现在是启动的场景，
 * 如果结果码为 -9，则关闭结果并走兼容方式启动。
 */
public class CompatLaunchCallback implements CursorCallback {

    Context context;
    /**
     * Receives every forwarded or replacement result. It may be null, in which case results are
     * dropped and launch exceptions are only printed.
     */
    CursorCallback callback;

    public CompatLaunchCallback(Context context, CursorCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCursor(Map<String, Object> paramsBundle, Cursor cursor) {
        // The path rewrite and the launch both read bundle, the prepared form of the request
        // params. The success and failure reports still carry the original paramsBundle.
        Map<String, Object> bundle = CursorConverter.prepareParams(paramsBundle);
        Cursor cr = cursor;
        if (cr != null) {
            if (-9 == ResultParams.create(ProviderHelper.cursorToMap(
                    CursorConverter.prepareCursor(cr))).getCode()) {
                // The -9 cursor is closed here because the wrapped callback receives a newly built
                // cursor rather than this one.
                closeCursor(cr);
                try {
                    boolean launchNew = true;
                    // Paths /deskdown, /boot and /predown go to launchDownload. Every other path
                    // is launched normally, with /dtd rewritten to /dt and /searchd to /search
                    // first.
                    if (!"/deskdown".equals(NavigationParams.create(bundle).getPath())
                            && !"/boot".equals(NavigationParams.create(bundle).getPath())
                            && !"/predown".equals(NavigationParams.create(bundle).getPath())) {
                        if ("/dtd".equals(
                                NavigationParams.create(bundle).getPath())) {
                            NavigationParams.create(bundle).setPath("/dt");
                        } else if ("/searchd".equals(
                                NavigationParams.create(bundle).getPath())) {
                            NavigationParams.create(bundle).setPath("/search");
                        }


                        launchNew = LaunchUtil.launch(context, bundle);

                    } else {
                        launchNew = LaunchUtil.launchDownload(context, bundle);
                    }

                    if (callback != null) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        // A true launch result becomes code 1 and false becomes -8; either is
                        // serialized into a MatrixCursor for the wrapped callback.
                        if (launchNew) {
                            ResultParams.create(paramsMap).setCode(1).setContent("call success");
                        } else {
                            ResultParams.create(paramsMap).setCode(-8)
                                    .setContent("fail: fail to launch by compatibility way");
                        }
                        callback.onCursor(paramsBundle, ProviderHelper.toMatrixCursor(paramsMap));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        Map<String, Object> data = new HashMap<>();
                        ResultParams.create(data).setCode(-8).setContent("error: " + e.getMessage());
                        callback.onCursor(bundle, ProviderHelper.toMatrixCursor(data));
                    } else {
                        e.printStackTrace();
                    }
                }
            } else if (callback != null) {
                callback.onCursor(bundle, cr);
            }
        }
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Throwable e) {
            }
        }

    }
}
