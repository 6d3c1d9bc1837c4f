/*
 * Shows a list of redeem activities and lets the user submit a redeem code, reporting the outcome
 * in a custom toast. onCreate builds the views and asks NetClient for the activity list. Each
 * NetClient call returns a token, which is stored in _what or _what_redeem. handleMsg matches each
 * reply against those tokens to decide whether to fill the list or to report a redeem result. The
 * result toast is built once and reused. A Handler-posted runnable cancels it after three seconds,
 * so each new result restarts that timer.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.RedeemActivityBean;
import com.velravan.goodparking.bean.RedeemActivityBean.RedeemBean;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.net.NetClient;
import com.squareup.picasso.Picasso;

public class RedeemCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText editRedeemcode;
    private Button btnRemdee;
    private TextView txtRemdeeReg;
    private NetClient client;
    /**
     * Request tokens returned by NetClient; handleMsg compares incoming tokens with these to tell
     * the list reply from the redeem reply.
     */
    private int _what, _what_redeem;
    private PullToRefreshListView listView;
    private RemdeeAdapter adapter;

    private Handler mHandler = new Handler();
    /**
     * Cancels the shared toast; it is posted only from showtoast, after mToast has been created.
     */
    private Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeemcode);
        displayBackTitleBar(this.getString(R.string.title_redeem));
        // Keeps the soft keyboard closed when the screen opens, so it appears only once the user
        // taps the code field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideInputMethod();
        assignViews();
        client = new NetClient(this);
        // The list arrives asynchronously through handleMsg under this token.
        _what = client.getRedeemActivies();
    }

    @Override
    public void onBackPressed() {
        // Drops any pending hide and cancels the toast so it does not stay on screen after leaving
        // the activity.
        mHandler.removeCallbacks(hideToastRunnable);
        if (mToast != null) {
            mToast.cancel();
        }
        super.onBackPressed();
    }

    private void assignViews() {
        editRedeemcode = (EditText) findViewById(R.id.editRedeemcode);
        editRedeemcode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Enables the redeem button and switches its background as soon as the field holds at
            // least one character, and reverts it when the field is emptied.
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    btnRemdee.setEnabled(true);
                    btnRemdee.setBackgroundResource(R.drawable.bg_login_button);
                } else {
                    btnRemdee.setEnabled(false);
                    btnRemdee.setBackgroundResource(R.drawable.circle_solid_gray);
                }
            }
        });
        btnRemdee = (Button) findViewById(R.id.btnRemdee);
        // Starts disabled because the field is empty; the watcher above enables it once text is
        // entered.
        btnRemdee.setEnabled(false);
        btnRemdee.setOnClickListener(this);
        txtRemdeeReg = (TextView) findViewById(R.id.txtRemdeeReg);
        txtRemdeeReg.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Pull-to-refresh is turned off, so the list is filled only by the single request from
        // onCreate.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new RemdeeAdapter(RedeemCodeActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RedeemBean bean = (RedeemBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    // The stored URL passes through AES.getFromBASE64 before use, and the page is
                    // opened only if the result is non-empty.
                    String url = AES.getFromBASE64(bean.redeemActivityUrl);
                    if (!TextUtils.isEmpty(url)) {
                        startActivity(WebViewActivity.crateIntent(RedeemCodeActivity.this, bean.activityName, url));
                    }
                }
            }
        });
    }

    @Override
    public void handleMsg(int token, int errorCode, int status, Object result) {
        // The base class sees every reply first; this override then handles only the two tokens
        // this screen issued.
        super.handleMsg(token, errorCode, status, result);
        if (token == _what) {
            RespResult rs = (RespResult) result;
            if (rs.getRespCode() == 200) {
                RedeemActivityBean bean = (RedeemActivityBean) rs.getResult();
                // An empty or missing record list leaves the current rows in place; only a
                // non-empty list replaces them.
                if (bean.recordList != null && bean.recordList.size() > 0) {
                    adapter.clear();
                    adapter.addAll(bean.recordList);
                }
            }
        } else if (token == _what_redeem) {
            // Only the redeem request shows a progress dialog, so only its reply dismisses one.
            dismissProgress();
            RespResult rs = (RespResult) result;
            if (rs.getRespCode() == 200) {
                // Both outcomes show the server's message; only the icon differs between success
                // (200) and any other code.
                showtoast(R.string.text_redeem_sucess, rs.getRespMsg(), R.drawable.ic_cheng_redeemcode);
            } else {
                showtoast(R.string.text_redeem_failed, rs.getRespMsg(), R.drawable.ic_sibai_redeemcode);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRemdee) {
            String redeemCode = editRedeemcode.getText().toString();
            // An empty field sets an error on the field, and an input that fails the StringUtils
            // code check sets a different one; in both cases no request is sent.
            if (TextUtils.isEmpty(redeemCode)) {
                editRedeemcode.setError(this.getString(R.string.hint_please_redeemcode));
                return;
            } else if (!StringUtils.isVisbiledRedeemCode(redeemCode)) {
                editRedeemcode.setError(this.getString(R.string.hint_please_redeemcode_error));
                return;
            }
            // Hides any toast from a previous attempt before the new request starts.
            if (mToast != null) {
                mToast.cancel();
            }
            showProgress("");
            if (client == null) {
                client = new NetClient(this);
            }
            // Overwrites the previous redeem token, so only the latest submission's reply is
            // treated as a redeem result.
            _what_redeem = client.redeemCode(redeemCode);
        } else if (v.getId() == R.id.txtRemdeeReg) {
            startActivity(WebViewActivity.crateIntent(this, getString(R.string.text_redeem_reg), URLConfig.H5_REDEEMRULE_URL));
        }
    }

    Toast mToast;

    /**
     * Creates the toast view on first use and keeps references to its image and text views, so
     * later calls only swap the icon and message.
     */
    private void showtoast(int title, String content, int img) {
        // Cancels any earlier scheduled hide, so a quick second result stays visible for a full
        // three seconds.
        mHandler.removeCallbacks(hideToastRunnable);
        if (mToast == null) {
            mToast = new Toast(this);
            View view = LayoutInflater.from(this).inflate(R.layout.toast_redeemcode_view, null);
            toastImg = (ImageView) view.findViewById(R.id.toastImg);
            toastMsg = (TextView) view.findViewById(R.id.toastMsg);
            mToast.setView(view);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        toastImg.setImageResource(img);
        toastMsg.setText(content);
        // The toast is set to LENGTH_LONG, but this runnable cancels it after 3 * 1000 = 3000 ms.
        mHandler.postDelayed(hideToastRunnable, 3 * 1000);
        mToast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    ImageView toastImg;
    TextView toastMsg;

    /**
     * Binds each RedeemBean to a row of item_remdeecode_list, showing its image and activity name.
     */
    class RemdeeAdapter extends BaseAdapter<RedeemBean> {

        public RemdeeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getContentView() {
            return R.layout.item_remdeecode_list;
        }

        @Override
        public void onInitView(View convertView, int position) {
            RedeemBean bean = (RedeemBean) getItem(position);
            if (bean != null) {
                ImageView image = (ImageView) get(convertView, R.id.image);
                // Loads the image with Picasso from the value returned by AES.getFromBASE64,
                // showing bg_default_load until it arrives.
                Picasso.with(context).load(AES.getFromBASE64(bean.imageUrl)).placeholder(R.drawable.bg_default_load).into(image);
                TextView title = (TextView) get(convertView, R.id.title);
                title.setText(bean.activityName);
            }
        }
    }
}
