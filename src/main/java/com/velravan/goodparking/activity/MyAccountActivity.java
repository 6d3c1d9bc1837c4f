/*
 * Shows paged account records in a pull-to-refresh list and opens MyAccountInforActivity for a
 * tapped record. Every load goes through request, which asks NetClient for page pageIndex and
 * returns a request id. That id is kept in what_init, what_refresh or what_more, so handleMsg can
 * tell which kind of load a reply belongs to. The initial load and pull-down loads replace the
 * adapter's rows with page 1, while pull-up loads append the next page. A failed or empty reply
 * puts pageIndex back to its value before the request.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.adapter.AccountAdapter;
import com.velravan.goodparking.bean.AccountBean;
import com.velravan.goodparking.bean.AccountResult;
import com.velravan.goodparking.net.NetClient;

public class MyAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private View emptyView;
    private PullToRefreshListView listView;
    private AccountAdapter adapter;

    private NetClient client;
    /**
     * Ids of the latest initial, load-more and refresh requests; each new request of a kind
     * overwrites the previous id.
     */
    private int what_init;
    private int what_more;
    private int what_refresh;

    private int pageIndex = 1;
    /**
     * Holds the page reached before a pull-down reset pageIndex to 1, so a refresh that gets no
     * records can restore it.
     */
    private int refreshPageIndex = 1;

    public static Intent createIntent(Context c) {
        return new Intent(c, MyAccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        displayBackTitleBar(getString(R.string.title_myaccount));

        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new AccountAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after two pull-ups pageIndex is 3. A pull-down saves 3 here and
                // requests page 1; if that reply has no records, pageIndex goes back to 3.
                refreshPageIndex = pageIndex;
                pageIndex = 1;
                what_refresh = request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request is sent, and handleMsg lowers it
                // again if the page comes back empty or fails.
                pageIndex += 1;
                what_more = request();
            }
        });

        // A progress dialog is shown only for the initial load; the init/refresh branch of
        // handleMsg dismisses it.
        showProgress("");
        pageIndex = 1;
        what_init = request();
    }

    private int request() {
        // The NetClient is created on the first request and reused for every later page.
        if (client == null) {
            client = new NetClient(this);
        }
        return client.getAccount(pageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountBean bean = (AccountBean) parent.getAdapter().getItem(position);
        if (bean != null) {
            MyAccountInforActivity.startSelf(this, bean);
        }
    }

    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        super.handleMsg(what, arg1, arg2, obj);
        RespResult result;

        // Initial and pull-down replies are handled the same way: on success they replace all rows
        // with page 1.
        if (what == what_init || what == what_refresh) {
            dismissProgress();
            listView.onRefreshComplete();
            result = (RespResult) obj;
            if (result.getRespCode() == 200) {
                AccountResult accountResult = (AccountResult) result.getResult();
                if (accountResult != null && !StringUtils.isEmpty(accountResult.recordList)) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.clear();
                    adapter.addAll(accountResult.recordList);
                } else {
                    // Only the initial load switches to the empty view; an empty refresh keeps the
                    // current rows and restores the saved page.
                    if (what == what_init) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        pageIndex = refreshPageIndex;
                    }
                }
            } else {
                if (what == what_init) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    pageIndex = refreshPageIndex;
                }
            }
        } else if (what == what_more) {
            // Load-more replies never showed the progress dialog, so only the pull indicator is
            // ended here.
            listView.onRefreshComplete();
            result = (RespResult) obj;
            if (result.getRespCode() == 200) {
                AccountResult accountResult = (AccountResult) result.getResult();
                // An empty or missing page undoes the increment, so the next pull-up requests the
                // same page again.
                if (accountResult == null || StringUtils.isEmpty(accountResult.recordList)) {
                    pageIndex--;
                } else {
                    adapter.addAll(accountResult.recordList);
                }
            } else {
                // A non-200 reply also steps pageIndex back and leaves the rows already shown.
                pageIndex--;
            }

        }
    }
}
