package com.velravan.goodparking.view.chartview;

/**
 * dp与px换算，同com.cyledor.lib.utils.DensityUtil
 */
public class DensityUtil extends com.cyledor.lib.utils.DensityUtil {
}
