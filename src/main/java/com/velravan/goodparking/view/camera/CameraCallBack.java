package com.velravan.goodparking.view.camera;

/**
 * 拍照结果回调
 */
public interface CameraCallBack {
    /**
     * @param fileName 保存的照片路径
     */
    void complete(String fileName);

    /**
     * 摄像头打开或拍照失败
     */
    void error();
}
