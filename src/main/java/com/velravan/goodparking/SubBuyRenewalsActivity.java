/*
 * Runs the renewal screen for a reserved parking berth: the user picks extra hours and minutes,
 * the server returns the berth status and fees, and a submit starts payment. onCreate reads the
 * intent extras, binds the views and seeds the pickers from the allowed duration scopes. onResume
 * and every picker selection call getBerthStatus with the total minutes and the photo count.
 * handleMsg tells replies apart by the request ids what_berthStatus and what_submit. The
 * berthCodeStatusBean field is shared state: each successful status reply replaces it, adapteData
 * renders it and submit sends its fields back before payment.
 */
package com.velravan.goodparking;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.cyledor.lib.utils.VersionUtil;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.WebViewActivity;
import com.velravan.goodparking.bean.BerthCodeStatusBean;
import com.velravan.goodparking.bean.SubParamsBean;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.pictureselector.ImagePreviewActivity;
import com.velravan.goodparking.pictureselector.PictureObj;
import com.velravan.goodparking.util.PayMentProcessUtil;
import com.velravan.goodparking.view.BerthCodeStatusDialog;
import com.velravan.goodparking.view.CustomerScrollView;
import com.velravan.goodparking.view.SubBuyPickerView;
import com.velravan.goodparking.weigt.GridSelectedAdapter;
import com.velravan.goodparking.weigt.OnImgClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约续费
 */
public class SubBuyRenewalsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Class object that createIntent uses to target this activity.
	 */
	private static Class classSR = SubBuyRenewalsActivity.class;

	private RecyclerView rv_photos;
	/**
	 * Photo paths shown in the grid. The same list goes to the adapter and the preview, and its
	 * size is sent as the photo count. It is cleared and refilled only when photoData decodes to
	 * non-empty text.
	 */
	private ArrayList<String> paths = new ArrayList<>();
	private String mStrDriverIdImagePath;
	private GridSelectedAdapter gridSelectedAdapter;
	private PictureObj pictureObj;
	private static final int REQUEST_CODE_PREVIEW = 1;

	private static final int pictureColumn = 3;   //图片列数//

	/**
	 * PAYMENTCALLBACK is both the request code handed to the payment flow and the result code this
	 * screen waits for and passes back to its caller.
	 */
	public static final int PAYMENTCALLBACK = 9000;   //支付回调的请求码和结果码//
	/**
	 * Extra keys shared by createIntent (writing) and init (reading); both sides must use the same
	 * constants.
	 */
	private static final String SUBPARAMSBEAN = "subParamsBean";
	private static final String BERTHCODESTATUSBEAN = "berthCodeStatusBean";

	private static final String berthcodeStr = "berthcode";
	private static final String citycodeStr = "citycode";

	private Context context;
	//泊位码描述//
	private TextView tv_berthcode;
	//车牌号码//
	private TextView tv_myplateno;
	//订单金额//
	private TextView tv_orvertimeunpaid;
	private SubBuyPickerView pt_hour,pt_minu;
	private TextView tv_paymoney,tv_subbuyfee;  //超时金额，续费金额//
	private Button btn_subbuy_next;

	private LinearLayout ll_subbuyfee,ll_price,ll_overtime;     //点击显示//
	private CustomerScrollView ll_content,scrollview;



	/**
	 * setPaymoney compares onbuyTimeStatus, parsed as an int, with 0; any other value takes the
	 * overtime branch.
	 */
	private static final int havetime_type = 0;    //未超时//
	private static final int overtime_type = 1;    //已超时//
	private BerthCodeStatusBean berthCodeStatusBean;  //接收数据， 还用来提交//
	private SubParamsBean subParamsBean; //subParamsBean：：获取预约停车续费时“可续费时长范围”//
	/**
	 * Renewal length in minutes, always recomputed as hour*60+minute and sent as a string with
	 * both the status query and the submit.
	 */
	private int subbuyTime;

	private static final int type_hour = 1;  //小时类型// 参数区分//
	private static final int type_minu = 2;

	/**
	 * Ids returned by NetClient for each request; handleMsg matches the incoming what against them
	 * to route the reply.
	 */
	private int what_berthStatus, what_submit;         // 查询泊位状态、提交的请求标识


	private String berthCode = "";
	private String cityCode = "";

	/**
	 * Fee summary text that showLayout reuses when it rebinds the toggle. init fills it with zero
	 * amounts, and the overtime branch of setPaymoney replaces it.
	 */
	private Spanned textHint = Html.fromHtml("");

	/**
	 * Both beans are put only when non-null, so init can read null for either. Then initData
	 * leaves the pickers empty, getBerthStatus sends an empty plate, and submit does nothing until
	 * a status reply fills the bean.
	 */
	public static Intent createIntent(Context context, String berthcode, SubParamsBean subParamsBean, BerthCodeStatusBean berthCodeStatusBean, String cityCode) {
		Intent intent = new Intent(context, classSR);
		intent.putExtra(berthcodeStr, berthcode);
		intent.putExtra(citycodeStr, cityCode);
		if (null != subParamsBean) {
			intent.putExtra(SUBPARAMSBEAN, subParamsBean);
		}
		if (null != berthCodeStatusBean) {
			intent.putExtra(BERTHCODESTATUSBEAN, berthCodeStatusBean);
		}
		return intent;
	}

	private NetClient netClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the view lookups. init runs first because initView uses
		// context for image loading, and initData needs the views and the beans that init reads.
		setContentView(R.layout.activity_subbuy_renewals);

		init();
		initView();
		initData();
	}

	/**
	 * 初始化数据；
	 */
	private void init() {
		context = this;

		displayBackTitleBar(getResources().getString(R.string.string_subbuyrenewals));
		netClient = new NetClient(this);
		subParamsBean = getIntent().getParcelableExtra(SUBPARAMSBEAN);                 //预约停车参数
		berthCodeStatusBean = getIntent().getParcelableExtra(BERTHCODESTATUSBEAN);
		berthCode = getIntent().getStringExtra(berthcodeStr);
		cityCode = getIntent().getStringExtra(citycodeStr);

		// Placeholder summary with both amounts "0" until a status reply gives real fees.
		textHint = Html.fromHtml(getString(R.string.string_paycount_subbuyRenew_havetime,"0","0" ));  //未支付金额//
	}

	/**
	 * 初始化控件；
	 */
	private void initView() {

		tv_berthcode = (TextView) findViewById(R.id.tv_berthcode);
		tv_myplateno = (TextView) findViewById(R.id.tv_myplateno);

		tv_orvertimeunpaid = (TextView) findViewById(R.id.tv_orvertimeunpaid);

		ll_subbuyfee = (LinearLayout) findViewById(R.id.ll_subbuyfee);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_overtime= (LinearLayout) findViewById(R.id.ll_overtime);


		pt_hour = (SubBuyPickerView) findViewById(R.id.pt_hour);
		pt_minu = (SubBuyPickerView) findViewById(R.id.pt_minu);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
		tv_subbuyfee = (TextView) findViewById(R.id.tv_subbuyfee);
		// The picker touch handlers below call this scroll view so it stops stealing vertical
		// drags.
		scrollview = (CustomerScrollView) findViewById(R.id.ll_content);
		btn_subbuy_next = (Button) findViewById(R.id.btn_subbuy_next);
		rv_photos = (RecyclerView) findViewById(R.id.rv_photos);

		btn_subbuy_next.setOnClickListener(this);

		//时间选择器滑动时，禁止外层ScrollView拦截触摸事件
		pt_hour.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// During a drag (ACTION_MOVE) the parent is told not to intercept, so the picker
				// keeps the swipe. Any other action restores interception. Returning false leaves
				// the event to the picker itself.
				if(event.getAction()==MotionEvent.ACTION_MOVE){

					scrollview.requestDisallowInterceptTouchEvent(true);
				}else{
					scrollview.requestDisallowInterceptTouchEvent(false);

				}
				return false;
			}});

		pt_minu.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_MOVE){

					scrollview.requestDisallowInterceptTouchEvent(true);
				}else{
					scrollview.requestDisallowInterceptTouchEvent(false);

				}
				return false;
			}});

		// 选择器在滑动确定之后再回调
		pt_hour.setOnSelectListener(new SubBuyPickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {

				// Picker items are padded strings such as "05", which parse to 5. With hour 2 and
				// minute 30 the total is 150 minutes. Each selection sends a new status query, so
				// the fees shown follow the chosen length.
				hour = Integer.parseInt(text);
				subbuyTime=hour*60+minute;                                                  // 根据hour,minu计算续费时间
				getBerthStatus(berthCode,subbuyTime,String.valueOf(paths.size()));          //获取泊位状态信息

			}
		});

		pt_minu.setOnSelectListener(new SubBuyPickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				minute = Integer.parseInt(text);
				subbuyTime=hour*60+minute;                                                       // 根据hour,minu计算续费时间
				getBerthStatus(berthCode,subbuyTime,String.valueOf(paths.size()));

			}
		});

		//预约停车指南横幅//
		ImageView iv_addv= (ImageView) findViewById(R.id.iv_addv);
		iv_addv.setOnClickListener(this);
		Picasso.with(context).load(R.drawable.banner_subbuy_bg).fit().into(iv_addv);


	}

	private void initData() {

		// The adapter shares the paths list, so changes appear after notifyDataSetChanged.
		gridSelectedAdapter = new GridSelectedAdapter(this, paths, pictureColumn, 1);
		gridSelectedAdapter.setOnImgClickListener(new OnImgClickListener() {
			// A tap on any image opens the preview over all paths with REQUEST_CODE_PREVIEW.
			// onActivityResult acts only on PAYMENTCALLBACK.
			@Override
			public void onClick(GridSelectedAdapter.ViewHolder holder, int position) {
				//打开预览//
				ImagePreviewActivity.show(SubBuyRenewalsActivity.this, REQUEST_CODE_PREVIEW, paths);
			}
		});

		GridLayoutManager layoutManager = new GridLayoutManager(this, pictureColumn);
		rv_photos.setLayoutManager(layoutManager);
		rv_photos.setAdapter(gridSelectedAdapter);
		rv_photos.setItemAnimator(new DefaultItemAnimator());

		//续费时长范围
		if (null == subParamsBean) return;
		// Without subParamsBean, the method returns above and the pickers get no data. A scope
		// without a comma leaves its picker untouched and takes its value from the scope itself.
		String hourstr=subParamsBean.repay_hour_scope;
		String minustr=subParamsBean.repay_minute_scope;



		if (hourstr.contains(",")) {           // getSubPickViewDuration() 返回时长的集合
			// Commas are turned into "|" and split, so trailing empty entries are dropped.
			// "1,2," gives ["1","2"].
			String [] hourArray = hourstr.replaceAll(",", "|").split("\\|");
			// The starting hour is the first listed value, which setPickViewInitPosition then puts
			// in the centre row.
			if (TextUtils.isEmpty(hourArray[0])) {
				hour=0;
			}else{
				hour=Integer.parseInt(hourArray[0]);
			}
			List<String> mDisplayHours = getSubPickViewDuration(hourArray);
			pt_hour.setData(mDisplayHours);
			pt_hour.setHintString(getString(R.string.string_subbuy_hour));    // 小时//
			setPickViewInitPosition(1,pt_hour,mDisplayHours);
		} else {
			// An empty scope gives 0 hours, and a scope of "2" gives a fixed 2 hours.
			hour = TextUtils.isEmpty(hourstr) ? 0 : Integer.parseInt(hourstr);
		}

		if (minustr.contains(",")) {                     // getSubPickViewDuration() 返回时长的集合
			String [] minuArray = minustr.replaceAll(",", "|").split("\\|");
			if (TextUtils.isEmpty(minuArray[0])) {
				minute=0;
			}else{
				minute=Integer.parseInt(minuArray[0]);
			}
			List<String> mDisplayMinus = getSubPickViewDuration(minuArray);
			pt_minu.setData(mDisplayMinus);
			pt_minu.setHintString("分钟");
			setPickViewInitPosition(2,pt_minu,mDisplayMinus);
		} else {
			minute = TextUtils.isEmpty(minustr) ? 0 : Integer.parseInt(minustr);
		}
		// This is the starting length for the first onResume query. When subParamsBean is null the
		// method returns earlier and subbuyTime stays 0.
		subbuyTime=hour*60+minute;                                                       // 根据hour,minu计算续费时间


	}




	/**
	 * Pads single digits to two characters, so ["1","2","15"] becomes ["01","02","15"]. A null or
	 * empty array gives ["0"]. Each entry goes through Integer.parseInt, so a non-numeric entry
	 * throws NumberFormatException.
	 */
	public List<String> getSubPickViewDuration(String arrayList[]) {
		List<String> mDisplayItems;
		mDisplayItems = new ArrayList<String>();
		if (null == arrayList || arrayList.length == 0) {
			mDisplayItems.add("0");
			return mDisplayItems;
		}
		for (int i = 0; i < arrayList.length; i++) {
			int value = Integer.parseInt(arrayList[i]);
			String item = value < 10 ? ("0" + value) : ("") + value;
			mDisplayItems.add(item);
		}
		return mDisplayItems;
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Reload the photo paths from the bean before querying, so photoNum matches the photos. On
		// the first resume, subbuyTime holds the initial values set in initData unless a picker has already fired.
		loadPhotoPaths();
		// onResume also runs on return from preview or payment, so the status and fees are queried
		// again each time the screen comes back.
		getBerthStatus(berthCode,subbuyTime,String.valueOf(paths.size()));             //状态验证，获取泊位状态信息
	}

	/**
	 * Refills paths from the Base64-decoded photoData without notifying the adapter; adapteData
	 * does that when a reply arrives. With no bean or empty data, paths keeps its old contents.
	 */
	private void loadPhotoPaths() {
		//图片路径
		if (berthCodeStatusBean != null && !TextUtils.isEmpty(berthCodeStatusBean.photoData)) {
			String data = AES.getFromBASE64(berthCodeStatusBean.photoData);
			if (!TextUtils.isEmpty(data)) {
				// The -1 limit keeps trailing empty entries, so "a|b|" gives three paths: "a", "b"
				// and "".
				String[] array = data.split("\\|", -1);
				paths.clear();
				for (String str : array) {
					paths.add(str);
				}
			}
		}
	}

	//预定停车状态查询//
	public void getBerthStatus(String berthCode, int subbuyTime, String photoNum) {
		// Before any status bean exists, an empty plate is sent.
		String plateNo = "";
		if(berthCodeStatusBean != null){
			plateNo = berthCodeStatusBean.plateNo;          // 车牌号码
		}
		showProgress("");
		// The progress shown here is dismissed in handleMsg when the matching reply arrives.
		// prebuyType is the same constant on every query.
		what_berthStatus = netClient.getPrepayBerthStatus(cityCode, berthCode, String.valueOf(subbuyTime), photoNum, plateNo,prebuyType);
	}

	private static final String prebuyType = "2";

	/**
	 * Both start at -1 until initData or a picker sets them.
	 */
	private int hour=-1;                              // 定义变量hour和minute初始值为-1
	private int minute=-1;

	// 将首项移动到选择器中间位置
	public void setPickViewInitPosition(int type,SubBuyPickerView pickerView, List<String> mSubhourItems) {
		// pick is the first item, so iPickPosition is 0 and offset is minus half the size. For 5
		// items the centre is 2, offset is -2, and moveTailToHead runs twice.
		int iPickPosition = 0;
		if (null != mSubhourItems) {
			String pick = mSubhourItems.get(0);
			iPickPosition = mSubhourItems.indexOf(pick);
		}
		int iCenterPosition = mSubhourItems.size() / 2;
		int offset = iPickPosition - iCenterPosition;
		if (offset > 0) {
			for (int i = 0; i < offset; i++) {
				pickerView.moveHeadToTail();
			}
		} else {
			for (int i = 0; i < -offset; i++) {
				pickerView.moveTailToHead();
			}
		}

	}

	/**
	 * Renders a status reply: labels, the photo grid, fee text, and the next button. The button is
	 * enabled only while the arrear fee is above zero.
	 */
	private void adapteData(BerthCodeStatusBean berthCodeStatusBean) {                 // 设置支付金额等信息//
		//泊位码
		tv_berthcode.setText(berthCode);
		tv_myplateno.setText(berthCodeStatusBean.plateNo);

		// No photoData hides the grid. Data that decodes to empty text hides it too and leaves
		// paths unchanged.
		if(TextUtils.isEmpty(berthCodeStatusBean.photoData)){
			rv_photos.setVisibility(View.GONE);
		}else{
			rv_photos.setVisibility(View.VISIBLE);
			String data = AES.getFromBASE64(berthCodeStatusBean.photoData);
			if (! TextUtils.isEmpty(data)) {
				String[] array = data.split("\\|", -1);
				paths.clear();
				for (String str : array) {
					paths.add(str);
				}
				// Needed so the grid redraws after paths is replaced in place.
				gridSelectedAdapter.notifyDataSetChanged();
			}else{
				rv_photos.setVisibility(View.GONE);
			}
		}

		setPaymoney(berthCodeStatusBean);                //根据状态 设置相关组件UI


		// If arrearFee is null or not a number, the exception is caught and printed and the button
		// keeps its earlier state. "0.00" disables it with the gray background, and "12.5" enables
		// it with this as listener.
		try {

			if(Float.parseFloat(berthCodeStatusBean.arrearFee) <= 0.00F){
				setButtonClickStatus(btn_subbuy_next,false,R.drawable.circle_solid_gray,null);

			}else{
				setButtonClickStatus(btn_subbuy_next,true,R.drawable.selector_subspark_btn_bg,this);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_subbuy_next:

			// Sends the current photo count, which is the size of paths after the latest status
			// reply.
			submit(paths);
			break;
		case R.id.iv_addv:
			startActivity(WebViewActivity.crateIntent(context, getString(R.string.text_subbuyguide), URLConfig.H5_PREBUYHELP_URL));
			break;
		default:
			break;

		}

	}

	private void submit(List<String> paths) {
		// Returns before showProgress, so no spinner is left open when there is no bean to send.
		if (berthCodeStatusBean == null) return;


		showProgress("");
		// Every order field comes from the latest status reply, together with the chosen minutes
		// and the photo count.
		what_submit = netClient.submitPrepayInfo(null, cityCode, berthCode,
				berthCodeStatusBean.parkRecordId,
				berthCodeStatusBean.arrivalTime,
				berthCodeStatusBean.parkId,
				berthCodeStatusBean.parkName,
				berthCodeStatusBean.plateNo,   //可能为空//
				String.valueOf(berthCodeStatusBean.plateColor),
				String.valueOf(subbuyTime),
				String.valueOf(paths.size()),
				"",
				berthCodeStatusBean.onbuyTimeStatus,
				null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen closes only when the payment flow answers with both request and result codes
		// equal to PAYMENTCALLBACK, and it forwards that code to its caller.
		if (requestCode == PAYMENTCALLBACK) {
			if (resultCode == PAYMENTCALLBACK) {
				setResult(PAYMENTCALLBACK);
				finish();
			}
		}
	}

	///根据预约状态和 未支付金额，设置相关UI组件//
	public void setPaymoney(BerthCodeStatusBean berthCodeStatusBean) {
		//0表示未超时的情况
		if (Integer.parseInt(berthCodeStatusBean.onbuyTimeStatus) ==  havetime_type) {
			// Not overtime: the detail rows are hidden and the arrow drawable is removed, so only
			// the summary line shows.
			ll_subbuyfee.setVisibility(View.GONE);
			ll_price.setVisibility(View.GONE);

			// Uses the same template as init's placeholder, with both amounts formatted by
			// StringUtils.priceChange.
			Spanned styledText = Html.fromHtml(getString(R.string.string_paycount_subbuyRenew_havetime,
					StringUtils.priceChange(berthCodeStatusBean.arrearFee),StringUtils.priceChange(berthCodeStatusBean.discountFee)));
			tv_orvertimeunpaid.setCompoundDrawables(null,null,null,null);
			tv_orvertimeunpaid.setText(styledText);

		} else {   //超时的情况//

			String arrearFee = StringUtils.priceChange(berthCodeStatusBean.arrearFee);
			String discountFee = StringUtils.priceChange(berthCodeStatusBean.discountFee);

			// A discount of zero or less picks the template with only the arrear fee. "0" shows
			// arrear only, and "1.5" shows both amounts. A null or non-numeric discountFee throws
			// here.
			float disFee = Float.parseFloat(berthCodeStatusBean.discountFee);               //停车优惠
			textHint = Html.fromHtml(disFee <= 0.00f ? getString(R.string.string_paycount_subbuyRenew_havetime_nodiscount, arrearFee) : getString(R.string.string_paycount_subbuyRenew_havetime, arrearFee, discountFee));
			tv_orvertimeunpaid.setText(textHint);
			//默认收起明细//
			setTextViewBound(tv_orvertimeunpaid,textHint,false);

			//超时金额//
			String overtimeFee = StringUtils.priceChange(berthCodeStatusBean.overtimeFee);
			// Overtime and renewal amounts fill the detail rows that the summary toggle expands.
			tv_paymoney.setText(overtimeFee + getString(R.string.str_yuan));

			//续费金额//
			String continueFee = StringUtils.priceChange(berthCodeStatusBean.continueFee);
			tv_subbuyfee.setText(continueFee + getString(R.string.str_yuan));

		}

	}

	/**
	 * When show is true, the down arrow is drawn and the next tap collapses. When false, the right
	 * arrow is drawn and the next tap expands.
	 */
	public void setTextViewBound(TextView text,Spanned str,boolean show){   // 设置组件UI样式的方法//


		// show picks the down arrow; otherwise the right arrow is used.
		Drawable drawable=  show?VersionUtil.getDrawable(this,R.drawable.ic_subuy_oc_down):VersionUtil.getDrawable(this,R.drawable.ic_subuy_oc); //下箭头 右箭头//
		// setCompoundDrawables draws the drawable with its own bounds, so without setBounds it
		// would have zero size and not appear.
		drawable.setBounds(0,0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());  //设置绘制的位置//
		text.setCompoundDrawables(null,null,drawable,null);
		text.setCompoundDrawablePadding(8);             //图标与文字的间距
		text.setText(str);
		text.setEnabled(true);
		// Each call replaces the listener, so the captured show always matches the state most
		// recently drawn.
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The right arrow is set first; showLayout then rebinds the text with the arrow
				// for the new state.
				Drawable drawable2=  VersionUtil.getDrawable(context,R.drawable.ic_subuy_oc);
				drawable2.setBounds(0,0, drawable2.getIntrinsicWidth(),drawable2.getIntrinsicHeight());
				text.setCompoundDrawables(null,null,drawable2,null);

				showLayout(text,!show);                  //控制显示// ll_subbuyfee,ll_price
			}

		});


	}


	/**
	 * Rows are shown or hidden from the given flag, then the text is rebound with the same flag,
	 * so each tap flips the next action. Starting from false, the first tap expands the rows and
	 * shows the down arrow, and the next tap collapses them.
	 */
	public void showLayout(TextView text,boolean show) {
		final boolean s=show;
		if(s){
			ll_subbuyfee.setVisibility(View.VISIBLE);
			ll_price.setVisibility(View.VISIBLE);

		}else{
			ll_subbuyfee.setVisibility(View.GONE);
			ll_price.setVisibility(View.GONE);
		}

		//切换箭头状态//
		setTextViewBound(text,textHint,show);

	}


	@Override
	public void handleMsg(int what, int arg1, int arg2, Object obj) {
		// The base class handles the message first; this screen then reacts only to its own
		// request ids.
		super.handleMsg(what, arg1, arg2, obj);
		if(what_berthStatus == what){
			dismissProgress();
			// Replies from NetClient arrive as RespResult in obj.
			RespResult resp = (RespResult) obj;
			if (resp.getRespCode() == 200) {
				// The field is assigned before the null check, so a reply with no result clears it
				// and a later submit returns early.
				berthCodeStatusBean = (BerthCodeStatusBean) resp.getResult();
				if (berthCodeStatusBean != null) {
					// 700 and 810 render the data. 503 shows a fixed message whose
					// confirm-and-return button closes the screen with PAYMENTCALLBACK when
					// conCode is 2. The other codes show the server's description.
					switch (Integer.parseInt(berthCodeStatusBean.berthStatusCode)) {
					case 700:
					case 810:
						if (berthCodeStatusBean != null) {
							adapteData(berthCodeStatusBean);
						}
						break;
					case 801:
						setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
						break;
					case 802:
						setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
						break;
					case 803:
						setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
						break;
					case 804:
						setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
						break;
					case 805:
						setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
						break;
					case 500:
						setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
						break;
					case 501:
						setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
						break;
					case 502:
						setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
						break;
					case 503:
						setUserHint(getString(R.string.statuscode_503_subrenewal), false,
								getString(R.string.str_dialog_comfirmandret),
								new BerthCodeStatusDialog.DataListener() {    //点击返回按钮 callBack

									@Override
									public void confirm(int conCode) {
										if(2 == conCode){
											setResult(PAYMENTCALLBACK);
											finish();
										}
									}

								});
						break;
					default:
						setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
						break;
					}
				}
			} else if (resp.getRespCode() == 8888 || resp.getRespCode() == 9999 || resp.getRespCode() == 206) {
				ToastUtil.show(R.string.str_errorhint);
			} else if (resp.getRespCode() == 400) {
				setUserHint(getString(R.string.statuscode_503_subrenewal), false,
						getString(R.string.str_dialog_comfirmandret),
						new BerthCodeStatusDialog.DataListener() {    //点击返回按钮 callBack

							@Override
							public void confirm(int conCode) {
								if(2 == conCode){
									setResult(PAYMENTCALLBACK);
									finish();
								}
							}

						});
			} else if (resp.getRespCode() == 307) {
				toLogin();
				ToastUtil.show(resp.getRespMsg());
			} else {
				ToastUtil.show(resp.getRespMsg());
			}
		}

		// submitPrepayInfo()
		if(what_submit == what){
			dismissProgress();
			RespResult resp = (RespResult) obj;
			// On success the bean from the last status reply goes to the payment flow with request
			// code PAYMENTCALLBACK; its result comes back through onActivityResult.
			if(resp.getRespCode() == 200) {
				PayMentProcessUtil.getInstance().getParkFeeBySubbuy(this, "3", berthCodeStatusBean, cityCode, PAYMENTCALLBACK);
			} else if (resp.getRespCode() == 8888 || resp.getRespCode() == 9999
					|| resp.getRespCode() == 206) {
				ToastUtil.show(R.string.str_errorhint);
			} else if (resp.getRespCode() == 710) {
				setUserHint(resp.getRespMsg(), false,       //resp.getRespMsg()提示内容
						getString(R.string.str_dialog_comfirmandret),
						new BerthCodeStatusDialog.DataListener() {

							@Override
							public void confirm(int conCode) {
								if(2 == conCode){
									setResult(PAYMENTCALLBACK);
									finish();
								}
							}
						});
			}else if (resp.getRespCode() == 400) {
				setUserHint(getString(R.string.statuscode_503_subrenewal), false,
						getString(R.string.str_dialog_comfirmandret),
						new BerthCodeStatusDialog.DataListener() {    //点击返回按钮 callBack

							@Override
							public void confirm(int conCode) {
								if(2 == conCode){
									setResult(PAYMENTCALLBACK);
									finish();
								}
							}

						});
			}else if (resp.getRespCode() == 307) {
				toLogin();
				ToastUtil.show(resp.getRespMsg());
			} else {
				// Other codes follow the status switch but show respMsg. 700 re-renders the last
				// status bean.
				switch (resp.getRespCode()) {
				case 700:
					if (berthCodeStatusBean != null) {
						adapteData(berthCodeStatusBean);
					}
					break;
				case 801:
					setUserHint(resp.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
					break;
				case 802:
					setUserHint(resp.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
					break;
				case 803:
					setUserHint(resp.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
					break;
				case 804:
					setUserHint(resp.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
					break;
				case 500:
					setUserHint(resp.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
					break;
				case 501:
					setUserHint(resp.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
					break;
				case 502:
					setUserHint(resp.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
					break;
				case 503:
					setUserHint(getString(R.string.statuscode_503_subrenewal), false,
							getString(R.string.str_dialog_comfirmandret),
							new BerthCodeStatusDialog.DataListener() {    //点击返回按钮 callBack

								@Override
								public void confirm(int conCode) {
									if(2 == conCode){
										setResult(PAYMENTCALLBACK);
										finish();
									}
								}

							});
					break;
				default:
					setUserHint(resp.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
					break;
				}
			}

		}

	}

	/**
	 * An empty message shows no dialog, so the reply leaves only the dismissed progress.
	 */
	private void setUserHint(String hintMsg, boolean isCancelable, String buton, BerthCodeStatusDialog.DataListener listener) {
		if(!TextUtils.isEmpty(hintMsg)){
			BerthCodeStatusDialog.alertDialog(this, hintMsg, isCancelable, buton, listener);
		}

	}

}
