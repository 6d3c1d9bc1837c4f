/*
 * Draws a line chart of the payfee amounts in a list of PayListBean entries, with the month of
 * each payDate along the bottom. setData keeps the list and finds its highest and lowest amounts,
 * layoutAfterShow copies the view size, and onDraw runs drawGraph and then drawPoint. Entry 0 gets
 * no point: it only sets where a short lead-in leaves the left edge. Entries 1 through the
 * second-to-last are joined by a solid line, and the last entry is reached by a dashed segment
 * that then runs on to the right edge.
 */
package com.velravan.goodparking.view.chartview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.bean.PayListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GraphView extends GPView {


    private Context mSelf;
    private Resources mResources;

    private int mViewW;// view的宽
    private int mViewH;

    private Paint mLinePaint;//绘画线段的画笔
    private Paint mTingeLinePaint;//绘画左上线段
    private Paint mEffectPaint;//绘画辅助效果的画笔
    private Paint mTextPaint;//绘画文字的画笔
    private Paint mPointPaint;//绘画 拐点 的画笔

    /**
     * Dash pattern of 5 px on and 5 px off, offset by 1 px, used for the dashed tail to the last
     * point.
     */
    private PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);//创建一个虚线的轮廓的画笔
    private Path linePath;//绘画线段的路线
    private Path effectsPath;//绘画辅助效果的路线
    /**
     * Bounds over every entry's payfee, set in setData; countPosition maps highest to the top
     * margin and lowest to the bottom margin.
     */
    private float highest = 0;// 统计最高数，方便统计所占比列
    private float lowest = 0;// 统计最低数，方便统计所占比列

    //各部分间距
    private float mTopSpace = 40;//头部预留空间，不要太顶了
    private float mBottomSpace = 50;//结尾部分预留空间，不要抵入x轴
    private float mLeftSpace = 50;//距左边间距
    private float mRightSpace = 50;//距右边间距
    private int pointW;//每一个拐点的 x 轴的距离

    private int moneyTextSpace = 14;//拐点上的金额文字与拐点的距离
    private int monthTextSpace = 12;//X轴上的月份文字与X轴的距离
    private int mRadius = 10;//半径，拐点的大小

    private Rect rect = new Rect();
    private List<PayListBean> graphs = new ArrayList<>();
    private SimpleDateFormat sdf = new SimpleDateFormat("MM月");

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mSelf = context;
        mResources = mSelf.getResources();
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.GREEN);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3);

        mTingeLinePaint = new Paint();
        mTingeLinePaint.setAntiAlias(true);
        mTingeLinePaint.setColor(Color.CYAN);
        mTingeLinePaint.setStyle(Paint.Style.STROKE);
        mTingeLinePaint.setStrokeWidth(3);

        mEffectPaint = new Paint();
        mEffectPaint.setAntiAlias(true);
        mEffectPaint.setColor(Color.GRAY);
        mEffectPaint.setStyle(Paint.Style.STROKE);
        mEffectPaint.setStrokeWidth(1);
        mEffectPaint.setPathEffect(effects);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setTextSize(20);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(Color.GREEN);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setStrokeWidth(1);

        linePath = new Path();
        effectsPath = new Path();
    }

    @Override
    public void layoutAfterShow() {
        mViewW = (int) mWidth;
        mViewH = (int) mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawGraph must come first: it computes pointW, which drawPoint reads, and the circles
        // then paint over the lines.
        drawGraph(canvas);
        drawPoint(canvas);
    }

    /**
     * 绘画折线图形
     * @param canvas
     */
    private void drawGraph(Canvas canvas) {
        // At least two entries are needed, because entry 0 only anchors the lead-in.
        if (graphs != null && graphs.size() > 1) {
            linePath.reset();
            effectsPath.reset();
            // Point i sits at mLeftSpace + pointW*(i-1), so the last index lands mRightSpace short
            // of the right edge. With mViewW 700 and 5 entries, pointW is 600/3 = 200 and the
            // points fall at x 50, 250, 450 and 650.
            pointW = (int) ((mViewW - (mLeftSpace + mRightSpace)) / (graphs.size() - 2));//拐点间的距离
            final int leftTingeY = (int) countPosition(Float.parseFloat(graphs.get(1).payfee));
            for (int i = 1; i < graphs.size(); i++) {
                if (graphs.get(i) == null) {
                    continue;
                } else {
                    int y = (int) countPosition(Float.parseFloat(graphs.get(i).payfee));
                    if (i == 1) {
                        linePath.moveTo(mLeftSpace, y);
                    } else if (i == graphs.size() - 1) {
                        // The last entry stays out of the solid path: a dashed segment runs from
                        // the previous point to it, then to the right edge at the y for a value of
                        // 0, which lies below the bottom margin whenever lowest is above 0.
                        effectsPath.moveTo(mLeftSpace + pointW * (i - 2), (int) countPosition(Float.parseFloat(graphs.get(i - 1).payfee)));
                        effectsPath.lineTo(mLeftSpace + pointW * (i - 1), y);
                        effectsPath.lineTo(mViewW, countPosition(0));
                    } else {
                        linePath.lineTo(mLeftSpace + pointW * (i - 1), y);
                    }

                    canvas.drawPath(linePath, mLinePaint);
                    canvas.drawPath(effectsPath, mEffectPaint);

                    // Lead-in from the left edge at entry 0's height to the first point, whose y
                    // is leftTingeY.
                    canvas.drawLine(0, countPosition(Float.parseFloat(graphs.get(0).payfee)), mLeftSpace, leftTingeY, mTingeLinePaint);
                }
            }
        }
    }

    /**
     * 绘出拐点及其信息
     * @param canvas
     */
    private void drawPoint(Canvas canvas) {
        if (graphs != null && graphs.size() > 0) {
            for (int i = 1; i < graphs.size(); i++) {
                if (graphs.get(i) == null) {
                    continue;
                }

                int y = (int) countPosition(Float.parseFloat(graphs.get(i).payfee));
                String money = StringUtils.priceChange(graphs.get(i).payfee);
                // payDate is parsed as epoch milliseconds and formatted with sdf's month pattern;
                // a non-numeric value throws NumberFormatException.
                String month = sdf.format(new Date(Long.parseLong(graphs.get(i).payDate)));
                float moneyWidth = countTextW(money);
                float monthWidth = countTextW(month);
                //起點
                if (i == 1) {
                    canvas.drawCircle(mLeftSpace, y, mRadius, mPointPaint);
                    // mTextPaint is shared, so its colour is set before every label: grey for
                    // amounts, which sit moneyTextSpace above the point, and black for months, on
                    // a shared baseline monthTextSpace above the view bottom.
                    mTextPaint.setColor(Color.GRAY);
                    canvas.drawText(money, mLeftSpace - moneyWidth / 2, y - moneyTextSpace, mTextPaint);
                    mTextPaint.setColor(Color.BLACK);
                    canvas.drawText(month, mLeftSpace - monthWidth / 2, mViewH - monthTextSpace, mTextPaint);
                } else if (i == graphs.size() - 1) {
                    // The last point is drawn as a grey ring. The shared paint is then reset to
                    // green fill so the other points and the next pass stay filled.
                    mPointPaint.setStyle(Paint.Style.STROKE);
                    mPointPaint.setColor(Color.GRAY);
                    canvas.drawCircle(mLeftSpace + pointW * (i - 1), y, mRadius, mPointPaint);
                    mPointPaint.setStyle(Paint.Style.FILL);
                    mPointPaint.setColor(Color.GREEN);
                    mTextPaint.setColor(Color.GRAY);
                    canvas.drawText(money, mLeftSpace + pointW * (i - 1) - moneyWidth / 2, y - moneyTextSpace, mTextPaint);
                    mTextPaint.setColor(Color.BLACK);
                    canvas.drawText(month, mLeftSpace + pointW * (i - 1) - monthWidth / 2, mViewH - monthTextSpace, mTextPaint);

                } else {
                    canvas.drawCircle(mLeftSpace + pointW * (i - 1), y, mRadius, mPointPaint);
                    mTextPaint.setColor(Color.GRAY);
                    canvas.drawText(money, mLeftSpace + pointW * (i - 1) - moneyWidth / 2, y - moneyTextSpace, mTextPaint);
                    mTextPaint.setColor(Color.BLACK);
                    canvas.drawText(month, mLeftSpace + pointW * (i - 1) - monthWidth / 2, mViewH - monthTextSpace, mTextPaint);
                }
            }
        }
    }

    /**
     * 计算点的坐标位置
     * @param count
     * @return
     */
    private float countPosition(float count) {
        // Maps an amount linearly to y, with highest at mTopSpace and lowest at mViewH -
        // mBottomSpace. With mViewH 400, highest 100 and lowest 20, an amount of 60 gives 40 +
        // 40/80*310 = 195. When all amounts are equal and nonzero, they sit on the top margin and
        // 0 sits on the bottom one; when all are 0, every point goes to mTopSpace.
        if (highest == lowest) {
            if (highest == 0) {
                return mTopSpace;
            }
            return mTopSpace + (highest - count) / highest * (mViewH - mBottomSpace - mTopSpace);
        } else {
            return mTopSpace + (highest - count) / (highest - lowest) * (mViewH - mBottomSpace - mTopSpace);
        }
    }

    /**
     * 计算文字的宽度
     * @param mNumber
     * @return
     */
    public float countTextW(String mNumber) {
        if (TextUtils.isEmpty(mNumber)) {
            return 0;
        }
        return mTextPaint.measureText(mNumber);
    }

    private int countTextH(String mNumber) {
        mTextPaint.getTextBounds(mNumber, 0, mNumber.length(), rect);
        return (int) Math.ceil(rect.height());
    }

    public void setData(List<PayListBean> list) {
        // An empty list is ignored, so the previous data and bounds stay in place; otherwise the
        // list is kept by reference, and highest and lowest are recomputed only here.
        if (StringUtils.isEmpty(list)) {
            return;
        }
        graphs = list;
        //计算 最高点和最低点
        highest = Float.parseFloat(graphs.get(0).payfee);
        lowest = Float.parseFloat(graphs.get(0).payfee);
        for (int i = 0; i < graphs.size(); i++) {
            if (Float.parseFloat(graphs.get(i).payfee) > highest) {
                highest = Float.parseFloat(graphs.get(i).payfee);
            }
        }
        for (int i = 0; i < graphs.size(); i++) {
            if (Float.parseFloat(graphs.get(i).payfee) < lowest) {
                lowest = Float.parseFloat(graphs.get(i).payfee);
            }
        }
        invalidate();

    }
}
