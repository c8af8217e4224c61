/*
 * Buffers error-stat records as a JSON array and uploads them to a reporting endpoint. The
 * singleton loads any array saved earlier in the app's private file when it is created.
 * reportRecord first tries to send one record while Wi-Fi is up; if that is skipped or fails, it
 * appends the record to the in-memory array and rewrites the whole file. reportAllRecords later
 * sends the full array in one gzip-compressed POST and empties both memory and file only after an
 * HTTP 200. LOCK serializes instance creation and every change to the buffered array.
 */
package com.oppo.acs.st.report;

import android.content.Context;
import android.os.Build;

import com.oppo.acs.common.core.AdSessionManager;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;
import com.oppo.acs.st.data.StatDataUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReporter {
	/**
	 * ReportTask also writes its log lines under this tag.
	 */
	public static String TAG = ErrorReporter.class.getSimpleName();
	public static final String REPORT_URL = "https://data.ads.example/monitor/stat/err";
	public static final String ERROR_FILE_NAME = "ad_error.data";
	private Context context = null;
	private static ErrorReporter instance = null;
	/**
	 * Shared monitor for getInstance and for each read-modify-write of records; the array's
	 * contents are never used.
	 */
	private static byte[] LOCK = new byte[1];
	/**
	 * Cap on buffered records; once this many are held, addRecord drops the oldest entry first.
	 */
	public final int MAX_RECORDS = 100;
	/**
	 * In-memory copy of the records persisted in ERROR_FILE_NAME; it stays null only when the
	 * instance was built with a null context.
	 */
	private JSONArray records;

	/**
	 * With a null context the constructor returns before loading, so context and records stay null
	 * and addRecord stores nothing.
	 */
	private ErrorReporter(Context context) {
		if (context == null) {
			return;
		}
		this.context = context;
		loadRecords();
	}

	/**
	 * The first caller's context is kept for the life of the process; contexts passed later are
	 * ignored.
	 */
	public static ErrorReporter getInstance(Context context) {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new ErrorReporter(context);
			}
		}
		return instance;
	}

	/**
	 * Serializes the array and overwrites the file, since MODE_PRIVATE truncates it. An empty
	 * array still gives "[]", which isEmpty does not reject, so writing an empty array is how the
	 * file gets cleared.
	 */
	private void writeArrayToFile(JSONArray array) {
		if (array == null) {
			return;
		}

		String errorString = array.toString();

		if (context == null || isEmpty(errorString)) {
			return;
		}

		FileOutputStream fileOutputStream = null;
		byte[] buf = null;

		try {
			buf = errorString.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			fileOutputStream = context.openFileOutput(ERROR_FILE_NAME, Context.MODE_PRIVATE);
			if (fileOutputStream != null) {
				fileOutputStream.write(buf, 0, buf.length);
				fileOutputStream.flush();
				Logger.debug(TAG, "fileOutputStream flush!!!");
			}
		} catch (FileNotFoundException e) {
			Logger.info(TAG, "", e);
		} catch (IOException e) {
			Logger.info(TAG, "", e);
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					Logger.info(TAG, "", e);
				}
			}
		}
	}

	/**
	 * Appends to the buffer, evicting index 0 first when the cap is reached. With 100 records
	 * held, the oldest is removed and the new one is put, leaving 100. A null record or a null
	 * buffer is ignored.
	 */
	private void addRecord(JSONObject r) {
		if (r != null) {
			if (records != null) {
				if (records.length() >= MAX_RECORDS) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						// JSONArray.remove is not available here, so drop the oldest entry via reflection
						try {
							Field f = JSONArray.class.getDeclaredField("values");
							f.setAccessible(true);
							List list = (List) f.get(records);
							if (list != null && list.size() > 1) {
								list.remove(0);
							}
						} catch (Exception e) {
							Logger.warn(TAG, e.getMessage());
						}
					} else {
						records.remove(0);
					}
				}
				records.put(r);
			}
		}
	}

	/**
	 * Treats null, the empty string, whitespace-only text and the word null in any letter case
	 * (for example "Null") as empty. The "" that readFromFile returns for a missing file lands
	 * here.
	 */
	private static boolean isEmpty(String str) {
		if (str == null || str.length() <= 0 || "NULL".equals(str.toUpperCase()) || "".equals(str.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * Parses the saved file into records. A missing file, empty text or malformed JSON all end
	 * with a fresh empty array, because the finally block replaces null.
	 */
	private void loadRecords() {
		String errorString;

		try {
			errorString = readFromFile();
			Logger.debug(TAG, "init() errorString = " + errorString);

			if (!isEmpty(errorString)) {
				records = new JSONArray(errorString);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (records == null) {
				records = new JSONArray();
			}
		}
	}

	/**
	 * Same write path as writeArrayToFile, but for text that is already serialized; blank text is
	 * not written, so this method cannot clear the file.
	 */
	private void writeStringToFile(String errorString) {

		if (context == null || isEmpty(errorString)) {
			return;
		}

		FileOutputStream fileOutputStream = null;
		byte[] buf = null;

		try {
			buf = errorString.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			fileOutputStream = context.openFileOutput(ERROR_FILE_NAME, Context.MODE_PRIVATE);
			if (fileOutputStream != null) {
				fileOutputStream.write(buf, 0, buf.length);
				fileOutputStream.flush();
				Logger.debug(TAG, "fileOutputStream flush!!!");
			}
		} catch (FileNotFoundException e) {
			Logger.info(TAG, "", e);
		} catch (IOException e) {
			Logger.info(TAG, "", e);
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					Logger.info(TAG, "", e);
				}
			}
		}
	}

	/**
	 * Compares the network type name from AdUtils to WIFI, ignoring case; both upload paths in
	 * this class check it first.
	 */
	private boolean isWifiConnected() {
		String type = AdUtils.getNetworkTypeName(context);
		if ("WIFI".equalsIgnoreCase(type)) {
			return true;
		}
		return false;
	}

	/**
	 * Posts the JSON text as UTF-8 bytes, gzip-compressed, with a matching Content-Encoding
	 * header, on a fresh session. Only HTTP 200 counts as success: a 204 or any thrown exception
	 * gives false. The session is released in the finally block either way.
	 */
	private boolean reportToServer(String err_data) {
		boolean result = false;
		long sessionId = AdSessionManager.getInstance(context).newSessionId();

		Map<String, String> headers = AdUtils.getDefaultHeaders();
		headers.put("Content-Encoding", "gzip");
		NetReqParams params =
				new NetReqParams.Builder().setUrl(AdUtils.toServerUrl(REPORT_URL)).setHeaderMap(headers).setHttpMethod("POST")
						.setData(AdUtils.gzipCompress(err_data.getBytes(StandardCharsets.UTF_8))).build();
		Logger.debug(TAG, "reportDatatoServer() errorString = " + err_data);

		try {
			// 可能延迟的网络操作，不使用同步
			NetResponse nResp = AdSessionManager.getInstance(context).execute(sessionId, params);

			result = nResp != null && HttpURLConnection.HTTP_OK == nResp.code;
			if (result) {
				Logger.debug(TAG, "reportDatatoServer() sucess!!!");
			}
		} catch (Exception e) {
			Logger.debug(TAG, "report data fail!exception:", e);
		} finally {
			AdSessionManager.getInstance(context).releaseSession(sessionId);
		}
		return result;
	}

	/**
	 * Reports whether the record file exists in the app's files directory, and false when there is
	 * no context.
	 */
	private boolean hasErrorFile() {
		if (context == null) {
			return false;
		}

		File file = new File(context.getFilesDir(), ERROR_FILE_NAME);

		if (!file.exists()) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Returns the file's lines joined without line terminators. It gives "" when the file or
	 * context is missing and the text read so far if reading throws; the return in finally means
	 * no exception leaves this method.
	 */
	private String readFromFile() {
		Logger.debug(TAG, "readFromFile");

		boolean isExists = false;

		if (context != null) {
			File file = new File(context.getFilesDir(), ERROR_FILE_NAME);
			if (!file.exists()) {
				isExists = false;
			} else {
				isExists = true;
			}
		}

		if (!isExists) {
			Logger.debug(TAG, "readFromFile() file not exits!");
			return "";
		}

		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuffer sbr = new StringBuffer();

		try {
			fis = context.openFileInput(ERROR_FILE_NAME);
			isr = new InputStreamReader(fis, "utf-8");
			br = new BufferedReader(isr);
			String line = "";
			while ((line = br.readLine()) != null) {
				sbr.append(line);
			}
			br.close();
			isr.close();
			fis.close();

			Logger.debug(TAG, "File Content:" + sbr.toString());
		} catch (Exception e) {

			Logger.warn(TAG, e.getMessage());
			return sbr.toString();
		} finally {
			return sbr.toString();
		}
	}

	private int getRecordCount() {
		return records.length();
	}

	/**
	 * Uploads all stored records over Wi-Fi and clears them once the upload succeeds.
	 */
	public final void reportAllRecords() {
		synchronized (LOCK) {
			// The whole buffer goes out as one request while LOCK is held, so buffering in
			// reportRecord waits until this upload finishes.
			if (isWifiConnected() && records != null && records.length() > 0) {

				String errorString = records.toString();
				Logger.debug(TAG, "reportAllRecord has data.length = " + records.length());
				Logger.debug(TAG, "reportAllRecord errorString = " + errorString);

				if (!isEmpty(errorString)) {
					// Memory and file are cleared only on success; on failure both keep their
					// records for the next attempt.
					if (reportToServer(errorString)) {
						records = new JSONArray();
						writeArrayToFile(records);
					}
				}
			}
		}
	}

	/**
	 * Converts the map to one JSON object and, on Wi-Fi, sends it alone as a one-element array
	 * outside the lock. Without Wi-Fi, or when the upload fails, the record is buffered instead.
	 * When conversion yields null, nothing is sent or stored.
	 */
	public final void reportRecord(final Map param_map) {
		boolean result = false;
		JSONObject r = StatDataUtils.toJsonObject(param_map);

		if (r != null) {
			JSONArray array = new JSONArray();
			array.put(r);

			if (isWifiConnected()) {
				result = reportToServer(array.toString());
			}

			if (!result) {
				// record to next access
				synchronized (LOCK) {
					addRecord(r);
					// The whole array is rewritten after each addition, so the file also reflects
					// any eviction addRecord just made.
					writeArrayToFile(records);

					try {
						Thread.sleep(1000);
					} catch (Exception e) {

					}
					Logger.debug(TAG, "reportOneRecord add data = " + r.toString());
				}
			}
		}

	}
}
