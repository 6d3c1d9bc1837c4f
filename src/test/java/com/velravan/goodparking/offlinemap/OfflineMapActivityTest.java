/*
 * Walks OfflineMapActivity through searching a city and starting, pausing and resuming its
 * download. On the downloaded tab it then checks for updates, deletes the city and turns on auto
 * update. row makes the ListView shadow build child views before getChildAt, and status reads a
 * row's tv_status. Each check therefore sees the adapter's state after the preceding click and
 * idle.
 */
package com.velravan.goodparking.offlinemap;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapActivityTest extends AppTestBase {

    static View row(ListView list, int i) {
        // Populating on every call makes the row views exist and match the adapter even after its
        // contents change.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    static String status(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void downloadPauseRemove() throws Exception {
        OfflineMapActivity a = Robolectric.buildActivity(OfflineMapActivity.class, new Intent(app(), OfflineMapActivity.class)).setup().get();
        EditText search = a.findViewById(R.id.edt_searchmapcity);
        ListView results = a.findViewById(R.id.listview_search);
        // The count is read with no idle, so filtering on "hz" must be synchronous. A single match
        // is expected.
        search.setText("hz");
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("杭州市", ((TextView) row(results, 0).findViewById(R.id.tv_name)).getText().toString());
        row(results, 0).performClick();
        idle(300);
        // Each click on the same row toggles the download: the first starts it, the second pauses
        // it at 20%, and the third resumes it to the end during the longer idle.
        assertEquals("下载中 20%", status(results, 0));
        row(results, 0).performClick();
        idle(300);
        assertEquals("已暂停 20%", status(results, 0));
        row(results, 0).performClick();
        idle(2000);
        assertEquals("已下载", status(results, 0));

        // 下载管理页: 已下载的城市检查更新、长按删除; 自动更新开关
        a.findViewById(R.id.downloaded_list_text).performClick();
        // Reaches the downloaded list by going three parents up from the auto-update switch. This
        // relies on the switch sitting exactly three levels inside that list.
        ListView done = (ListView) a.findViewById(R.id.sb_offlinemap_update).getParent().getParent().getParent();
        assertEquals("已下载", status(done, 0));
        row(done, 0).performClick();
        idle(300);
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
        row(done, 0).performLongClick();
        idle(300);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, done.getAdapter().getCount()); // 只剩自动更新一行
        a.findViewById(R.id.sb_offlinemap_update).performClick();
        // Clicking the switch stores "1" as the auto-update setting.
        assertEquals("1", AppData.getOfflineMapAutoUpdate());

        a.findViewById(R.id.download_list_text).performClick();
        search.setText("xyz");
        // A query with no match empties the adapter and shows the empty view.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
    }
}
