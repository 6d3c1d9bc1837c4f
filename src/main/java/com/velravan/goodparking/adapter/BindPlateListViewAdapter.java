/*
 * Shows a list of bound plate numbers and marks which one is the default binding. getView inflates
 * item_bind_plate only for a new row and caches its text views in a ViewHolder stored as the view
 * tag. It then fills the plate text and the default label from the PlateNo at that position.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.data.PlateNo;

import java.util.ArrayList;
import java.util.List;

public class BindPlateListViewAdapter extends BaseAdapter {

    public List<PlateNo> plateNoList = new ArrayList<PlateNo>();
    public Context context;
    /**
     * The constructor replaces this with the binding_default string resource, so the literal only
     * holds until then.
     */
    String defSet = "默认绑定";
    private LayoutInflater mInflater;


    public BindPlateListViewAdapter(List<PlateNo> plateNoList, Context context) {
        this.plateNoList = plateNoList;
        this.context = context;
        defSet = context.getResources().getString(R.string.binding_default);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public List<PlateNo> getPlateNoList() {
        return plateNoList;
    }

    public void setPlateNoList(List<PlateNo> plateNoList) {
        // Only swaps the reference that getCount, getItem and getView read.
        this.plateNoList = plateNoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            LayoutInflater mInflater2 = mInflater;
            // Inflating with a null parent means the root's layout params from item_bind_plate are
            // not applied.
            convertView = mInflater2.inflate(R.layout.item_bind_plate, null);
            holder.tv_plate = (TextView) convertView
                    .findViewById(R.id.tv_plateNo);
            holder.tv_isdefault = (TextView) convertView.findViewById(R.id.tv_isdefault);
            holder.ll_bind_item = (LinearLayout) convertView.findViewById(R.id.ll_bind_item);

            convertView.setTag(holder);
        }
        // A recycled row is filled in again for this position.
        String plate = "";
        // 车牌号码item
        PlateNo plateNo = plateNoList.get(position);
        plate = plateNo.getPlateNo();
        // 是否为默认绑定
        int isdefault = plateNo.getIsDefault();
        // 设置布局内容
        // 设置车牌号码
        holder.tv_plate.setText(plate);
        // 判断是否为默认的号码
        if (null != plateNoList && plateNoList.size() == 1) {
            //只有一个车牌的情况下，设置为默认绑定车牌
            holder.tv_isdefault.setText("（" + defSet + "）");
        } else if (isdefault == 1) {
            //有多个车牌的情况下
            holder.tv_isdefault.setText("（" + defSet + "）");
        } else {
            // A single plate always gets the default label, even if its isDefault is not 1; with
            // two or more plates, only entries whose isDefault equals 1 get it. Clearing the text
            // here keeps a reused row from showing an earlier plate's label.
            holder.tv_isdefault.setText("");
        }
        return convertView;
    }

    @Override
    public Object getItem(int index) {
        return this.plateNoList == null ? null : this.plateNoList.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public int getCount() {
        return plateNoList.size();
    }

    private void init() {

    }

    /**
     * Holds the row views so getView does not search the layout again for reused rows.
     */
    private class ViewHolder {
        TextView tv_plate;  //车牌
        TextView tv_isdefault;  // 是否为默认绑定
        LinearLayout ll_bind_item;
    }
}
