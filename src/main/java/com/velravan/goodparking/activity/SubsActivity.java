/*
 * Collects a parking reservation (park, start time, duration in hours and plate number), asks the
 * server for its fee and hands everything to the fee web page screen. onCreate fills defaults from
 * the launching intent and the stored default plate and resolves the city and park codes.
 * getSubsTime then fetches the city's time limits, and initTimeData applies them to the start
 * time, the duration choices and the default duration. onClick opens dialogs that write the shared
 * fields plateno, defaultSubsHours and the start-time text. The booking button reads those fields
 * back, turns hours into an end time, validates them and requests the fee.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.App;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.protocol.response.TimeparameResponse;
import com.velravan.goodparking.view.SubsAlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预约
 * 其中,endTimeArr的格式为  "30,60,180,240"或"60|100|120|150"
 * 
 */
public class SubsActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_park_name;
	private TextView tv_start_time;
	private TextView tv_plate_no;
	private ImageButton ib_plateno;
	private TextView tv_end_time;
	private TextView tv_make_appiontment;
	/**
	 * Duration as text in hours. It starts at "2.0" and is replaced by the server default or the
	 * dialog pick, then shown with the hour unit and parsed back with Double.parseDouble when
	 * booking.
	 */
	private String defaultSubsHours = "2.0";
	/**
	 * Codes sent with the time and fee requests. They come from the intent's old codes when both
	 * are non-blank, otherwise they are looked up from parkCode.
	 */
	private String p_park_code, p_city_code,p_city_name;
	private String parkCode, parkName;
	private String oldParkCode, oldCityCode;

	private String plateno;
	/**
	 * Raw duration list from the server; commas are turned into "|" before it is split into
	 * endTimequArr, which stays an empty array until initTimeData succeeds.
	 */
	private String endTimeArr;
	private String v_park_name, v_start_time, v_end_time, v_plate_no;
	private String[] endTimequArr = new String[] {};
	private SimpleDateFormat dateFormat ;
	/**
	 * Today's date as "yyyy-MM-dd", recomputed on each click and prefixed to the time picked in
	 * the start-time dialog.
	 */
	private String currentDateStr;

	/**
	 * Start-time limits from the server; both stay 0 until loaded, and onClick then substitutes 5
	 * and 300.
	 */
	private int minStartTime;

	private int maxStartTime;
	private String sheng;
	
	private String number;
	private boolean isSucccess = false;
	private String querySubsFeeRes = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subs);
		new HeaderBuilder(this).setIv_arrow(true)
				.setTv_header(R.string.title_subscribe)
				.setLeftOnclick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Checked before any view is looked up; the return stops the rest of onCreate, so no
		// request is made for a logged-out user.
		if (!AppData.getLoginStatus()) {
			ToastUtil.show(this, R.string.tip_account_nologin);
			finish();
			return;
		}
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		tv_park_name = (TextView)findViewById(R.id.tv_park_name);
		tv_start_time = (TextView)findViewById(R.id.tv_start_time);
		tv_plate_no = (TextView)findViewById(R.id.tv_plate_no);
		ib_plateno = (ImageButton)findViewById(R.id.ib_plateno);
        tv_end_time = (TextView)findViewById(R.id.tv_end_time);
        tv_make_appiontment = (TextView)findViewById(R.id.tv_make_appiontment);
        long systemTime=System.currentTimeMillis();
        // 默认开始时间为当前时间5分钟后
        long nowTime=systemTime+300000L;
		tv_start_time.setText(dateFormat.format(nowTime));
		tv_end_time.setText(defaultSubsHours+getString(R.string.unit_hour));
		
		tv_start_time.setOnClickListener(this);
		tv_plate_no.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_make_appiontment.setOnClickListener(this);
		ib_plateno.setOnClickListener(this);

		
		Intent it = getIntent();
		// Extras are read as Serializable and cast to String; a missing extra gives null.
		parkCode = (String) it.getSerializableExtra("parkCode");
		parkName = (String) it.getSerializableExtra("parkName");
		// 特殊商户的oldcitycode和oldparkcode
		oldCityCode = (String) it.getSerializableExtra("oldCityCode");
		oldParkCode = (String) it.getSerializableExtra("oldParkCode");
		// 默认的车牌号
		plateno =(String) it.getSerializableExtra("plateNo");
		// Falls back to the stored default bound plate only when the intent carried no plate.
		if(StringUtils.isNullOrEmpty(plateno) && !TextUtils.isEmpty(AppData.getBindPlateNoDefault())){
			plateno = AppData.getBindPlateNoDefault();
        }
        if (StringUtils.isNotBlank(plateno)) {
        	tv_plate_no.setText(StringUtils.insertCenterPoint(plateno));
        }else {
            tv_plate_no.setText(R.string.tip_nolicense_plate);
			ib_plateno.setVisibility(View.INVISIBLE);
        }
		// Codes and city name are set only when a park name arrived; otherwise p_city_code is
		// still null when getSubsTime sends it.
		if (StringUtils.isNotBlank(parkName)) {
			if(StringUtils.isNotBlank(oldCityCode)&&StringUtils.isNotBlank(oldParkCode)){
				p_city_code = oldCityCode;
				p_park_code = oldParkCode;
			}else{
				p_city_code = DataService.instance().getCityCodeByParkCode("2",parkCode,false);
				p_park_code = DataService.instance().getParkCodeByParkCode("2",parkCode);
			}
			p_city_name = DataService.instance().getCurrentCityName("");
			tv_park_name.setText(parkName);
		}
		
		getSubsTime();
	}
	
	/**
	 * 获取城市对应的预约的时间间隔
	 */
	public void getSubsTime() {
		// The current time in milliseconds goes as the second argument; on 200 the parsed reply is
		// read from DataService's shared mTimeparameResponse field, not from the callback.
		DataService.instance().requestTimeparame(p_city_code, String.valueOf(System.currentTimeMillis()), new DataService.IResult() {
			
			@Override
			public void onResult(int status, String msg) {
				if (status == 200) {
					dismissProgress();
					timeparameResponse = DataService.instance().mTimeparameResponse;
					initTimeData(timeparameResponse);
				} else if (status == 350 || status == 307) {
					dismissProgress();
					AppData.clearUserData(msg);
				} else {
					dismissProgress();
					if(!TextUtils.isEmpty(msg))
						ToastUtil.show(msg);
				}
			}
		});
	}
	
	private void showLoginActivity() {
		Intent intent;
		intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	private TimeparameResponse timeparameResponse;
	/**
	 * Server values are numeric strings parsed with Integer.valueOf, so a non-numeric value throws
	 * NumberFormatException. If subTimeArr is null, only the two limits are updated and the
	 * duration and start time keep their defaults.
	 */
	private void initTimeData(TimeparameResponse response){
		if (response == null)
			return;
		minStartTime = Integer.valueOf(response.minStartTime);
		maxStartTime = Integer.valueOf(response.maxStartTime);
		endTimeArr = response.subTimeArr;
		if(endTimeArr == null)
			return;
		// Normalising commas lets both list formats split the same way, e.g. "30,60,180,240"
		// becomes "30|60|180|240" and four entries; the -1 limit keeps trailing empties, so
		// "60|100|" gives three.
		if(endTimeArr.contains(",")){
			endTimeArr = endTimeArr.replaceAll(",","|");
		}
		endTimequArr = endTimeArr.split("\\|", -1);
		
		// Default duration arrives in minutes, e.g. 90 / 60.0 = 1.5, shown as "1.5" plus the unit.
		double hours = Integer.valueOf(response.defaultSubTime)/60.0;
		defaultSubsHours = String.valueOf(hours);
		tv_end_time.setText(hours + getString(R.string.unit_hour));

		long now = System.currentTimeMillis();
		// Start is moved to now plus minStartTime minutes, e.g. 15 × 1000 × 60 = 900000 ms ahead;
		// the product is computed in int before being added to the long.
		long minStartUtc = now + (Integer.valueOf(response.minStartTime)) * 1000 * 60;
		tv_start_time.setText(dateFormat.format(minStartUtc));
	}
	
	@Override
	public void onClick(View v) {
		Date now = new Date();
		// Local formatter for the date only; it shadows the "yyyy-MM-dd HH:mm" field used
		// elsewhere.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDateStr = dateFormat.format(now);
		switch (v.getId()) {
		case R.id.ib_plateno:
		case R.id.tv_plate_no:
            //点击车牌列表
            String json = AppData.getBindPlateNoList();
            // Bound plates are kept as a JSON string in AppData and parsed with Gson; the dialog
            // opens only when the list has at least one plate, and an empty pick changes nothing.
            GetPlateNoRes getPlateNoRes = DataService.instance().gson.fromJson(json, GetPlateNoRes.class);
            if(getPlateNoRes!=null && getPlateNoRes.plateNolist!=null && getPlateNoRes.plateNolist.size()>0){
                SubsAlertDialog.intance().setPlateno(SubsActivity.this, getPlateNoRes.plateNolist, new SubsAlertDialog.getdataListener() {
                    @Override
                    public void confirm(String plateNo) {
                        if(!TextUtils.isEmpty(plateNo)){
                            tv_plate_no.setText(StringUtils.insertCenterPoint(plateNo));
                            plateno = plateNo;
                        }
                    }
                });
            }
            break;
		case R.id.tv_end_time:
			if(endTimequArr == null || endTimequArr.length == 0){
				// Fallback choices used when the server sent no list or initTimeData has not run
				// yet.
				endTimequArr = new String[]{"60","90","120","150","180","210"};
			}
			// Takes the text before "小时" as the current value to preselect, so the displayed
			// duration must keep that suffix.
			String currentEndTime = tv_end_time.getText().toString().trim().split("小时")[0];
			SubsAlertDialog.intance().showDurationAlert(this,currentEndTime,endTimequArr, new SubsAlertDialog.getdataListener() {
				
				@Override
				public void confirm(String data) {
					if(StringUtils.isNullOrEmpty(tv_start_time.getText().toString())){
						toast(getString(R.string.tip_reserved_startTime2));
					}else{
						// The confirmed string is stored as is and parsed as hours when booking.
						defaultSubsHours = data;
						tv_end_time.setText(defaultSubsHours + getString(R.string.unit_hour));
					}
				}
			});
			break;
		case R.id.tv_start_time:
			hideInputMethod();
			// Zero means the server limits never arrived, so a 5 to 300 range is used instead.
			if(0 == maxStartTime) {
				minStartTime = 5;
				maxStartTime = 300;
			}
			SubsAlertDialog.intance().showTimeMinuteAlert(this,
					minStartTime, maxStartTime, new SubsAlertDialog.getdataListener() {

						@Override
						public void confirm(String data) {
							// The picked time is always placed on today's date; a time earlier
							// than now is rejected with a toast and not shown.
							String picked = currentDateStr + " "+ data;
							Date startTime = DateTimeUtils.parseDate(picked, "yyyy-MM-dd HH:mm");
							if(startTime.before(new Date())){
								toast(getString(R.string.tip_reserved_startTime));
							}else{
								tv_start_time.setText(picked);
								// Re-shows the current duration so the end field stays in step
								// after a new start time.
								if (!StringUtils.isNullOrEmpty(tv_end_time.getText().toString())) {
									tv_end_time.setText(defaultSubsHours + getString(R.string.unit_hour));
								}
							}

						}
					});
			
			break;
		case R.id.tv_make_appiontment:
			v_park_name = tv_park_name.getText().toString();
			v_start_time = tv_start_time.getText().toString();
			v_plate_no = plateno;
			v_end_time = tv_end_time.getText().toString();
			// Strips the unit and converts hours to seconds before adding them to the start, e.g.
			// "1.5小时" gives 1.5 and 5400.
			v_end_time = v_end_time.split("小时")[0];
			double hours = Double.parseDouble(v_end_time);
			// The end time is computed before the checks below, so a non-numeric duration throws
			// before any toast is shown.
			v_end_time = DateTimeUtils.getDatePlus(v_start_time,null, (long)(hours*60*60));
			
			// Checks run in order and only the first failing one shows its message; the plate must
			// also pass isNormalPlateNo.
			if (StringUtils.isNullOrEmpty(v_park_name)){
				toast(getString(R.string.tip_reserved_startTime3));
			}else if(StringUtils.isNullOrEmpty(v_start_time)){
				toast(getString(R.string.tip_reserved_startTime2));
			}else if(StringUtils.isNullOrEmpty(v_end_time)){
				toast(getString(R.string.tip_reserved_endtime));
			}else if(StringUtils.isNullOrEmpty(v_plate_no)){
				toast(getString(R.string.tip_licenseplatenum_notempty));
			}else if(!StringUtils.isNormalPlateNo(v_plate_no)){
				toast(getString(R.string.tip_licenseplatenum_error));
			} else {
				// Counted on every request sent, whether or not the fee query succeeds.
				App.bookCount++;
				showProgress("");
				DataService.instance().requesetQuerySubsFee2(p_park_code, p_city_code,
						DateTimeUtils.getLongDateToString(v_start_time, "yyyy-MM-dd HH:mm"),
						DateTimeUtils.getLongDateToString(v_end_time, "yyyy-MM-dd HH:mm"), new DataService.IResult() {
							@Override
							public void onResult(int status, String msg) {
								dismissProgress();
								if (200 == status) {
									// Fee reply is read from DataService's shared field and passed
									// on as a string extra along with the booking details.
									querySubsFeeRes = DataService.instance().querySubsFeeResData;
									Intent intent = new Intent(SubsActivity.this, H5SubsFeeActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("parkCode", p_park_code);
									bundle.putSerializable("cityCode", p_city_code);
									bundle.putSerializable("cityName", p_city_name);
									bundle.putSerializable("parkName", v_park_name);
									bundle.putSerializable("plate", v_plate_no);
									bundle.putSerializable("startTime", v_start_time);
									bundle.putSerializable("endTime", v_end_time);
									bundle.putSerializable("querySubsFeeRes",querySubsFeeRes);
									intent.putExtras(bundle);
									startActivity(intent);
									// Finishing here means the back key from the fee screen skips
									// this form.
									finish();
								} else {
									ToastUtil.show(SubsActivity.this, msg);
								}
							}
						});
	
			}
			break;
		}
	}
	/**
	 * Keeps the keyboard from showing for ed. It sets the window to always hidden, then uses
	 * reflection to call setShowSoftInputOnFocus(false) on API 16+ or setSoftInputShownOnFocus on
	 * 14–15. Below 14, or when the method is not found, the input type is set to TYPE_NULL; other
	 * reflection failures are only printed.
	 */
	public void hideSoftInputMethod(EditText ed) {
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		int currentVersion = Build.VERSION.SDK_INT;
		String methodName = null;
		if (currentVersion >= 16) {
			methodName = "setShowSoftInputOnFocus";
		} else if (currentVersion >= 14) {
			methodName = "setSoftInputShownOnFocus";
		}

		if (methodName == null) {
			ed.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod(methodName,
						boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(ed, false);
			} catch (NoSuchMethodException e) {
				ed.setInputType(InputType.TYPE_NULL);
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
