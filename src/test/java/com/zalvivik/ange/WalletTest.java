/*
 * Robolectric tests that click through the driver's account screens and check what the screens
 * show and what reached the test server. Each test signs in as driver 101 and starts an activity.
 * It then clicks, types, picks pictures or confirms dialogs, and waits for a named server route
 * before asserting on view text, started intents, toasts and the server's stored record for that
 * driver. The private helpers wrap the repeated steps: naming the next started activity,
 * confirming either kind of dialog, paging a SmartRefreshLayout and choosing a month in a date
 * dialog. Network failure comes from offline() and is undone by putting server.client() back into
 * OkGo, so call order matters in the retry tests.
 */
package com.zalvivik.ange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.zalvivik.ange.activity.AboutActivity;
import com.zalvivik.ange.activity.AddBankCardActivity;
import com.zalvivik.ange.activity.BankCardActivity;
import com.zalvivik.ange.activity.BankNameListActivity;
import com.zalvivik.ange.activity.FeedBackActivity;
import com.zalvivik.ange.activity.HomeActivity;
import com.zalvivik.ange.activity.MeInfoActicity;
import com.zalvivik.ange.activity.SettingActivity;
import com.zalvivik.ange.activity.TransportBillActivity;
import com.zalvivik.ange.activity.TransportBillDetailActivity;
import com.zalvivik.ange.activity.WalletActivity;
import com.zalvivik.ange.activity.WebviewActivity;
import com.zalvivik.ange.activity.WithDrawActivity;
import com.zalvivik.ange.activity.WithdrawListActivity;
import com.zalvivik.ange.fragment.MineFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;


/** J31–J38: the driver's mine tab, wallet, bank cards, withdrawals, bills, settings and feedback. */
public class WalletTest extends AppTest {

    /**
     * Reduces the next started intent to its component class name, for comparison with
     * X.class.getName(). When nextStarted returns null this returns null instead of failing on
     * getComponent().
     */
    private String started(Activity a) {
        Intent i = nextStarted(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Looks the RecyclerView up by id, then hands it to the inherited row(RecyclerView, int)
     * overload.
     */
    private View row(Activity a, int recycler, int position) {
        return row((RecyclerView) a.findViewById(recycler), position);
    }

    /**
     * Presses the positive button of the newest dialog. A framework android.app.AlertDialog, such
     * as the month and region dialogs in these tests, is reached through ShadowDialog; any other
     * dialog is reached through latestAlert(). It then calls idle() so the caller's assertions
     * come after the click has been handled.
     */
    private void confirm(boolean platformDialog) {
        if (platformDialog) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /**
     * The server's stored record for driver 101, the id every test signs in with. Tests read its
     * amount, bank_cards, withdrawals and transport_bills arrays, and some append rows before
     * signing in so the seeded rows are there on the first load.
     */
    private JsonObject driver() {
        return server.state.driver(101);
    }

    /** Pulls up for the next page and waits until the load has ended. */
    private void loadMore(SmartRefreshLayout refresh) {
        // The first wait keeps autoLoadMore() from firing while an earlier refresh or load is
        // still running. assertTrue checks that a load actually began, and autoLoadMore() returns
        // false once the layout has turned load-more off. Both success and failure end back in
        // RefreshState.None, so the second wait covers either outcome before settle().
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> refresh.getState() == RefreshState.None);
        settle();
    }

    /** Picks the month in the list's first row and taps 确定, without waiting for the reload. */
    private void pickMonth(Activity a, int year, int month) {
        // DatePicker months are zero-based, so month 4 selects the fifth month. Nothing idles
        // after the click, which lets the race test pick twice with only a looper idle in between.
        row(a, R.id.recyclerView, 0).findViewById(R.id.tv_month).performClick();
        findDatePicker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).updateDate(year, month, 1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void mineTabShowsTheDriverAndOpensProfileWalletAndSettings() {
        signInDriver(101);
        // The HomeActivity launch uses the already signed-in driver 101.
        HomeActivity h = start(HomeActivity.class);
        ((RadioGroup) h.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
        // The third child of radioGroup switches to the mine tab. Idling lets the fragment
        // transaction finish before the fragments are searched.
        idle();
        View mine = null;
        for (Fragment f : h.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = f.getView();
        // An effectively final copy for the lambda, since mine is reassigned inside the loop.
        View m = mine;
        waitFor(() -> text(m, R.id.tv_name).equals("王建国"));
        // Only the first three and last four digits of the phone number are shown.
        assertEquals("138****0001", text(mine, R.id.tv_phone));
        mine.findViewById(R.id.rl_me).performClick();
        assertEquals(MeInfoActicity.class.getName(), started(h));
        mine.findViewById(R.id.rl_wallet).performClick();
        assertEquals(WalletActivity.class.getName(), started(h));
        mine.findViewById(R.id.rl_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(h));
    }

    @Test
    public void walletShowsTheBalanceAndWithdrawsToTheFirstCard() {
        signInDriver(101);
        WalletActivity a = start(WalletActivity.class);
        // The balance is asserted only after the card-list request, so it is read from a loaded
        // screen.
        waitForRequest("driver/get_bank_card_list");
        assertEquals("3560.00", text(a, R.id.tv_balance));
        a.findViewById(R.id.tv_withdraw).performClick();
        // tv_withdraw passes the first bound card's bank name and number to WithDrawActivity as
        // the name and num extras. Driver 101 starts with exactly one card.
        Intent w = nextStarted(a);
        assertEquals(WithDrawActivity.class.getName(), w.getComponent().getClassName());
        assertEquals("中国工商银行", w.getStringExtra("name"));
        assertEquals("6222020200112233445", w.getStringExtra("num"));
        a.findViewById(R.id.rl_wallet).performClick();
        assertEquals(BankCardActivity.class.getName(), started(a));
        a.findViewById(R.id.rl_detail).performClick();
        assertEquals(TransportBillActivity.class.getName(), started(a));
    }

    @Test
    public void bankCardLongPressUnbindsTheCardWithoutOpeningWithdrawal() {
        signInDriver(101);
        BankCardActivity a = start(BankCardActivity.class);
        waitForRequest("driver/get_bank_card_list");
        assertEquals("3560.00", text(a, R.id.tv_balance));
        assertEquals("中国工商银行", text(a, R.id.tv_name));
        View bank = a.findViewById(R.id.ll_bank);
        assertEquals(View.VISIBLE, bank.getVisibility());
        // The down event at (5, 5) is held on the main looper for longer than the system
        // long-press timeout, so the long-press handler fires. The up event that follows must then
        // not also count as a tap on ll_bank.
        long t = SystemClock.uptimeMillis();
        bank.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        bank.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertNull("the long press does not also open the withdrawal", nextStarted(a));
        // The unbind prompt is not a framework AlertDialog, so it is confirmed through
        // latestAlert().
        confirm(false);
        waitForRequest("driver/remove_bank_card");
        assertEquals("解绑成功", toast());
        // Removing the only card leaves the array empty, and the screen swaps the card block for
        // ll_add.
        assertEquals(0, driver().getAsJsonArray("bank_cards").size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_add).getVisibility());
        assertEquals(View.GONE, bank.getVisibility());
    }

    @Test
    public void addBankCardRecognisesThePhotoPicksBankAndRegionAndBindsASecondCard() {
        signInDriver(101);
        AddBankCardActivity a = start(AddBankCardActivity.class);
        a.findViewById(R.id.iv_pic).performClick();
        // The picture passed here carries the key=value pairs whose values the recognition request
        // must put into et_num and et_bank.
        pickPictures(a, png("card.png", "bank_card_number=6217000010012345678", "bank_name=中国建设银行"));
        waitForRequest("driver/bank_card_info");
        assertEquals("6217000010012345678", text(a, R.id.et_num));
        assertEquals("中国建设银行", text(a, R.id.et_bank));

        a.findViewById(R.id.et_bank).performClick();
        Intent pick = nextStarted(a);
        // The picker intent captured from AddBankCardActivity starts BankNameListActivity
        // directly. Its result is then fed back by hand through receiveResult, with the same
        // intent as the request.
        BankNameListActivity list = start(BankNameListActivity.class, pick);
        waitForRequest("common/bank_code");
        ((EditText) list.findViewById(R.id.et_search)).setText("建设");
        // Searching for the typed name narrows the list so row 0 is the bank whose code, CCB, is
        // stored on the card below.
        list.findViewById(R.id.tv_search).performClick();
        row(list, R.id.recyclerView, 0).performClick();
        assertTrue(list.isFinishing());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("中国建设银行", text(a, R.id.et_bank));

        ((EditText) a.findViewById(R.id.et_name)).setText("王建国");
        ((EditText) a.findViewById(R.id.et_bank_branch)).setText("郑州金水支行");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000001");
        a.findViewById(R.id.tv_address).performClick();
        // Confirming the region dialog without changing it keeps the initial province, city and
        // district. tv_address shows the three joined, while address3 stores the district alone.
        confirm(true);
        assertEquals("北京市北京市东城区", text(a, R.id.tv_address));
        a.findViewById(R.id.tv_ok).performClick();
        waitForRequest("driver/bind_card");
        JsonArray cards = driver().getAsJsonArray("bank_cards");
        assertEquals(2, cards.size());
        // Index 1 is the new card, appended after the one driver 101 already had.
        JsonObject card = cards.get(1).getAsJsonObject();
        assertEquals("6217000010012345678", card.get("bank_card_number").getAsString());
        assertEquals("CCB", card.get("bank_code").getAsString());
        assertEquals("东城区", card.get("address3").getAsString());
        assertEquals("郑州金水支行", card.get("sub_bank_name").getAsString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withdrawalLowersTheBalanceAndItsRecordShowsByMonth() {
        signInDriver(101);
        // The same name and num extras that the wallet screen passes for the first card.
        WithDrawActivity a = start(WithDrawActivity.class, new Intent().putExtra("name", "中国工商银行").putExtra("num", "6222020200112233445"));
        waitForRequest("page/my/get_driver_amount");
        assertEquals("3560.00", text(a, R.id.tv_balance));
        ((EditText) a.findViewById(R.id.et_money)).setText("560.5");
        a.findViewById(R.id.tv_ok).performClick();
        waitForRequest("driver/apply_withdraw");
        // 3560.00 minus 560.5 leaves 2999.50, stored as a two-decimal string.
        assertEquals("2999.50", driver().get("amount").getAsString());
        assertEquals(WithdrawListActivity.class.getName(), started(a));

        WithdrawListActivity list = start(WithdrawListActivity.class);
        waitForRequest("page/my/driver_bill");
        // The description ends with the card's last four digits, 3445 from 6222020200112233445.
        // The amount is signed and shown with two decimals.
        assertEquals("提现-到中国工商银行(3445)", text(row(list, R.id.recyclerView, 0), R.id.tv_desc));
        assertEquals("-560.50", text(row(list, R.id.recyclerView, 0), R.id.tv_num));
        assertEquals("发起提现", text(row(list, R.id.recyclerView, 0), R.id.tv_status));
        // Three rows: driver 101's two earlier withdrawals plus the one just made.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        row(list, R.id.recyclerView, 0).findViewById(R.id.tv_month).performClick();
        // Month index 4 selects the fifth month, sent as 2025-05. Only one of the earlier records
        // falls in it.
        findDatePicker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).updateDate(2025, 4, 1);
        confirm(true);
        // Waits until the latest driver_bill request carries the chosen month, so the counts below
        // come from the filtered reload and not from the first list.
        waitFor(() -> server.lastRequest("page/my/driver_bill").s("month").equals("2025-05"));
        idle();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("提现成功", text(row(list, R.id.recyclerView, 0), R.id.tv_status));
        assertEquals("2025-05", text(row(list, R.id.recyclerView, 0), R.id.tv_month));
    }

    /**
     * Depth-first search of the view tree in child order. Returns the first DatePicker found, or
     * null when the tree holds none.
     */
    private static DatePicker findDatePicker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                DatePicker d = findDatePicker(((android.view.ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        }
        return null;
    }

    @Test
    public void transportBillsShowByMonthAndOpenTheirDetail() {
        signInDriver(101);
        TransportBillActivity a = start(TransportBillActivity.class);
        waitForRequest("page/my/get_transport_order_bill");
        // Row 0 holds the newest month, with its amount signed.
        assertEquals("2025-06", text(row(a, R.id.recyclerView, 0), R.id.tv_month));
        assertEquals("+5200.00", text(row(a, R.id.recyclerView, 0), R.id.tv_num));
        // Row 1 is in a different month from row 0, and its month block is shown.
        assertEquals(View.VISIBLE, row(a, R.id.recyclerView, 1).findViewById(R.id.ll_month).getVisibility());
        assertEquals("2025-05", text(row(a, R.id.recyclerView, 1), R.id.tv_month));
        row(a, R.id.recyclerView, 1).performClick();
        Intent detail = nextStarted(a);
        // The detail screen receives the bill id as a string extra.
        assertEquals("141", detail.getStringExtra("id"));
        TransportBillDetailActivity d = start(TransportBillDetailActivity.class, detail);
        waitForRequest("page/my/get_transport_order_bill_info");
        assertEquals("3600.00", text(d, R.id.tv_num_title));
        assertEquals("交易成功", text(d, R.id.tv_status));
        assertEquals("2025-05-30 11:05:12", text(d, R.id.tv_time));
    }

    @Test
    public void settingsShowTheDriverSummaryAndOpenAgreementAboutAndFeedback() {
        signInDriver(101);
        SettingActivity a = start(SettingActivity.class);
        waitForRequest("driver/get_info");
        assertEquals("王建国", text(a, R.id.tv_name));
        // Plate, length and vehicle type are joined with " | ".
        assertEquals("豫A52819 | 9.6米 | 厢式货车", text(a, R.id.tv_car_num));
        a.findViewById(R.id.rl_deal).performClick();
        Intent web = nextStarted(a);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("服务协议与隐私政策", web.getStringExtra("title"));
        a.findViewById(R.id.rl_setting).performClick();
        Intent about = nextStarted(a);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The AboutActivity built from the captured intent shows the version text.
        assertEquals("Version 1.0.0", text(start(AboutActivity.class, about), R.id.tv_version));
        a.findViewById(R.id.rl_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), started(a));
    }

    @Test
    public void feedbackSendsTypeTextAndPhotosAfterReplacingOne() {
        signInDriver(101);
        FeedBackActivity a = start(FeedBackActivity.class);
        // Submitting with empty content must produce the fill-in toast.
        a.findViewById(R.id.tv_commite).performClick();
        waitForRequest("page/getOpinions");
        assertEquals("请填写反馈内容", toast());
        // The newest dialog here is the submitting dialog, and a back press must dismiss it.
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.onBackPressed();
        assertFalse("the back key closes 提交中", loading.isShowing());
        // Row 1 of the type list selects the second type, which is stored below as the opinion's
        // type.
        row(a, R.id.recyclerView, 1).performClick();
        ((EditText) a.findViewById(R.id.et_content)).setText("运单列表加载慢");
        a.findViewById(R.id.iv_choose).performClick();
        pickPictures(a, png("f1.png"), png("f2.png"), png("f3.png"));
        // Three pictures fill every slot, so the count shows 3/3.
        assertEquals("上传照片3/3", text(a, R.id.tv_img_count));
        // Tapping the second picture and confirming removes f2 and frees one slot for f4, so the
        // count returns to 3/3.
        row(a, R.id.recyclerView_pic, 1).performClick();
        confirm(false);
        pickPictures(a, png("f4.png"));
        assertEquals("上传照片3/3", text(a, R.id.tv_img_count));
        a.findViewById(R.id.tv_commite).performClick();
        waitForRequest("page/getOpinions");
        // Exactly three uploads, for f1, f3 and f4. f2 was removed before submitting, so it is
        // never sent.
        assertEquals(3, server.requests.stream().filter(r -> r.route.equals("common/upload")).count());
        assertTrue(server.requests.stream().filter(r -> r.route.equals("common/upload")).anyMatch(r -> r.uploads.get("upload").filename.equals("f4.png")));
        assertTrue(server.requests.stream().noneMatch(r -> r.route.equals("common/upload") && r.uploads.get("upload").filename.equals("f2.png")));
        JsonObject o = server.state.list("opinions").get(0).getAsJsonObject();
        assertEquals("体验建议", o.get("type").getAsString());
        assertEquals("运单列表加载慢", o.get("content").getAsString());
        assertEquals(3, o.getAsJsonArray("images").size());
        assertEquals("提交成功", toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackWhoseUploadFailsClosesItsDialogAndCanBeSentAgain() {
        signInDriver(101);
        FeedBackActivity a = start(FeedBackActivity.class);
        ((EditText) a.findViewById(R.id.et_content)).setText("运单列表加载慢");
        a.findViewById(R.id.iv_choose).performClick();
        pickPictures(a, png("f1.png"));
        // With the client offline the picture upload fails. settle() lets the failure callback
        // run, and that callback must close the submitting dialog.
        offline();
        a.findViewById(R.id.tv_commite).performClick();
        settle();
        assertFalse("提交中 closes", ShadowDialog.getLatestDialog().isShowing());
        // Putting the server's client back lets the second submit reach the server with the same
        // content and picture.
        OkGo.getInstance().setOkHttpClient(server.client());
        a.findViewById(R.id.tv_commite).performClick();
        waitForRequest("page/getOpinions");
        assertEquals(1, server.state.list("opinions").get(0).getAsJsonObject().getAsJsonArray("images").size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefusedAndNothingChanges() {
        signInDriver(101);
        WithDrawActivity a = start(WithDrawActivity.class, new Intent().putExtra("name", "中国工商银行").putExtra("num", "6222020200112233445"));
        waitForRequest("page/my/get_driver_amount");
        ((EditText) a.findViewById(R.id.et_money)).setText("3560.01");
        a.findViewById(R.id.tv_ok).performClick();
        waitForRequest("driver/apply_withdraw");
        assertEquals("提现金额不能大于可提现余额", toast());
        // Neither the balance nor the two stored withdrawals change, and no record screen is
        // opened.
        assertEquals("3560.00", driver().get("amount").getAsString());
        assertEquals(2, driver().getAsJsonArray("withdrawals").size());
        assertNull(nextStarted(a));
        // tv_all copies the whole balance into the amount field.
        a.findViewById(R.id.tv_all).performClick();
        assertEquals("3560.00", text(a, R.id.et_money));
    }

    @Test
    public void withdrawalAmountRefusesASecondPoint() {
        signInDriver(101);
        WithDrawActivity a = start(WithDrawActivity.class, new Intent().putExtra("name", "中国工商银行").putExtra("num", "6222020200112233445"));
        EditText money = a.findViewById(R.id.et_money);
        // Text with a second decimal point is rejected as a whole, which leaves the field empty.
        money.setText("1.2.3");
        assertEquals("", money.getText().toString());
        money.setText("12.5");
        // Inserting "3.4" in front of "12.5" would give two points, so the edit is dropped and
        // "12.5" stays.
        money.getText().insert(0, "3.4");
        assertEquals("12.5", money.getText().toString());
    }

    @Test
    public void withdrawalRecordsRetryAFailedPageAndPageAgainInAnotherMonth() {
        // Seeds six records, ids 151 to 156, all dated in 2025-05, before signing in. With driver
        // 101's two existing records the list holds eight.
        for (int i = 1; i <= 6; i++) {
            driver().getAsJsonArray("withdrawals").add(JsonParser.parseString("{id:" + (150 + i) + ",title:'提现',bank_name:'中国工商银行',"
                    + "bank_card_no:'6222020200112233445',amount:'-10.00',status:'Success',happen_date:'2025-05-0" + i + "',happen_time:'08:00'}"));
        }
        signInDriver(101);
        WithdrawListActivity a = start(WithdrawListActivity.class);
        waitForRequest("page/my/driver_bill");
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // The first load-more runs offline and fails. The second, after the client is restored,
        // must ask for page 2 again rather than skip to page 3.
        offline();
        loadMore(refresh);
        OkGo.getInstance().setOkHttpClient(server.client());
        loadMore(refresh);
        assertEquals("the failed page is asked again", "2", server.lastRequest("page/my/driver_bill").s("page"));
        // Eight rows: five from the first page and the remaining three.
        assertEquals(8, rv.getAdapter().getItemCount());

        // Seven records fall in 2025-05: the six seeded plus one earlier. They show as five, then
        // seven after one more page.
        pickMonth(a, 2025, 4);
        waitFor(() -> server.lastRequest("page/my/driver_bill").s("month").equals("2025-05"));
        settle();
        assertEquals(5, rv.getAdapter().getItemCount());
        loadMore(refresh);
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    @Test
    public void bindingRefusesAnUnreadablePhotoAndAnotherHoldersName() {
        signInDriver(101);
        AddBankCardActivity a = start(AddBankCardActivity.class);
        a.findViewById(R.id.iv_pic).performClick();
        pickPictures(a, png("blank.png"));
        waitForRequest("driver/bank_card_info");
        assertEquals("银行卡识别失败，请上传清晰的银行卡正面照片", toast());
        assertEquals("", text(a, R.id.et_num));
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_num)).setText("6217000010012345678");
        ((EditText) a.findViewById(R.id.et_bank_branch)).setText("郑州金水支行");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000001");
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入开户银行", toast());
        a.findViewById(R.id.et_bank).performClick();
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().putExtra("name", "招商银行").putExtra("code", "CMB"));
        a.findViewById(R.id.tv_address).performClick();
        confirm(true);
        a.findViewById(R.id.tv_ok).performClick();
        waitForRequest("driver/bind_card");
        assertEquals("持卡人姓名与实名认证信息不一致", toast());
        assertEquals(1, driver().getAsJsonArray("bank_cards").size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void transportBillsPageUntilTheLastAndFilterByMonth() {
        // Four seeded bills plus driver 101's two make six. The first page shows five, and page 2
        // brings the last one.
        for (int i = 1; i <= 4; i++) {
            driver().getAsJsonArray("transport_bills").add(JsonParser.parseString("{driver_bill_id:" + (150 + i)
                    + ",title:'运费收入',amount:'100.00',status:'Create',happen_date:'2025-05-0" + i + "',happen_time:'08:00'}"));
        }
        signInDriver(101);
        TransportBillActivity a = start(TransportBillActivity.class);
        waitForRequest("page/my/get_transport_order_bill");
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals(5, rv.getAdapter().getItemCount());
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        // Waits on the page parameter because the route was already requested for page 1.
        waitFor(() -> server.lastRequest("page/my/get_transport_order_bill").s("page").equals("2"));
        idle();
        assertEquals(6, rv.getAdapter().getItemCount());
        // After the last page, autoLoadMore() returns false because load-more is off.
        assertFalse("the last page turns load-more off", refresh.autoLoadMore());

        row(a, R.id.recyclerView, 0).findViewById(R.id.tv_month).performClick();
        // Month index 5 selects 2025-06, which holds driver 101's single bill from that month.
        findDatePicker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).updateDate(2025, 5, 1);
        confirm(true);
        waitFor(() -> server.lastRequest("page/my/get_transport_order_bill").s("month").equals("2025-06"));
        idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("运费收入-运单3007", text(row(a, R.id.recyclerView, 0), R.id.tv_desc));
    }

    @Test
    public void transportBillsRetryAFailedPageAndShowAnotherMonthInFull() {
        // Six seeded bills plus two make eight. Seven of them fall in 2025-05.
        for (int i = 1; i <= 6; i++) {
            driver().getAsJsonArray("transport_bills").add(JsonParser.parseString("{driver_bill_id:" + (150 + i)
                    + ",title:'运费收入',amount:'100.00',status:'Create',happen_date:'2025-05-0" + i + "',happen_time:'08:00'}"));
        }
        signInDriver(101);
        TransportBillActivity a = start(TransportBillActivity.class);
        waitForRequest("page/my/get_transport_order_bill");
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        offline();
        // An offline load-more fails. Once the client is back, the retry must ask for page 2
        // again.
        loadMore(refresh);
        OkGo.getInstance().setOkHttpClient(server.client());
        loadMore(refresh);
        assertEquals("the failed page is asked again", "2", server.lastRequest("page/my/get_transport_order_bill").s("page"));
        assertEquals(8, rv.getAdapter().getItemCount());

        pickMonth(a, 2025, 4);
        waitFor(() -> server.lastRequest("page/my/get_transport_order_bill").s("month").equals("2025-05"));
        settle();
        assertEquals(5, rv.getAdapter().getItemCount());
        loadMore(refresh);
        assertEquals(7, rv.getAdapter().getItemCount());

        // A month without bills, then June picked before the empty reply has arrived.
        CountDownLatch slow = new CountDownLatch(1);
        held(slow);
        // Month index 0 has no bills, so its reply is empty.
        pickMonth(a, 2025, 0);
        // Only the main looper is idled, so the first month's request goes out before the second
        // month is picked.
        shadowOf(Looper.getMainLooper()).idle();
        pickMonth(a, 2025, 5);
        slow.countDown();
        // Polls the OkHttp dispatcher for up to 10 seconds until no call is running, so both
        // replies have been handled before settle().
        for (long end = System.currentTimeMillis() + 10000; OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        settle();
        // The later June pick must win: one row, the refresh layout shown and ll_empty hidden,
        // even though the empty reply for the earlier month arrived last.
        assertEquals("2025-06", server.lastRequest("page/my/get_transport_order_bill").s("month"));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_empty).getVisibility());
    }
}
