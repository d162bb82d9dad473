/*
 * Drives the driver-side cargo screens under Robolectric against the test backend `server`, whose
 * recorded requests and mutable state the tests both read and change. Each test builds a screen
 * through helpers that simulate a GPS fix, start the activity and wait for named endpoints. It
 * then taps list rows, popups or dialogs and checks the shown text, the next started intent and
 * the request parameters or stored orders on the server. Static `Const` fields are shared with the
 * app, so they are reset before each test. `rows` lays a RecyclerView out at a fixed width so that
 * its row views exist to be read.
 */
package com.zalvivik.ange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalvivik.ange.activity.AgreementActivity;
import com.zalvivik.ange.activity.AgreementTwoActivity;
import com.zalvivik.ange.activity.CarChooseActivity;
import com.zalvivik.ange.activity.CityChooseActivity;
import com.zalvivik.ange.activity.CityTipActivity;
import com.zalvivik.ange.activity.GoodsDetailActivity;
import com.zalvivik.ange.activity.HomeActivity;
import com.zalvivik.ange.activity.LoginActivity;
import com.zalvivik.ange.activity.MapActivity;
import com.zalvivik.ange.activity.VerifyActivity;
import com.zalvivik.ange.server.BackendServer;
import com.zalvivik.ange.server.State;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.view.CustomerAgreenmentView;
import com.zalvivik.ange.view.CustomerTwoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;


/** J19–J25: cargo sources, regions, filter, location report, cargo detail, taking an order, agreement status. */
public class CargoTest extends AppTest {

    /**
     * `Const.Lat`, `Const.Lng` and `Const.Auth_Status` are static and outlive a single test in the
     * same JVM. Resetting them to 0, 0 and -1 makes every test start without a fix, so `home()` or
     * `fix()` must supply one before any distance can be shown.
     */
    @Before
    public void noFixYet() {
        Const.Lat = 0;
        Const.Lng = 0;
        Const.Auth_Status = -1;
    }

    @Test
    public void cargoListPagesRefreshesAndShowsTheDistanceFromTheFix() {
        // The five expected distances belong to driver 101's first page as measured from the fix
        // that `home()` sets. Their order is the order the server returns, not a sorted order:
        // 787.16 comes before 778.48.
        signInDriver(101);
        HomeActivity h = home();
        RecyclerView list = h.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("1.25", "5.78", "34.69", "787.16", "778.48"), rows(list, R.id.tv_distance));
        assertEquals("螺纹钢/捆", rows(list, R.id.tv_content).get(0));
        RefreshLayout refresh = h.findViewById(R.id.refreshLayout);
        // `autoLoadMore` is only tried once the header has gone back to `None` after the first
        // load, so the boolean it returns reflects the paging state rather than a refresh still in
        // progress.
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // One more row, for six in all, shows that the second page was appended to the first
        // rather than replacing it.
        waitFor(() -> rows(list, R.id.tv_distance).size() == 6);
        assertEquals("2", server.lastRequest("page/cargo/index").s("page"));
        // With every page loaded, a further `autoLoadMore` call returns false, and the list stays
        // at six rows.
        assertFalse("last page reached", refresh.autoLoadMore());

        // Changing cargo 3001 on the server takes it out of the next refresh. 3001 was the 1.25
        // row, so after the refresh the list drops to five rows and 5.78 moves to the top.
        server.state.cargo(3001).addProperty("status", 2);
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoRefresh());
        waitFor(() -> rows(list, R.id.tv_distance).size() == 5);
        assertEquals("5.78", rows(list, R.id.tv_distance).get(0));
        // The detail intent carries the cargo id and the row's distance as strings. The detail
        // screen shows that distance as it was given instead of measuring it again.
        tap(list, R.id.tv_address, "郑州市 金水区");
        Intent detail = nextStarted(h);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3002", detail.getStringExtra("id"));
        assertEquals("5.78", detail.getStringExtra("distance"));
    }

    @Test
    public void rowGateSendsToLoginWaitsForReviewOrAsksForVerification() {
        // With nobody signed in, tapping a row opens the login screen instead of the detail
        // screen.
        HomeActivity h = home();
        tap(h.findViewById(R.id.recyclerView), R.id.tv_address, "郑州市 中原区");
        assertEquals(LoginActivity.class.getName(), nextStarted(h).getComponent().getClassName());

        signInDriver(102);
        h = home();
        tap(h.findViewById(R.id.recyclerView), R.id.tv_address, "郑州市 中原区");
        // Driver 102 is signed in but not yet approved. The tap only raises an alert, and
        // `assertNull(nextStarted(h))` proves that no screen was opened.
        assertEquals("请等待认证通过", text(latestAlert().findViewById(android.R.id.message)));
        assertNull(nextStarted(h));

        // Setting `driver_status` to 0 on the server and opening a fresh home changes the gate.
        // The alert now offers the verification button, which opens `VerifyActivity`.
        server.state.driver(102).addProperty("driver_status", 0);
        h = home();
        tap(h.findViewById(R.id.recyclerView), R.id.tv_address, "郑州市 中原区");
        latestAlert().findViewById(R.id.tv_verify).performClick();
        assertEquals(VerifyActivity.class.getName(), nextStarted(h).getComponent().getClassName());
    }

    @Test
    public void originAndDestinationRegionsNarrowTheList() {
        HomeActivity h = home();
        region(h, R.id.ll_from, "河南省", "郑州市", "郑州市");
        assertEquals("郑州市", text(h, R.id.tv_from));
        // `start_code` is sent as a JSON array text holding the one chosen region code, which is
        // why it is compared as a string.
        assertEquals("[\"410100\"]", server.lastRequest("page/cargo/index").params.get("start_code").toString());
        RecyclerView list = h.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("郑州市 中原区", "郑州市 金水区", "郑州市 中牟县"), rows(list, R.id.tv_address));

        // Only two labels are tapped for the destination, against three for the origin. The header
        // shows the province name, and every destination row lies in that province.
        region(h, R.id.ll_destination, "浙江省", "浙江省");
        assertEquals("浙江省", text(h, R.id.tv_destination));
        assertEquals(Arrays.asList("杭州市 西湖区", "宁波市 鄞州区"), rows(list, R.id.tv_to));
    }

    @Test
    public void clearingOneSideOfTheRegionsKeepsTheOther() {
        HomeActivity h = home();
        region(h, R.id.ll_from, "河南省", "郑州市", "郑州市");
        region(h, R.id.ll_destination, "浙江省", "浙江省");
        // Clearing the recorded requests makes the following `waitForRequest` wait for the reload
        // that the clear button causes, not for the one `region()` already saw.
        server.requests.clear();
        popup(h, R.id.ll_destination).findViewById(R.id.tv_clear).performClick();
        waitForRequest("page/cargo/index");
        assertEquals("全国", text(h, R.id.tv_destination));
        assertEquals("郑州市", text(h, R.id.tv_from));
        // Three rows is the same count the origin filter alone gave, so clearing the destination
        // left the origin condition in place.
        assertEquals(3, rows(h.findViewById(R.id.recyclerView), R.id.tv_address).size());
        View from = popup(h, R.id.ll_from);
        // Reopening the origin popup still lists the chosen city under `rv_choosed`, so the
        // popup's own selection also survived the clear on the other side.
        assertEquals(Arrays.asList("郑州市"), rows(from.findViewById(R.id.rv_choosed), R.id.tv_city));
    }

    @Test
    public void filterNarrowsTheListAndKeepsTheRegions() {
        HomeActivity h = home();
        region(h, R.id.ll_from, "河南省", "郑州市", "郑州市");
        View filter = popup(h, R.id.ll_filter);
        tap(filter.findViewById(R.id.rv_length), R.id.tv_city, "13米");
        tap(filter.findViewById(R.id.rv_used_car_type), R.id.tv_city, "整车");
        // Recorded requests are cleared right before OK, so the request checked below is the one
        // built from the filter together with the region.
        server.requests.clear();
        filter.findViewById(R.id.tv_ok).performClick();
        waitForRequest("page/cargo/index");
        assertEquals(Arrays.asList("郑州市 中原区", "郑州市 中牟县"), rows(h.findViewById(R.id.recyclerView), R.id.tv_address));
        BackendServer.Req r = server.lastRequest("page/cargo/index");
        assertEquals("[\"410100\"]", r.s("start_code"));
        // The whole-vehicle choice is sent as `use_car_type` "1", and `page` "1" shows that
        // applying a filter starts the list again from the first page.
        assertEquals("1", r.s("use_car_type"));
        assertEquals("1", r.s("page"));
    }

    @Test
    public void clearingTheFilterKeepsTheRegions() {
        HomeActivity h = home();
        region(h, R.id.ll_from, "河南省", "郑州市", "郑州市");
        View filter = popup(h, R.id.ll_filter);
        tap(filter.findViewById(R.id.rv_used_car_type), R.id.tv_city, "整车");
        // Clear empties the filter's choices before OK. The reload must still carry the origin
        // `start_code` and bring back all three rows of that region.
        filter.findViewById(R.id.tv_clear).performClick();
        server.requests.clear();
        filter.findViewById(R.id.tv_ok).performClick();
        waitForRequest("page/cargo/index");
        assertEquals("[\"410100\"]", server.lastRequest("page/cargo/index").s("start_code"));
        assertEquals(3, rows(h.findViewById(R.id.recyclerView), R.id.tv_address).size());
    }

    @Test
    public void filterWithoutItsConditionsDoesNotOpen() {
        // Offline, the conditions endpoint yields nothing, so a tap on the filter opener must open
        // no popup at all.
        offline();
        HomeActivity h = start(HomeActivity.class);
        settle();
        h.findViewById(R.id.ll_filter).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void laterFixesAreReportedToTheServer() {
        signInDriver(101);
        home();
        // `home()` has already delivered one fix, but nothing has been uploaded, as the assertion
        // message says.
        assertNull("the first fix is kept, not reported", server.lastRequest("driver/uploadLocation"));
        fix(34.8, 113.7);
        // Moving the main looper's clock ahead five minutes runs any work posted there with a
        // delay, so a report of the newer fix has time to go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitForRequest("driver/uploadLocation");
        // The server stores the reported coordinates in the driver's `location` object. Reading
        // them back as strings checks the exact values 34.8 and 113.7.
        JsonObject at = server.state.driver(101).getAsJsonObject("location");
        assertEquals("34.8", at.get("latitude").getAsString());
        assertEquals("113.7", at.get("longitude").getAsString());
    }

    @Test
    public void aClosedHomeReportsNoMoreFixes() {
        signInDriver(101);
        fix(34.75, 113.65);
        // The controller is kept so that the activity can be paused, stopped and destroyed. A fix
        // that comes after destruction must lead to no `uploadLocation` request, even after five
        // minutes and `settle()`.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        waitForRequest("page/cargo/index");
        c.pause().stop().destroy();
        fix(34.8, 113.7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        settle();
        assertNull(server.lastRequest("driver/uploadLocation"));
    }

    @Test
    public void cargoDetailShowsTheSourceCallsTheShipperAndNavigates() {
        signInDriver(101);
        // The distance extra "5.78" is shown as given in `tv_distance`. `tv_sd_distance` (835.25)
        // comes from the cargo info returned by the server.
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("id", "3002").putExtra("distance", "5.78"));
        waitForRequest("page/cargo/info");
        assertEquals("郑州→上海 瓷砖整车", text(a, R.id.tv_title1));
        assertEquals("河南省郑州市金水区北三环与文化路交叉口东方建材市场B区12号", text(a, R.id.tv_start_address));
        assertEquals("7500.00元", text(a, R.id.tv_fee));
        assertEquals("835.25", text(a, R.id.tv_sd_distance));
        assertEquals("5.78", text(a, R.id.tv_distance));
        assertEquals("厢式货车 | 9.6米", text(a, R.id.tv_car_info));
        // Driver 101 already has an order for this cargo, so "take order" opens the order's
        // agreement. The extra is order id 1002, not cargo id 3002.
        a.findViewById(R.id.tv_get_order).performClick();
        Intent agreement = nextStarted(a);
        assertEquals(AgreementTwoActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("1002", agreement.getStringExtra("id"));

        a.findViewById(R.id.ll_phone).performClick();
        // The phone number is fetched with its own request and then dialled through a `tel:`
        // intent, which is why the test waits for `getPhone` first.
        waitForRequest("page/cargo/getPhone");
        assertEquals("tel:13803845566", nextStarted(a).getDataString());
        // Installing a package with this name through the shadow package manager makes its option
        // in the navigation dialog lead to a route intent. `slat` is the fix's latitude and `dlat`
        // the unloading latitude.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(maps);
        a.findViewById(R.id.ll_to).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gaode).performClick();
        Uri route = nextStarted(a).getData();
        assertEquals("34.8003", route.getQueryParameter("slat"));
        assertEquals("31.2271", route.getQueryParameter("dlat"));
        a.findViewById(R.id.rl_xie).performClick();
        Intent map = nextStarted(a);
        assertEquals("121.5503", map.getStringExtra("lng"));
        // The unloading map intent carries coordinates as string extras. Starting `MapActivity`
        // with that same intent must not make it finish.
        assertFalse(start(MapActivity.class, map).isFinishing());
    }

    @Test
    public void cargoDetailThatFailedToLoadOpensNothing() {
        signInDriver(101);
        // Cargo 3999 is unknown to the server, so the info request fails and the screen shows a
        // toast. An empty distance is given because no list row exists.
        GoodsDetailActivity g = start(GoodsDetailActivity.class, new Intent().putExtra("id", "3999").putExtra("distance", ""));
        waitForRequest("page/cargo/info");
        assertEquals("货源不存在", toast());
        // Each action that needs the loaded cargo is tried in turn, including the navigation
        // dialog's option. None may open a screen, and the detail screen itself stays open.
        g.findViewById(R.id.tv_get_order).performClick();
        g.findViewById(R.id.rl_zhuang).performClick();
        g.findViewById(R.id.rl_xie).performClick();
        g.findViewById(R.id.ll_to).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gaode).performClick();
        assertNull(nextStarted(g));
        assertFalse(g.isFinishing());
    }

    @Test
    public void takingAnOrderWithAnotherAreaAddressAndTimeSignsIt() {
        signInDriver(101);
        AgreementActivity a = agreement("3003");
        // The loading area is filled in beforehand from cargo 3003. Picking a new one replaces it
        // with the "city district" text.
        assertEquals("河南省郑州市中牟县", content(a, R.id.view_zhuang_area));
        a.findViewById(R.id.view_zhuang_area).performClick();
        // The first tap on the municipality shows `tv_back_city`. Going back and then tapping
        // municipality, urban area and district leads down to a single district.
        answer(a, CityChooseActivity.class, c -> {
            RecyclerView rv = c.findViewById(R.id.recyclerView);
            tap(rv, R.id.tv_name, "北京市");
            assertEquals(View.VISIBLE, c.findViewById(R.id.tv_back_city).getVisibility());
            c.findViewById(R.id.tv_back_city).performClick();
            tap(rv, R.id.tv_name, "北京市");
            tap(rv, R.id.tv_name, "北京城区");
            tap(rv, R.id.tv_name, "朝阳区");
        });
        assertEquals("北京市 朝阳区", content(a, R.id.view_zhuang_area));
        a.findViewById(R.id.et_zhuang_detail).performClick();
        answer(a, CityTipActivity.class, c -> {
            ((EditText) c.findViewById(R.id.et_hint)).setText("国贸");
            // Idling after `setText` lets the search that the typed text starts deliver its
            // suggestions before the rows are read.
            idle();
            tap(c.findViewById(R.id.recyclerView), R.id.tv_name, "朝阳区建国门外大街1号国贸大厦");
        });
        a.findViewById(R.id.et_xie_detail).performClick();
        answer(a, CityTipActivity.class, c -> {
            ((EditText) c.findViewById(R.id.et_hint)).setText("站");
            idle();
            List<String> tips = rows(c.findViewById(R.id.recyclerView), R.id.tv_name);
            // For the unloading address, places in the unloading area come first, and matches
            // elsewhere such as Beijing still appear further down.
            assertEquals("the unload area's place first, then the rest", "鄞州区福庆北路宁波东站", tips.get(0));
            assertTrue(tips.contains("丰台区永外大街车站路12号北京南站"));
            tap(c.findViewById(R.id.recyclerView), R.id.tv_name, "鄞州区福庆北路宁波东站");
        });
        a.findViewById(R.id.view_xie_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // `DatePicker` months are zero-based, so month 6 appears as 07 in the shown time, with the
        // hour and minute from the `TimePicker`.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2025, 6, 5);
        find(picker.getWindow().getDecorView(), TimePicker.class).setHour(18);
        find(picker.getWindow().getDecorView(), TimePicker.class).setMinute(30);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2025-07-05 18:30:00", content(a, R.id.view_xie_time));
        sign(a);

        // `last("orders")` is the order that signing stored. The fields are compared as one list,
        // so a failure shows every stored value at once. The codes and `end_lat` come from the
        // picked areas and the picked tip.
        JsonObject o = server.state.last("orders");
        assertEquals(Arrays.asList(State.WAITING, "3003", "111", "110105", "朝阳区建国门外大街1号国贸大厦", "330212", "29.87", "2025-07-05", "18:30:00"),
                Arrays.asList(s(o, "status"), s(o, "transport_order_id"), s(o, "vehicle_id"), s(o, "start_code"), s(o, "start_address"), s(o, "end_code"), s(o, "end_lat"), s(o, "end_date"), s(o, "end_time")));
        Intent two = nextStarted(a);
        assertEquals(AgreementTwoActivity.class.getName(), two.getComponent().getClassName());
        // After signing, the agreement status screen is opened with the id of the new order taken
        // from the server, not with the cargo id.
        assertEquals(s(o, "order_id"), two.getStringExtra("id"));
    }

    @Test
    public void aChosenVehicleStaysWhenTheVehicleListIsLeftWithoutAnotherChoice() {
        signInDriver(101);
        AgreementActivity a = agreement("3006");
        a.findViewById(R.id.view_car_num).performClick();
        answer(a, CarChooseActivity.class, c -> {
            waitForRequest("driver/vehicle_list");
            tap(c.findViewById(R.id.recyclerView), R.id.tv_num, "豫A7K335");
            // Choosing a vehicle opens a dialog whose default button makes it the default vehicle
            // on the server. Backing out afterwards returns the choice to the agreement screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_default).performClick();
            waitForRequest("driver/changeDefaultVehicle");
            c.onBackPressed();
        });
        a.findViewById(R.id.view_car_num).performClick();
        // The second visit ends without a tap, and the plate chosen before must survive that empty
        // result. The stored order then uses vehicle 112.
        answer(a, CarChooseActivity.class, c -> {
            waitForRequest("driver/vehicle_list");
            c.onBackPressed();
        });
        assertEquals("豫A7K335", content(a, R.id.view_car_num));
        sign(a);
        assertEquals("112", s(server.state.last("orders"), "vehicle_id"));
    }

    @Test
    public void signingTwiceAndCallingAsADriverUnderReviewAreRefused() {
        signInDriver(101);
        AgreementActivity a = agreement("3001");
        // Driver 101 has already signed for cargo 3001. The server refuses, its message appears as
        // a toast, and no agreement status screen is opened.
        sign(a);
        assertEquals("您已签署过该货源的协议", toast());
        assertNull(nextStarted(a));

        signInDriver(102);
        GoodsDetailActivity g = start(GoodsDetailActivity.class, new Intent().putExtra("id", "3003").putExtra("distance", ""));
        waitForRequest("page/cargo/info");
        g.findViewById(R.id.ll_phone).performClick();
        waitForRequest("page/cargo/getPhone");
        // Driver 102 is still under review, so after `getPhone` the screen shows the review
        // message and does not dial.
        assertEquals("请等待认证通过", toast());
        assertNull(nextStarted(g));
    }

    @Test
    public void agreementWaitsForTheShipperAndConfirmsACancellation() {
        signInDriver(101);
        AgreementTwoActivity a = agreementTwo("1001");
        assertEquals("待确认", text(a, R.id.tv_wait));
        // `CustomerTwoView` exposes its value view as `tv_content`. Before the shipper confirms,
        // the time row shows the waiting text and the status label reads pending.
        assertEquals("等待确认", ((CustomerTwoView) a.findViewById(R.id.tv_time)).tv_content.getText().toString());
        assertEquals("豫A52819", ((CustomerTwoView) a.findViewById(R.id.tv_locate2)).tv_content.getText().toString());

        // The activity does not follow server changes while it is open, so after `confirmOrder` a
        // new screen is opened. The confirmed state shows the OK icon and hides the action button.
        server.state.confirmOrder(1001);
        a = agreementTwo("1001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ic_agreement_ok).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_ok).getVisibility());

        a = agreementTwo("1005");
        // Order 1005 is waiting for the driver to agree to a cancellation. Pressing the button
        // sends `driverConfirm`, closes the screen and sets `cancel_status` to `CANCEL_CONFIRM`.
        assertEquals("确认取消订单", text(a, R.id.tv_ok));
        a.findViewById(R.id.tv_ok).performClick();
        waitForRequest("page/order/driverConfirm");
        assertEquals("确认成功", toast());
        assertTrue(a.isFinishing());
        assertEquals(State.CANCEL_CONFIRM, s(server.state.order(1005), "cancel_status"));
    }

    @Test
    public void confirmingAnOrderSendsTheDriversConfirmationAlsoWhenCancelledBeforeTheShipperConfirmed() {
        signInDriver(101);
        // An empty `driver_confirm` makes the button offer to confirm the order. After the press
        // the server holds a non-empty value.
        server.state.order(1001).addProperty("driver_confirm", ""); // not yet confirmed by the driver
        AgreementTwoActivity a = agreementTwo("1001");
        assertEquals("确认订单", text(a, R.id.tv_ok));
        a.findViewById(R.id.tv_ok).performClick();
        waitForRequest("page/order/driverConfirm");
        assertEquals("确认成功", toast());
        assertFalse(s(server.state.order(1001), "driver_confirm").isEmpty());

        // A cancellation by the shipper on an order it has not confirmed still turns the button
        // into the cancel confirmation, and the same endpoint records it.
        server.state.cancelOrder(1001); // the shipper cancels without having confirmed
        a = agreementTwo("1001");
        assertEquals("确认取消订单", text(a, R.id.tv_ok));
        a.findViewById(R.id.tv_ok).performClick();
        waitForRequest("page/order/driverConfirm");
        assertEquals(State.CANCEL_CONFIRM, s(server.state.order(1001), "cancel_status"));
    }

    // ---- helpers

    /** The driver home with a location fix near Zhengzhou, once its first cargo page has arrived. */
    private HomeActivity home() {
        // The fix is delivered before the activity starts, so the first page can already carry
        // distances. Clearing the requests makes the three waits match this activity's own calls.
        fix(34.75, 113.65);
        server.requests.clear();
        HomeActivity h = start(HomeActivity.class);
        waitForRequest("page/cargo/index");
        waitForRequest("page/cargo/condition");
        waitForRequest("driver/get_info");
        return h;
    }

    private void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix gets the current wall-clock time instead of the default time of zero, and it is
        // handed to the shadow `LocationManager` as a GPS fix.
        l.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
    }

    private View popup(HomeActivity h, int opener) {
        h.findViewById(opener).performClick();
        // Idling lets the click show its popup, so `getLatestPopupWindow` returns that popup. If
        // no popup opened, reading its content view fails with a NullPointerException.
        idle();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Picks one region in the origin or destination popup and applies it. */
    private void region(HomeActivity h, int opener, String... labels) {
        View pop = popup(h, opener);
        // Labels are tapped in the given order in the same `rv_city` list, so each tap acts on the
        // list the previous tap left behind.
        for (String label : labels) tap(pop.findViewById(R.id.rv_city), R.id.tv_city, label);
        // Requests are cleared before OK so that the wait below matches the reload caused by this
        // region, not an earlier one.
        server.requests.clear();
        pop.findViewById(R.id.tv_ok).performClick();
        waitForRequest("page/cargo/index");
    }

    private AgreementActivity agreement(String transportOrderId) {
        AgreementActivity a = start(AgreementActivity.class, new Intent().putExtra("id", transportOrderId));
        // Waits for the order form data, which fills in the area fields that tests read straight
        // away.
        waitForRequest("page/order/index");
        return a;
    }

    private AgreementTwoActivity agreementTwo(String orderId) {
        // Several status screens are opened within one test. Without this clear, the wait could
        // match the `getOrder` request of an earlier screen.
        server.requests.clear();
        AgreementTwoActivity a = start(AgreementTwoActivity.class, new Intent().putExtra("id", orderId));
        waitForRequest("page/order/getOrder");
        return a;
    }

    private void sign(AgreementActivity a) {
        ((CheckBox) a.findViewById(R.id.check_sure)).setChecked(true);
        a.findViewById(R.id.tv_ok).performClick();
        waitForRequest("page/order/signOrder");
    }

    /** Runs the screen the activity started for a result and hands its result back. */
    private <A extends Activity> void answer(Activity a, Class<A> type, Consumer<A> act) {
        // The parent's pending intent is checked and then reused, so the result below is matched
        // to the request the parent really made.
        Intent request = nextStarted(a);
        assertEquals(type.getName(), request.getComponent().getClassName());
        // Requests are cleared so that waits inside `act` see only what the child screen sends.
        server.requests.clear();
        A child = start(type, new Intent(request));
        act.accept(child);
        idle();
        // The child's result code and result intent, as they stand after `act` and idling, are
        // handed back to the parent. This includes the case where the child was left without a
        // choice.
        shadowOf(a).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String content(Activity a, int id) {
        // `CustomerAgreenmentView` shows its value in the public `tvContent` field. A view of
        // another type at this id throws a ClassCastException.
        return ((CustomerAgreenmentView) a.findViewById(id)).tvContent.getText().toString();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String s(JsonObject o, String key) {
        // A missing key gives null from `get`, which fails with a NullPointerException instead of
        // returning an empty string.
        return o.get(key).getAsString();
    }

    /** The text of the view id in each row of the list, laid out in full. */
    private static List<String> rows(RecyclerView rv, int id) {
        // Width 1080 EXACTLY and height UNSPECIFIED make the RecyclerView lay out every adapter
        // item as a child, so `getChildAt(i)` is row i of the data and no row is left off screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), id));
        return out;
    }

    private static void tap(RecyclerView rv, int id, String label) {
        List<String> labels = rows(rv, id);
        // The failure message lists the rows present. If two rows share the label, only the first
        // one is clicked.
        assertTrue(label + " in " + labels, labels.contains(label));
        rv.getChildAt(labels.indexOf(label)).performClick();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        // The search is depth-first in child order and returns the first view of the type. It
        // returns null when there is none, and a view that is not a group is only checked by
        // itself.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
