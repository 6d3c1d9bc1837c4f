/*
 * Builds and shows the app's bottom-sheet and centered dialogs: wheel pickers for a bound plate, a
 * start time and a duration, a plate-entry dialog with its own on-screen keypads, and a generic
 * two-button confirm dialog. Every picker dialog fills its PickerViewNew fields, rotates them so a
 * default value sits in position, and on confirm reads the selected index back and passes a string
 * to a getdataListener. The plate-entry dialogs keep the typed number in the shared StringBuffer
 * sb_numer, suppress the system keyboard, and open keypad dialogs whose keys are tagged by
 * getNumber or getPlateNumber and handled by the two inner listeners. All of this state lives in
 * one shared instance from intance(), so a plate-entry dialog must be opened before shengInput or
 * numberInput, which move its window.
 */
package com.velravan.goodparking.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.DensityUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.cyledor.lib.utils.ViewMeasureUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.adapter.GridViewAdapter;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.data.PlateNo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds dialog views and picker data as instance fields; because callers reach it through one
 * shared instance, each newly opened dialog overwrites the fields the previous one set.
 */
public class SubsAlertDialog {

	private PickerViewNew pv_plateno;
	private PickerViewNew pv_hour;
	private PickerViewNew pv_minute;
	private PickerViewNew pv_duration;
	/**
	 * Fields of the plate-entry dialog; public, and replaced each time alertDialog or alertDialog2
	 * runs.
	 */
	public EditText appoint_sheng;
	public EditText appoint_number;

	/**
	 * Backing lists for the pickers; a picker's selected index is looked up in these same lists on
	 * confirm, so they must stay unchanged while that dialog is open.
	 */
	private List<String> platenoList;
	private List<String> days;
	private List<String> hours;
	private List<String> minutes;
	private List<String> minutesDuration;
	String day = "";
	String selectedTime;
	String selectedDurationTime;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat dateFormatDuration;
	/**
	 * Lazily created shared instance returned by intance().
	 */
	public static SubsAlertDialog subsAlertDialog;
	/**
	 * Plate-entry dialog from alertDialog or alertDialog2; shengInput and numberInput read its
	 * window to shift it upward, so they need it set first.
	 */
	public Dialog sheng_numberDialog;
	private Window sheng_numberWindow;
	private RadioGroup rgLayout;

	/**
	 * Last keypad dialog from numberInput or plateNumberInput; closeNumberDlg dismisses only this
	 * one, not the local dialog from subsNumberInput.
	 */
	private Dialog numberDlg;

	private Dialog shengDlg;
	/**
	 * Text buffer mirroring the number field; the keypad listeners edit it and copy it into the
	 * field, so it must start equal to the field's text, which each dialog opener arranges.
	 */
	StringBuffer sb_numer;
	/**
	 * First character of the plate shown when the dialog opened; the touch handler uses its length
	 * to place the cursor.
	 */
	String shengStr;

	private SubsAlertDialog(){};
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SubsAlertDialog intance(){
		if(subsAlertDialog==null){
			subsAlertDialog = new SubsAlertDialog();
		}
		return subsAlertDialog;
	}
	
	/**
	 * Shows a bottom picker of the given plates; confirm passes the selected plate string to
	 * listener and closes, while an empty selection keeps the dialog open. Returns without showing
	 * anything when the activity is finishing.
	 */
	public void setPlateno(final Activity activity, List<PlateNo> list, final getdataListener listener){
		if(activity.isFinishing())
			return;
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
	    dlg.show();
	    Window window = dlg.getWindow();
	    window.setContentView(R.layout.dialog_plateno);
	    window.setGravity(Gravity.BOTTOM);
	    window.setWindowAnimations(R.style.popwin_nearpenson_anim_style);
	    window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    pv_plateno = (PickerViewNew) window.findViewById(R.id.pv_plateno);
	    ImageView tv_cancel = (ImageView) window.findViewById(R.id.tv_cancel);
	    ImageView tv_confirm = (ImageView) window.findViewById(R.id.tv_confirm);
	    // initPlateno needs pv_plateno already bound, so it runs after the lookups above.
	    initPlateno(list);
	    //取消
	    tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
			}
		});
	    //确认
	    tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String bindPlateNo = setSelectedPlate(activity);
				if(TextUtils.isEmpty(bindPlateNo))
					return;
				listener.confirm(bindPlateNo);
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 初始化车牌号
	 * @param list
	 */
	public void initPlateno(List<PlateNo> list){
		// Rebuilt on every call so plates from an earlier dialog are dropped.
		platenoList = new ArrayList<>();
		platenoList.clear();
		for (int i = 0; i < list.size(); i++) {
			platenoList.add(list.get(i).plateNo);
		}
		
		pv_plateno.setData(platenoList);

		//设置滚动到默认的车牌号
		String defaultPlateno = AppData.getBindPlateNoDefault();
		// With no usable default the index is the list size, so for 4 plates move is 4 - 2 = 2;
		// with the default at index 1 of 4, move is 1 - 2 = -1.
		int index;
		if (TextUtils.isEmpty(defaultPlateno)||!platenoList.contains(defaultPlateno)){
			index = platenoList.size();
		} else {
			index = platenoList.indexOf(defaultPlateno);
		}
		int move = index - platenoList.size()/2;
		// Positive offsets rotate the list head to tail that many times, negative ones tail to
		// head; zero moves nothing.
		if (move>0) {
			for (int j = 0; j < move; j++) {
				pv_plateno.moveHeadToTail();
			}
		} else {
			for (int j = 0; j < -move; j++) {
				pv_plateno.moveTailToHead();
			}
		}
	}
	
	/**
	 * Returns the plate at the picker's current index; the activity argument is not read.
	 */
	public String setSelectedPlate(Activity activity){
		int plateno = pv_plateno.getCurrentSelected();
		return platenoList.get(plateno);
	}

	/**
	 * Shows an hour picker and a ten-minute picker limited to beforeTime..afterTime minutes from
	 * now; confirm validates through setSelectedTime and closes only when that returns a non-empty
	 * time.
	 */
	public void showTimeMinuteAlert(final Activity activity,final int beforeTime, final int afterTime, final getdataListener listener) {
		if (activity.isFinishing())
			return;
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_timepicker);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popwin_nearpenson_anim_style);
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pv_hour = (PickerViewNew) window.findViewById(R.id.pv_hour);
		pv_minute = (PickerViewNew) window.findViewById(R.id.pv_minute);

		ImageView tv_cancel = (ImageView) window.findViewById(R.id.tv_cancel);
		ImageView tv_confirm = (ImageView) window.findViewById(R.id.tv_confirm);

		initPickView(beforeTime, afterTime);
		//取消
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
			}
		});
		//确认
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// setSelectedTime shows its own message and returns "" for a rejected time, so the
				// dialog stays open for another choice.
				selectedTime = setSelectedTime(activity,beforeTime, afterTime);
				if (TextUtils.isEmpty(selectedTime))
					return;
				listener.confirm(selectedTime);
				dlg.dismiss();
			}
		});
	}

	/**
	 * Shows a single picker of durations built from priceLenth, preselecting duration; confirm
	 * passes the selected entry straight to the listener without validation.
	 */
	public void showDurationAlert(final Activity activity,String duration,String[] priceLenth, final getdataListener listener) {
		if (activity.isFinishing())
			return;
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_timedurationpicker);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popwin_nearpenson_anim_style);
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pv_duration = (PickerViewNew) window.findViewById(R.id.pv_duration);

		ImageView tv_cancel = (ImageView) window.findViewById(R.id.tv_cancel);
		ImageView tv_confirm = (ImageView) window.findViewById(R.id.tv_confirm);

		initPickViewDuration(duration,priceLenth);
		//取消
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
			}
		});
		//确认
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedDurationTime = setSelectedDurationTime(activity);
				listener.confirm(selectedDurationTime);
				dlg.dismiss();
			}
		});
	}

	private void initPickViewDuration(String duration ,String[] priceLenth){
		//时间格式
		dateFormatDuration =  new SimpleDateFormat("HH:mm");
		minutesDuration =  new ArrayList<>();
		// With no entries the picker still gets one item, "0", so it is never empty.
		if(priceLenth==null||priceLenth.length==0){
			minutesDuration.add("0");
		}else{
			for (int i = 0; i < priceLenth.length;i++){
				// Each entry is a minute count turned into hours with one decimal: "90" gives
				// round(15.0) = 15, then 1.5, so "1.5"; "100" gives round(16.67) = 17, so "1.7". A
				// non-numeric entry makes parseInt throw NumberFormatException.
				int durationTime = Integer.parseInt(priceLenth[i]);
				double price = Math.round(durationTime/6.0);
				String priceStr = price/10+"";
				minutesDuration.add(priceStr);
			}

		}

		pv_duration.setData(minutesDuration);

		// duration must match the formatted text exactly, such as "1.5"; if absent, indexOf gives
		// -1, and with 5 entries move is -1 - 2 = -3, three tail-to-head rotations.
		int index = minutesDuration.indexOf(duration);
		int move = index - minutesDuration.size()/2;
		if (move>0) {
			for (int j = 0; j < move; j++) {
				pv_duration.moveHeadToTail();
			}
		} else {
			for (int j = 0; j < -move; j++) {
				pv_duration.moveTailToHead();
			}
		}

	}
	/**
	 * Fills the hour list from the current hour plus beforeTime/60 through the current hour plus
	 * afterTime/60, dropping hours past 23, and six minute entries, then rotates both pickers
	 * toward the earliest allowed slot.
	 */
	private void initPickView(int beforeTime, int afterTime){
        //时间格式
        dateFormat =  new SimpleDateFormat("HH:mm");
        hours =  new ArrayList<>();
        minutes =  new ArrayList<>();
        //当前时间
        String currentTime = dateFormat.format(System.currentTimeMillis());
        String[] currentTimes = currentTime.split(":");
        //当前小时
        int currentHour = Integer.valueOf(currentTimes[0]);
		int beforeHour = beforeTime/60;
		int afterHour = afterTime/60;
		//设置小时，超过23点的不显示
		hours.clear();
		// Example: at 22:xx with beforeTime 0 and afterTime 180 the loop tries 22 to 25 and keeps
		// only "22" and "23"; if beforeTime/60 pushes the whole range past 23 the list is empty.
		for (int i = currentHour+beforeHour; i <=currentHour+afterHour ; i++) {
			if(i<=23){
				hours.add(i<10?"0"+i:i+"");
			}
		}

		//设置分钟
		minutes.clear();
		for (int i = 0; i < 6; i++) {
			// i = 0 yields "00" by concatenating "0" and 0; the rest yield "10" to "50".
			minutes.add(i==0?"0"+i:i*10+"");
		}

		pv_hour.setData(hours);
		pv_minute.setData(minutes);

		// The current hour is in the list only when beforeTime is under 60; otherwise indexOf
		// gives -1 and the offset starts one step lower.
		int indexHour = hours.indexOf(currentTimes[0]);
		indexHour = indexHour -hours.size()/2;

		int indexMinute = Integer.parseInt(currentTimes[1]);

		//取分钟末位
		indexMinute = indexMinute+beforeTime/10;
		indexMinute = indexMinute%10;
		//算出加减后的十位数，当大于5表示取下一个时间
		if(indexMinute>5){
			indexMinute = Integer.valueOf(currentTimes[1])/10+beforeTime/10-1;
		}else{
			indexMinute = Integer.valueOf(currentTimes[1])/10+beforeTime/10-2;
		}

		// Going past :50 means the earliest slot falls in the next hour, so the hour offset grows
		// by one; in the trace above 37 + 30 = 67 lifts -1 to 0 and the hour picker is not moved.
		if(Integer.valueOf(currentTimes[1])+beforeTime>50){
			indexHour = indexHour+1;
		}
		if(indexHour>0){
			for(int i=0;i<indexHour;i++){
				pv_hour.moveHeadToTail();
			}
		}else{
			for(int i=0;i<-indexHour;i++){
				pv_hour.moveTailToHead();
			}
		}

		if(indexMinute>0){
			for(int i=0;i<indexMinute;i++){
				pv_minute.moveHeadToTail();
			}
		}else{
			for(int i=0;i<-indexMinute;i++){
				pv_minute.moveTailToHead();
			}
		}
    }

    /**
     * Returns the duration entry at the picker's index; the activity argument is not read.
     */
    private String setSelectedDurationTime(Activity activity){
		int indexDuration = pv_duration.getCurrentSelected();

		return minutesDuration.get(indexDuration);
	}

    /**
     * Joins the selected hour and minute into "HH:mm" and checks it against now plus beforeTime
     * minutes and now plus afterTime minutes, showing a toast and returning "" when outside.
     */
    private String setSelectedTime(Activity activity, int beforeTime, int afterTime){
		int hour = pv_hour.getCurrentSelected();
		int minute = pv_minute.getCurrentSelected();

		SimpleDateFormat format = new SimpleDateFormat("HH:mm");

		String selectedTime =hours.get(hour)+":"+minutes.get(minute);
		try {
			// Both sides are parsed from "HH:mm" strings, so they share the same base day and
			// seconds are dropped. Example: at 14:37 with beforeTime 30 the lower bound is 15:07,
			// so "15:00" is rejected and "15:10" passes.
			long selectedTimeLong = format.parse(selectedTime).getTime();
			long currentTimeLong = format.parse(format.format(System.currentTimeMillis())).getTime();
			long beforeTimeLong = currentTimeLong+beforeTime*60*1000;
			if(selectedTimeLong<beforeTimeLong){
				ToastUtil.show(activity,"预约开始时间须在"+format.format(beforeTimeLong)+"之后");
				return "";
			}

			// afterTime is added as minutes here. The product is long arithmetic, so it does not
			// overflow.
			long afterTimeLong = currentTimeLong+afterTime*60*1000L;
			if(selectedTimeLong>afterTimeLong){
				ToastUtil.show(activity,"预约开始时间须在"+format.format(afterTimeLong)+"之前");
				return "";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return selectedTime;
	}

	/**
	 * Opens the plate-entry dialog prefilled with plateno split into its first character and the
	 * rest, then opens the first-character grid at once; confirm passes the joined plate to
	 * listener.
	 */
	public void alertDialog(final Activity activity, String plateno, final getdataListener listener) {
		if (activity.isFinishing())
			return;
		View view = View.inflate(activity, R.layout.appoint_plateno, null);
		sheng_numberDialog = new Dialog(activity, R.style.dialog_show_style);

		sheng_numberDialog.setContentView(view);

		sheng_numberDialog.setCancelable(true);
		sheng_numberDialog.setCanceledOnTouchOutside(false);
		sheng_numberDialog.show();
		sheng_numberWindow = sheng_numberDialog.getWindow();
		sheng_numberWindow.setWindowAnimations(R.style.my_style);
		// 获取屏幕的宽高
		Display display = activity.getWindowManager().getDefaultDisplay();
		// 获取对话框当前的参数值
		android.view.WindowManager.LayoutParams p = sheng_numberWindow
				.getAttributes();
		// 窗口的宽度
		int width = display.getWidth();
		// The dialog takes 85% of the display width, e.g. 918 px on a 1080 px display.
		p.width = (int) (width * 0.85);
		sheng_numberWindow.setAttributes(p);

		appoint_sheng = (EditText) sheng_numberWindow.findViewById(R.id.appoint_sheng);
		appoint_number = (EditText) sheng_numberWindow
				.findViewById(R.id.appoint_number);

		shengStr = "";
		 sb_numer = new StringBuffer("");
		// A one-character plateno fills only the first field; null or empty leaves both fields
		// blank.
		if (!TextUtils.isEmpty(plateno) && plateno.length() >= 1) {
			shengStr = plateno.substring(0, 1);
			sb_numer = sb_numer.append(plateno.substring(1, plateno.length()));
		}
		appoint_sheng.setText(shengStr);
		appoint_number.setText(sb_numer);
		appoint_sheng.setSelection(shengStr.length());
		appoint_number.setSelection(sb_numer.length());
		//禁止自带键盘弹出
		hideSoftInputMethod(activity,appoint_sheng);
		shengInput(activity, appoint_sheng);
		TextView tv_cancel = (TextView) sheng_numberWindow.findViewById(R.id.tv_cancel);
		TextView tv_comfirm = (TextView) sheng_numberWindow.findViewById(R.id.tv_comfirm);
		ImageView appoint_tv_cancel = (ImageView) sheng_numberWindow.findViewById(R.id.appoint_tv_cancel);
		//取消
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sheng_numberDialog.dismiss();
			}
		});
		appoint_tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sheng_numberDialog.dismiss();
			}
		});
		// Each tap on a field reopens its keypad; returning false lets the EditText still process
		// the touch itself.
		appoint_sheng.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (view instanceof TextView){
					switch (motionEvent.getAction()){
						case MotionEvent.ACTION_UP:
							hideSoftInputMethod(activity,appoint_sheng);
							// The cursor goes to the end of the text present when the dialog
							// opened.
							appoint_sheng.setSelection(shengStr.length());
							shengInput(activity, appoint_sheng);
							break;
					}

				}
				return false;
			}
		});
		appoint_number.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (view instanceof TextView){
					switch (motionEvent.getAction()){
						case MotionEvent.ACTION_UP:
							hideSoftInputMethod(activity,appoint_number);
							appoint_number.setSelection(sb_numer.length());
							numberInput(activity);
							break;
					}

				}
				return false;
			}
		});
		appoint_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Consumes the search or enter action so it does nothing further; the field is
				// held to one line.
				if(actionId == EditorInfo.IME_ACTION_SEARCH||actionId==EditorInfo.IME_NULL){
					appoint_number.setMaxLines(1);
					return true;
				}
				return false;
			}
		});
		//确认
		tv_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The plate is accepted only when both fields are non-empty and the trimmed parts
				// join to at least seven characters: one first character plus "A1234" is six and
				// is refused, plus "A12345" is seven and is sent.
				StringBuffer plateNo = new StringBuffer("");
						if(!TextUtils.isEmpty(appoint_sheng.getText().toString())){
							plateNo.append(appoint_sheng.getText().toString().trim());
							if(!TextUtils.isEmpty(appoint_number.getText().toString())){
								plateNo.append(appoint_number.getText().toString().trim());
								if (plateNo.length() < 7) {
									ToastUtil.show(activity,"请保证车牌号码长度为七位");
								} else {
									listener.confirm(plateNo.toString());
									sheng_numberDialog.dismiss();
								}
							}else {
								ToastUtil.show(activity,"请填写号码");
								appoint_number.setMaxLines(1);
							}
						}else{
							ToastUtil.show(activity,"请选择省份");
							appoint_number.setMaxLines(1);
						}

			}
		});
	}
	/**
	 * Same entry flow as alertDialog for editing an existing PlateNo, plus a colour radio group;
	 * confirm writes the new number into that same object and hands it to listener.click. Returns
	 * early if a plate-entry dialog is already showing, so repeated taps do not stack dialogs.
	 */
	public void alertDialog2(final Activity activity, final PlateNo plateNo, final DialogOnClickListener listener) {
		if (activity.isFinishing())
			return;
		if(sheng_numberDialog!=null&&sheng_numberDialog.isShowing())
			return;
		View view = View.inflate(activity, R.layout.appoint_update_plateno, null);
		sheng_numberDialog = new Dialog(activity, R.style.dialog_show_style);

		sheng_numberDialog.setContentView(view);

		sheng_numberDialog.setCancelable(true);
		sheng_numberDialog.setCanceledOnTouchOutside(false);
		sheng_numberDialog.show();
		sheng_numberWindow = sheng_numberDialog.getWindow();
		sheng_numberWindow.setWindowAnimations(R.style.my_style);
		// 获取屏幕的宽高
		Display display = activity.getWindowManager().getDefaultDisplay();
		// 获取对话框当前的参数值
		android.view.WindowManager.LayoutParams p = sheng_numberWindow
				.getAttributes();
		// 窗口的宽度
		int width = display.getWidth();
		p.width = (int) (width * 0.85);
		sheng_numberWindow.setAttributes(p);

		appoint_sheng = (EditText) sheng_numberWindow.findViewById(R.id.appoint_sheng);

		appoint_number = (EditText) sheng_numberWindow
				.findViewById(R.id.appoint_number);

		//获取RadioGroup
		rgLayout = (RadioGroup) sheng_numberWindow.findViewById(R.id.rgLayout);

		// The listener is attached before the initial check() so the preselection also passes
		// through it, writing the same colour back. Colour codes are 0, 1 and 3; any other stored
		// value leaves no button checked until the user picks one.
		rgLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rdPlateBlue)
					plateNo.plateColor = 0;
				else if (checkedId == R.id.rdPlateyellow)
					plateNo.plateColor = 1;
				else if (checkedId == R.id.rdPlateBlack)
					plateNo.plateColor = 3;
			}

		});
		if (plateNo.plateColor==0)
			rgLayout.check(R.id.rdPlateBlue);
		else if (plateNo.plateColor==1)
			rgLayout.check(R.id.rdPlateyellow);
		else if (plateNo.plateColor==3)
			rgLayout.check(R.id.rdPlateBlack);



		shengStr = "";
		sb_numer = new StringBuffer("");
		if (!TextUtils.isEmpty(plateNo.plateNo) && plateNo.plateNo.length() >= 1) {
			shengStr = plateNo.plateNo.substring(0, 1);
			sb_numer = sb_numer.append(plateNo.plateNo.substring(1, plateNo.plateNo.length()));
		}
		appoint_sheng.setText(shengStr);
		appoint_number.setText(sb_numer);
		appoint_sheng.setSelection(shengStr.length());
		appoint_number.setSelection(sb_numer.length());
		//禁止自带键盘弹出
		hideSoftInputMethod(activity,appoint_sheng);
		shengInput(activity, appoint_sheng);
		TextView tv_cancel = (TextView) sheng_numberWindow.findViewById(R.id.tv_cancel);
		TextView tv_comfirm = (TextView) sheng_numberWindow.findViewById(R.id.tv_comfirm);
		ImageView appoint_tv_cancel = (ImageView) sheng_numberWindow.findViewById(R.id.appoint_tv_cancel);
		//取消
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sheng_numberDialog.dismiss();
			}
		});
		appoint_tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sheng_numberDialog.dismiss();
			}
		});
		appoint_sheng.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (view instanceof TextView){
					switch (motionEvent.getAction()){
						case MotionEvent.ACTION_UP:
							hideSoftInputMethod(activity,appoint_sheng);
							appoint_sheng.setSelection(shengStr.length());
							shengInput(activity, appoint_sheng);
							break;
					}

				}
				return false;
			}
		});
		appoint_number.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (view instanceof TextView){
					switch (motionEvent.getAction()){
						case MotionEvent.ACTION_UP:
							hideSoftInputMethod(activity,appoint_number);
							appoint_number.setSelection(sb_numer.length());
							numberInput(activity);
							break;
					}

				}
				return false;
			}
		});
		appoint_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH||actionId==EditorInfo.IME_NULL){
					appoint_number.setMaxLines(1);
					return true;
				}
				return false;
			}
		});
		//确认
		tv_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StringBuffer plateNoStr = new StringBuffer("");
						if(!TextUtils.isEmpty(appoint_sheng.getText().toString())){
							plateNoStr.append(appoint_sheng.getText().toString().trim());
							if(!TextUtils.isEmpty(appoint_number.getText().toString())){
								plateNoStr.append(appoint_number.getText().toString().trim());
								if (plateNoStr.length() < 7) {
									ToastUtil.show(activity,"请保证车牌号码长度为七位");
								} else {
									// The object is changed in place, so the caller sees the new
									// number through references it already holds.
									plateNo.plateNo = plateNoStr.toString();
									listener.click(plateNo);
									sheng_numberDialog.dismiss();
								}
							}else {
								ToastUtil.show(activity,"请填写号码");
								appoint_number.setMaxLines(1);
							}
						}else{
							ToastUtil.show(activity,"请选择省份");
							appoint_number.setMaxLines(1);
						}

			}
		});
	}

	/**
	 * Opens the number keypad as numberDlg and lifts the plate-entry dialog by three quarters of
	 * the keypad's measured height; requires sheng_numberDialog from alertDialog or alertDialog2.
	 */
	public void numberInput(Activity activity) {
		if (activity.isFinishing())
			return;
		numberDlg = new Dialog(activity, R.style.input_show_style);
		numberDlg.show();
		Window numberWindow = numberDlg.getWindow();
		numberWindow.setContentView(R.layout.activity_numberinput);
		numberWindow.setGravity(Gravity.BOTTOM);
		numberWindow.setWindowAnimations(R.style.popwin_nearpenson_anim_style);
		numberWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout ll_numberinput = (LinearLayout) numberWindow
				.findViewById(R.id.ll_numberinput);

		int linearHeight = ViewMeasureUtil.measureViewHeight(ll_numberinput);

		// Attributes are read from sheng_numberDialog's window and written to sheng_numberWindow,
		// the same window stored when that dialog opened.
		WindowManager.LayoutParams p = sheng_numberDialog.getWindow().getAttributes();

		// A negative y moves the dialog up; a 400 px keypad gives y = -300.
		p.y = -(int) (linearHeight * 0.75);
		sheng_numberWindow.setAttributes(p);

		// Keys are wired to appoint_number through InputClickListener, which inserts at the
		// cursor.
		getNumber(ll_numberinput, appoint_number, numberDlg);
	}

	/**
	 * Opens a number keypad for any EditText, seeding sb_numer with plateNo; the dialog is local,
	 * so closeNumberDlg cannot dismiss it. plateNo must not be null because its length is read
	 * unconditionally.
	 */
	public void subsNumberInput(Activity activity, String plateNo, EditText TextView){
		if (activity.isFinishing())
			return;
		Dialog numberDlg = new Dialog(activity, R.style.input_show_style);
		numberDlg.show();
		Window numberWindow = numberDlg.getWindow();
		numberWindow.setContentView(R.layout.activity_numberinput);
		numberWindow.setGravity(Gravity.BOTTOM);
		numberWindow.setWindowAnimations(R.style.popwin_nearpenson_anim_style);
		numberWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout ll_numberinput = (LinearLayout) numberWindow
				.findViewById(R.id.ll_numberinput);

		sb_numer = new StringBuffer("");
		if (!TextUtils.isEmpty(plateNo) && plateNo.length() >= 1) {
			sb_numer = sb_numer.append(plateNo);
		}
		int selectedNumber = plateNo.length();
		if (selectedNumber > 0) {
			TextView.setSelection(selectedNumber);
		}
		getNumber(ll_numberinput,TextView,numberDlg);

	}


	//文本框、点击按钮事件集合
	List<TextView> textViews = new ArrayList<>();
	/**
	 * Together with textViews, holds the keys of the most recently wired keypad; both inner
	 * listeners match clicks against these lists.
	 */
	List<ImageView> imageViews = new ArrayList<>();

	/**
	 * Walks each row LinearLayout of the keypad and gives every TextView or ImageView key a
	 * running integer tag, one sequence across both kinds; other children neither get a tag nor
	 * advance the count.
	 */
	public void getNumber(LinearLayout ll_numberinput,final EditText TextView,final Dialog numberDlg){
		if (ll_numberinput == null)
			return;
		InputClickListener inputClickListener = new InputClickListener(TextView,numberDlg);
		int linearCount = ll_numberinput.getChildCount();
		int numberClickIndex = 0;//文本框点击事件计数
		// The shared key lists are cleared first, so only the keypad wired most recently is
		// matched by either listener.
		textViews.clear();
		imageViews.clear();
		// Example: a row of three text keys and a row of two text keys followed by an image key
		// get tags 0 to 2, 3 to 4, and 5.
		for (int line = 0; line < linearCount; line++) {
			//获取每一行的线性布局
			if(ll_numberinput.getChildAt(line)instanceof LinearLayout){
				LinearLayout viewLinearLayout = (LinearLayout) ll_numberinput.getChildAt(line);
				for(int click=0;click<viewLinearLayout.getChildCount();click++){
					//获取每一行的布局元素
					if (viewLinearLayout.getChildAt(click) instanceof TextView){
						TextView view = (TextView) viewLinearLayout.getChildAt(click);
						view.setTag(numberClickIndex);
						view.setOnClickListener(inputClickListener);
						textViews.add(view);
					}else if (viewLinearLayout.getChildAt(click) instanceof ImageView){
						ImageView view = (ImageView) viewLinearLayout.getChildAt(click);
						view.setTag(numberClickIndex);
						view.setOnClickListener(inputClickListener);
						imageViews.add(view);
					}else
						continue;
					numberClickIndex++;
				}
			}else
				continue;
		}
	}

	/**
	 * Dismisses the keypad stored in numberDlg if one is showing; dialogs opened by
	 * subsNumberInput and shengInput are untouched.
	 */
	public void closeNumberDlg(){
		if(numberDlg!=null&&numberDlg.isShowing())
			numberDlg.dismiss();
	}

	/**
	 * Like subsNumberInput, but reuses numberDlg while it is showing, replacing its content, and
	 * wires keys through InputNumberClickListener, which only appends. plateNo must not be null
	 * since its length is read.
	 */
	public void plateNumberInput(Activity activity, String plateNo, EditText TextView){
		if (activity.isFinishing())
			return;
		if(numberDlg==null||!numberDlg.isShowing()) {
			numberDlg = new Dialog(activity, R.style.input_show_style);
			numberDlg.show();
		}
		Window numberWindow = numberDlg.getWindow();
		numberWindow.setContentView(R.layout.activity_numberinput);
		numberWindow.setGravity(Gravity.BOTTOM);
		numberWindow.setWindowAnimations(R.style.popwin_nearpenson_anim_style);
		numberWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout ll_numberinput = (LinearLayout) numberWindow
				.findViewById(R.id.ll_numberinput);

		sb_numer = new StringBuffer("");

			// The buffer is seeded whole from plateNo, so it must match the target field's text
			// for the listener's edits to line up.
			sb_numer = sb_numer.append(plateNo);
		int selectedNumber = plateNo.length();
		if (selectedNumber > 0) {
			TextView.setSelection(selectedNumber);
		}
		getPlateNumber(ll_numberinput,TextView,numberDlg);

	}

	/**
	 * Same tagging walk as getNumber, differing only in the listener attached to every key.
	 */
	public void getPlateNumber(LinearLayout ll_numberinput,final EditText TextView,final Dialog numberDlg){
		if (ll_numberinput == null)
			return;
		InputNumberClickListener inputClickListener = new InputNumberClickListener(TextView,numberDlg);
		int linearCount = ll_numberinput.getChildCount();
		int numberClickIndex = 0;//文本框点击事件计数
		textViews.clear();
		imageViews.clear();
		for (int line = 0; line < linearCount; line++) {
			//获取每一行的线性布局
			if(ll_numberinput.getChildAt(line)instanceof LinearLayout){
				LinearLayout viewLinearLayout = (LinearLayout) ll_numberinput.getChildAt(line);
				for(int click=0;click<viewLinearLayout.getChildCount();click++){
					//获取每一行的布局元素
					if (viewLinearLayout.getChildAt(click) instanceof TextView){
						TextView view = (TextView) viewLinearLayout.getChildAt(click);
						view.setTag(numberClickIndex);
						view.setOnClickListener(inputClickListener);
						textViews.add(view);
					}else if (viewLinearLayout.getChildAt(click) instanceof ImageView){
						ImageView view = (ImageView) viewLinearLayout.getChildAt(click);
						view.setTag(numberClickIndex);
						view.setOnClickListener(inputClickListener);
						imageViews.add(view);
					}else
						continue;
					numberClickIndex++;
				}
			}else
				continue;
		}
	}
	/**
	 * Opens the first-character grid for ET and lifts the plate-entry dialog by half the grid's
	 * height, so sheng_numberDialog must exist. Picking a cell replaces ET's text with that single
	 * entry of strarr, puts the cursor after it and closes the grid.
	 */
	public void shengInput(Activity activity,final EditText ET) {
		if (activity.isFinishing())
			return;
		// Kept in the shengDlg field, which the item handler reads when it dismisses the grid.
		shengDlg = new Dialog(activity, R.style.input_show_style);
		shengDlg.show();
		Window shengWindow = shengDlg.getWindow();
		shengWindow.setContentView(R.layout.activity_platenoinput);
		shengWindow.setGravity(Gravity.BOTTOM);
		shengWindow.setWindowAnimations(R.style.popwin_nearpenson_anim_style);
		shengWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout rl_shengInput = (RelativeLayout) shengWindow
				.findViewById(R.id.rl_shenginput);
		int linearHeight = ViewMeasureUtil.measureViewHeight(rl_shengInput);

		WindowManager.LayoutParams p = sheng_numberDialog.getWindow().getAttributes();

		p.y = -(int) (linearHeight * 0.5);
		sheng_numberWindow.setAttributes(p);

		GridView gv = (GridView) shengWindow.findViewById(R.id.gv);

		gv.setAdapter(new GridViewAdapter(activity, strarr));
		

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				
				String numername = strarr[position];
				ET.setText(numername);
				ET.setSelection(numername.length());
				shengDlg.dismiss();
				
				
			}
		});

	}
	/**
	 * Variant of shengInput for any TextView: a local dialog, no repositioning of another window,
	 * and only the text is set.
	 */
	public void subShengInput(Activity activity,final TextView ET) {
		if (activity.isFinishing())
			return;
		final Dialog shengDlg = new Dialog(activity, R.style.input_show_style);
		shengDlg.show();
		Window shengWindow = shengDlg.getWindow();
		shengWindow.setContentView(R.layout.activity_platenoinput);
		shengWindow.setGravity(Gravity.BOTTOM);
		shengWindow.setWindowAnimations(R.style.popwin_nearpenson_anim_style);
		shengWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		GridView gv = (GridView) shengWindow.findViewById(R.id.gv);

		gv.setAdapter(new GridViewAdapter(activity, strarr));

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {

				String numername = strarr[position];
				ET.setText(numername);
				shengDlg.dismiss();


			}
		});

	}
	/**
	 * Thirty-one one-character entries shown by both first-character grids; the tapped position
	 * indexes straight into this array, so its order must match the adapter built from it.
	 */
	private String[] strarr = { "京", "沪", "浙", "苏", "粤", "鲁", "晋", "冀",
			"豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂",
			"湘", "赣", "闽", "陕",
			"甘", "宁", "蒙", "津",
			"贵", "云", "桂", "琼",
			"青", "新", "藏"
	};

	/**
	 * Handles every key of a keypad wired by getNumber: text keys insert at the cursor of
	 * appoint_num and image keys delete before it, both mirrored through sb_numer.
	 */
	class InputClickListener implements View.OnClickListener {

		/**
		 * Cursor position captured before an edit, so the new cursor can be set relative to it
		 * after setText replaces the text.
		 */
		private int selectStart;

		public EditText appoint_num;
		public Dialog numberDlg;

		public InputClickListener(EditText appoint_num,Dialog numberDlg) {
			super();
			this.appoint_num = appoint_num;
			this.numberDlg = numberDlg;
		}

		@Override
		public void onClick(View view) {
			// A click is matched to its key by comparing tags; tags from getNumber are unique
			// across both lists, so at most one branch acts.
			for (int i = 0; i < textViews.size(); i++) {
				TextView textView = textViews.get(i);
				if ((int) view.getTag() == (int) textView.getTag()) {
					String isnum = appoint_num.getText().toString().trim();
					appoint_num.setSelection(appoint_num.getSelectionStart());
					// Keys tagged 0 to 3 and 5 to 10 cannot start an empty field, and the same set
					// is refused in front of existing text via isNotEnglish; tag 4 and tags above
					// 10 are allowed in both places.
					if(isnum.length()==0){
						int tag = (int)view.getTag();
						if(tag==0||tag==1||tag==2||tag==3||tag==5||tag==6||tag==7||tag==8||tag==9||tag==10){
							return;
						}
					}else if(isnum.length()>0&&appoint_num.getSelectionStart()==0){
						if (isNotEnglish((int)view.getTag()))
						return;
					}
				
					// Insertion stops at six characters, which with the one-character first field
					// gives the seven the confirm check wants. Example: at length 4 a key adds a
					// fifth character and the keypad stays; at length 5 the sixth is added and the
					// keypad closes.
					if(isnum.length()<6){
					String name = textView.getText().toString().trim();

					if (sb_numer==null) {
						sb_numer = new StringBuffer("");
					}
					selectStart = appoint_num.getSelectionStart();
					sb_numer.insert(selectStart, name);
					appoint_num.setText(sb_numer.toString());
					if (sb_numer.length() > 0) {
						appoint_num.setSelection(selectStart+1);
					}
					}
					// Uses the length before insertion, so the keypad closes right after the sixth
					// character or on any tap once six are present.
					if(isnum.length()>=5){
						numberDlg.dismiss();
					}

					
					
				}

			}
			for (int j = 0; j < imageViews.size(); j++) {
				ImageView imageView = imageViews.get(j);
				if ((int) view.getTag() == (int) imageView.getTag()) {
					// Backspace removes the character left of the cursor: with "A123" and the
					// cursor at 2, "1" goes, leaving "A23" with the cursor at 1.
					selectStart = appoint_num.getSelectionStart();
					if (sb_numer != null && sb_numer.length() > 0) {
						if (selectStart > 0) {
							sb_numer.delete(selectStart - 1, selectStart);
							appoint_num.setText(sb_numer.toString());
								if(selectStart-1>0){
									appoint_num.setSelection(selectStart-1);
								}else{
									// When the deletion leaves the cursor at 0, it is set to
									// wherever setText left it.
									appoint_num.setSelection(appoint_num.getSelectionStart());
								}

						} else if (selectStart == 0) {
							if(sb_numer.length()==0){
								sb_numer.deleteCharAt(sb_numer.length() - 1);
								appoint_num.setText(sb_numer.toString());
							}
						}

					}

				}

			}

		}
		/**
		 * True for tags 0 to 3 and 5 to 10, the set refused at the front of the number.
		 */
		public boolean isNotEnglish(int tag){
			return  tag==0||tag==1||tag==2||tag==3||tag==5||tag==6||tag==7||tag==8||tag==9||tag==10;
		}
	}
	/**
	 * Handles keys wired by getPlateNumber: text keys only append to the end of appoint_num and
	 * the delete key removes before the cursor, again mirrored through sb_numer.
	 */
	class InputNumberClickListener implements View.OnClickListener {

		public EditText appoint_num;
		public Dialog numberDlg;

		public InputNumberClickListener(EditText appoint_num,Dialog numberDlg) {
			super();
			this.appoint_num = appoint_num;
			this.numberDlg = numberDlg;
		}

		@Override
		public void onClick(View view) {
			for (int i = 0; i < textViews.size(); i++) {
				TextView textView = textViews.get(i);
				if ((int) view.getTag() == (int) textView.getTag()) {
					String isnum = appoint_num.getText().toString().trim();
					// The cursor is forced to the end, matching the append below.
					appoint_num.setSelection(isnum.length());
					// When exactly one character is present, keys tagged 0 to 4 and 6 to 11 are
					// refused as the second character; other lengths accept any key.
					if(isnum.length()==1){
						int tag = (int)view.getTag();
						if(tag==0||tag==1||tag==2||tag==3||tag==4||tag==6||tag==7||tag==8||tag==9||tag==10||tag==11){
							return;
						}
					}
					
				
					// Appends while under seven characters and closes the keypad once six or more
					// were present before the tap. Example: at length 6 the key is appended to
					// make 7 and the keypad closes.
					if(isnum.length()<7){
					String name = textView.getText().toString().trim();

					if (sb_numer==null) {
						sb_numer = new StringBuffer("");
					}

					sb_numer.append(name);
					appoint_num.setText(sb_numer.toString());
					if (sb_numer.length() > 0) {
						appoint_num.setSelection(sb_numer.length());
					}
					}
					if(isnum.length()>=6){
						numberDlg.dismiss();
					}

					
					
				}

			}
			for (int j = 0; j < imageViews.size(); j++) {
				ImageView imageView = imageViews.get(j);
				if ((int) view.getTag() == (int) imageView.getTag()) {
					// The cursor may sit elsewhere if the user tapped the field, so deletion
					// follows it and then moves the cursor to the end; at position 0 the last
					// character is deleted instead.
					int selectStart = appoint_num.getSelectionStart();
					if (sb_numer != null && sb_numer.length() > 0) {
						if (selectStart > 0) {
							sb_numer.delete(selectStart - 1, selectStart);
							appoint_num.setText(sb_numer.toString());
							appoint_num.setSelection(sb_numer.length());
						} else if (selectStart == 0) {
							sb_numer.deleteCharAt(sb_numer.length() - 1);
							appoint_num.setText(sb_numer.toString());
						}

					}

				}

			}

		}
	}

	/**
	 * Shows a centered 300dp by 300dp dialog with an optional heading, a message and two buttons
	 * whose texts stay as in the layout when the titles are empty; each button calls
	 * comfirmListener before closing. context must be a BaseActivity, since the cast for
	 * isFinishing throws ClassCastException otherwise.
	 */
	public void ComfirmAlertDialog(Context context, String backtoLoginTitle, String titleStr, String cancelTitle, String comfirmTitle,final ComfirmListener comfirmListener){
		if(((BaseActivity)context).isFinishing())
			return;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_exitlogin);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.versionupdatestyle);
		window.setLayout(DensityUtil.dip2px(context,300),DensityUtil.dip2px(context,300));
		TextView tv_backlogin = (TextView) window.findViewById(R.id.tv_backlogin);
		TextView tv_hint = (TextView) window.findViewById(R.id.tv_hint);
		// An empty heading hides its view entirely rather than leaving a blank line.
		if(TextUtils.isEmpty(backtoLoginTitle)){
			tv_backlogin.setVisibility(View.GONE);
		}else{
			tv_backlogin.setText(backtoLoginTitle);
		}

		tv_hint.setText(titleStr);

		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		if(!TextUtils.isEmpty(cancelTitle))
			tv_cancel.setText(cancelTitle);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				comfirmListener.cancel();
				dlg.dismiss();
			}
		});

		TextView tv_comfirm = (TextView) window.findViewById(R.id.tv_comfirm);
		if(!TextUtils.isEmpty(comfirmTitle))
			tv_comfirm.setText(comfirmTitle);
		tv_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				comfirmListener.comfirm();
				dlg.dismiss();
			}
		});
	}

	/**
	 * Callbacks for the two buttons of ComfirmAlertDialog.
	 */
	public interface ComfirmListener{
		void cancel();
		void comfirm();
	}

	/**
	 * Receives the chosen plate, time or duration string from the picker and plate-entry dialogs.
	 */
	public interface getdataListener{
		public void confirm(String str);
	}
	/**
	 * Receives the edited PlateNo from alertDialog2 as an Object.
	 */
	public interface DialogOnClickListener{
		public void click(Object object);
	}


	/**
	 * Stops the system keyboard from showing for the whole activity and, on focus, for ET. The
	 * focus switch is called by reflection under its API 16+ name or its API 14 to 15 name; below
	 * 14, or when the method is missing, ET's input type becomes TYPE_NULL instead, and other
	 * reflection failures are only logged.
	 */
	public void hideSoftInputMethod(Activity activity, EditText ET){
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		String methodName = null;
		int currentVersion = Build.VERSION.SDK_INT;
		if(currentVersion >= 16){
			// 4.1
			methodName = "setShowSoftInputOnFocus";
		}else if(currentVersion >= 14){
			// 4.0
			methodName = "setSoftInputShownOnFocus";
		}

		if(methodName == null){
			ET.setInputType(InputType.TYPE_NULL);
		}else{
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(ET, false);
			} catch (NoSuchMethodException e) {
				ET.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
