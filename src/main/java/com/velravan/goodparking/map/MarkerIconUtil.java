/*
 * Builds AMap marker icons for parking points, parking lots and clustered markers. The two public
 * lookup methods share one flow. When the count is one or less, a lowercase-named PNG under the
 * external storage "resx" folder is used if it exists. Otherwise the parameter name picks a
 * bundled drawable, with a separate "click" drawable when the marker is selected. Lots with a
 * non-negative price and the current flag set, and cluster markers with a count above one, get a
 * copy of the base drawable with text drawn on it by one of the createDrawable overloads. The font
 * size and offset of that text depend on screen density and text length.
 */
package com.velravan.goodparking.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.cyledor.lib.utils.DensityUtil;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.velravan.goodparking.R;

import java.io.File;

public class MarkerIconUtil {

    /**
     * Supplies the resources that drawables are decoded from and the display metrics that drive
     * text sizing. Every icon method except getMarkerIconForSub reads it.
     */
    private Context context;

    public MarkerIconUtil(Context context)
    {
        this.context = context;
    }

    /**
     * Returns the absolute external storage root only when the storage state is MEDIA_MOUNTED, and
     * null otherwise. Callers append "/resx" to the result without checking it first.
     */
    public String storagePath()
    {
        String path = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            return path;
        }
        return path;
    }

    /**
     * Resolves one marker icon from a parameter name. nCount above one means a cluster and selects
     * the count-badge path. isSelect picks the highlighted drawable. price and bCurrent decide
     * whether a lot shows its price. An unmatched parameter falls through to the red park icon at
     * the end.
     */
    public BitmapDescriptor getMarkerIcon(String param, int nCount, boolean isSelect, double price, boolean bCurrent) {

        // The metrics are only consumed by the createDrawable calls, which pick font size and
        // offsets by densityDpi.
        DisplayMetrics metrics = DensityUtil.getDisplayMetrics(context);

        // The override file name is the lowercased parameter, so "ic_park_red" looks for
        // <storage>/resx/ic_park_red.png. The path is built before the nCount test, but the file
        // is only consulted on the single-marker path.
        String path = storagePath() + "/resx";
        String t = param.toLowerCase();
        String fileName = t + ".png";
        File file = new File(path + "/" + fileName);

        // A count of 0 or 1 is treated as a single marker. Any larger count goes to the
        // ICON01–ICON03 badge branch.
        if (nCount <= 1) {

            // An override file on disk takes precedence over every other argument, so the same
            // decoded image is returned whether or not the marker is selected or priced.
            if (file.exists()) {
                return BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeFile(file.toString()));
            }else if ("ic_park_red".equals(param)) {
                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_red_click);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_red);
                }
            } else if ("ic_park_green".equals(param)) {
                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_green_click);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_green);
                }
            } else if ("ic_parklot_red".equals(param)) {
                // The static lot icon is used when the price is negative or the lot is not
                // current. For example, price -1 with bCurrent true still shows ic_parklot_red.
                // Only price >= 0 together with bCurrent true reaches the price overlay below.
                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_parklot_red_click);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_parklot_red);
                    }
                } else {
                    // The price variant decodes a dedicated "_price" background and draws the
                    // price on a copy of it. param is passed on so createDrawable can tell the
                    // subs lots apart through checkIsBookable.
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromBitmap(createDrawable(
                                        metrics,
                                        BitmapFactory
                                                .decodeResource(
                                                        context
                                                                .getResources(),
                                                        R.drawable.ic_parklot_red_price_click),
                                        price, isSelect, param));
                    } else {
                        return BitmapDescriptorFactory
                                .fromBitmap(createDrawable(
                                        metrics,
                                        BitmapFactory
                                                .decodeResource(
                                                        context
                                                                .getResources(),
                                                        R.drawable.ic_parklot_red_price),
                                        price, isSelect, param));
                    }
                }

            } else if ("ic_parklot_green".equals(param)) {
                // Same price rule as the red lot, using the green drawables.
                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_parklot_green_click);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_parklot_green);
                    }
                } else {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromBitmap(createDrawable(
                                        metrics,
                                        BitmapFactory
                                                .decodeResource(
                                                        context
                                                                .getResources(),
                                                        R.drawable.ic_parklot_green_price_click),
                                        price, isSelect, param));
                    } else {
                        return BitmapDescriptorFactory
                                .fromBitmap(createDrawable(
                                        metrics,
                                        BitmapFactory
                                                .decodeResource(
                                                        context
                                                                .getResources(),
                                                        R.drawable.ic_parklot_green_price),
                                        price, isSelect, param));
                    }
                }

            } else if("ic_parklot_subs_red".equals(param)) {
                // For this parameter and ic_parklot_subs_green, checkIsBookable returns true. This
                // clears the vertical offset createDrawable would otherwise apply, so the price is
                // centred without being raised.
                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_parklot_subs_red_click);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_parklot_subs_red);
                    }
                } else {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromBitmap(createDrawable(
                                        metrics,
                                        BitmapFactory
                                                .decodeResource(
                                                        context.getResources(),
                                                        R.drawable.ic_parklot_subs_red_price_click),
                                        price, isSelect, param));
                    } else {
                        return BitmapDescriptorFactory
                                .fromBitmap(createDrawable(
                                        metrics,
                                        BitmapFactory
                                                .decodeResource(
                                                        context.getResources(),
                                                        R.drawable.ic_parklot_subs_red_price),
                                        price, isSelect, param));
                    }
                }
            }else if("ic_parklot_subs_green".equals(param)) {
                // Mirrors the red subs branch with the green drawables. The price overlay here
                // also gets the bookable positioning.
                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_parklot_subs_green_click);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_parklot_subs_green);
                    }
                } else {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromBitmap(createDrawable(
                                        metrics,
                                        BitmapFactory
                                                .decodeResource(
                                                        context.getResources(),
                                                        R.drawable.ic_parklot_subs_green_price_click),
                                        price, isSelect, param));
                    } else {
                        return BitmapDescriptorFactory
                                .fromBitmap(createDrawable(
                                        metrics,
                                        BitmapFactory
                                                .decodeResource(
                                                        context.getResources(),
                                                        R.drawable.ic_parklot_subs_green_price),
                                        price, isSelect, param));
                    }
                }
            }
        } else {
            // Cluster badges draw the count as text. For example, nCount 12 becomes "12", and that
            // two-character length picks the largest font in most density bands. Parameters other
            // than ICON01–ICON03 leave this block without returning.
            if ("ICON01".equals(param)) {
                return BitmapDescriptorFactory.fromBitmap(createDrawable(
                        metrics,
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon01), "" + nCount));
            } else if ("ICON02".equals(param)) {
                return BitmapDescriptorFactory.fromBitmap(createDrawable(
                        metrics,
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon02), "" + nCount));
            } else if ("ICON03".equals(param)) {
                return BitmapDescriptorFactory.fromBitmap(createDrawable(
                        metrics,
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon03), "" + nCount));
            }
        }

        //default
        if (isSelect) {
            // Reached for any single-marker parameter not matched above, and for clusters whose
            // parameter is not one of the three ICON names.
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_park_red_click);
        } else {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_park_red);
        }
    }


    /**
     * Size-prefixed version of getMarkerIcon. The L_, M_ and S_ prefixes map to separate
     * drawables. No price is ever drawn here: price and bCurrent only decide whether a lot branch
     * returns at all.
     */
    public BitmapDescriptor getMarkerIconFor2(String param, int nCount,
            boolean isSelect, double price, boolean bCurrent) {
        // Only assigned in the final fallback, after every earlier branch has had its chance to
        // return directly.
        BitmapDescriptor temp;
        DisplayMetrics metrics = DensityUtil.getDisplayMetrics(context);

        String path = storagePath() + "/resx";
        String t = param.toLowerCase();
        String fileName = t + ".png";
        // Lowercasing applies to the prefix as well, so "L_ic_park_point_red" is looked up as
        // l_ic_park_point_red.png.
        File file = new File(path + "/" + fileName);

        if (nCount <= 1) {

            // As in getMarkerIcon, an override image on disk wins over selection state, and it is
            // only checked for counts of 0 or 1.
            if (file.exists()) {
                return BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeFile(file.toString()));
            } else if ("L_ic_park_point_red".equals(param)) {

                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_red_l_click);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_red_l);
                }
            } else if ("M_ic_park_point_red".equals(param)) {
                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_red_m_click);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_red_m);
                }
            } else if ("S_ic_park_point_red".equals(param)) {
                // The S size has no click drawable, so both selection states return the same
                // image. The same holds for the S lot and P point branches below.
                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_red_s);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_red_s);
                }
            } else if ("L_ic_park_point_green".equals(param)) {
                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_green_l_click);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_green_l);
                }
            } else if ("M_ic_park_point_green".equals(param)) {
                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_green_m_click);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_green_m);
                }
            } else if ("S_ic_park_point_green".equals(param)) {
                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_green_s);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_green_s);
                }
            } else if ("L_ic_park_lot_red".equals(param) ||
                    "L_sub_ic_park_lot_red".equals(param)) {
                // When the price is non-negative and bCurrent is true, this branch returns
                // nothing. Control then falls through to the green P point icon at the end of the
                // method. The same applies to every lot size below.
                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_red_l_click);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_red_l);
                    }
                }
            } else if ("M_ic_park_lot_red".equals(param) ||
                    "M_sub_ic_park_lot_red".equals(param)) {

                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_red_m_click);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_red_m);
                    }
                }
            } else if ("S_ic_park_lot_red".equals(param) ||
                    "S_sub_ic_park_lot_red".equals(param)) {
                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_red_s);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_red_s);
                    }
                }
            } else if ("L_ic_park_lot_green".equals(param) ||
                    "L_sub_ic_park_lot_green".equals(param)) {
                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_green_l_click);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_green_l);
                    }
                }
            } else if ("M_ic_park_lot_green".equals(param) ||
                    "M_sub_ic_park_lot_green".equals(param)) {

                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_green_m_click);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_green_m);
                    }
                }
            } else if ("S_ic_park_lot_green".equals(param) ||
                    "S_sub_ic_park_lot_green".equals(param)) {
                if (price < 0 || bCurrent != true) {
                    if (isSelect) {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_green_s);
                    } else {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_park_lot_green_s);
                    }
                }
            } else if ("P_ic_park_point_red".equals(param)) {
                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_p_red);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_p_red);
                }
            } else if ("P_ic_park_point_green".equals(param)) {
                if (isSelect) {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_p_green);
                } else {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_park_point_p_green);
                }
            }
        } else {
            // Cluster handling is identical to getMarkerIcon: the count is drawn as text on icon01
            // to icon03 via the text overload of createDrawable.
            if ("ICON01".equals(param)) {
                return BitmapDescriptorFactory.fromBitmap(createDrawable(
                        metrics,
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon01), "" + nCount));
            } else if ("ICON02".equals(param)) {
                return BitmapDescriptorFactory.fromBitmap(createDrawable(
                        metrics,
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon02), "" + nCount));
            } else if ("ICON03".equals(param)) {
                return BitmapDescriptorFactory.fromBitmap(createDrawable(
                        metrics,
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon03), "" + nCount));
            }
        }

        // Both selection states resolve to the same green P point drawable. This also catches the
        // priced-lot fall-through cases.
        if (isSelect) {
            temp =  BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_park_point_p_green);
        }else{
            temp =  BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_park_point_p_green);
        }

        return temp;
    }




    /**
     * Returns the large green lot drawable, picking the click variant when isSelect is true. No
     * other input changes the result.
     */
    public BitmapDescriptor getMarkerIconForSub(String param, boolean isSelect) {
        if (isSelect){
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_park_lot_green_l_click);
        }else {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_park_lot_green_l);
        }


    }


    /**
     * 在图片副本上居中绘制文字，字号和偏移按屏幕密度及文字长度选择
     */
    private Bitmap createDrawable(DisplayMetrics metrics, Bitmap bitmap,
                                  String param) {

        // A new ARGB_8888 bitmap of the source's exact size receives a copy of the image. Text is
        // drawn on that copy, so the decoded resource bitmap itself is not painted on.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint photoPaint = new Paint();

        photoPaint.setDither(true);
        photoPaint.setFilterBitmap(true);
        Rect srcRect = new Rect(0, 0, w, h);
        // Source and destination rectangles are both the full bitmap, so the image is copied one
        // to one with no scaling.
        Rect dstRect = new Rect(0, 0, w, h);
        canvas.drawBitmap(bitmap, srcRect, dstRect, photoPaint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DEV_KERN_TEXT_FLAG);

        // posx moves the text left and posy moves it up, because both are subtracted from the
        // centred position. This overload never changes posy.
        int posx = 1, posy = 0;

        // 18 is the fallback size. It is kept when no density branch below assigns a size, for
        // example text longer than four characters in the 480–639 dpi band.
        float textSize = 18;

        // Density bands are tested from high to low: 640 and above is handled in the final else,
        // then 480, 400, 320 and 240 lower bounds, and anything under 240 keeps size 18.
        if (metrics.densityDpi < 640) {
            if (metrics.densityDpi >= 480) {

                // Shorter text gets a larger font. At 480 dpi a count of "12" gets 35, "150" gets
                // 28, "1500" gets 22, and five or more characters stay at 18.
                if (param.length() <= 4) {

                    if (param.length() > 3) {
                        textSize = 22;

                    } else if (param.length() > 2) {
                        textSize = 28;
                    } else {
                        textSize = 35;
                    }

                }

                // Only this band keeps a horizontal nudge of 2 pixels. The 400, 320 and sub-240
                // bands reset posx to 0, and the 240 band keeps the initial 1.
                posx = 2;

            } else if (metrics.densityDpi >= 400) {

                if (param.length() <= 4) {
                    if (param.length() > 3) {
                        textSize = 20;

                    } else if (param.length() > 2) {
                        textSize = 24;

                    } else {
                        textSize = 30;
                    }

                } else {
                    textSize = 16;

                }

                posx = 0;

            } else if (metrics.densityDpi >= 320) {

                // In the 320–399 dpi band, lengths of 5+, 4, 3 and shorter map to sizes 10, 16, 18
                // and 25.
                if (param.length() > 4) {
                    textSize = 10;
                } else if (param.length() > 3) {
                    textSize = 16;
                } else if (param.length() > 2) {
                    textSize = 18;
                } else {
                    textSize = 25;
                }
                posx = 0;
            } else if (metrics.densityDpi >= 240) {

                // In the 240–319 dpi band, one- and two-character text keeps the default 18. Only
                // three or more characters shrink the font to 12, 8 or 4, and posx stays at its
                // initial 1.
                if (param.length() > 4) {
                    textSize = 4;
                } else if (param.length() > 3) {
                    textSize = 8;
                } else if (param.length() > 2) {
                    textSize = 12;
                }
            } else {
                posx = 0;
            }

        } else {
            if (param.length() <= 4) {
                if (param.length() > 3) {
                    textSize = 28;

                } else if (param.length() > 2) {
                    textSize = 32;

                } else {
                    textSize = 40;
                }

            } else {
                textSize = 20;

            }

            posx = 0;
        }
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
        Rect bounds = new Rect();
        // The measured text bounds, in pixels at the chosen size and bold typeface, centre the
        // string on the image.
        textPaint.getTextBounds(param, 0, param.length(), bounds);
        int wf = bounds.width();
        int hf = bounds.height();
        // The x position is the half width minus half the text width minus posx, and the y
        // baseline is the half height plus half the text height minus posy, using integer
        // division. For example, w=100, h=120, wf=30, hf=20 with posx=2 and posy=0 gives x=33 and
        // y=70.
        canvas.drawText(
                String.valueOf(param),
                (w / 2 - wf / 2 - posx),
                ((h / 2 + hf / 2) - posy),
                textPaint);// 设置坐标
        canvas.save();
        canvas.restore();
        return icon;
    }

    /**
     * 在图片副本上居中绘制价格，选中时为红色，否则为白色
     */
    private Bitmap createDrawable(DisplayMetrics metrics, Bitmap bitmap,
                                  double price, boolean s, String param) {

        // The price is formatted through default double-to-string concatenation, so 5 becomes
        // "5.0" and 12.5 becomes "12.5". The length of this string, not of the number, drives the
        // font-size choice.
        String p = "" + price;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint photoPaint = new Paint();
        photoPaint.setDither(true);
        photoPaint.setFilterBitmap(true);
        Rect srcRect = new Rect(0, 0, w, h);
        Rect dstRect = new Rect(0, 0, w, h);
        canvas.drawBitmap(bitmap, srcRect, dstRect, photoPaint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DEV_KERN_TEXT_FLAG);
        int posx = 0, posy = 0;

        float textSize = 18;

        // Each density band sets a default upward offset (posy) and picks a size from the string
        // length and the selected flag s. At 640 dpi and above, "12.5" selected gets 26, while
        // "5.0" unselected gets 28.
        if (metrics.densityDpi >= 640) {

            posy = 15;

            if (p.length() >= 4) {
                if (s) {
                    textSize = 26;
                } else {
                    textSize = 20;

                }

            } else if (p.length() >= 3) {
                if (s) {
                    textSize = 35;
                } else {
                    textSize = 28;
                }
            } else {
                if (s) {
                    textSize = 30;
                } else {
                    textSize = 25;
                }
            }


            // Bookable parameters (the two subs lots) clear the offsets so the price sits at the
            // exact centre rather than 15 pixels higher.
            if (checkIsBookable(param)) {
                posx = 0;
                posy = 0;
            }

        } else if (metrics.densityDpi >= 480) {

            // This band combines the upward offset with a 2-pixel left shift. A bookable parameter
            // below clears only posy, so the left shift remains.
            posy = 15;
            posx = 2;

            if (p.length() >= 4) {
                if (s) {
                    textSize = 24;
                } else {
                    textSize = 18;
                }
            } else if (p.length() >= 3) {
                if (s) {
                    textSize = 30;
                } else {
                    textSize = 22;
                }
            } else {
                if (s) {
                    textSize = 28;

                } else {
                    textSize = 25;

                }
            }

            if (checkIsBookable(param)) {
                posy = 0;
            }

        } else if (metrics.densityDpi >= 400) {

            posy = 15;


            // In the 400–479 dpi band, strings of length 3 and strings shorter than 3 share the
            // same sizes: 25 when selected and 20 otherwise.
            if (p.length() >= 4) {
                if (s) {
                    textSize = 20;
                } else {
                    textSize = 16;
                }
            } else if (p.length() >= 3) {
                if (s) {
                    textSize = 25;
                } else {
                    textSize = 20;
                }
            } else {
                if (s) {
                    textSize = 25;
                } else {
                    textSize = 20;
                }
            }
            if (checkIsBookable(param)) {
                posx = 0;
                posy = 0;
            }

        } else if (metrics.densityDpi >= 320) {

            posy = 13;

            // In the 320–399 dpi band some combinations keep the default 18: a selected string of
            // four or more characters, and an unselected string shorter than three.
            if (p.length() >= 4) {
                if (!s) {
                    textSize = 14;

                }

            } else if (p.length() >= 3) {
                if (s) {
                    textSize = 20;

                } else {
                    textSize = 16;

                }
            } else {
                if (s) {
                    textSize = 22;

                }

            }

            if (checkIsBookable(param)) {
                posx = 0;
                posy = 0;
            }

        } else if (metrics.densityDpi >= 240) {

            // In the 240–319 dpi band, "12.5" unselected gets size 8 and "5.0" selected gets 14.
            // The check below keeps posx at 1 in every case and only drops posy to 0 for bookable
            // parameters.
            posx = 1;
            posy = 8;

            if (p.length() >= 4) {
                if (!s) {
                    textSize = 8;

                } else {
                    textSize = 10;

                }
            } else if (p.length() < 3) {
                if (!s) {
                    textSize = 12;

                }
            } else {

                if (s) {
                    textSize = 14;

                } else {
                    textSize = 10;
                }
            }

            if (!checkIsBookable(param)) {
                posx = 1;
                posy = 8;
            } else {
                posx = 1;
                posy = 0;
            }

        } else {
            // Below 240 dpi the size is fixed at 18 whatever the string length, with a 13-pixel
            // upward offset unless the parameter is bookable.
            textSize = 18;
            posy = 13;

            if (checkIsBookable(param)) {
                posx = 0;
                posy = 0;
            }

        }
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Selected price markers use red text and unselected ones white, unlike the count
        // overload, which always draws white.
        if (s) {
            textPaint.setColor(Color.RED);
        } else {
            textPaint.setColor(Color.WHITE);
        }
        Rect bounds = new Rect();
        // Bounds are measured on the same string that is drawn. This keeps the centring
        // calculation consistent with the rendered width of, for example, "12.5".
        textPaint.getTextBounds(p, 0, p.length(), bounds);
        int wf = bounds.width();
        int hf = bounds.height();

        // Same centring formula as the count overload. With w=100, h=120, wf=30, hf=20, posx=0 and
        // posy=15, the text lands at x=35 and baseline y=55, which is 15 pixels above centre.
        canvas.drawText(
                String.valueOf(p),
                (w / 2 - wf / 2 - posx),
                ((h / 2 + hf / 2) - posy),
                textPaint);// 设置坐标
        canvas.save();
        canvas.restore();
        return icon;
    }

    /**
     * Returns true only for the exact strings "ic_parklot_subs_red" and "ic_parklot_subs_green".
     * The match is case-sensitive, and null or any other value yields false. The price overload
     * uses it to choose centred versus raised text.
     */
    public boolean checkIsBookable(String param){
        if("ic_parklot_subs_red".equals(param)
                || "ic_parklot_subs_green".equals(param)) {
            return true;
        }
        return false;
    }

}
