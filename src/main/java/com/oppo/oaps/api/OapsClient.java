/*
 * Gives callers a builder that fills a parameter map with scheme, host, path and option entries,
 * then sends it as one insert request through ProviderHelper, whose answer arrives later on the
 * supplied callback. Support checks take another route: they copy the parameters, retarget the
 * copy at the host's "/support" path with the original path kept as tp, query the provider and
 * read the result code from the first row. When the provider cannot be queried, the answer falls
 * back to fixed path lists gated by AppChecker for host "gc", or to Router for host "mk".
 * setAppInfo stores the caller identity that ProviderHelper adds to every request.
 */
package com.oppo.oaps.api;

import android.content.Context;
import android.database.Cursor;

import com.oppo.oaps.ParamsBase;
import com.oppo.oaps.compat.gamecenter.check.AppChecker;
import com.oppo.oaps.api.callback.AbstractCursorCallback;
import com.oppo.oaps.jump.Router;
import com.oppo.oaps.params.NavigationParams;
import com.oppo.oaps.params.PackageAdParams;
import com.oppo.oaps.params.ResultParams;
import com.oppo.oaps.params.SearchParams;
import com.oppo.oaps.params.TypeParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OapsClient {
    Context context;
    /**
     * build hands over the builder's own map rather than a copy, so setters called on the builder
     * afterwards still change what send dispatches.
     */
    Map<String, Object> params;
    AbstractCursorCallback callback;

    public static OapsClientBuilder builder() {
        return new OapsClientBuilder();
    }

    private OapsClient(Context context, Map<String, Object> params, AbstractCursorCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

	/**
	 * Each call issues a fresh insert with the same map and callback, so calling it twice sends
	 * the request twice.
	 */
	public void send() {
		dispatch(context, params, callback);
	}

	private static void dispatch(Context context, Map<String, Object> params, AbstractCursorCallback callback) {
        ProviderHelper.insert(context, params, callback);
    }

    /**
     * Example: checkSupport(ctx, "gc", "/vip") builds scheme "oaps", host "gc", path "/vip", and
     * isSupported then queries the gc "/support" path with tp "/vip".
     */
    public static boolean checkSupport(final Context context, String host, String path) {
        Map<String, Object> params = new HashMap<String, Object>();
        ParamsBase.fromMap(params)
                .setScheme("oaps")
                .setHost(host)
                .setPath(path);

        return OapsClient.isSupported(context, params);
    }

	public static boolean isSupported(final Context context, Map<String, Object> params) {
		boolean ret = false;
        String type = ParamsBase.fromMap(params).getHost();
        String scope = ParamsBase.fromMap(params).getPath();
		// Works on a copy so the caller's map keeps its own path; only the copy is rewritten into
		// the "/support" query.
		Map<String, Object> paramsNew = new HashMap<String, Object>();
		paramsNew.putAll(params);
		TypeParams.createTypeParams(paramsNew).setTp(scope)
                .setScheme("oaps")
                .setHost(type)
                .setPath("/support");

		Cursor cursor = ProviderHelper.query(context, paramsNew);
		if(cursor != null) {
			try {
				List<Map<String, Object>> result = ProviderHelper.cursorToList(cursor);
				// Closed as soon as the rows are copied; the second close in finally does nothing
				// because closeQuietly skips a closed cursor.
				closeQuietly(cursor);
                // Only a code of exactly 1 means supported; an empty cursor leaves listToMap's
                // default code -8, which gives false.
                ret = (ResultParams.create(ProviderHelper.listToMap(result)).getCode() == 1);
			} catch(Exception e) {
                // Any failure while reading or decoding the result counts as unsupported.
                return false;
            } finally {
                closeQuietly(cursor);
            }
		} else {
            //Provider不可用时按固定路径判断
            if("gc".equals(type)) {
                final String[] GAMECENTER_SCOPES = new String[] {
                        "/vip", "/dt", "/order/dt", "/topic", "/cardstyle","/web"
                };
                //论坛
                final String[] GAMECENTER_FORUM_SCOPES = new String[] {
                        "/forum/posts/dt"
                };
                
                // If home support is missing, "/home" falls through to the lists below, which
                // don't contain it, so the result stays false.
                if(AppChecker.isHomeSupported(context) && "/home".equals(scope)) {
                    ret = true;
                } else {
                    if(AppChecker.isPageSupported(context)) {
                        for(String scopeCk : GAMECENTER_SCOPES) {
                            if (scopeCk.equals(scope)) {
                                ret = true;
                                break;
                            }
                        }
                    }
                    
                    // Checked independently of the page list, so a forum path needs only forum
                    // support, not page support.
                    if(AppChecker.isForumSupported(context)) {
                        for(String scopeCk : GAMECENTER_FORUM_SCOPES) {
                            if (scopeCk.equals(scope)) {
                                ret = true;
                                break;
                            }
                        }
                    }
                }
            } else if("mk".equals(type)) {
                return Router.canHandle(context, scope);
            }
        }

		// Stays false for hosts other than "gc" and "mk" when the provider returns no cursor.
		return ret;
	}

    public static void setAppInfo(String appKey, String packageName) {
        // Debug is always off here, so requests prepared after this call never carry the sgtp
        // entry.
        ProviderHelper.init(appKey, packageName, false);
    }

    /**
     * Close failures are swallowed so cleanup can't throw out of a finally block.
     */
    public static void closeQuietly(Cursor cursor) {
        if(cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }

    public static class OapsClientBuilder {
        Map<String, Object> params;
        AbstractCursorCallback callback;
        Context context;

        private OapsClientBuilder() {
            // Every setter writes into this one map through a params view and returns the builder
            // for chaining.
            params = new HashMap<String, Object>();
        }

        public OapsClientBuilder setModule(String module) {
            ParamsBase.fromMap(params).setScheme(module);
            return this;
        }

        public OapsClientBuilder setType(String type) {
            ParamsBase.fromMap(params).setHost(type);
            return this;
        }

        public OapsClientBuilder setPath(String path) {
            ParamsBase.fromMap(params).setPath(path);
            return this;
        }

        /**
         * The argument is stored through setPkg, not under a version key; withCommonParams later
         * writes its own "version" entry.
         */
        public OapsClientBuilder setVersion(String version) {
            PackageAdParams.createPackageAdParams(params).setPkg(version);
            return this;
        }

        public OapsClientBuilder enableFlag() {
            NavigationParams.create(params).setGoback("1");
            return this;
        }

        /**
         * Turns on both the atd and the ad entries in the same map.
         */
        public OapsClientBuilder enableAll() {
            PackageAdParams.createPackageAdParams(params).setAtd(true);
            SearchParams.createSearchParams(params).setAd(true);
            return this;
        }

        public OapsClientBuilder setCallback(AbstractCursorCallback callback) {
            this.callback = callback;
            return this;
        }

        public OapsClientBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Context and callback may be left unset; a null callback is replaced by an empty one
         * inside ProviderHelper.insertValues.
         */
        public OapsClient build() {
            return new OapsClient(context, params, callback);
        }
    }
}
