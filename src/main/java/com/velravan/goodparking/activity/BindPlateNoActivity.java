/*
 * Lets a logged-in user list, add, rename, delete and choose a default among bound plate numbers,
 * then upload the list. onCreate calls getBindPlateNo, which shows the cached list and then the
 * server list through adapterPlateNo. adapterPlateNo sets plateNoList and fills initPlateNoList
 * with value copies. The swipe menu, row taps and the add button then edit plateNoList in place
 * and rebuild the adapter. Back, from the header or the hardware key, runs checkChangePlate
 * against the copies and offers to save. Saving goes through userBindPlateNo, which needs a
 * default and writes the default and the list to AppData only after a 200 reply.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.adapter.BindPlateListViewAdapter;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenu;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenuCreator;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenuItem;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenuListView;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.protocol.response.GetUserInfoRes;
import com.velravan.goodparking.view.SubsAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BindPlateNoActivity extends BaseActivity {

    /**
     * Swipe list whose rows carry the menu built by creator: index 0 is set-default and index 1 is
     * delete, in the order the items are added.
     */
    private SwipeMenuListView lv_bind_plate_list;
    // 添加新车牌号的按钮
    private LinearLayout ll_add_plate_btn;
    private ImageView iv_back, btn_down_line, btn_up_line;
    private TextView saveBtn;

    // 车牌号码
    private List<PlateNo> plateNoList = new ArrayList<PlateNo>();
    /**
     * Value copies of the plates as last loaded. They are new PlateNo objects, so edits made
     * through plateNoList do not reach them, and checkChangePlate can compare against them.
     */
    private List<PlateNo> initPlateNoList = new ArrayList<PlateNo>();
    private Context context;
    private BindPlateListViewAdapter bindPlateListViewAdapter = null;
    private String addNewPlate;
    /**
     * Result of the last change check made on back.
     */
    private boolean isBindPlate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_plate);
        context = this;
        lv_bind_plate_list = (SwipeMenuListView) findViewById(R.id.lv_bind_plate_list);
        ll_add_plate_btn = (LinearLayout) findViewById(R.id.ll_add_plate_btn);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_down_line = (ImageView) findViewById(R.id.btn_down_line);
        btn_up_line = (ImageView) findViewById(R.id.btn_up_line);
        saveBtn = (TextView) findViewById(R.id.tv_header_saveBtn);
        lv_bind_plate_list.setFooterDividersEnabled(true);
        lv_bind_plate_list.setHeaderDividersEnabled(true);
        iv_back.setOnClickListener(mOnClickListener);
        ll_add_plate_btn.setOnClickListener(mOnClickListener);
        saveBtn.setOnClickListener(mOnClickListener);

        // 从云端查询车牌号
        getBindPlateNo();

        // getBindPlateNo has already applied any cached list above, so by this point the adapter
        // wraps cached data if a cache existed.
        lv_bind_plate_list.setMenuCreator(creator);
        lv_bind_plate_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row's object is read before the switch so that delete can remove it by
                // identity.
                PlateNo _plateNoItem = plateNoList.get(position);
                switch (index) {
                    case 0:
                        /**
                         * 点设为默认
                         * 侧滑列表的每一项除当前点击的项之外，默认全为0，再用将选中的项的isDefault设置为1
                         */
                        for (int i = 0; i < plateNoList.size(); i++) {
                            // Example: with three plates and position 2, rows 0 and 1 get 0 and
                            // row 2 gets 1, so exactly one default remains.
                            if (position == i) {// 选中的项
                                plateNoList.get(i).setIsDefault(1);/*1表示默认，0表示非默认*/
                            } else {// 之外的项
                                plateNoList.get(i).setIsDefault(0);
                            }
                            LogUtil.i("platelog", plateNoList.get(i).toString());
                        }
                        break;
                    case 1:
                        // 点删除
                        plateNoList.remove(_plateNoItem);
                        // After a removal the count can fall below 3, so the add button may
                        // reappear. Deleting the default row leaves no default, and
                        // userBindPlateNo then refuses to save.
                        displayAddPlateBtn();
                        break;
                }
                // The adapter is rebuilt around plateNoList after every menu action, so it always
                // wraps the list object currently held.
                bindPlateListViewAdapter = new BindPlateListViewAdapter(plateNoList, context);
                lv_bind_plate_list.setAdapter(bindPlateListViewAdapter);
                bindPlateListViewAdapter.notifyDataSetChanged();
            }
        });

        lv_bind_plate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Holds the tapped plate so the dialog callback renames that same object in place.
            PlateNo item = null;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                item = plateNoList.get(position);
                /**
                 * 修改车牌
                 */
                SubsAlertDialog.intance().alertDialog(BindPlateNoActivity.this, item.getPlateNo(), new SubsAlertDialog.getdataListener() {

                    @Override
                    public void confirm(String plate) {
                        // Only the plate text changes; the row's default flag is kept.
                        item.setPlateNo(plate);
                        if (plateNoList.size() == 0) {
                            item.setIsDefault(1);
                        }
                        bindPlateListViewAdapter = new BindPlateListViewAdapter(plateNoList, context);
                        lv_bind_plate_list.setAdapter(bindPlateListViewAdapter);
                        bindPlateListViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // 获取用户基本信息
        if (AppData.getLoginStatus()) {
            // The profile refresh runs only for a logged-in session.
            getUserInfo();
        }
    }


    /**
     * 侧滑菜单：设为默认、删除
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        // The order of the addMenuItem calls fixes the index values handled in onMenuItemClick.
        @Override
        public void create(SwipeMenu menu) {
            // 设置默认
            SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0, 151, 239)));
            // set item width
            openItem.setWidth(dp2px(90));
            // set item title
            openItem.setTitle(getString(R.string.default_str));
            // set item title fontsize
            openItem.setTitleSize(20);
            // set item title font color
            openItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(openItem);

            // 删除
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // Both buttons go through dp2px, so each is 90dp wide at any screen density.
            deleteItem.setWidth(dp2px(90));
            deleteItem.setTitleSize(20);
            deleteItem.setTitle(getString(R.string.delete_str));
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    /*
     * 获取用户信息
     */
    public void getUserInfo() {
        String id = AppData.getLoginUserId();
        String key = AppData.getLoginKey();
        // With no stored id or key, an error toast is shown and no request is sent.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) { // 登录参数错误
            ToastUtil.show(BindPlateNoActivity.this,R.string.login_error);
            return;
        }

        DataService.instance().getUserInfo(id, key, new DataService.IResult() {

            @Override
            public void onResult(int status, String errmsg) {
                if (200 == status) { // 获取用户信息成功
                    // After status 200 the parsed profile is read from a field on DataService, not
                    // from the callback arguments.
                    GetUserInfoRes res = DataService.instance().mGetUserInfoRes;
                    if (res != null) {
                        AppData.setLogStatus(true);
                        AppData.setUserAccount(res.userAccount);
                        AppData.setNickName(res.nickName);
                        AppData.setLoginPhone(res.mobile);
                        // The server's default plate overwrites the locally stored default.
                        AppData.setBindPlateNoDefault(res.plateNo);
                        AppData.setUserRegerCodeAndRegetCount(res.regerCode, res.regerNum);
                    }

                } else if (307 == status || 350 == status) { // key失效，清除用户数据并重新登录
                    // Status 307 or 350 clears the stored user data and sends the user to log in.
                    AppData.clearUserData(errmsg);

                    toLogin();
                } else { // 失败
                    if (!TextUtils.isEmpty(errmsg)) {
                        ToastUtil.show(errmsg);
                    }
                }
            }
        });


    }

    /**
     * 判断车牌或者默认是不是有改动
     */
    private boolean checkChangePlate() {
        // Different lengths count as a change without comparing any entries, and so does a null
        // list.
        if (null == plateNoList || plateNoList.size() != initPlateNoList.size()) {
            return true;
        }
        for (PlateNo p1 : plateNoList) {
            // count is the number of initial entries passed over before a match is found for p1.
            int count = 0;
            for (PlateNo p2 : initPlateNoList) {
                // Plates are matched ignoring case, so "a1" and "A1" count as the same plate.
                if (!p1.getPlateNo().equalsIgnoreCase(p2.getPlateNo())) {
                    count = count + 1;
                    continue;
                } else {
                    LogUtil.i("platecheck", "_PlateNo:" + p1.toString());
                    LogUtil.i("platecheck", "_initPlateNo:" + p2.toString());
                    // 判断车牌是否相同但是默认改掉的情况
                    if (p1.getIsDefault() != p2.getIsDefault()) {
                        return true;
                    }
                    break;
                }
            }
            // 原列表中找不到该车牌
            if (count == plateNoList.size()) {
                // Sizes are equal here, so count reaches the size only if no initial entry matched
                // p1. Example: initial [A,B] and current [A,C]; for C, count becomes 2, which
                // equals size 2, so the method returns true.
                return true;
            }
        }
        // Every current plate was found among the initial ones with the same default flag.
        return false;

    }

    /**
     * 获取已绑定的车牌号
     */
    protected void getBindPlateNo() {
        // 从缓存祖获取车牌号码
        if (!TextUtils.isEmpty(AppData.getBindPlateNoList())) {
            // The cached JSON is parsed with DataService's Gson and shown at once, before the
            // server replies.
            String json = AppData.getBindPlateNoList();
            GetPlateNoRes plateNoRes = DataService.instance().gson.fromJson(json, GetPlateNoRes.class);
            adapterPlateNo(plateNoRes);
        }
        showProgress("");
        //从云端获取车牌号码
        DataService.instance().getBindPlateNoList(AppData.getLoginUserId(), AppData.getLoginKey(), new DataService.IResult() {
            @Override
            public void onResult(int status, String errmsg) {
                // The progress dialog closes for any status; on failure nothing is shown and the
                // cached list stays.
                dismissProgress();
                if (200 == status) {//成功获取车牌
                    GetPlateNoRes mGetPlateNoRes = DataService.instance().mGetPlateNoRes;
                    if (mGetPlateNoRes != null) {
                        adapterPlateNo(mGetPlateNoRes);
                    }
                }
            }
        });
    }


    /**
     * 车牌号码整合适配器
     */
    public void adapterPlateNo(GetPlateNoRes plateNoRes) {
        if (plateNoRes == null) {
            return;
        }
        // Both lists are emptied first. plateNoList then becomes the response's own list, so later
        // edits change that object.
        plateNoList.clear();
        initPlateNoList.clear();
        plateNoList = plateNoRes.getPlateNolist();
        for (PlateNo plateNo : plateNoRes.getPlateNolist()) {
            // Fresh PlateNo copies keep the loaded plate and flag apart from later edits.
            initPlateNoList.add(new PlateNo(plateNo.getPlateNo(), plateNo.getIsDefault()));
        }
        // The response is written back to the cache, so the next cached load matches the server.
        AppData.setBindPlateNoList(plateNoRes);
        if (plateNoList != null && plateNoList.size() > 0) {
            // A single plate is stored as the default whatever its flag. With several plates, the
            // first one flagged 1 is stored. If none is flagged, the stored default is left
            // unchanged.
            if (plateNoList.size() == 1) {
                AppData.setBindPlateNoDefault(plateNoList.get(0).getPlateNo());
            } else {
                for (PlateNo plateNo : plateNoList) {
                    if (plateNo.getIsDefault() == 1) {
                        AppData.setBindPlateNoDefault(plateNo.getPlateNo());
                        break;
                    }
                }
            }

        }
        // The adapter is rebuilt because plateNoList was just replaced by a different list object.
        bindPlateListViewAdapter = new BindPlateListViewAdapter(plateNoList, context);
        lv_bind_plate_list.setAdapter(bindPlateListViewAdapter);
        displayAddPlateBtn();
        dismissProgress();
    }


    /**
     * 绑定多个车牌号
     */
    protected void userBindPlateNo() {
        // Saving needs at least one plate, one of them flagged 1; otherwise a toast is shown and
        // no request is sent.
        if (plateNoList != null && plateNoList.size() > 0) {
            // 判断车牌列表有么有设置默认车牌
            boolean isdefaultFlag = false;
            for (PlateNo p : plateNoList) {
                if (p.getIsDefault() == 1) {
                    isdefaultFlag = true;
                    break;
                }
            }
            if (!isdefaultFlag) {
                ToastUtil.show(this,R.string.set_default_plate_tip);
                return;
            }
        } else {
            ToastUtil.show(this,R.string.add_plateNo_tip);
            return;
        }
        showProgress("");
        DataService.instance().userBindPlateNoList(AppData.getLoginUserId(), AppData.getLoginKey(), plateNoList, new DataService.IResult() {
            @Override
            public void onResult(int status, String errmsg) {
                dismissProgress();
                if (200 == status) {//成功绑定车牌
                    // Every plate flagged 1 is stored in turn, so the last flagged one wins. The
                    // set-default action leaves only one.
                    if (plateNoList != null && plateNoList.size() > 0) {
                        for (PlateNo p : plateNoList) {
                            if (p.getIsDefault() == 1) {
                                AppData.setBindPlateNoDefault(p.getPlateNo());
                            }
                        }

                    }
                    // The saved list is wrapped in a new response and cached, so the next visit
                    // shows it from the cache.
                    GetPlateNoRes res = new GetPlateNoRes();
                    res.setPlateNolist(plateNoList);
                    AppData.setBindPlateNoList(res);
                    ToastUtil.show(BindPlateNoActivity.this,R.string.save_success);
                    finish();
                } else {
                    // On failure the server's message is shown and the screen stays open.
                    ToastUtil.show(BindPlateNoActivity.this,errmsg);
                }

            }
        });

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    // 判断本次是否改动了车牌
                    isBindPlate = checkChangePlate();
                    if (isBindPlate) {
                        // 弹框提示
                        SubsAlertDialog.intance().ComfirmAlertDialog(BindPlateNoActivity.this, getString(R.string.save_plate), getString(R.string.alert_save_plate_msg), "", "",
                                new SubsAlertDialog.ComfirmListener() {
                                    @Override
                                    public void comfirm() {
                                        // Saving closes the screen only after a 200 reply. On
                                        // failure the user stays here with the edits.
                                        userBindPlateNo();
                                    }

                                    @Override
                                    public void cancel() {
                                        // Cancel closes without uploading. The cache still holds
                                        // the last loaded or saved list.
                                        finish();
                                    }
                                });
                    } else {
                        finish();
                    }
                    break;
                case R.id.ll_add_plate_btn:
                    // 弹出车牌号输入框
                    SubsAlertDialog.intance().alertDialog(BindPlateNoActivity.this, null, new SubsAlertDialog.getdataListener() {
                        @Override
                        public void confirm(String plate) {
                            addNewPlate = plate;
                            LogUtil.i("platelog", addNewPlate);
                            PlateNo p = new PlateNo();
                            p.setPlateNo(addNewPlate);
                            // New plates start as non-default, except the first plate added to an
                            // empty list, which becomes the default.
                            p.setIsDefault(0);
                            // 第一个车牌设为默认车牌
                            if (plateNoList.size() == 0) {
                                p.setIsDefault(1);
                            }
                            plateNoList.add(p);
                            bindPlateListViewAdapter = new BindPlateListViewAdapter(plateNoList, context);
                            lv_bind_plate_list.setAdapter(bindPlateListViewAdapter);
                            bindPlateListViewAdapter.notifyDataSetChanged();
                            // Adding the third plate hides the add button and its divider lines.
                            displayAddPlateBtn();
                        }
                    });
                    break;
                case R.id.tv_header_saveBtn:
                    // 保存绑定车牌
                    userBindPlateNo();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 按键调用
     */
    @Override
    public void onBackPressed() {
        // The hardware back key runs the same change check and prompt as the header back button.
        iv_back.performClick();// 模拟一次返回按钮点击事件
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the MobclickAgent page record for this screen when it pauses.
        MobclickAgent.onPageEnd("BindPlateNoActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 车牌达到3个，就不显示加号框
     */
    private void displayAddPlateBtn() {
        // Fewer than three plates, or a null list, shows the add button; three or more hide it.
        if (plateNoList != null && plateNoList.size() >= 3) {
            ll_add_plate_btn.setVisibility(View.GONE);
            btn_down_line.setVisibility(View.GONE);
            btn_up_line.setVisibility(View.GONE);
        } else {
            ll_add_plate_btn.setVisibility(View.VISIBLE);
            btn_down_line.setVisibility(View.VISIBLE);
            btn_up_line.setVisibility(View.VISIBLE);
        }
    }


    /**
     * dp转换为像素
     */
    private int dp2px(int dp) {
        // Converts dp to pixels using the display metrics. For example, 90dp at density 2.0 gives
        // 180px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 登录
     */
    private void showLoginActivity() {
        // Opens LoginActivity and finishes this screen so it is not left in the back stack.
        Intent intent = new Intent(BindPlateNoActivity.this, LoginActivity.class);
        startActivity(intent);
        BindPlateNoActivity.this.finish();
    }


}
