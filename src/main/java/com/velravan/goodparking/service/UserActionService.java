/*
 * Uploads the app's per-feature usage counters for the current day. onHandleIntent formats today's
 * date and uses "0" as the user id when no one is logged in. It sends the device id and the seven
 * counters kept as static fields on App, each as a string. The result callback resets all seven
 * counters to zero only when the status is 200, so after any other status they keep growing until
 * a later upload succeeds.
 */
package com.velravan.goodparking.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.velravan.goodparking.App;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;

import java.text.SimpleDateFormat;

public class UserActionService extends IntentService {


    public UserActionService() {
        super("UserActionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The date has day precision in the device's default time zone.
        String datetimes = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());

        String userId = AppData.getLoginUserId();
        if(TextUtils.isEmpty(userId)){
            userId = "0";
        }
        // The counter arguments are in this order: personal info, wallet, pay, book, message,
        // setup, search. They must stay in the parameter order that requestUserActionCommit
        // expects.
        DataService.instance().requestUserActionCommit(AppData.getDeviceID(), userId, datetimes, App.personalInfoCount + "", App.walletUseCount + "",
                App.payCount + "", App.bookCount + "", App.msgUseCount + "", App.setupCount + "", App.searchCount + "",
                new DataService.IResult() {
                    @Override
                    public void onResult(int status, String msg) {
                        /**200:提交成功，清除所有计数**/
                        if(status == 200){
                            App.bookCount = 0;
                            App.msgUseCount = 0;
                            App.payCount = 0;
                            App.personalInfoCount = 0;
                            App.walletUseCount = 0;
                            App.setupCount = 0;
                            App.searchCount = 0;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
