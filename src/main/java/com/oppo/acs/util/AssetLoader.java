package com.oppo.acs.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.LayoutInflater;
import android.view.View;

import java.io.IOException;

/*
 * Description: loads drawables and views from the application's assets.
 */
public class AssetLoader {

    private static final String TAG = AssetLoader.class.getSimpleName();

    /** 
     * load a assets resource as drawable.
     * @param context
     * @param resourceName resourceName can be a file name or a file path.
     * @return an instance of ninePatchDrawble if it's a ninepath png,or return bitmapDrawable, or null if it can't be loaded
     */
    public static Drawable loadAssetDrawable(Context context,String resourceName) {
        
        Drawable draw = null;
        
        // Null or empty names return null without touching the assets.
        if(context != null && resourceName != null && resourceName.length() > 0) {
            
            Bitmap b = null;
            
            try{
            	// Any failure to open or decode is logged and leaves the bitmap null, so the
            	// method returns null instead of throwing.
            	b = BitmapFactory.decodeStream(context.getAssets().open(resourceName)) ;
            }catch(Exception e) {
                Logger.debug(TAG, "", e);
            }
            
            if(b != null) {
                byte[] ninePatchChunk = b.getNinePatchChunk();
                // A bitmap carrying a non-empty nine-patch chunk becomes a stretchable drawable
                // with empty padding; every other bitmap is drawn as-is.
                if(ninePatchChunk != null && ninePatchChunk.length > 0) {
                    draw = new NinePatchDrawable(b,ninePatchChunk,new Rect(),null);
                }else {
                    draw = new BitmapDrawable(b);
                }
            }

        }
        
        return draw;
        
    }
    
    @SuppressWarnings("unused")
    private static View inflateAssetView(Context context,String resourceName) {
        
        View v = null;
        
        // Returns null for a missing context or name, or when parsing or inflating fails.
        if(context != null && resourceName != null && resourceName.length() > 0) {
            try{
                XmlResourceParser parser = context.getAssets().openXmlResourceParser(resourceName);
                // Inflated with no parent, so the layout's root parameters are not applied.
                v = LayoutInflater.from(context).inflate(parser,null);
            }catch(IOException e) {
                Logger.debug(TAG, "", e);
            }catch(Exception e) {
                Logger.debug(TAG, "", e);
            }
        }
        
        return v;
     
    }
    
}
