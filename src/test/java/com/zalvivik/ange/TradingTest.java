/*
 * Covers the trading side's demand browsing. This includes the home list with paging and the quote
 * button that follows login and demand state, and keyword search over demands or resources with
 * history. It also covers the demand detail with the trader's own bid status, and the quote form
 * with photo upload, transport, explanation and the confirmation letter. Tests shape the server's
 * lists first, copying a base demand or resource, so rows and pages are known. They then act
 * through views and wait on request counts per route with await before reading screens, toasts and
 * stored bids. Failure paths use offline to drop a request on a route.
 */
package com.zalvivik.ange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvivik.ange.activity.HomeTradingActivity;
import com.zalvivik.ange.activity.LoginActivity;
import com.zalvivik.ange.activity.TradingExplainActivity;
import com.zalvivik.ange.activity.TradingRequireActivity;
import com.zalvivik.ange.activity.TradingSalesDetailsActivity;
import com.zalvivik.ange.activity.TradingSearchActivity;
import com.zalvivik.ange.activity.TradingTBActivity;
import com.zalvivik.ange.activity.TradingTBDetailActivity;
import com.zalvivik.ange.activity.WebviewActivity;
import com.zalvivik.ange.server.BackendServer;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.view.CustomerTitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.Request;



/** J39–J42, J52: trading home, search, demand detail and own bid status, quote, web pages. */
public class TradingTest extends AppTest {

    private void trader(long id) {
        signInTrader(id);
        // Signing in alone leaves the static identity type as an earlier test set it, so the
        // trading side is forced here.
        Const.IdentityType = 0;
    }

    /** A demand of my own, copied from demand 402 (open for quotes). */
    private void addDemand(int id, String goods, int status) {
        // The base demand is deep-copied, so changing the copy leaves demand 402 as it was for
        // other assertions.
        JsonObject d = server.state.demand(402).deepCopy();
        d.addProperty("id", id);
        d.addProperty("goods_name", goods);
        d.addProperty("status", status);
        // Added at the end of the list, so the new demands land past the first page: with the
        // list's first five rows on page 1, demand 406 becomes row 5.
        server.state.list("demands").add(d);
    }

    private void addResource(int id, String goods, String price) {
        JsonObject r = server.state.resource(501).deepCopy();
        r.addProperty("id", id);
        r.addProperty("goods_name", goods);
        r.addProperty("goods_price", price);
        server.state.list("resources").add(r);
    }

    /** The row at a position, after laying the list out. */
    private long sent(String route) {
        // Holds the list's lock while streaming over it, since the server adds requests from its
        // own thread.
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> r.route.equals(route)).count();
        }
    }

    /** Runs the action and waits until it has sent n more requests on the route and the replies are handled. */
    private void await(String route, int n, Runnable action) {
        long before = sent(route);
        action.run();
        // The count is compared against the count before the action, so earlier requests on the
        // same route do not end the wait.
        waitFor(() -> sent(route) >= before + n);
        // Idling runs the main-thread work that shows the replies before the caller asserts.
        idle();
    }

    private void search(TradingSearchActivity s, String keyword, String route) {
        ((TextView) s.findViewById(R.id.et_name)).setText(keyword);
        // Goes through await, since a search sends one list request for the selected type.
        await(route, 1, () -> s.findViewById(R.id.tv_search).performClick());
    }

    private Intent opened(Activity a, Class<?> type) {
        Intent i = nextStarted(a);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeListsDemandsPageByPageAndOpensDetailOrQuote() {
        trader(201);
        addDemand(406, "镀锌钢管", 1);
        addDemand(407, "无缝钢管", 1);
        HomeTradingActivity h = start(HomeTradingActivity.class);
        waitForRequest("trade/demandIssueList");
        RecyclerView rv = h.findViewById(R.id.recyclerView);
        // The first page holds five rows; the two added demands only come with page 2, bringing
        // the count to 7.
        assertEquals(5, rv.getAdapter().getItemCount());
        // Trader 201 already has a bid on the first demand, so its button reads as quoted.
        assertEquals("已报价", text(row(rv, 0), R.id.tv_btn));
        SmartRefreshLayout refresh = h.findViewById(R.id.refreshLayout);
        // Loading more is only started once the first refresh has finished and the layout is idle.
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        assertEquals("2", server.lastRequest("trade/demandIssueList").s("page"));
        View mine = row(rv, 5);
        assertEquals("镀锌钢管", text(mine, R.id.tv_title));
        assertEquals("报价", text(mine, R.id.tv_btn));
        // A row tap opens the demand detail, while its button opens the quote form, both with the
        // demand id as bid.
        mine.performClick();
        assertEquals("406", opened(h, TradingRequireActivity.class).getStringExtra("bid"));
        mine.findViewById(R.id.tv_btn).performClick();
        assertEquals("406", opened(h, TradingTBActivity.class).getStringExtra("bid"));
    }

    @Test
    public void homeQuoteButtonFollowsLoginAndDemandState() {
        Const.IdentityType = 0;
        HomeTradingActivity h = start(HomeTradingActivity.class);
        waitForRequest("trade/demandIssueList");
        RecyclerView rv = h.findViewById(R.id.recyclerView);
        assertEquals("报价", text(row(rv, 0), R.id.tv_btn));
        // A guest sees the plain quote label, and tapping it leads to login.
        row(rv, 0).findViewById(R.id.tv_btn).performClick();
        opened(h, LoginActivity.class);

        trader(201);
        // Changing demand 402's status on the server is picked up by the refresh below and sets
        // the label of its row.
        server.state.demand(402).addProperty("status", 3);
        SmartRefreshLayout refresh = h.findViewById(R.id.refreshLayout);
        await("trade/demandIssueList", 1, refresh::autoRefresh);
        waitFor(() -> text(row(rv, 0), R.id.tv_btn).equals("已报价"));
        // Rows 0, 1 and 2 are quoted, ended and not yet open, and each tap only shows a toast.
        String[] toasts = {"已报价", "报价已结束", "报价未开始"};
        for (int i = 0; i < toasts.length; i++) {
            row(rv, i).findViewById(R.id.tv_btn).performClick();
            assertEquals(toasts[i], toast());
        }
        assertEquals("已结束", text(row(rv, 1), R.id.tv_btn));
        assertEquals("未开始", text(row(rv, 2), R.id.tv_btn));
        assertNull(nextStarted(h));
    }

    @Test
    public void searchFindsDemandsAndResourcesByKeywordAndOpensThem() {
        trader(201);
        addDemand(406, "镀锌钢管", 1);
        addDemand(407, "无缝钢管", 1);
        addResource(505, "镀锌钢管", "4980.00");
        HomeTradingActivity h = start(HomeTradingActivity.class);
        waitForRequest("trade/demandIssueList");
        h.findViewById(R.id.ll_search).performClick();
        TradingSearchActivity s = start(TradingSearchActivity.class, opened(h, TradingSearchActivity.class));
        search(s, "钢管", "trade/demandIssueList");
        // The keyword is sent as the condition parameter.
        assertEquals("钢管", server.lastRequest("trade/demandIssueList").s("condition"));
        // recyclerView2 lists demands, and recyclerView lists resources once the type is switched.
        RecyclerView demands = s.findViewById(R.id.recyclerView2);
        assertEquals(2, demands.getAdapter().getItemCount());
        row(demands, 1).performClick();
        assertEquals("407", opened(s, TradingRequireActivity.class).getStringExtra("bid"));

        s.findViewById(R.id.ll_type).performClick();
        // rl_resource switches the search to resources, so the next search uses the resource
        // route.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_resource).performClick();
        assertEquals("资源", text(s, R.id.tv_type));
        search(s, "钢管", "trade/resourceIssueList");
        RecyclerView resources = s.findViewById(R.id.recyclerView);
        assertEquals(1, resources.getAdapter().getItemCount());
        // Resource prices are shown per ton with a currency sign, both in the list and in the
        // detail page.
        assertEquals("¥4980.00/吨", text(row(resources, 0), R.id.tv_price));
        row(resources, 0).performClick();
        TradingSalesDetailsActivity d = start(TradingSalesDetailsActivity.class, opened(s, TradingSalesDetailsActivity.class));
        waitForRequest("trade/resourceIssueDetail");
        assertEquals("镀锌钢管", text(d, R.id.tv_gname));
        assertEquals("¥4980.00/吨", text(d, R.id.tv_price));
    }

    @Test
    public void searchWithoutHitsShowsEmptyAndHistoryKeepsOnlyHits() {
        trader(201);
        TradingSearchActivity s = start(TradingSearchActivity.class);
        // An empty keyword is refused with a toast before any request.
        s.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", toast());
        search(s, "铝锭", "trade/demandIssueList");
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_empty).getVisibility());
        search(s, "水泥", "trade/demandIssueList");
        assertEquals(View.GONE, s.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(1, ((RecyclerView) s.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());

        // A new search screen shows history: only the keyword that found results was kept.
        TradingSearchActivity again = start(TradingSearchActivity.class);
        ViewGroup labels = again.findViewById(R.id.labels);
        assertEquals(1, labels.getChildCount());
        await("trade/demandIssueList", 1, () -> labels.getChildAt(0).performClick());
        assertEquals("水泥", server.lastRequest("trade/demandIssueList").s("condition"));
        // Clearing history asks for confirmation first; the labels go only after the positive
        // button.
        again.findViewById(R.id.iv_delete).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, labels.getChildCount());
    }

    @Test
    public void searchLoadsAPageAgainAfterItFailed() {
        trader(201);
        // Seven extra matching demands make the results longer than one page of five.
        for (int i = 0; i < 7; i++) addDemand(410 + i, "镀锌钢管", 1);
        TradingSearchActivity s = start(TradingSearchActivity.class);
        search(s, "钢管", "trade/demandIssueList");
        RecyclerView demands = s.findViewById(R.id.recyclerView2);
        assertEquals(5, demands.getAdapter().getItemCount());
        SmartRefreshLayout refresh = s.findViewById(R.id.refreshLayout);
        // With offline set for one request on the route, the first load-more below gets no reply.
        offline(1, "trade/demandIssueList");
        refresh.autoLoadMore();
        settle();
        // The failed load has to end and the layout go idle before loading more can be started
        // again.
        waitFor(() -> refresh.getState() == RefreshState.None);
        await("trade/demandIssueList", 1, refresh::autoLoadMore);
        // The retry asks again for page 2, so the failed attempt did not move the page counter,
        // and all seven rows arrive.
        assertEquals("2", server.lastRequest("trade/demandIssueList").s("page"));
        assertEquals(7, demands.getAdapter().getItemCount());
    }

    @Test
    public void demandDetailShowsTheDemandAndTheTradersOwnBid() {
        trader(201);
        TradingRequireActivity a = start(TradingRequireActivity.class, new Intent().putExtra("bid", "401"));
        waitForRequest("trade/biddingStatus");
        waitFor(() -> text(a, R.id.tv_gname).equals("螺纹钢"));
        assertEquals("HRB400E Φ18mm×12m", text(a, R.id.tv_spec));
        assertEquals("河南省郑州市中牟县官渡镇建材物流园", text(a, R.id.tv_address_sh));
        // Trader 201's existing bid on demand 401 shows as submitted, and tapping it opens that
        // bid's detail (601) rather than a new quote.
        assertEquals("已提交", text(a, R.id.tv_toubiao));
        a.findViewById(R.id.tv_toubiao).performClick();
        assertEquals("601", opened(a, TradingTBDetailActivity.class).getStringExtra("bid"));

        TradingRequireActivity open = start(TradingRequireActivity.class, new Intent().putExtra("bid", "402"));
        // The second detail screen sends its own status request, so the count must reach 2 before
        // its label is read.
        waitFor(() -> sent("trade/biddingStatus") == 2);
        idle();
        assertEquals("我要供货", text(open, R.id.tv_toubiao));
        open.findViewById(R.id.tv_toubiao).performClick();
        assertEquals("402", opened(open, TradingTBActivity.class).getStringExtra("bid"));
    }

    @Test
    public void demandDetailAsksGuestsToLogInAndBlocksUnopenedDemands() {
        Const.IdentityType = 0;
        TradingRequireActivity guest = start(TradingRequireActivity.class, new Intent().putExtra("bid", "402"));
        waitForRequest("trade/demandIssueDetail");
        // A guest is never asked for bid status; only the detail is loaded.
        assertNull(server.lastRequest("trade/biddingStatus"));
        guest.findViewById(R.id.tv_toubiao).performClick();
        assertEquals("请先登录", toast());
        opened(guest, LoginActivity.class);

        trader(201);
        TradingRequireActivity early = start(TradingRequireActivity.class, new Intent().putExtra("bid", "403"));
        waitForRequest("trade/biddingStatus");
        assertEquals("未开始", text(early, R.id.tv_toubiao));
        early.findViewById(R.id.tv_toubiao).performClick();
        assertEquals("未开始", toast());
        // A demand that has not opened shows a toast and starts nothing.
        assertNull(nextStarted(early));
    }

    @Test
    public void demandDetailBidButtonWorksWhenEitherReplyIsMissing() {
        trader(201);
        // Without the status reply the button still opens the quote form.
        offline(1, "trade/biddingStatus");
        TradingRequireActivity noStatus = start(TradingRequireActivity.class, new Intent().putExtra("bid", "402"));
        waitForRequest("trade/demandIssueDetail");
        noStatus.findViewById(R.id.tv_toubiao).performClick();
        assertEquals("402", opened(noStatus, TradingTBActivity.class).getStringExtra("bid"));

        offline(1, "trade/demandIssueDetail");
        TradingRequireActivity noDetail = start(TradingRequireActivity.class, new Intent().putExtra("bid", "402"));
        waitForRequest("trade/biddingStatus");
        noDetail.findViewById(R.id.tv_toubiao).performClick();
        // Without the detail reply, tapping the button gives the data-error toast instead.
        assertEquals("数据错误", toast());
        assertNull(nextStarted(noDetail));
    }

    /** Fills the form the demand did not prefill. */
    private void fillPrices(TradingTBActivity a) {
        ((TextView) a.findViewById(R.id.tv_tax_before)).setText("360.00");
        ((TextView) a.findViewById(R.id.tv_tax_after)).setText("406.80");
        ((TextView) a.findViewById(R.id.tv_total)).setText("488160.00");
        ((TextView) a.findViewById(R.id.tv_make_address)).setText("新乡孟电");
        ((TextView) a.findViewById(R.id.total_no_tax)).setText("432000");
        ((TextView) a.findViewById(R.id.tax_rate)).setText("13");
    }

    /**
     * Waits for the profile and for the demand detail, which prefills the goods field, so the form
     * is complete before it is filled.
     */
    private TradingTBActivity openQuote(String demand) {
        TradingTBActivity a = start(TradingTBActivity.class, new Intent().putExtra("bid", demand));
        waitForRequest("trade/getUserInfo");
        waitFor(() -> text(a, R.id.tv_goods).length() > 0);
        return a;
    }

    /** Picks two sample photos, submits and confirms the letter; returns the letter's text. */
    private String submit(TradingTBActivity a) {
        a.findViewById(R.id.iv_pic).performClick();
        pickPictures(a, png("sample1.png"), png("sample2.png"));
        // Tapping submit first uploads both photos; the letter dialog appears after the two upload
        // requests.
        await("common/upload", 2, () -> a.findViewById(R.id.tv_tb).performClick());
        androidx.appcompat.app.AlertDialog letter = latestAlert();
        String line = ((TextView) letter.findViewById(R.id.tv_line1)).getText().toString();
        // Confirming the letter sends the bid itself.
        await("trade/addBiddingInfo", 1, () -> letter.findViewById(R.id.tv_sure).performClick());
        return line;
    }

    /**
     * The price fields agree with the demand's 1200: 360.00 × 1200 = 432000 untaxed, 360.00 × 1.13
     * = 406.80 per unit with the 13% rate, and 432000 × 1.13 = 488160.00 in all.
     */
    @Test
    public void quoteWithPhotosTransportAndExplanationIsRecorded() {
        trader(201);
        TradingTBActivity a = openQuote("402");
        // A verified trader on an open demand gets no dialog on opening the form.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("普通硅酸盐水泥", text(a, R.id.tv_goods));
        assertEquals("1200", text(a, R.id.tv_num));
        fillPrices(a);
        a.findViewById(R.id.tv_transport_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_resource).performClick();
        // The transport choice is two dialog steps, a pick and then tv_end to confirm; the label
        // gets an arrow after the name.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_end).performClick();
        assertEquals("安鸽物流 >", text(a, R.id.tv_transport_type));

        a.findViewById(R.id.tv_explain).performClick();
        Intent explain = shadowOf(a).getNextStartedActivityForResult().intent;
        while (explain.getComponent() == null) explain = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TradingExplainActivity.class.getName(), explain.getComponent().getClassName());
        TradingExplainActivity e = start(TradingExplainActivity.class, new Intent(explain));
        ((TextView) e.findViewById(R.id.et_content)).setText("袋装，含运费");
        e.findViewById(R.id.tv_commite).performClick();
        assertTrue(e.isFinishing());
        // The explanation comes back as an activity result and fills the form's content field.
        shadowOf(a).receiveResult(explain, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertEquals("袋装，含运费", text(a, R.id.et_content));

        // The letter spells out the untaxed total 432000 from total_no_tax.
        assertTrue(submit(a).contains("人民币不含税肆拾叁万贰仟元整的总价"));
        assertEquals("已提交信息", toast());
        assertTrue(a.isFinishing());
        JsonObject bid = server.state.last("bids");
        assertEquals(402, bid.get("demand_id").getAsInt());
        assertEquals(201, bid.get("trader_id").getAsInt());
        assertEquals("安鸽物流", bid.get("type_shipping").getAsString());
        assertEquals("袋装，含运费", bid.get("remark").getAsString());
        assertEquals("488160.00", bid.get("total_amount").getAsString());
        assertEquals(2, bid.getAsJsonArray("goods_pic_list").size());
        // The bid request carries a sign query parameter.
        assertTrue(server.lastRequest("trade/addBiddingInfo").query.containsKey("sign"));
    }

    @Test
    public void quoteGoesOutWithThePhotosThatUploadedWhenOneUploadFails() {
        trader(201);
        TradingTBActivity a = openQuote("402");
        fillPrices(a);
        a.findViewById(R.id.iv_pic).performClick();
        pickPictures(a, png("sample1.png"), png("sample2.png"));
        // One of the two uploads is dropped, so the bid goes out with only the photo that
        // uploaded.
        offline(1, "common/upload");
        await("common/upload", 1, () -> a.findViewById(R.id.tv_tb).performClick());
        // Settling lets the failed upload finish before the letter dialog is taken.
        settle();
        androidx.appcompat.app.AlertDialog letter = latestAlert();
        await("trade/addBiddingInfo", 1, () -> letter.findViewById(R.id.tv_sure).performClick());
        assertEquals("已提交信息", toast());
        assertEquals(1, server.state.last("bids").getAsJsonArray("goods_pic_list").size());
    }

    @Test
    public void quoteWithoutTheDemandDetailIsNotSent() {
        trader(201);
        offline(1, "trade/demandIssueDetail");
        TradingTBActivity a = start(TradingTBActivity.class, new Intent().putExtra("bid", "402"));
        waitForRequest("trade/getUserInfo");
        // The detail request is dropped, so these fields are typed by hand; the bid is still
        // refused because the demand detail never arrived.
        String[] typed = {"普通硅酸盐水泥", "1200", "P.O 42.5", "2025-07-20", "河南省新乡市", "吨"};
        int[] ids = {R.id.tv_goods, R.id.tv_num, R.id.tv_spec, R.id.tv_time_jh, R.id.tv_address_fh, R.id.tv_unit};
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(typed[i]);
        fillPrices(a);
        a.findViewById(R.id.iv_pic).performClick();
        pickPictures(a, png("sample1.png"));
        await("common/upload", 1, () -> a.findViewById(R.id.tv_tb).performClick());
        settle();
        assertEquals("数据异常", toast());
        assertNull(server.lastRequest("trade/addBiddingInfo"));
    }

    @Test
    public void quoteIsRefusedToUnverifiedTradersAndTwice() {
        trader(202);
        TradingTBActivity unverified = start(TradingTBActivity.class, new Intent().putExtra("bid", "402"));
        waitForRequest("trade/getUserInfo");
        // Unverified trader 202 gets an alert on opening the form, and its positive button closes
        // the form.
        assertEquals("请先完成认证", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(unverified.isFinishing());

        trader(201);
        // Bids are counted before both refused attempts, so the final check shows that neither
        // added one.
        int bids = server.state.list("bids").size();
        TradingTBActivity a = openQuote("402");
        // The rejection happens after the form opened with a verified profile, so it is only found
        // at submit time and the form stays open.
        server.state.rejectEnterprise(301, "营业执照已过期");
        fillPrices(a);
        submit(a);
        assertEquals("请先完成认证", toast());
        assertFalse(a.isFinishing());

        server.state.approveEnterprise(301);
        // Demand 401 already has trader 201's bid, so the second quote is refused.
        TradingTBActivity twice = openQuote("401");
        fillPrices(twice);
        submit(twice);
        assertEquals("您已报价，请勿重复报价", toast());
        assertEquals(bids, server.state.list("bids").size());
    }

    @Test
    public void webPageShowsItsTitleAndLoadsTheServedPage() throws Exception {
        WebviewActivity w = start(WebviewActivity.class, new Intent()
                .putExtra("title", "服务协议与隐私政策").putExtra("content", "http://app.example/yonghuxieyi.html"));
        assertEquals("服务协议与隐私政策", ((CustomerTitleView) w.findViewById(R.id.view_title)).tvTitle.getText().toString());
        String url = shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("http://app.example/yonghuxieyi.html", url);
        // Fetches the same URL through the server's client to check that the page is really served
        // with the expected title.
        String page = server.client().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page.contains("<title>服务协议与隐私政策</title>"));
    }
}
