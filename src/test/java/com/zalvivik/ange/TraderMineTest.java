/*
 * Exercises the trader's 我的 tab and the screens it leads to: company and personal verification
 * with photo recognition, rejection and resubmission, and the company bank account. It also covers
 * trade statistics, the contract lookup by phone and SMS code, and leaving a message. The helpers
 * record how many requests the server has seen before an action, act, and then wait for a matching
 * request past that point and for replies to settle. Assertions then read the screens, toasts and
 * the server's in-memory state. Some tests change that state first, for example by rejecting or
 * approving an enterprise, to drive the app down a given branch.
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
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.activity.AboutActivity;
import com.zalvivik.ange.activity.CommentsActivity;
import com.zalvivik.ange.activity.EditInfoActivity;
import com.zalvivik.ange.activity.FeedBackActivity;
import com.zalvivik.ange.activity.HomeTradingActivity;
import com.zalvivik.ange.activity.TradingAccountActivity;
import com.zalvivik.ange.activity.TradingCountActivity;
import com.zalvivik.ange.activity.TradingVerfiyComActivity;
import com.zalvivik.ange.activity.TradingVerfiyPersonActivity;
import com.zalvivik.ange.activity.WebviewActivity;
import com.zalvivik.ange.fragment.TradingContactFragment;
import com.zalvivik.ange.fragment.TradingCountFragment;
import com.zalvivik.ange.fragment.TradingMineFragment;
import com.zalvivik.ange.server.BackendServer;
import com.zalvivik.ange.utils.Const;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J46–J51: the trader's mine tab, verification, company account, statistics, contracts by phone, messages. */
public class TraderMineTest extends AppTest {

    @Before
    public void tradingSide() {
        // IdentityType is static and outlives a test, so each test here resets it to the trading
        // side before running.
        Const.IdentityType = 0;
    }

    /** Opens the trading home's 我的 tab and waits for the profile it loads. */
    private TradingMineFragment mine() {
        // Requests already sent, for instance by an earlier mine() call in the same test, are
        // skipped, so the wait below only counts the profile request this call causes.
        int n = server.requests.size();
        HomeTradingActivity h = start(HomeTradingActivity.class);
        ((RadioGroup) h.findViewById(R.id.radioGroup)).getChildAt(3).performClick();
        // The fragment's fields are filled from the getUserInfo reply, so callers may read them
        // once this returns.
        replied("trade/getUserInfo", n);
        for (Fragment f : h.getSupportFragmentManager().getFragments()) {
            if (f instanceof TradingMineFragment) return (TradingMineFragment) f;
        }
        throw new AssertionError("no mine tab");
    }

    /** Waits until the app has sent a request on the route (past the first `after`) and no reply is still on its way. */
    private void replied(String route, int after) {
        waitFor(() -> {
            // A copy is scanned because the server can add requests while the check runs; the
            // sublist drops the first `after` entries, e.g. after = 4 with 6 requests scans only
            // the last two.
            List<BackendServer.Req> all = new ArrayList<>(server.requests);
            return all.subList(after, all.size()).stream().anyMatch(r -> r.route.startsWith(route));
        });
        // A matching request only shows the call went out; settling lets its reply reach the
        // screen before the caller asserts.
        settle();
    }

    private void replied(String route) {
        replied(route, 0);
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void confirm() {
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Intent started(Fragment f, Class<?> type) {
        Intent i = nextStarted(f.getActivity());
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Static, so the 800 ms spacing also holds across tests that run one after another.
     */
    private static long opened;

    /** Taps a view that opens the picture picker or preview; they ignore an open within 800 ms (real time) of the last (DoubleUtils). */
    private void openPictures(View v) {
        // Uses the wall clock, since the picker's guard compares real time and idling the main
        // looper would not move it.
        waitFor(() -> System.currentTimeMillis() - opened > 800);
        v.performClick();
        opened = System.currentTimeMillis();
    }

    /** Picks a photo for the image view and waits for the upload route's reply. */
    private void upload(Activity a, int image, String route, String... fields) {
        int n = server.requests.size();
        openPictures(a.findViewById(image));
        // The file name comes from the route, e.g. trade/businessLicenseInfo gives
        // trade_businessLicenseInfo.png. The key=value fields go with the picture, and the tests
        // later find those values in the form.
        pickPictures(a, png(route.replace('/', '_') + ".png", fields));
        // n is taken before the tap, so a reply on the same route from an earlier upload does not
        // end the wait.
        replied(route, n);
    }

    @Test
    public void mineTabShowsTheVerifiedCompanyAndOpensPhoneAboutFeedbackAndPrivacy() {
        signInTrader(201);
        TradingMineFragment m = mine();
        replied("common/get_phone");
        assertEquals("郑州恒信商贸有限公司", text(m.getView(), R.id.tv_name));
        click(m, R.id.iv_phone);
        Intent dial = nextStarted(m.getActivity());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-860-5566", dial.getDataString());
        click(m, R.id.rl_me);
        started(m, AboutActivity.class);
        click(m, R.id.rl_feedback);
        started(m, FeedBackActivity.class);
        click(m, R.id.rl_yinsi);
        assertEquals("http://app.example/yonghuxieyi.html", started(m, WebviewActivity.class).getStringExtra("content"));
    }

    @Test
    public void companyVerificationIsReviewedRejectedResubmittedAndApproved() {
        signInTrader(202);
        TradingMineFragment m = mine();
        click(m, R.id.rl_zizhi);
        // The verification chooser is a dialog; ll_com picks the company form and ll_person the
        // personal one.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_com).performClick();
        TradingVerfiyComActivity c = start(TradingVerfiyComActivity.class, started(m, TradingVerfiyComActivity.class));
        // The recognized licence and ID fields fill the form, which is why only the contact phone
        // is typed by hand before submitting.
        upload(c, R.id.iv_yingye, "trade/businessLicenseInfo", "company=洛阳鼎盛建材有限公司", "code=91410300MA45RT8K2P", "address=河南省洛阳市洛龙区开元大道218号");
        upload(c, R.id.iv_zheng, "common/id_card_img", "name=孙建国", "id_number=410305198203154517");
        upload(c, R.id.iv_fan, "common/id_card_back", "city_name=洛阳市", "adcode=410300");
        assertEquals("洛阳鼎盛建材有限公司", text(c, R.id.et_name));
        assertEquals("孙建国", text(c, R.id.et_faren));
        type(c, R.id.et_contact_phone, "13938801234");
        c.findViewById(R.id.tv_commite).performClick();
        confirm();
        replied("enterprise");
        assertEquals("已提交", toast());
        // The enterprise is found through the id the submission wrote onto trader 202's record.
        JsonObject e = server.state.enterprise(server.state.trader(202).get("enterprise_id").getAsInt());
        // Status 0 is what a new submission holds before review, and it is still 0 after the
        // resubmission further down.
        assertEquals(0, e.get("status").getAsInt());
        assertEquals("410305198203154517", e.get("enterprise_legal_id").getAsString());

        // Rejecting on the server with a reason makes the next profile show it; tapping the status
        // icon shows that reason in an alert, and confirming opens the form again.
        server.state.rejectEnterprise(e.get("id").getAsInt(), "营业执照照片不清晰");
        m = mine();
        click(m, R.id.iv_status);
        assertEquals("营业执照照片不清晰", text(latestAlert().getWindow().getDecorView(), android.R.id.message));
        confirm();
        c = start(TradingVerfiyComActivity.class, started(m, TradingVerfiyComActivity.class));
        // With a trailing slash this matches only the detail request for the existing record,
        // which fills the form and labels the button for resubmission.
        replied("enterprise/");
        assertEquals("重新认证", text(c, R.id.tv_commite));
        assertEquals("洛阳鼎盛建材有限公司", text(c, R.id.et_name));
        type(c, R.id.et_address, "河南省洛阳市洛龙区开元大道220号");
        c.findViewById(R.id.tv_commite).performClick();
        confirm();
        // A resubmission updates the record with PUT rather than creating one, so the test waits
        // for that method before checking.
        waitFor(() -> server.lastRequest("enterprise/").method.equals("PUT"));
        replied("enterprise/");
        // e is the same server record read earlier; the new address only shows here if the PUT
        // changed that record.
        assertEquals("河南省洛阳市洛龙区开元大道220号", e.get("enterprise_registration_address").getAsString());
        assertEquals(0, e.get("status").getAsInt());

        server.state.approveEnterprise(e.get("id").getAsInt());
        assertEquals("洛阳鼎盛建材有限公司", text(mine().getView(), R.id.tv_name));
    }

    @Test
    public void personalVerificationIsApprovedAndThenOnlyPreviewed() {
        signInTrader(202);
        TradingMineFragment m = mine();
        click(m, R.id.rl_zizhi);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_person).performClick();
        TradingVerfiyPersonActivity p = start(TradingVerfiyPersonActivity.class, started(m, TradingVerfiyPersonActivity.class));
        upload(p, R.id.iv_zheng, "common/id_card_img", "name=李秀梅", "id_number=410102198905123026");
        upload(p, R.id.iv_fan, "common/id_card_back", "city_name=郑州市", "adcode=410100");
        assertEquals("李秀梅", text(p, R.id.et_name));
        type(p, R.id.et_contact_name, "李秀梅");
        type(p, R.id.et_contact_phone, "13703715566");
        p.findViewById(R.id.tv_commite).performClick();
        confirm();
        replied("enterprise");
        assertTrue(p.isFinishing());
        JsonObject e = server.state.enterprise(server.state.trader(202).get("enterprise_id").getAsInt());
        // Type 2 marks a personal record. Its ID number is stored in the credit-identifier field
        // that a company record uses for its licence code.
        assertEquals(2, e.get("type").getAsInt());
        assertEquals("410102198905123026", e.get("unified_social_credit_identifier").getAsString());

        server.state.approveEnterprise(e.get("id").getAsInt());
        m = mine();
        assertEquals("李秀梅", text(m.getView(), R.id.tv_name));
        click(m, R.id.rl_zizhi);
        p = start(TradingVerfiyPersonActivity.class, started(m, TradingVerfiyPersonActivity.class));
        // Once approved, the form hides its submit button, and tapping a photo opens the preview
        // instead of the picker.
        assertEquals(View.GONE, p.findViewById(R.id.tv_commite).getVisibility());
        openPictures(p.findViewById(R.id.iv_zheng));
        assertTrue(nextStarted(p).getComponent().getClassName().endsWith("PictureExternalPreviewActivity"));
    }

    @Test
    public void verificationRefusesAnUnreadableIdPhotoAndMissingPhotos() {
        signInTrader(202);
        TradingVerfiyComActivity c = start(TradingVerfiyComActivity.class);
        // The note=blurred field makes recognition of the ID photo fail, and the app reports it
        // with a toast.
        upload(c, R.id.iv_zheng, "common/id_card_img", "note=blurred");
        assertEquals("身份证识别失败，请上传清晰的身份证人像面", toast());
        // Every text field gets a value, so the only thing left missing is the front ID photo, and
        // the refusal below can only come from that check.
        for (int id : new int[]{R.id.et_name, R.id.et_address, R.id.et_num, R.id.et_faren, R.id.et_id, R.id.et_contact_phone}) type(c, id, "x");
        c.findViewById(R.id.tv_commite).performClick();
        confirm();
        assertEquals("请上传法人身份证正面", toast());
        // The refusal happens before any enterprise request is sent.
        assertNull(server.lastRequest("enterprise"));
    }

    @Test
    public void rejectedCompanyRecordWithoutOptionalFieldsIsResubmittedWithThemEmpty() {
        signInTrader(201);
        server.state.rejectEnterprise(301, "营业执照照片不清晰");
        // Dropping the optional desc field checks that a record without it still loads and is sent
        // back with that field as an empty string.
        server.state.enterprise(301).remove("desc");
        TradingVerfiyComActivity c = start(TradingVerfiyComActivity.class, new Intent().putExtra("id", "301"));
        replied("enterprise/");
        assertEquals("", text(c, R.id.desc));
        c.findViewById(R.id.tv_commite).performClick();
        confirm();
        waitFor(() -> server.lastRequest("enterprise/").method.equals("PUT"));
        assertEquals("", server.lastRequest("enterprise/").s("desc"));
    }

    @Test
    public void statusAndAccountRowsWaitForTheProfile() {
        // A bad saved token with no sign-in makes the profile request fail, so the fragment never
        // gets the data the status and account rows need.
        new Shareference(app).setToken2("expired");
        TradingMineFragment m = mine();
        assertEquals("请先登录", toast());
        click(m, R.id.iv_status);
        click(m, R.id.rl_account);
        // Neither tap started anything, since both rows wait for a loaded profile.
        assertNull(nextStarted(m.getActivity()));
    }

    @Test
    public void companyAccountIsShownAndChanged() {
        signInTrader(201);
        TradingMineFragment m = mine();
        click(m, R.id.rl_account);
        TradingAccountActivity a = start(TradingAccountActivity.class, started(m, TradingAccountActivity.class));
        assertEquals("41050110620800000892", text(a, R.id.et_number));
        // An existing account is shown read-only with the confirm button hidden; tv_skip switches
        // to editing and brings that button back.
        assertEquals(View.GONE, a.findViewById(R.id.tv_ok).getVisibility());
        a.findViewById(R.id.tv_skip).performClick();
        type(a, R.id.et_bank, "中国工商银行郑州花园路支行");
        a.findViewById(R.id.tv_ok).performClick();
        replied("trade/addUserAccount");
        assertEquals("信息已提交", toast());
        assertTrue(a.isFinishing());
        assertEquals("中国工商银行郑州花园路支行", server.state.trader(201).get("bank_name").getAsString());
    }

    @Test
    public void tradeStatisticsSumPaidAndUnpaidContractsWithReceipts() {
        // Contract 701 is marked paid with an amount before the app asks for the lists, so it
        // counts toward the paid total.
        server.state.payContract(701, "60000.00");
        signInTrader(201);
        TradingCountActivity a = start(TradingCountActivity.class);
        // One tradeList request is sent per tab, paid and unpaid, so the test waits for both.
        waitFor(() -> new ArrayList<>(server.requests).stream().filter(r -> r.route.equals("trade/tradeList")).count() == 2);
        replied("trade/tradeList");
        TradingCountFragment paid = null, unpaid = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof TradingCountFragment)) continue;
            // Each tab is recognized by the total it shows, since the fragment order in the
            // manager is not relied on.
            if (text(f.getView(), R.id.tv_money).equals("94352.00")) paid = (TradingCountFragment) f;
            if (text(f.getView(), R.id.tv_money).equals("123396.00")) unpaid = (TradingCountFragment) f;
        }
        RecyclerView rows = paid.getView().findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // A paid row with a receipt opens the picture preview; the unpaid row below has none and
        // gets a toast instead.
        openPictures(rows.getChildAt(0).findViewById(R.id.tv_pic));
        assertTrue(nextStarted(a).getComponent().getClassName().endsWith("PictureExternalPreviewActivity"));
        rows = unpaid.getView().findViewById(R.id.recyclerView);
        assertEquals("HT20250622002", text(rows.getChildAt(0), R.id.tv_contract_no));
        rows.getChildAt(0).findViewById(R.id.tv_pic).performClick();
        assertEquals("凭证还未上传", toast());
    }

    @Test
    public void unpaidRowWithoutATimeShowsNoneInARecycledHolder() {
        // Only contract 703 gets a time; in the two-row tab this makes one row timed and the other
        // untimed.
        server.state.contract(703).addProperty("paid_time", "2025-07-05 10:00:00");
        signInTrader(201);
        TradingCountActivity a = start(TradingCountActivity.class);
        waitFor(() -> new ArrayList<>(server.requests).stream().filter(r -> r.route.equals("trade/tradeList")).count() == 2);
        replied("trade/tradeList");
        RecyclerView rows = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The tab with exactly two laid-out rows is the one whose holders are rebound below.
            if (f instanceof TradingCountFragment && ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getChildCount() == 2) rows = f.getView().findViewById(R.id.recyclerView);
        }
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        // Finds which adapter position is the timed row from the contract number in the first
        // child, so the test does not depend on the row order.
        int timed = text(rows.getChildAt(0), R.id.tv_contract_no).equals("HT20250622002") ? 0 : 1;
        adapter.bindViewHolder(holder, timed);
        assertEquals("预计2025-07-05 10:00:00到账", text(holder.itemView, R.id.tv_time));
        // The same holder is rebound to the untimed row, so the time text must be cleared rather
        // than left from the previous bind.
        adapter.bindViewHolder(holder, 1 - timed);
        assertEquals("", text(holder.itemView, R.id.tv_time));
    }

    /**
     * Kept so the contract list can be found after the dialog closes, since it is laid out in this
     * host.
     */
    private FragmentActivity host;

    /** Hosts the orphan contract lookup and asks for the code of the phone typed. */
    private Dialog lookUp(String phone) {
        signInTrader(202);
        // A bare FragmentActivity hosts the fragment, because no app screen is used to reach it
        // here.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradingContactFragment f = new TradingContactFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ((EditText) f.getView().findViewById(R.id.et_phone)).setText(phone);
        click(f, R.id.tv_search);
        Dialog d = ShadowDialog.getLatestDialog();
        // tv_count_time in the lookup dialog requests the SMS code for the typed phone.
        d.findViewById(R.id.tv_count_time).performClick();
        replied("trade/sendContractCode");
        assertEquals("短信已发送", toast());
        return d;
    }

    @Test
    public void contractsOfAVerifiedPhoneAreListedAndOpened() {
        Dialog d = lookUp("13900000001");
        ((EditText) d.findViewById(R.id.et_code)).setText(server.lastSmsCode("13900000001"));
        d.findViewById(R.id.tv_ok).performClick();
        replied("trade/tradeContactList");
        RecyclerView rows = host.findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.rl_parent).performClick();
        Intent web = nextStarted(host);
        assertEquals("合同", web.getStringExtra("title"));
        // Tapping a contract opens the web page for that contract's id, 701 for the first row.
        assertTrue(web.getStringExtra("content").endsWith("/pages/contract_701.html"));
    }

    @Test
    public void contractLookupRefusesAWrongCode() {
        Dialog d = lookUp("13900000001");
        // Picks a six-digit code that surely differs from the sent one.
        String wrong = server.lastSmsCode("13900000001").equals("000000") ? "111111" : "000000";
        ((EditText) d.findViewById(R.id.et_code)).setText(wrong);
        d.findViewById(R.id.tv_ok).performClick();
        replied("trade/checkContractCode");
        assertEquals("验证码错误", toast());
        // After a failed check, the contract list is never requested.
        assertNull(server.lastRequest("trade/tradeContactList"));
    }

    private void edit(CommentsActivity c, int field, String value) {
        c.findViewById(field).performClick();
        // Name and phone are edited in EditInfoActivity, started for a result. The test runs that
        // screen from the asked intent and hands its result back to the message screen.
        ShadowActivity.IntentForResult asked = shadowOf(c).getNextStartedActivityForResult();
        EditInfoActivity e = start(EditInfoActivity.class, new Intent(asked.intent));
        type(e, R.id.et_input, value);
        e.findViewById(R.id.tv_ok).performClick();
        shadowOf(c).receiveResult(asked.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    private CommentsActivity message(String name, String phone, String content) {
        signInTrader(201);
        CommentsActivity c = start(CommentsActivity.class);
        c.findViewById(R.id.tv_type).performClick();
        // rl_buy picks the buy type, stored as deal_type 1 below.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_buy).performClick();
        edit(c, R.id.tv_name, name);
        edit(c, R.id.tv_phone, phone);
        type(c, R.id.et_content, content);
        c.findViewById(R.id.tv_ok).performClick();
        return c;
    }

    @Test
    public void buyMessageIsLeft() {
        CommentsActivity c = message("王经理", "13838012345", "求购HRB400螺纹钢200吨，郑州交货");
        assertEquals("我要买", text(c, R.id.tv_type));
        replied("trade/leaveMessage");
        assertEquals("已提交", toast());
        assertTrue(c.isFinishing());
        JsonObject msg = server.state.last("messages");
        assertEquals(1, msg.get("deal_type").getAsInt());
        assertEquals("王经理", msg.get("message_name").getAsString());
        assertEquals("13838012345", msg.get("message_phone").getAsString());
    }

    @Test
    public void messageWithAWrongPhoneIsRefused() {
        // A five-digit phone fails the app's phone check, so the message screen stays open and
        // nothing is stored.
        CommentsActivity c = message("王经理", "12345", "求购螺纹钢");
        replied("trade/leaveMessage");
        assertEquals("请输入正确的联系方式", toast());
        assertFalse(c.isFinishing());
        assertNull(server.state.last("messages"));
    }
}
