/*
 * Fills each row of an account record list from an AccountBean with a type icon, a name, a signed
 * amount coloured by direction, and the pay time. The base adapter takes the row layout from
 * getContentView and calls onInitView for each position, which looks up the views with get and
 * picks the icon, label and sign from the numeric order type.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.AccountBean;

public class AccountAdapter extends BaseAdapter<AccountBean> {

    public AccountAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_account_view;
    }

    @Override
    public void onInitView(View convertView, int position) {

        final AccountBean bean = getItem(position);

        ImageView imgType = get(convertView, R.id.imgType);
        TextView txtName  = get(convertView, R.id.txtName);
        TextView txtMoney = get(convertView, R.id.txtMoney);

        // The name starts as orderDesc so that order type 2, and any type with no matching case,
        // still shows a name; the cases below overwrite it only to add the plate.
        txtName.setText(bean.orderDesc);
        // orderType is a string turned into an int by StringUtils.toInt with 1 as its second
        // argument; a value outside 1 to 6 matches no case and leaves the icon and amount views as
        // they were.
        switch (StringUtils.toInt(bean.orderType, 1)) {
            case 1:
                imgType.setImageResource(R.drawable.ic_jinchejiaofei);
                if (TextUtils.isEmpty(bean.plateNo)) {
                    txtName.setText(bean.orderDesc);
                } else {
                    // Example: orderDesc "Parking" with plateNo "A1234" gives "Parking(A1234)",
                    // while an empty or null plate leaves just orderDesc.
                    txtName.setText(bean.orderDesc + "(" + bean.plateNo + ")");
                }
                txtMoney.setTextColor(context.getResources().getColor(R.color.c_red_fd887c));
                txtMoney.setText("-" + StringUtils.priceChange(bean.price));
                break;
            // Type 2 shares the type 1 icon and debit styling but never adds the plate to the
            // name.
            case 2:
                imgType.setImageResource(R.drawable.ic_jinchejiaofei);
                txtMoney.setTextColor(context.getResources().getColor(R.color.c_red_fd887c));
                txtMoney.setText("-" + StringUtils.priceChange(bean.price));
                break;
            // Type 3 is the only credit case: blue text and a "+" sign instead of red and "-".
            case 3:
                imgType.setImageResource(R.drawable.ic_tuikuan);
                if (TextUtils.isEmpty(bean.plateNo)) {
                    txtName.setText(bean.orderDesc);
                } else {
                    txtName.setText(bean.orderDesc + "(" + bean.plateNo + ")");
                }
                txtMoney.setTextColor(context.getResources().getColor(R.color.c_blue_3190e8));
                txtMoney.setText("+" + StringUtils.priceChange(bean.price));
                break;
            // Types 4 and 5 render identically.
            case 4:
                if (TextUtils.isEmpty(bean.plateNo)) {
                    txtName.setText(bean.orderDesc);
                } else {
                    txtName.setText(bean.orderDesc + "(" + bean.plateNo + ")");
                }
                imgType.setImageResource(R.drawable.ic_yuyue);
                txtMoney.setTextColor(context.getResources().getColor(R.color.c_red_fd887c));
                txtMoney.setText("-" + StringUtils.priceChange(bean.price));
                break;
            case 5:
                if (TextUtils.isEmpty(bean.plateNo)) {
                    txtName.setText(bean.orderDesc);
                } else {
                    txtName.setText(bean.orderDesc + "(" + bean.plateNo + ")");
                }
                imgType.setImageResource(R.drawable.ic_yuyue);
                txtMoney.setTextColor(context.getResources().getColor(R.color.c_red_fd887c));
                txtMoney.setText("-" + StringUtils.priceChange(bean.price));
                break;
            case 6:
                if (TextUtils.isEmpty(bean.plateNo)) {
                    txtName.setText(bean.orderDesc);
                } else {
                    txtName.setText(bean.orderDesc + "(" + bean.plateNo + ")");
                }
                imgType.setImageResource(R.drawable.ic_baoyue);
                txtMoney.setTextColor(context.getResources().getColor(R.color.c_red_fd887c));
                txtMoney.setText("-" + StringUtils.priceChange(bean.price));
                break;
        }
        TextView txtData  = get(convertView, R.id.txtDate);
        // payTime is formatted with a fixed 24-hour pattern, and this runs for every row whatever
        // the order type.
        txtData.setText(DateTimeUtils.longToStrDate(bean.payTime,"yyyy-MM-dd HH:mm:ss"));
    }
}
