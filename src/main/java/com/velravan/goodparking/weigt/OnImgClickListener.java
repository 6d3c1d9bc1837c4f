/*
 * Callback that receives a clicked grid item's view holder and its position.
 */
package com.velravan.goodparking.weigt;

public interface OnImgClickListener {
    //定义抽象方法，所有实现该接口的类，必需重写onclick方法
    void onClick(GridSelectedAdapter.ViewHolder view, int position);
}
