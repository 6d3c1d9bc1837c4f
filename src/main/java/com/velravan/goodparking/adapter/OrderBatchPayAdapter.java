/*
 * Binds parking records to selectable rows for batch payment and caps the selection at the
 * maxBatchPayCount given to the constructor. refreshList(1, list) resets countpayList to at most
 * the first maxBatchPayCount records and stores that count in firstItemCount, which onInitView
 * uses to uncheck untouched rows past it. Checkbox taps reach setData through OnclickItemLister.
 * setData toggles the record, refuses additions once the cap is reached by showing
 * BatchPayHintDialog, and reports the live selection to OnCheckChangeMethod. Times are shortened
 * by dropping the current year, and a missing departure shows the current time.
 */
package com.velravan.goodparking.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.ParkrecordBatchBean;
import com.velravan.goodparking.view.BatchPayHintDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderBatchPayAdapter extends BaseAdapter<ParkrecordBatchBean> {

	private int index = 1;
	/**
	 * The initial 10 is always replaced by the constructor argument.
	 */
	private int maxBatchPayCount = 10;
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm", Locale.getDefault());
	private Activity context;
	private OnclickItemLister onclickItemLister;
	/**
	 * Callers read this list directly. With a non-negative maxBatchPayCount, neither refreshList
	 * nor setData lets its size exceed that cap.
	 */
	public List<ParkrecordBatchBean> countpayList = new ArrayList<>();
	public int firstItemCount = 10;//未满的时候获取列表的数量
	public OnCheckChangeMethod mOnCheckChangeMethod;

	

	public OrderBatchPayAdapter(Activity context,int maxBatchPayCount) {
		super(context);
		this.context = context;
		this.maxBatchPayCount = maxBatchPayCount;
	}


	// 第一页时用列表前 maxBatchPayCount 条重置已选记录
	public void refreshList(int index, List<ParkrecordBatchBean> list ) {
		// A null list on page one clears the selection without touching firstItemCount. Other
		// indexes change only the stored page index.
		this.index = index;
		if(index == 1) { // 新刷新

			countpayList.clear();
			if(list != null) {
				// Example with a cap of 10: a first page of 15 selects records 0 to 9 and sets
				// firstItemCount to 10, while a page of 4 selects all 4. A cap of 0 leaves the
				// selection empty.
				if(list.size() >= maxBatchPayCount){
					for(int i = 0; i < maxBatchPayCount; i++){
						ParkrecordBatchBean bean = list.get(i);
						countpayList.add(bean);
					}
				}else{
					for(int i = 0; i < list.size(); i++){
						ParkrecordBatchBean bean = list.get(i);
						countpayList.add(bean);
					}
				}

				firstItemCount = countpayList.size();
			}
		}
	}

	/**
	 * Updates the page index only; the selection is untouched.
	 */
	public void refreshList(int index) {
		this.index  = index;
	}


	@Override
	public int getContentView() {
		return R.layout.item_parkpay_batch;
	}

	@Override
	public void onInitView(View view, int position) {
		ParkrecordBatchBean orderBean = getItem(position);
		if(orderBean != null) {
			LinearLayout root = (LinearLayout) get(view, R.id.root);
			LinearLayout ll_selected = (LinearLayout) get(view, R.id.ll_selected);
			CheckBox callImage = (CheckBox) get(view, R.id.cb_selected);

			//地点
			TextView tv_location = (TextView) get(view, R.id.tv_location);

			//车辆费用
			TextView tv_orderprice = (TextView) get(view, R.id.tv_price);

			//入场时间
			TextView tv_arrive_time = (TextView) get(view, R.id.tv_arrive_time);

			//出厂时间
			TextView tv_depature_time = (TextView) get(view, R.id.tv_depature_time);

			//停车时长
			TextView tv_duration = (TextView) get(view, R.id.tv_duration);

			//状态
			TextView tv_status = (TextView) get(view, R.id.tv_status);

			if (orderBean != null) {
				ll_selected.setVisibility(View.VISIBLE);

				// Rows from firstItemCount on show unchecked until tapped. isClicked flips with
				// each tap, so a tapped row stays checked when it is rebound.
				if(position >= firstItemCount){
					if(orderBean.isClicked == false){
						orderBean.isChecked = false;
					}
				}
				callImage.setBackgroundResource(orderBean.isChecked ? R.drawable.ic_batch_selected : R.drawable.ic_batch_unselected);
				onclickItemLister = new OnclickItemLister(callImage,orderBean);
				callImage.setOnClickListener(onclickItemLister);

				// Writes "0" back so Long.valueOf can parse it; a non-blank, non-numeric value
				// throws NumberFormatException.
				if(!StringUtils.isNotBlank(orderBean.arriveTime)) {
					orderBean.arriveTime = "0";
				}
				Spanned statusText = Html.fromHtml("");

				Date arriveDate = new Date(Long.valueOf(orderBean.arriveTime));

				//车辆费用
				if (!TextUtils.isEmpty(orderBean.unpaidFee)) {
					tv_orderprice.setText(Html.fromHtml(context.getString(R.string.string_overfee, StringUtils.priceChange(""+orderBean.unpaidFee))));
				}

				//停车时长
				Spanned duration;
				// An empty parkDuration falls back to the 0-minute string.
				if(!TextUtils.isEmpty(orderBean.parkDuration)){
					duration = Html.fromHtml(context.getString(R.string.string_duration,orderBean.parkDuration));
				}else{
					duration = Html.fromHtml(context.getString(R.string.string_duration,context.getString(R.string.string_0minute)));
				}
				tv_duration.setText(duration);
				
				String year = String.valueOf(DateTimeUtils.getNowYear());
				String arriveTime = sdf.format(arriveDate);
				// Drops "yyyy/" when the formatted time is in the current year, leaving "MM/dd
				// HH:mm"; other years keep the full date.
				if (arriveTime.contains(year) && arriveTime.startsWith(year)) {
					arriveTime = arriveTime.substring(
							year.length() + 1);
				}
				//入场时间
				tv_arrive_time.setText(Html.fromHtml(context.getString(R.string.string_arrev,arriveTime)));

				//状态
				statusText = formateText(context.getString(R.string.string_status), context.getString(R.string.string_platedepature), R.color.text_black);
				tv_status.setText(statusText);
				statusText = Html.fromHtml("");

				// A blank departureTime shows the current time, shortened the same way, as the
				// departure.
				if(!StringUtils.isNotBlank(orderBean.departureTime)) {
					Date nowtime = new Date(System.currentTimeMillis());
					String nowTimeStr = sdf.format(nowtime);
					if (nowTimeStr.contains(year)
							&& nowTimeStr.startsWith(year)) {
						nowTimeStr = nowTimeStr.substring(
								year.length() + 1);
					}
					statusText = Html.fromHtml(context.getString(R.string.string_depature, nowTimeStr));
				} else {
					// A departure time of 0 leaves statusText empty, so the departure row shows
					// nothing.
					if(Long.parseLong(orderBean.departureTime) != 0){
						Date departDate = new Date(Long.valueOf(orderBean.departureTime));

						String departurTime = sdf.format(departDate);

						if (departurTime.contains(year) && departurTime.startsWith(year)) {
							departurTime = departurTime.substring(
									year.length() + 1);
						}
						statusText = Html.fromHtml(context.getString(R.string.string_depature, departurTime));
					}
				}
				tv_depature_time.setText(statusText);


				//地点
				String cityName = orderBean.cityName;
				String parkName = orderBean.parkName;
				String parkStr = "";
				if (!TextUtils.isEmpty(cityName)) {
					parkStr += cityName + "·";
				}
				if (!TextUtils.isEmpty(parkName)) {
					parkStr += parkName;
				}
				if (!TextUtils.isEmpty(parkStr)) {
					tv_location.setText(Html.fromHtml(context.getString(R.string.string_location,parkStr)));
				}
				else {
					tv_location.setText(R.string.parking_spot);
				}
			}
		}
	}

	/**
	 * 格式化文字样式
	 *
	 * @param text1 文字部分的一致样式(如: 离开时间:)
	 * @param text2  区别部分的样式(如: 03-29 20:00:00)
	 * @param touse 区别部分文字的颜色(R.color.xxx)
	 */
	private Spanned formateText(String text1,String text2,int touse){
		// Both parts get a trailing space and a 16dip size. The first part is always text_black,
		// only the second takes touse, and the builder is returned as the Spanned.
		SpannableUtil sb = new SpannableUtil(text1 + " ",new Object[]{
				new ForegroundColorSpan(context.getResources().getColor(R.color.text_black))
				,new AbsoluteSizeSpan(16, true)
		});
		sb.append(text2 + " ",new Object[]{
				new ForegroundColorSpan(context.getResources().getColor(touse))
				,new AbsoluteSizeSpan(16, true)
		});
		return sb;
	}
	/**
	 * Unchecking removes the record through List.remove, which matches by equals. Checking while
	 * countpayList already holds maxBatchPayCount records shows the limit dialog and returns
	 * before the flags, background or listener change, so with a cap of 10 and 10 selected an 11th
	 * tap only shows the dialog.
	 */
	public void setData(CheckBox v,ParkrecordBatchBean item){
		if(item.isChecked){
			countpayList.remove(item);
		}else{
			if(countpayList.size() >= maxBatchPayCount){
				// The cap is formatted into the limit string and parsed as HTML for the dialog
				// text.
				Spanned spanned = Html.fromHtml(context.getString(R.string.string_batchcountlimit, maxBatchPayCount));
				String mass = context.getString(R.string.string_know);

				BatchPayHintDialog.alertDialog(context, spanned, false,mass, null);
				return;
			}
			countpayList.add(item);
		}

		item.isChecked = !item.isChecked;
		item.isClicked = !item.isClicked;
		v.setBackgroundResource(item.isChecked ? R.drawable.ic_batch_selected : R.drawable.ic_batch_unselected);
		if (mOnCheckChangeMethod != null) {
			mOnCheckChangeMethod.onCheckChangeForOrder(countpayList);
		}
	}

	public void setOnCheckChangeMethod(OnCheckChangeMethod l){
		this.mOnCheckChangeMethod = l;
	}

	public interface OnCheckChangeMethod{
		void onCheckChangeForOrder(List<ParkrecordBatchBean> list);
	}
	/**
	 * As an inner class, each tap calls this adapter's setData with the CheckBox and record
	 * captured at bind time.
	 */
	public class OnclickItemLister implements View.OnClickListener {
		CheckBox view;
		ParkrecordBatchBean item;

		public OnclickItemLister(CheckBox view,ParkrecordBatchBean item){
			this.view = view;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			setData(view,item);

		}
	}

}
