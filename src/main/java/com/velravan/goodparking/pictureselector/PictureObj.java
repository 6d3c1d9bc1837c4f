/*
 * Holds a picture entry's position and two flags, first-added and repeat, each with a getter and
 * setter.
 */
package com.velravan.goodparking.pictureselector;

/**
 * @description 照片
 * 
 */
public class PictureObj{
	/**
	 * Public fields start as false, 0 and false until set.
	 */
	public boolean isFirstAdd;
	public int position;
	public boolean isRepeat;
	public boolean isFirstAdd() {
		return isFirstAdd;
	}
	public void setFirstAdd(boolean isFirstAdd) {
		this.isFirstAdd = isFirstAdd;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public boolean isRepeat() {
		return isRepeat;
	}
	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}
}
