/*
 * Turns splash ad resources on disk into a sorted list of elements. readTemplateJson picks a
 * template file named after the screen's reduced width:height ratio and reads it as one string.
 * parseTemplates builds one element per template node, merges in the matching node from the data
 * JSON by element id, scales each element to the screen and sorts them by sort index. The AdView
 * node is parsed first because it sets the static scale factors in BaseElement that every later
 * applyZoom uses. loadDrawable separately decodes image files from a directory into nine-patch or
 * plain drawables.
 */
package com.oppo.acs.widget.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏view助手类
 */
public final class SplashHelper {
	private static final String TAG = "SplashViewHelper";
	
	public static final String CONFIG_EXTENSION = ".dat";

	/**
	 * 最大公约数
	 */
	private static int gcd(int m, int n) {
		// Euclid's algorithm. The swap makes m the smaller value before the first remainder is
		// taken. For example, gcd(1080, 2340) gives r = 2340 % 1080 = 180, then 1080 % 180 = 0, so
		// the result is 180.
		if (m >= n) {
			int temp = m;
			m = n;
			n = temp;
		}
		int r = n % m;
		while (r != 0) {
			n = m;
			m = r;
			r = n % m;
		}
		return m;

	}

    /**
     * 按比例裁剪图片
     *
     * @param src    原始bitmap
     * @param widthRatio    宽度比例
     * @param heightRatio   高度比例
     * @return 裁剪后的bitmap, src为null时返回null
     */
    private static Bitmap cropCenter(Bitmap src, int widthRatio, int heightRatio) {
        Bitmap resultBitmap = null;
        if (src != null) {
            int x = 0, y = 0, w = 0, h = 0;
            w = src.getWidth();
            h = src.getHeight();
            // For a wide source the crop stays centred. A 1600x900 image cut to 4:3 fails the
            // height test because 900 is not above 1600*3/4 = 1200, so w = 900*4/3 = 1200 and x =
            // (1600-1200)/2 = 200. Integer division truncates each product.
            if (w > h) { // 当前图片宽度大于高度
                if (h > w * heightRatio / widthRatio) { // 图片高度比例大于屏幕
                    h = w * heightRatio / widthRatio;
                    y = (src.getHeight() - h) / 2;
                } else { // 图片宽度比例大于屏幕
                    w = h * widthRatio / heightRatio;
                    x = (src.getWidth() - w) / 2;
                }
            } else { // 当前宽度小于高度
                if (w > h * heightRatio / widthRatio) { // 图片宽度比例大于屏幕
                    w = h * heightRatio / widthRatio;
                    x = (src.getWidth() - w) / 2;
                } else { // 图片高度比例大于屏幕, 从顶部裁剪
                    h = w * widthRatio / heightRatio;
                }
            }
            resultBitmap = Bitmap.createBitmap(src, x, y, w, h, null, false);
        }
        return resultBitmap;
    }

	/**
	 * 是否空字符串
	 */
	public static boolean isBlankOrNull(String str) {
		// The literal string null in any letter case also counts as blank, but only when it has no
		// surrounding spaces: "NULL" gives true, while " null" gives false.
		if (str == null || "".equals(str.trim()) || "null".equals(str.toLowerCase())) {
			return true;
		}
		return false;
	}
	
	private static Bitmap loadBitmap(String dirPath, String picName) {
		Logger.debug(TAG, "getBitmapFromZip() dir=" + dirPath);
		Logger.debug(TAG, "getBitmapFromZip() picName=" + picName);
		
		Bitmap bitmap = null;

		if (dirPath != null && picName != null && !"".equals(dirPath.trim())
				&& !"".equals(picName.trim())) {
			String picPath = null;
			// Avoids a doubled separator, so "dir/" and "dir" both yield "dir/pic.png".
			if (dirPath.endsWith(File.separator)) {
				picPath = dirPath + picName;
			} else {
				picPath = dirPath + File.separator + picName;
			}

			// decodeFile returns null when the file is missing or cannot be decoded, so callers
			// get null rather than an exception.
			bitmap = BitmapFactory.decodeFile(picPath);
		}

		return bitmap;
	}
	
	/**
	 * Repeats the blank check so a drawable is only attempted for a non-empty directory and name.
	 * The result stays null when the bitmap cannot be loaded.
	 */
	public static Drawable loadDrawable(String dirPath, String picName) {
		Logger.debug(TAG, "getDrawableFromZip() dir=" + dirPath);
		Logger.debug(TAG, "getDrawableFromZip() picName=" + picName);
		
		Drawable drawable = null;
		if (dirPath != null && picName != null && !"".equals(dirPath.trim())
				&& !"".equals(picName.trim())) {
			Bitmap bitmap = loadBitmap(dirPath, picName);
			
            if (bitmap != null) {
                byte[] chunk = bitmap.getNinePatchChunk();
                // A bitmap that carries a nine-patch chunk becomes a stretchable NinePatchDrawable
                // with empty padding; any other image becomes a plain BitmapDrawable.
                if(chunk != null && chunk.length > 0) {
                    drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
                } else {
                    drawable = new BitmapDrawable(bitmap);
                }
            }
		}
		return drawable;
	}
	
	/**
	 * 获取开屏配置文件名称
	 */
    private static String getConfigFileName(Context context) {
        String configFileName = null;
        int screenWidth = AdUtils.getScreenWidth(context);
        int screenHeight = AdUtils.getScreenHeight(context);
        Logger.debug(TAG, "width=" + screenWidth);
        Logger.debug(TAG, "height=" + screenHeight);
        // These four resolutions all map to 9_16.dat. Three of them reduce to 9:16 anyway, but
        // 480x854 has a gcd of 2 and would otherwise give 240_427.dat.
        if ((screenWidth == 480 && screenHeight == 854)
                || (screenWidth == 720 && screenHeight == 1280)
                || (screenWidth == 540 && screenHeight == 960)
                || (screenWidth == 1080 && screenHeight == 1920)) {
            configFileName = "9_16" + CONFIG_EXTENSION;
        } else {
            // Any other screen uses its reduced ratio: 1080x2340 has a gcd of 180, which gives
            // 6_13.dat.
            int gcd = SplashHelper.gcd(screenWidth, screenHeight);
            configFileName = screenWidth / gcd + "_" + screenHeight / gcd + CONFIG_EXTENSION;
            Logger.debug(TAG, "getConfigFileNameBySplashViewSize() fileName=" + configFileName);
        }
        return configFileName;
    }
	
    /**
     * Lines are joined without newlines. A missing or unreadable file is only logged and yields an
     * empty string, not null. The reader is closed once reading ends.
     */
    public static String readTemplateJson(Context context, String fullPath) {
        Logger.debug(TAG, "getTempletJsonFromConfigFile() dir=" + fullPath);
        String templateJson = null;
        // 花费时间
        long spendTime = System.currentTimeMillis();
        // With a null context or a null path nothing is read, and the result is null rather than
        // an empty string.
        if (context != null && fullPath != null) {
            String configFileName = getConfigFileName(context);
            // The template file sits directly in fullPath under the ratio-based name.
            File configFile = new File(fullPath, configFileName);
            StringBuffer buffer = new StringBuffer();
            BufferedReader br = null;
            FileReader fr = null;
            try {
                fr = new FileReader(configFile);
                br = new BufferedReader(fr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            } finally {
                try {
                    // Closing the BufferedReader also closes the FileReader it wraps, so fr is
                    // closed directly only when the BufferedReader was never created.
                    if (br != null) {
                        br.close();
                    } else if (fr != null) {
                        fr.close();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
            Logger.debug(TAG, "jsonString =" + buffer.toString());
            spendTime = System.currentTimeMillis() - spendTime;
            Logger.debug(TAG, "getTempletJsonFromConfigFile()花费时间:" + spendTime);
            // If reading fails partway through, the lines gathered before the error are still
            // returned.
            templateJson = buffer.toString();
        }
        return templateJson;
    }
	
	 /**
     * 解析模板Json和数据Json(支持AdView, AdSpace, AdTextButton, AdImageButton, AdTip, AdGif, AdVideo)
     * 
     * @param templateJson 模板json串
     * @param clickJson 数据json串
     * @return 按sort index排序的控件列表
     * @throws JSONException
     */
    public static List parseTemplates(Context context, String templateJson, String clickJson) throws JSONException {
        List<BaseElement> elementList = null;
        Logger.debug(TAG, "parseTemplateAndDataFromJson() jsonString =" + templateJson);
        Logger.debug(TAG, "parseTemplateAndDataFromJson() dataJsonString =" + clickJson);
        long spendTime = System.currentTimeMillis();
        // A null context returns null before templateJson is parsed. A malformed template throws
        // JSONException from the JSONObject constructor.
        if (context == null) {
            return elementList;
        }
        JSONObject jsonObject = new JSONObject(templateJson);
        elementList = new ArrayList<BaseElement>();
        // 解析AdView
        if (jsonObject.has(AdConstants.AD_VIEW_TYPE)
                && !jsonObject.isNull(AdConstants.AD_VIEW_TYPE)) {
            JSONObject json = jsonObject.getJSONObject(AdConstants.AD_VIEW_TYPE);
            BaseElement box = new BaseElement();
            box.fromJson(json);
            // The data node is looked up by the id just read from the template, so fromJson has to
            // run before getDataJson.
            box.fromClickJson(getDataJson(context, box.elementId, clickJson));
            // A zero width or height would divide by zero in the scale factors, so the whole parse
            // is abandoned and null is returned instead of a list.
            if (box.width == 0 || box.height == 0) {
                return null;
            }
            

            try {
                // The 1.0f forces floating-point division. With a 1080 px screen and an AdView
                // width of 720, scaleX is 1.5, and applyZoom below then stretches the AdView to
                // 1080 px wide.
                BaseElement.scaleX = (AdUtils.screenWidth * 1.0f) / box.width;
                BaseElement.scaleY = (AdUtils.screenHeight * 1.0f) / box.height;
                Logger.debug(TAG, "xZoom =" + BaseElement.scaleX);
                Logger.debug(TAG, "yZoom =" + BaseElement.scaleY);
            } catch (Exception e) {
                Logger.warn(TAG, e.toString());
            }
            box.applyZoom();
            elementList.add(box);
        }

        // 解析AdSpace
        if (jsonObject.has(AdConstants.AD_SPACE_TYPE)
                && !jsonObject.isNull(AdConstants.AD_SPACE_TYPE)) {
            // The AdView and AdSpace sections are single objects, while the sections below are
            // arrays with one element per entry. getJSONObject and getJSONArray throw
            // JSONException when a section has the other shape.
            JSONObject json = jsonObject.getJSONObject(AdConstants.AD_SPACE_TYPE);
            SpaceElement element = new SpaceElement();
            element.fromJson(json);
            element.fromClickJson(getDataJson(context, element.elementId,clickJson));
            // Uses the scale factors set by the AdView block. Without an AdView section they keep
            // whatever value they last held, which is 1 at first.
            element.applyZoom();
            elementList.add(element);
        }

        // 解析AdTextButton
        if (jsonObject.has(AdConstants.AD_TEXT_BUTTON_TYPE)
                && !jsonObject.isNull(AdConstants.AD_TEXT_BUTTON_TYPE)) {
            JSONArray array = jsonObject.getJSONArray(AdConstants.AD_TEXT_BUTTON_TYPE);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    TextButtonElement element = new TextButtonElement();
                    element.fromJson(json);
                    // getDataJson parses clickJson again for every element.
                    element.fromClickJson(getDataJson(context, element.elementId, clickJson));
                    element.applyZoom();
                    elementList.add(element);
                }
            }
        }

        // 解析AdImageButton
        if (jsonObject.has(AdConstants.AD_IMAGE_BUTTON_TYPE)
                && !jsonObject.isNull(AdConstants.AD_IMAGE_BUTTON_TYPE)) {
            JSONArray array = jsonObject.getJSONArray(AdConstants.AD_IMAGE_BUTTON_TYPE);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    ImageButtonElement element = new ImageButtonElement();
                    element.fromJson(json);
                    element.fromClickJson(getDataJson(context, element.elementId, clickJson));
                    element.applyZoom();
                    elementList.add(element);
                }
            }
        }

        // 解析AdTip
        if (jsonObject.has(AdConstants.AD_TIP_TYPE)
                && !jsonObject.isNull(AdConstants.AD_TIP_TYPE)) {
            JSONArray array = jsonObject.getJSONArray(AdConstants.AD_TIP_TYPE);
            TipElement tip = null;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    tip = new TipElement();
                    tip.fromJson(json);
                    tip.fromClickJson(getDataJson(context, tip.elementId, clickJson));
                    tip.applyZoom();
                    elementList.add(tip);
                }
            }
        }

        // 解析AdGif
        if (jsonObject.has(AdConstants.AD_GIF_TYPE) && !jsonObject.isNull(AdConstants.AD_GIF_TYPE)) {
            JSONArray array = jsonObject.getJSONArray(AdConstants.AD_GIF_TYPE);
            GifElement gif = null;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    gif = new GifElement();
                    gif.fromJson(json);
                    gif.fromClickJson(getDataJson(context, gif.elementId, clickJson));
                    gif.applyZoom();
                    elementList.add(gif);
                }
            }
        }

        // 解析AdVideo
        if (jsonObject.has(AdConstants.AD_VIDEO_TYPE)
                && !jsonObject.isNull(AdConstants.AD_VIDEO_TYPE)) {
            JSONArray array = jsonObject.getJSONArray(AdConstants.AD_VIDEO_TYPE);
            VideoElement video = null;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    video = new VideoElement();
                    video.fromJson(json);
                    video.fromClickJson(getDataJson(context, video.elementId, clickJson));
                    video.applyZoom();
                    elementList.add(video);
                }
            }
        }

        // Collections.sort is stable, so elements with the same sort index keep the order they
        // were added in: AdView, AdSpace, text buttons, image buttons, tips, gifs, then videos.
        Collections.sort(elementList, new IndexComparator());

        spendTime = System.currentTimeMillis() - spendTime;
        Logger.debug(TAG, "parseTemplateAndDataFromJson()花费时间:" + spendTime);
        return elementList;
    }
    
	/**
	 * Builds the same file name as getConfigFileName but returns it as a File under fullPath.
	 */
	private static File getConfigFile(Context context, String fullPath) {
		String configFileName = null;

		int screenWidth = AdUtils.getScreenWidth(context);
		int screenHeight = AdUtils.getScreenHeight(context);
		Logger.debug(TAG, "width=" + screenWidth);
		Logger.debug(TAG, "height=" + screenHeight);
		if ((screenWidth == 480 && screenHeight == 854)
				|| (screenWidth == 720 && screenHeight == 1280)
				|| (screenWidth == 540 && screenHeight == 960)
                || (screenWidth == 1080 && screenHeight == 1920)) {
			configFileName = "9_16" + CONFIG_EXTENSION;
		} else {
			int gcd = SplashHelper.gcd(screenWidth, screenHeight);
			configFileName = screenWidth / gcd + "_" + screenHeight / gcd + CONFIG_EXTENSION;
			Logger.debug(TAG, "getConfigFileNameBySplashViewSize() fileName="
					+ configFileName);
		}
		return new File(fullPath, configFileName);
	}

    /**
     * 获取data json
     * 
     * @param id 节点id
     * @param jsonString 要解析的json串
     * @return id对应的json节点, 不存在时返回null
     * @throws JSONException
     */
    private static JSONObject getDataJson(Context context, String id, String jsonString) throws JSONException {
        Logger.debug(TAG, "getDataJSONObjectFromJson() id =" + id);
        Logger.debug(TAG, "getDataJSONObjectFromJson() jsonString =" + jsonString);
        JSONObject dataJson = null;
        // Returns null when context is null, when id or jsonString is null or empty, or when the
        // id key is absent or JSON null. A malformed jsonString or a value that is not an object
        // throws JSONException.
        if (context != null) {
            if (id != null && !"".equals(id)) {
                if (jsonString != null && !"".equals(jsonString)) {
                    JSONObject json = new JSONObject(jsonString);
                    if (json.has(id) && !json.isNull(id)) {
                        dataJson = json.getJSONObject(id);
                    }
                }
            }
        }
        return dataJson;
    }
}
