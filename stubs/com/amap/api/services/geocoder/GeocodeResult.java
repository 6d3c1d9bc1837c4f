// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.services.geocoder;

/** 正向地理编码结果：应用只逆向编码，替身不产生它 */
public class GeocodeResult {
}
