/*
 * Paints a centred square scan frame with a dimmed surround, a horizontal laser line through its
 * middle and a 4 px outline. drawViewfinder just requests this redraw.
 */
package com.velravan.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velravan.zxing.R;

/**
 * 取景框：居中的方框，框外半透明遮罩，框中间一条扫描线
 */
public final class ViewfinderView extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int maskColor;
  private final int laserColor;
  private final Rect frame = new Rect();

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    maskColor = getResources().getColor(R.color.viewfinder_mask);
    laserColor = getResources().getColor(R.color.viewfinder_laser);
  }

  public void drawViewfinder() {
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    // A 1080 by 1920 view gives a 675 px square from (202, 622) to (877, 1297).
    int size = Math.min(width, height) * 5 / 8;
    frame.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);

    // The style must be reset to FILL on each pass, because the outline step leaves the shared
    // paint in STROKE.
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(maskColor);
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
    canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
    canvas.drawRect(0, frame.bottom, width, height, paint);

    paint.setColor(laserColor);
    int middle = frame.centerY();
    // A bar 3 px tall, inset 2 px from each side of the frame.
    canvas.drawRect(frame.left + 2, middle - 1, frame.right - 2, middle + 2, paint);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4);
    canvas.drawRect(frame, paint);
  }

}
