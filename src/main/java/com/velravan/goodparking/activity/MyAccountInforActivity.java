/*
 * Shows the detail of one account entry. onCreate reads an AccountBean passed in by startSelf,
 * asks NetClient for the entry's details and keeps the returned request token. handleMsg matches
 * that token before handing the AccountInforBean to bindData. bindData sets the header texts and
 * picks one of four row builders by the bean's orderType, and each builder appends label and value
 * rows to contentLayout through addView and createItem. emptyView and parentLayout are switched
 * against each other, so either the empty state or the detail is shown.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.ResourcesUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.AccountBean;
import com.velravan.goodparking.bean.AccountInforBean;
import com.velravan.goodparking.net.NetClient;

/**
 * 订单详细
 */
public class MyAccountInforActivity extends BaseActivity {
	
	/**
	 * Entry passed in through the intent. bindData and generalPay read its orderType, so it must
	 * be non-null when a response arrives; onCreate ensures this by sending the request only when
	 * the entry is set.
	 */
	private AccountBean accountBean;
	/**
	 * Token returned by getAccountInfor; handleMsg ignores messages whose what differs from it.
	 */
	private int what_init;
	private LinearLayout contentLayout;
	private TextView txtResult,txtMoney,txtInforTag;
	private View emptyView,parentLayout;
	/**
	 * Shared by every row that addView adds: full width, with height wrapping the row content.
	 */
	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(	
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private NetClient netClient;
	private String[] itemArr;
	
	/**
	 * Stores the parcelable under the key "parcelable", which onCreate reads back. Passing null
	 * starts the screen with no extra, and onCreate then shows the empty view without sending a
	 * request.
	 */
	public static void startSelf(Context cxt,Parcelable parcelable){
		Intent intent=new Intent(cxt, MyAccountInforActivity.class);
		if(parcelable!=null) intent.putExtra("parcelable", parcelable);
		cxt.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_infor);
		//显示带返回按钮的标题栏
		displayBackTitleBar(getString(R.string.title_account_infor));
		assignViews();
		//获取数据
		accountBean =getIntent().getParcelableExtra("parcelable");
		if(accountBean==null){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			// This progress is dismissed in handleMsg when the matching response comes back.
			showProgress("");
			//请求停车流水详情
			netClient=new NetClient(this);
			what_init=netClient.getAccountInfor(accountBean.cityCode,accountBean.orderNo,accountBean.orderType);
		}
	}

	private void assignViews(){
		// Both panels start hidden, so nothing shows until onCreate or a response chooses between
		// the empty state and the detail.
		emptyView=findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		parentLayout=findViewById(R.id.parentLayout);
		parentLayout.setVisibility(View.GONE);
		contentLayout=(LinearLayout)findViewById(R.id.contentLayout);
		txtMoney=(TextView) findViewById(R.id.txtMoney);
		txtResult = (TextView) findViewById(R.id.txtResult);
		txtInforTag=(TextView) findViewById(R.id.txtInforTag);
	}
	
	/**
	 * 绑定数据
	 * @param infor
	 */
	private void bindData(AccountInforBean infor){
		if(infor==null){
			emptyView.setVisibility(View.VISIBLE);
			parentLayout.setVisibility(View.GONE);
			return;
		}
		emptyView.setVisibility(View.GONE);
		parentLayout.setVisibility(View.VISIBLE);
		//流水类型(1:临停。2:批量临停。3:退款。4:临停延长。6:包场)
		int orderType=StringUtils.toInt(accountBean.orderType, 0);
		// Each case sets the amount, a status text and a section heading, then builds the rows. A
		// type that parses to anything other than 1, 2, 3, 4 or 6 matches no case and leaves
		// parentLayout visible with no text and no rows.
		switch (orderType) {
		case 1:
			txtMoney.setText(StringUtils.priceChange(infor.payFee)+getString(R.string.unit_yuan2));
			// The status label is looked up by name from the status code; for example, orderStatus
			// "2" looks for a string named orderStatus_2. A negative result falls back to the
			// generic R.string.orderStatus.
			int id=ResourcesUtil.getStringId(this, "orderStatus_"+infor.orderStatus);
			id=id<0?R.string.orderStatus:id;
			txtResult.setText(id);
			txtInforTag.setText(R.string.payment_infor);
			//生成列表内容
			generalPay(infor);
			break;
		case 2:
			txtMoney.setText(StringUtils.priceChange(infor.payFee)+getString(R.string.unit_yuan2));
			int id2=ResourcesUtil.getStringId(this, "orderStatus_"+infor.orderStatus);
			id2=id2<0?R.string.orderStatus:id2;
			txtResult.setText(id2);
			txtInforTag.setText(R.string.payment_infor);
			batchPay(infor);
			break;
		case 3:
			txtMoney.setText(StringUtils.priceChange(infor.payFee)+getString(R.string.unit_yuan2));
			// Refunds use their own prefix, so status "2" looks for orderStatus_refund_2 and falls
			// back to R.string.orderStatus_refund.
			int id3=ResourcesUtil.getStringId(this, "orderStatus_refund_"+infor.orderStatus);
			id3=id3<0?R.string.orderStatus_refund:id3;
			txtResult.setText(id3);
			txtInforTag.setText(R.string.refund_infor);
			refundPay(infor);
			break;
		case 4:
			txtMoney.setText(StringUtils.priceChange(infor.payFee)+getString(R.string.unit_yuan2));
			int id4=ResourcesUtil.getStringId(this, "orderStatus_"+infor.orderStatus);
			id4=id4<0?R.string.orderStatus:id4;
			txtResult.setText(id4);
			txtInforTag.setText(R.string.payment_infor);
			generalPay(infor);//和生成临停费流水一样
			break;
		case 6:
			txtMoney.setText(StringUtils.priceChange(infor.payFee)+getString(R.string.unit_yuan2));
			int id6=ResourcesUtil.getStringId(this, "orderStatus_"+infor.orderStatus);
			id6=id6<0?R.string.orderStatus:id6;
			txtResult.setText(id6);
			txtInforTag.setText(R.string.payment_infor);
			monthlycpPay(infor);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 包场
	 * @param infor
	 */
	private void monthlycpPay(AccountInforBean infor){
		StringUtils.toInt(accountBean.orderType, 0);
		// Rows are appended in this order: plate, order price, payment amount, optional discounts,
		// order number, creation time. A missing plate shows "--".
		addView(R.string.account_item_2, TextUtils.isEmpty(infor.plateNo)?"--":infor.plateNo);
		addView(R.string.account_item_12, StringUtils.priceChange(infor.orderPrice)+getString(R.string.unit_yuan2));
		int id=ResourcesUtil.getStringId(this, "payType_"+infor.payType);
		// The payment-type row is left out only when payType is "10" and payFee is "0" together.
		// Any other combination shows it, provided a string exists for the payment type.
		if(id>=0 && (!"10".equals(infor.payType) || !"0".equals(infor.payFee)))
			addView(id, StringUtils.priceChange(infor.payFee)+getString(R.string.unit_yuan2));
		// Only the exact string "0" hides a discount row. Any other text, including a null field,
		// still adds the row.
		if(!"0".equals(infor.preferentialFee))
			addView(R.string.account_item_3, StringUtils.priceChange(infor.preferentialFee)+getString(R.string.unit_yuan2));
		if(!"0".equals(infor.discountFee))
			addView(R.string.account_item_11, StringUtils.priceChange(infor.discountFee)+getString(R.string.unit_yuan2));
		addView(R.string.account_item_5, infor.orderNo);
		addView(R.string.account_item_6, DateTimeUtils.longToStrDate(infor.createTime, "yyyy-MM-dd HH:mm:ss"));
	}
	
	/**
	 * 退款
	 * @param infor
	 */
	private void refundPay(AccountInforBean infor){
		addView(R.string.account_item_2, TextUtils.isEmpty(infor.plateNo)?"--":infor.plateNo);
		// Refund rows show the payment method name without an amount, looked up under the
		// payType_noformate_ prefix; an unknown type shows "--".
		int id=ResourcesUtil.getStringId(this, "payType_noformate_"+infor.payType);
		addView(R.string.account_item_9, id<0?"--":getString(id));
		addView(R.string.account_item_5, infor.orderNo);
		addView(R.string.account_item_6, DateTimeUtils.longToStrDate(infor.createTime, "yyyy-MM-dd HH:mm:ss"));
	}
	
	/**
	 * 批量缴费
	 * @param infor
	 */
	private void batchPay(AccountInforBean infor){
		addView(R.string.account_item_2, TextUtils.isEmpty(infor.plateNo)?"--":infor.plateNo);
		// Batch rows add the number of payments, followed by the unit_bi string.
		addView(R.string.account_item_7, infor.batchPayCount+getString(R.string.unit_bi));
		addView(R.string.account_item_1, StringUtils.priceChange(infor.orderPrice)+getString(R.string.unit_yuan2));
		if(!"0".equals(infor.preferentialFee))
			addView(R.string.account_item_3, StringUtils.priceChange(infor.preferentialFee)+getString(R.string.unit_yuan2));
		if(!"0".equals(infor.discountFee))
			addView(R.string.account_item_11, StringUtils.priceChange(infor.discountFee)+getString(R.string.unit_yuan2));
		addView(R.string.account_item_5, infor.orderNo);
		addView(R.string.account_item_6, DateTimeUtils.longToStrDate(infor.createTime, "yyyy-MM-dd HH:mm:ss"));
	}
	
	/**
	 * 临停、临停延长
	 * @param infor
	 */
	private void generalPay(AccountInforBean infor){
		// Types 1 and 4 differ only in the label of the total row and in the order number row,
		// which type 4 leaves out.
		int orderType=StringUtils.toInt(accountBean.orderType, 0);
		String moneyTotalStr=StringUtils.priceChange(infor.orderPrice);
		if(orderType==1){
			addView(R.string.account_item_1, moneyTotalStr+getString(R.string.unit_yuan2));
		}else if(orderType==4){
			addView(R.string.account_item_10, moneyTotalStr+getString(R.string.unit_yuan2));
		}
		addView(R.string.account_item_2, TextUtils.isEmpty(infor.plateNo)?"--":infor.plateNo);
		int id=ResourcesUtil.getStringId(this, "payType_"+infor.payType);
		// Same filter as in monthlycpPay: the payment row is skipped when payType is "10" and
		// payFee is "0" together, or when no string exists for the payType.
		if(id>=0 && (!"10".equals(infor.payType) || !"0".equals(infor.payFee)))
			addView(id, StringUtils.priceChange(infor.payFee)+getString(R.string.unit_yuan2));
		if(!"0".equals(infor.preferentialFee))
			addView(R.string.account_item_3, StringUtils.priceChange(infor.preferentialFee)+getString(R.string.unit_yuan2));
		if(!"0".equals(infor.discountFee))
			addView(R.string.account_item_11, StringUtils.priceChange(infor.discountFee)+getString(R.string.unit_yuan2));
		//如果不是临停延长，显示订单编号
		if(orderType!=4) addView(R.string.account_item_5, infor.orderNo);
		addView(R.string.account_item_6, DateTimeUtils.longToStrDate(infor.createTime, "yyyy-MM-dd HH:mm:ss"));
	}
	
	/**
	 * Rows are only appended and never removed, so each bindData call adds to any rows already
	 * present. Each row's view id is set to its label's string resource id.
	 */
	private void addView(int tag,String content){
		View v=createItem(getString(tag),content);
		v.setId(tag);
		contentLayout.addView(v, params);
	}
	
	private View createItem(String tag,String msg){
		// Inflates a new row with no parent; addView attaches it using the shared params.
		View item=View.inflate(this, R.layout.item_account_childview, null);
		((TextView)item.findViewById(R.id.itemTag)).setText(tag);
		((TextView)item.findViewById(R.id.itemContent)).setText(msg);
		return item;
	}

	@Override
	public void handleMsg(int what, int arg1, int arg2, Object obj) {
		super.handleMsg(what, arg1, arg2, obj);
		// A response code other than 200 shows the empty view. A 200 with a null result reaches
		// the same state through bindData.
		if(what==what_init){
			dismissProgress();
			RespResult resp=(RespResult)obj;
			if(resp.getRespCode()==200){
				AccountInforBean infor=(AccountInforBean)resp.getResult();
				bindData(infor);
			}else{
				emptyView.setVisibility(View.VISIBLE);
				parentLayout.setVisibility(View.GONE);
			}
		}
	}

}
