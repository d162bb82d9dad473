/*
 * Exercises the driver's 運单 screens through their views, while reading and changing the test
 * server's order records directly to stand in for the shipper's side. The tab helper opens the
 * waybill page of the home screen, selects a list tab and waits for its rows. The list and row
 * helpers look views up inside that tab, and fillSheet chains edit, photo picking, quantity and
 * submit on a sheet screen. Each test signs the driver in before starting any activity. Intents
 * and server state name an order by its id (1003), while the screens show its waybill number
 * (3004).
 */
package com.zalvivik.ange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalvivik.ange.activity.AgreementActivity;
import com.zalvivik.ange.activity.AgreementTwoActivity;
import com.zalvivik.ange.activity.BillActivity;
import com.zalvivik.ange.activity.EditPicActivity;
import com.zalvivik.ange.activity.HomeActivity;
import com.zalvivik.ange.activity.MapActivity;
import com.zalvivik.ange.fragment.WaybillItemFragment;
import com.zalvivik.ange.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** J26–J30: the waybill tabs, the detail, loading and unloading sheets, a cancellation and a rating. */
public class WaybillTest extends AppTest {
    /** Opens the 运单 tab of the driver's home and selects the list tab i once its rows have loaded. */
    private WaybillItemFragment tab(HomeActivity h, int i, int rows) {
        // The second bottom button is tapped only while the pager is missing or hidden, so
        // repeated calls on an open waybill page just switch list tabs.
        if (h.findViewById(R.id.myViewPager) == null || !h.findViewById(R.id.myViewPager).isShown()) {
            ((RadioGroup) h.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        }
        ViewPager pager = h.findViewById(R.id.myViewPager);
        // Passing false switches without the smooth scroll, so the chosen page is current at once.
        pager.setCurrentItem(i, false);
        WaybillItemFragment f = (WaybillItemFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        // A row count alone is not enough: until the first row has been laid out, row returns
        // null. With zero expected rows, only the count is checked.
        waitFor(() -> f.getView() != null && list(f).getAdapter().getItemCount() == rows && (rows == 0 || row(f, 0) != null));
        idle();
        return f;
    }

    private static RecyclerView list(WaybillItemFragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    private static View row(WaybillItemFragment f, int i) {
        // findViewByPosition gives null for a position that is not laid out, so callers only read
        // rows that the wait in tab has made visible.
        return list(f).getLayoutManager().findViewByPosition(i);
    }

    private void sureOnLatestAlert() {
        // Only the positive button of the newest alert is pressed. The idle call then lets the
        // click's follow-up work run before the caller asserts.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private JsonObject order(int id) {
        return server.state.order(id);
    }

    /** Taps the sheet's add cell and answers the picker. */
    private void addPhotos(EditPicActivity e, File... photos) {
        pickerReady();
        ((RecyclerView) e.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_add).performClick();
        pickPictures(e, photos);
    }

    /** Taps 编辑, picks the photos, enters the quantity and taps 提交, as the driver fills a sheet. */
    private void fillSheet(EditPicActivity e, String number, File... photos) {
        e.findViewById(R.id.tv_edit).performClick();
        // The first tap on tv_edit switches the sheet into editing, so the add cell and the input
        // are used only after it has been handled.
        idle();
        addPhotos(e, photos);
        ((EditText) e.findViewById(R.id.et_input)).setText(number);
        e.findViewById(R.id.tv_edit).performClick();
    }

    @Test
    public void tabsListTheDriversOrdersByStateAndPageThroughAll() {
        signInDriver(101);
        // PAGE_SIZE is static and shared by every test, so it is put back to 5 in the finally
        // block. With 2 per page, the driver's five orders come as 2, 4 and then 5 rows.
        State.PAGE_SIZE = 2;
        try {
            HomeActivity h = start(HomeActivity.class);
            WaybillItemFragment all = tab(h, 0, 2);
            assertEquals("运单编号：3001", text(row(all, 0), R.id.tv_order_num));
            SmartRefreshLayout refresh = all.getView().findViewById(R.id.refreshLayout);
            for (int rows : new int[]{4, 5}) {
                // SmartRefreshLayout starts autoLoadMore only from the None state, so each page
                // must finish loading before the next one is asked for.
                waitFor(() -> refresh.getState() == RefreshState.None);
                refresh.autoLoadMore();
                waitFor(() -> list(all).getAdapter().getItemCount() == rows);
            }
            // Five orders at two per page take pages 1, 2 and 3, so the last list request asks for
            // page 3.
            assertEquals("3", server.lastRequest("page/order/getOrderList").s("page"));
            // each state tab holds the driver's order in that state
            String[] ids = {"3001", "3002", "3004", "3007"}, badges = {"待确认", "运输中", "运输中", "待评价"};
            // List tabs 1 to 4 each hold one order. The arrays are indexed from 0, hence i - 1.
            for (int i = 1; i <= 4; i++) {
                View r = row(tab(h, i, 1), 0);
                assertEquals("运单编号：" + ids[i - 1], text(r, R.id.tv_order_num));
                assertEquals(badges[i - 1], text(r, R.id.tv_bill_status));
            }
            // Tabs 2 and 3 both show 運输中, but their action button tells apart an order still to be
            // loaded (3002) from one already loaded (3004).
            assertEquals("上传装货单", text(row(tab(h, 2, 1), 0), R.id.tv_upload));
            assertEquals("上传卸货单", text(row(tab(h, 3, 1), 0), R.id.tv_upload));
            assertEquals(View.VISIBLE, row(tab(h, 4, 1), 0).findViewById(R.id.tv_evaluate).getVisibility());
            View cancelled = row(tab(h, 5, 1), 0);
            assertEquals("取消申请中,待您确认", text(cancelled, R.id.tv_cancel_desc));
            assertEquals("确认取消", text(cancelled, R.id.tv_cancel_ok));
            cancelled.performClick();
            Intent detail = nextStarted(h);
            assertEquals(BillActivity.class.getName(), detail.getComponent().getClassName());
            // The row shows a waybill number, but the detail is opened with the order id, 1005.
            assertEquals("1005", detail.getStringExtra("id"));
        } finally {
            State.PAGE_SIZE = 5;
        }
    }

    @Test
    public void detailShowsTheOrderPhotosGoodsContactsAndPlaces() {
        signInDriver(101);
        // Id 1003 is the order whose waybill number is 3004, as the assertions below read it.
        BillActivity b = start(BillActivity.class, new Intent().putExtra("id", "1003"));
        waitForRequest("page/order/getOrderInfo");
        assertEquals("运输中", text(b, R.id.tv_status));
        assertEquals("3004", text(b, R.id.tv_transport_num));
        assertEquals("浙江省杭州市余杭区", text(b, R.id.tv_locate));
        assertEquals("上传卸货单", text(b, R.id.tv_upload_zhuang));
        assertEquals(View.VISIBLE, b.findViewById(R.id.iv_zhuang_2).getVisibility());
        // The picker is made ready before the photo tap, which is expected to start a preview
        // screen.
        pickerReady();
        b.findViewById(R.id.iv_zhuang_2).performClick();
        assertTrue(nextStarted(b).getComponent().getClassName().contains("Preview"));
        b.findViewById(R.id.ll_more).performClick();
        assertEquals("热轧卷板/3卷", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_goods_info)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        b.findViewById(R.id.iv_send_phone).performClick();
        // The call button first asks in an alert. The dial intent starts only after the positive
        // answer.
        sureOnLatestAlert();
        assertEquals("tel:13757108842", nextStarted(b).getDataString());
        b.findViewById(R.id.ll_locate).performClick();
        Intent map = nextStarted(b);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates travel as string extras, so the latitude is compared as text.
        assertEquals("30.4252", map.getStringExtra("lat"));
        b.findViewById(R.id.rl_agreement).performClick();
        Intent agreement = nextStarted(b);
        assertEquals(AgreementTwoActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("1003", agreement.getStringExtra("id"));
    }

    @Test
    public void detailThatFailedToLoadOpensNothingButStillCloses() {
        signInDriver(101);
        BillActivity b = start(BillActivity.class, new Intent().putExtra("id", "1999"));
        waitForRequest("page/order/getOrderInfo");
        // Id 1999 has no order, so the load fails with this toast and no details are bound.
        assertEquals("运单不存在", toast());
        for (int id : new int[]{R.id.iv_send_phone, R.id.ll_more, R.id.tv_upload_zhuang, R.id.rl_agreement, R.id.ll_locate, R.id.iv_zhuang_1}) {
            b.findViewById(id).performClick();
        }
        // None of the six taps above may start an activity, because no order was loaded.
        assertNull(nextStarted(b));
        b.findViewById(R.id.iv_back_my).performClick();
        // The back button still works, so the screen can be left after a failed load.
        assertTrue(b.isFinishing());
    }

    @Test
    public void loadingThenUnloadingSheetsRunAndCompleteTheOrder() {
        signInDriver(101);
        BillActivity b = start(BillActivity.class, new Intent().putExtra("id", "1002"));
        waitForRequest("page/order/getOrderInfo");
        b.findViewById(R.id.tv_upload_zhuang).performClick();
        Intent load = nextStarted(b);
        // The type extra chooses the sheet: 0 for loading here, and 1 for the unloading sheet
        // below.
        assertEquals(0, load.getIntExtra("type", -1));
        // Robolectric does not run an activity that another one starts, so the test starts the
        // sheet itself with the captured intent.
        EditPicActivity e = start(EditPicActivity.class, load);
        fillSheet(e, "4", png("up1.png"), png("up2.png"));
        waitFor(e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        JsonObject o = order(1002);
        // After loading, the order stays in transport. Only the unloading sheet below moves it to
        // COMPLETE.
        assertEquals(State.RUNING, o.get("status").getAsString());
        assertEquals("4", o.get("up_cargo_number").getAsString());
        assertEquals(2, o.getAsJsonArray("up_imgs").size());
        String url = o.getAsJsonArray("up_imgs").get(1).getAsString();
        // The stored photo URL ends in the file name under which the server keeps the upload.
        assertNotNull(server.file(url.substring(url.lastIndexOf('/') + 1)));

        // The sheet's OK result is handed back to the detail screen by hand. The detail then
        // reloads and offers the unloading sheet.
        shadowOf(b).receiveResult(load, Activity.RESULT_OK, null);
        waitFor(() -> text(b, R.id.tv_upload_zhuang).equals("上传卸货单"));
        b.findViewById(R.id.tv_upload_zhuang).performClick();
        // Unlike loading, the unloading sheet is opened only after an alert is confirmed.
        sureOnLatestAlert();
        Intent unload = nextStarted(b);
        assertEquals(1, unload.getIntExtra("type", -1));
        EditPicActivity e2 = start(EditPicActivity.class, unload);
        fillSheet(e2, "4", png("down1.png"));
        // o is the live server record, so the wait ends when the server has marked the order
        // complete.
        waitFor(() -> State.COMPLETE.equals(o.get("status").getAsString()));
        idle();
        assertEquals("提交成功", toast());
        // Confirming the success alert is what closes the unloading sheet.
        sureOnLatestAlert();
        assertTrue(e2.isFinishing());
        assertEquals(1, o.getAsJsonArray("down_imgs").size());
        assertEquals("4", o.get("cargo_number").getAsString());
    }

    @Test
    public void confirmingACancellationFromTheListLeavesOnlyNewOnesToConfirm() {
        signInDriver(101);
        HomeActivity h = start(HomeActivity.class);
        WaybillItemFragment cancelled = tab(h, 5, 1);
        row(cancelled, 0).findViewById(R.id.tv_cancel_ok).performClick();
        sureOnLatestAlert();
        waitForRequest("page/order/driverCancel");
        // After the driver confirms, the same row changes its text in place, and its button
        // changes from 确认取消 to 查看.
        waitFor(() -> text(row(cancelled, 0), R.id.tv_cancel_desc).equals("订单已取消"));
        assertEquals("查看", text(row(cancelled, 0), R.id.tv_cancel_ok));
        assertEquals(State.CANCEL_CONFIRM, order(1005).get("cancel_status").getAsString());
        // the shipper cancels another order: its row, laid out first, asks the driver again
        server.state.cancelOrder(1001);
        tab(h, 4, 1);
        tab(h, 5, 2);
        assertEquals("运单编号：3001", text(row(cancelled, 0), R.id.tv_cancel_order_num));
        assertEquals("确认取消", text(row(cancelled, 0), R.id.tv_cancel_ok));
        assertEquals("查看", text(row(cancelled, 1), R.id.tv_cancel_ok));
        row(cancelled, 1).findViewById(R.id.tv_cancel_ok).performClick();
        // The 查看 button of the already confirmed row opens the detail of order 1005.
        assertEquals("1005", nextStarted(h).getStringExtra("id"));
    }

    @Test
    public void ratingAFinishedOrderSavesStarsAndTextAndShowsItOnTheDetail() {
        signInDriver(101);
        HomeActivity h = start(HomeActivity.class);
        WaybillItemFragment done = tab(h, 4, 1);
        row(done, 0).findViewById(R.id.tv_evaluate).performClick();
        androidx.appcompat.app.AlertDialog d = latestAlert();
        ((AppCompatRatingBar) d.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) d.findViewById(R.id.et_content)).setText("装卸准时，货主配合好");
        // Four stars and a text are filled in before tv_evalute sends the rating.
        d.findViewById(R.id.tv_evalute).performClick();
        waitForRequest("evaluate");
        // Once rated, the row shows 已完成 and hides its rating button, and the server stores both
        // the stars and the text.
        waitFor(() -> text(row(done, 0), R.id.tv_bill_status).equals("已完成"));
        assertEquals(View.GONE, row(done, 0).findViewById(R.id.tv_evaluate).getVisibility());
        JsonObject ev = order(1004).getAsJsonObject("evaluate");
        assertEquals(4, ev.get("star").getAsInt());
        assertEquals("装卸准时，货主配合好", ev.get("content").getAsString());
        BillActivity b = start(BillActivity.class, new Intent().putExtra("id", "1004"));
        waitForRequest("page/order/getOrderInfo");
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_evalute).getVisibility());
        assertEquals("装卸准时，货主配合好", text(b, R.id.tv_evalute));
        assertEquals(4f, ((AppCompatRatingBar) b.findViewById(R.id.ratingbar)).getRating(), 0f);
    }

    @Test
    public void aFreshOrderOpensTheSigningFormWithItsCargoAndLosesTheSignButtonOnceSigned() {
        signInDriver(101);
        // The driver_confirm field is cleared, so the order reads as unsigned to the screens.
        order(1001).addProperty("driver_confirm", ""); // an order nobody has signed yet
        BillActivity b = start(BillActivity.class, new Intent().putExtra("id", "1001"));
        waitForRequest("page/order/getOrderInfo");
        for (int id : new int[]{R.id.tv_upload_zhuang, R.id.rl_agreement}) {
            b.findViewById(id).performClick();
            Intent sign = nextStarted(b);
            assertEquals(AgreementActivity.class.getName(), sign.getComponent().getClassName());
            // The signing screen gets the waybill number, 3001, not the order id.
            assertEquals("3001", sign.getStringExtra("id"));
        }
        HomeActivity h = start(HomeActivity.class);
        // PAGE_SIZE is back at its default of 5 here, so all five orders fill the first page.
        WaybillItemFragment all = tab(h, 0, 5);
        assertEquals("待您确认", text(row(all, 0), R.id.tv_bill_status));
        row(all, 0).findViewById(R.id.tv_sign).performClick();
        assertEquals("3001", nextStarted(h).getStringExtra("id"));
        // signed by both sides: the same row, bound again, offers the loading sheet only
        order(1001).addProperty("driver_confirm", "2025-07-01 09:00:00");
        server.state.confirmOrder(1001);
        // Tab 1 now has no row, because 1001 no longer waits for confirmation. Going back to tab 0
        // binds its rows again.
        tab(h, 1, 0);
        tab(h, 0, 5);
        // The rebinding is waited for, because the rows only change after the reload.
        waitFor(() -> text(row(all, 0), R.id.tv_upload).equals("上传装货单"));
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.tv_sign).getVisibility());
    }

    @Test
    public void sheetsNeedPhotosAQuantityAndAnOrderThatAllowsThem() {
        signInDriver(101);
        HomeActivity h = start(HomeActivity.class);
        row(tab(h, 2, 1), 0).findViewById(R.id.tv_upload).performClick();
        EditPicActivity e = start(EditPicActivity.class, nextStarted(h));
        e.findViewById(R.id.tv_edit).performClick();
        // Submitting straight after entering edit mode, with no photo, is refused with a toast.
        e.findViewById(R.id.tv_edit).performClick();
        assertEquals("请上传图片", toast());
        addPhotos(e, png("up.png"));
        e.findViewById(R.id.tv_edit).performClick();
        assertEquals("请输入实际装卸数量", toast());
        // The photo and quantity checks run before any upload, so nothing has reached the server
        // yet.
        assertNull(server.lastRequest("common/upload"));
        server.state.cancelOrder(1002); // the shipper cancels while the sheet is open
        ((EditText) e.findViewById(R.id.et_input)).setText("20");
        e.findViewById(R.id.tv_edit).performClick();
        waitForRequest("page/order/changeStatus");
        // The server refuses the status change for the cancelled order. The sheet stays open and
        // the order keeps no loading photos.
        assertEquals("当前运单状态不能上传装货单", toast());
        assertFalse(e.isFinishing());
        assertEquals(0, order(1002).getAsJsonArray("up_imgs").size());
    }

    @Test
    public void aRatingWithoutStarsIsAskedForAndNotSent() {
        signInDriver(101);
        HomeActivity h = start(HomeActivity.class);
        row(tab(h, 4, 1), 0).findViewById(R.id.tv_evaluate).performClick();
        androidx.appcompat.app.AlertDialog d = latestAlert();
        ((EditText) d.findViewById(R.id.et_content)).setText("很好");
        d.findViewById(R.id.tv_evalute).performClick();
        // Without stars the rating is refused with a toast, and the dialog stays open.
        assertEquals("请评分", toast());
        assertTrue(d.isShowing());
        // Pending work is run before the check, so a late evaluate request would still be seen.
        idle();
        assertNull(server.lastRequest("evaluate"));
    }
}
