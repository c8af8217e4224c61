/*
 * Adapts a scale factor to the display density using a table of five standard factors. A supported
 * maximum below 2 returns the scale unchanged; otherwise the density is divided out and a table
 * factor, or the density itself, is multiplied back in.
 */
package com.calvofen.support.util;

/**
 * 逻辑像素分辨率处理的缩放系数计算类
 */
public class ScaleUtil {

//  标准缩放系数
    private static final float[] scaleTable = {0.9f, 1.0f, 1.15f, 1.35f, 1.6f};

    /**
     * 根据原始缩放系数获取逻辑像素分辨率处理的缩放系数
     * @param scale 原始缩放系数
     * @param densityScale 逻辑像素分辨率系数
     * @param maxSupportDensityScale 最大支持的逻辑像素分辨率系数
     * @return 处理后的缩放系数
     */
    public static float computeScale(float scale, float densityScale, int maxSupportDensityScale) {
        if (maxSupportDensityScale >= 2) {
            if (maxSupportDensityScale > scaleTable.length) {
                // The cap keeps the indexes below in range.
                maxSupportDensityScale = scaleTable.length;
            }
            scale /= densityScale;

            switch(maxSupportDensityScale) {
                // Scale 2.4, density 1.2 and maximum 2 give 2.4 / 1.2 = 2.0, then times 1.15 =
                // 2.3; here and in case 3, a density of 1.0 or less leaves the scale divided.
                case 2:
                    if (!(densityScale <= scaleTable[1])) {
                        scale *= scaleTable[maxSupportDensityScale];
                    }
                    break;
                case 3:
                    if (!(densityScale <= scaleTable[1])) {
                        if (densityScale <= scaleTable[maxSupportDensityScale]) {
                            scale *= scaleTable[maxSupportDensityScale - 1];
                        } else {
                            scale *= scaleTable[maxSupportDensityScale];
                        }
                    }
                    break;
                // Maximum 4 or 5: a density above 1.35 or 1.6 is capped at that factor, and a
                // smaller one restores the original scale.
                default:
                    if (densityScale > scaleTable[maxSupportDensityScale - 1]) {
                        scale *= scaleTable[maxSupportDensityScale - 1];
                    } else {
                        scale *= densityScale;
                    }
                    break;
            }
        }

        return scale;
    }

}
