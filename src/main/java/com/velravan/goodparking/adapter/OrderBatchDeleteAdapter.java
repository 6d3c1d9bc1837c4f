/*
 * Binds parking records to selectable rows for batch deletion and keeps the selection in the
 * public countpayList. refreshList(1, list) resets the selection to every record of the first page
 * and stores that count in firstItemCount; later pages only update the page index. onInitView
 * fills each row, shortens times from the current year, and unchecks rows past firstItemCount that
 * were never tapped. A checkbox tap goes through OnclickItemLister to setData, which toggles the
 * record's membership and flags and passes the whole list to OnCheckChangeMethod.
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
import com.velravan.goodparking.protocol.response.ParkRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderBatchDeleteAdapter extends BaseAdapter<ParkRecord> {

	private int index = 1;
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm", Locale.getDefault());
	private Activity context;
	private OnclickItemLister onclickItemLister;
	/**
	 * The same instance is handed to OnCheckChangeMethod, so a listener that keeps it sees later
	 * changes made by setData and refreshList.
	 */
	public List<ParkRecord> countpayList = new ArrayList<>();
	/**
	 * Stays 10 until the first page-one refresh with a non-null list; after that it equals that
	 * list's size.
	 */
	public int firstItemCount = 10;//未满的时候获取列表的数量
	public OnCheckChangeMethod mOnCheckChangeMethod;

	public OrderBatchDeleteAdapter(Activity context) {
		super(context);
		this.context = context;
	}


	// 第一页时用列表重置已选记录
	public void refreshList(int index, List<ParkRecord> list ) {
		// A null list on page one still clears the selection but leaves firstItemCount unchanged.
		// Any other index changes only the stored page index.
		this.index = index;
		if (index == 1) { // 新刷新

			countpayList.clear();
			if (list != null) {
				for(int i = 0; i < list.size(); i++){
					ParkRecord bean = list.get(i);
					countpayList.add(bean);
				}
				firstItemCount = countpayList.size();
			}
		}
	}

	/**
	 * Updates the page index only; the selection and firstItemCount are untouched.
	 */
	public void refreshList(int index) {
		this.index = index;
	}


	@Override
	public int getContentView() {
		return R.layout.item_parkdelete_batch;
	}

	@Override
	public void onInitView(View view, int position) {
		ParkRecord orderBean = getItem(position);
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

				// isClicked flips on every tap, so it keeps a user's choice across rebinds. For
				// example, with firstItemCount 10, tapping row 12 once sets isChecked and
				// isClicked to true, so a rebind keeps it checked; a second tap sets both back to
				// false.
				if (position >= firstItemCount) {
					if (orderBean.isClicked == false) {
						orderBean.isChecked = false;
					}
				}
				callImage.setBackgroundResource(orderBean.isChecked ? R.drawable.ic_batch_selected : R.drawable.ic_batch_unselected);
				// A fresh listener on each bind ties this row's CheckBox to the record it now
				// shows; the field keeps only the most recent one.
				onclickItemLister = new OnclickItemLister(callImage, orderBean);
				callImage.setOnClickListener(onclickItemLister);

				// Writes "0" back into the record so Long.valueOf can parse it, giving epoch
				// millisecond 0. A non-blank, non-numeric value throws NumberFormatException.
				if (!StringUtils.isNotBlank(orderBean.arriveTime)) {
					orderBean.arriveTime = "0";
				}
				Spanned statusText = Html.fromHtml("");

				Date arriveDate = new Date(Long.valueOf(orderBean.arriveTime));

				//车辆费用
				tv_orderprice.setText("");
				// The fee view was cleared just above, so an empty unpaidFee leaves a recycled row
				// without a fee.
				if (!TextUtils.isEmpty(orderBean.unpaidFee)) {
					tv_orderprice.setText(Html.fromHtml(context.getString(R.string.string_overfee, StringUtils.priceChange(""+orderBean.unpaidFee))));
				}

				//停车时长
				Spanned duration;
				// An empty parkTiems falls back to the 0-minute string, so the duration label
				// always has a value.
				if(!TextUtils.isEmpty(orderBean.parkTiems)){
					duration = Html.fromHtml(context.getString(R.string.string_duration,orderBean.parkTiems));
				}else{
					duration = Html.fromHtml(context.getString(R.string.string_duration,context.getString(R.string.string_0minute)));
				}
				tv_duration.setText(duration);

				String year = String.valueOf(DateTimeUtils.getNowYear());
				String arriveTime = sdf.format(arriveDate);
				// Removes the current year and the slash after it from "yyyy/MM/dd HH:mm". A
				// four-digit year cuts 5 characters and leaves "MM/dd HH:mm", while records from
				// other years keep the full date.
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

				// When departureTime parses to 0, neither branch assigns text, so the departure
				// row shows the empty value set just above.
				if (!StringUtils.isNotBlank(orderBean.departureTime)) {
					//未出场，显示当前时间为出场时间

					Date nowtime = new Date(System.currentTimeMillis());
					String nowTimeStr = sdf.format(nowtime);
					if (nowTimeStr.contains(year)
							&& nowTimeStr.startsWith(year)) {
						nowTimeStr = nowTimeStr.substring(
								year.length() + 1);
					}
					statusText = Html.fromHtml(context.getString(R.string.string_depature, nowTimeStr));
				} else {
					//已经出厂
					if (Long.parseLong(orderBean.departureTime) != 0) {
						Date departDate = new Date(Long.valueOf(orderBean.departureTime));

						String departurTime = sdf.format(departDate);

						if (departurTime.contains(year)
								&& departurTime.startsWith(year)) {
							departurTime = departurTime.substring(
									year.length() + 1);
						}
						statusText = Html.fromHtml(context.getString(R.string.string_depature, departurTime));
					}
				}
				tv_depature_time.setText(statusText);


				//地点
				String cityName = orderBean.cityName;
				// Builds "city·park". Only a city gives "city·", only a park gives the park name,
				// and neither falls back to the parking_spot resource.
				String parkName = orderBean.parkName;
				String parkStr = "";
				if (!TextUtils.isEmpty(cityName)) {
					parkStr += cityName + "·";
				}
				if (!TextUtils.isEmpty(parkName)) {
					parkStr += parkName;
				}
				if (!TextUtils.isEmpty(parkStr)) {
					tv_location.setText(Html.fromHtml(context.getString(R.string.string_location, parkStr)));
				} else {
					tv_location.setText(R.string.parking_spot);
				}
			}
		}
	}

	/**
	 * 格式化文字样式
	 *
	 * @param text1 文字部分的一致样式(如: 离开时间:)
	 * @param text2 区别部分的样式(如: 03-29 20:00:00)
	 * @param touse 区别部分文字的颜色(R.color.xxx)
	 */
	private Spanned formateText(String text1, String text2, int touse) {
		// Each part gets a trailing space and a 16dip size (AbsoluteSizeSpan with dip true). The
		// first part is always text_black whatever touse is, and the builder itself is returned as
		// the Spanned.
		SpannableUtil sb = new SpannableUtil(text1 + " ", new Object[]{
				new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)),
				new AbsoluteSizeSpan(16, true)
		});
		sb.append(text2 + " ", new Object[]{
				new ForegroundColorSpan(context.getResources().getColor(touse)),
				new AbsoluteSizeSpan(16, true)
		});
		return sb;
	}
	/**
	 * Membership follows isChecked before the flip. A checked record is removed through
	 * List.remove, which matches by equals, and an unchecked one is appended with no count limit.
	 * Then the flags and background flip, and the listener receives the live list.
	 */
	public void setData(CheckBox v,ParkRecord item){
		if(item.isChecked){
			countpayList.remove(item);
		}else{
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
		void onCheckChangeForOrder(List<ParkRecord> list);
	}
	/**
	 * As an inner class, onClick reaches the enclosing adapter's setData and so its countpayList.
	 */
	public class OnclickItemLister implements View.OnClickListener {
		CheckBox view;
		ParkRecord item;

		public OnclickItemLister(CheckBox view,ParkRecord item){
			this.view = view;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			setData(view,item);

		}
	}

}
