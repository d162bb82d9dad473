/*
 * Robolectric tests for the trader's side of the trading home: bid lists by status, reloading a
 * page after a failure, consignor details, the logistics shipment screen, freight contract lists
 * and the self-arranged shipment screen. Each test shapes server.state first, then signs in and
 * opens a tab through home(). It then drives the screens by clicks and asserts on shown text,
 * started intents and what the server recorded. After any action that sends a request, waitFor,
 * waitForRequest or settle has to run before results are read.
 */
package com.zalvivik.ange;

import static org.junit.Assert.assertEquals;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalvivik.ange.activity.HomeTradingActivity;
import com.zalvivik.ange.activity.TradingTBDetailActivity;
import com.zalvivik.ange.activity.TradingTBTransportAngeActivity;
import com.zalvivik.ange.activity.TradingTBTransportSelfActivity;
import com.zalvivik.ange.activity.TradingUpDownActivity;
import com.zalvivik.ange.activity.WebviewActivity;
import com.zalvivik.ange.fragment.TradingTBFragment;
import com.zalvivik.ange.fragment.TradingTransportFragment;
import com.zalvivik.ange.utils.Const;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J43–J45: my bids, consignor details and shipments, freight contracts. */
public class BidsTest extends AppTest {

    /** Signed in as trader 201 (the trading role chosen), on the 供货 (1) or 货运 (2) tab of the trading home. */
    private HomeTradingActivity home(int tab) {
        // This overrides the value 1 that AppTest's setup sets before every test.
        Const.IdentityType = 0;
        // The token is saved before start() so it is already in place when the activity is
        // created.
        signInTrader(201);
        HomeTradingActivity h = start(HomeTradingActivity.class);
        ((RadioGroup) h.findViewById(R.id.radioGroup)).getChildAt(tab).performClick();
        idle();
        return h;
    }

    /** The list of a status page of the tab's pager, once it shows the given number of rows. */
    private RecyclerView page(HomeTradingActivity h, int index, int rows) {
        // The host is TradingTBFragment when that fragment is visible; otherwise
        // TradingTransportFragment is taken.
        Class<?> host = h.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TradingTBFragment && f.isVisible())
                ? TradingTBFragment.class : TradingTransportFragment.class;
        // findFirst().get() throws if no fragment of that class has been added.
        Fragment tab = h.getSupportFragmentManager().getFragments().stream().filter(host::isInstance).findFirst().get();
        ViewPager pager = tab.getView().findViewById(R.id.myViewPager);
        pager.setCurrentItem(index);
        idle();
        // The wait needs the count to equal rows exactly, not at least, and it fails after 10 s.
        RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** Fills and confirms the consignor dialog (TransportDialog). */
    private static void consignor(String name, String tel, String address) {
        // latestAlert() is the most recent dialog, so this must run right after the click that
        // opens the consignor dialog.
        androidx.appcompat.app.AlertDialog d = latestAlert();
        ((EditText) d.findViewById(R.id.et_name)).setText(name);
        ((EditText) d.findViewById(R.id.et_tel)).setText(tel);
        ((EditText) d.findViewById(R.id.et_address)).setText(address);
        // In the tests below, a complete form leads to a trade/contractUpdate/ request, and an
        // empty phone leads only to a toast.
        d.findViewById(R.id.tv_ok).performClick();
    }

    private <A extends Activity> A follow(Activity from, Class<A> type) {
        // It reads the next non-permission intent, checks its target, then really starts that
        // activity with the same intent so its extras arrive.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    @Test
    public void myBidsByStatusOpenTheDetailTheContractAndItsSupplement() {
        HomeTradingActivity h = home(1);
        // Page 1 of the 供货 tab holds a single bid under review.
        RecyclerView review = page(h, 1, 1);
        assertEquals("审核中", text(row(review, 0), R.id.tv_status));
        assertEquals("螺纹钢", text(row(review, 0), R.id.tv_title));
        // Page 3 starts empty, and its empty view sits two parents above the list.
        View empty = ((View) page(h, 3, 0).getParent().getParent()).findViewById(R.id.ll_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Accepting bid 601 changes only what the next load returns. The tv_refresh click is what
        // reloads page 3, which must then show one row.
        server.state.acceptBid(601);
        empty.findViewById(R.id.tv_refresh).performClick();
        assertEquals("已中标", text(row(page(h, 3, 1), 0), R.id.tv_status));

        // iv_more depends on the row's data: it is visible on the first signed row and gone on the
        // second.
        RecyclerView signed = page(h, 4, 3);
        View first = row(signed, 0);
        assertEquals("已中标", text(first, R.id.tv_status));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_more).getVisibility());
        assertEquals(View.GONE, row(signed, 1).findViewById(R.id.iv_more).getVisibility());

        // The contract link opens WebviewActivity with a page URL built from the server's base URL
        // and contract 701 in the content extra.
        first.findViewById(R.id.tv_contract).performClick();
        Intent contract = nextStarted(h);
        assertEquals(WebviewActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/pages/contract_701.html", contract.getStringExtra("content"));
        // iv_more lists the per-vehicle supplements in a dialog. The first entry's button opens
        // supplement 1 of contract 701.
        first.findViewById(R.id.iv_more).performClick();
        RecyclerView more = latestAlert().findViewById(R.id.recycleview_more);
        assertEquals("第1车", text(row(more, 0), R.id.tv_pos));
        row(more, 0).findViewById(R.id.tv_btn).performClick();
        assertEquals(server.baseUrl() + "/pages/supplement_701_1.html", nextStarted(h).getStringExtra("content"));

        // A click on the row body opens the bid detail, and its request carries bidding_id 602.
        first.performClick();
        TradingTBDetailActivity detail = follow(h, TradingTBDetailActivity.class);
        waitForRequest("trade/getBiddingDetail");
        assertEquals("602", server.lastRequest("trade/getBiddingDetail").s("bidding_id"));
        assertEquals("热轧卷板", text(detail, R.id.tv_goods_name));
        assertEquals("杭州钢铁", text(detail, R.id.tv_make_address));
        assertEquals("123735.00", text(detail, R.id.tv_total));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView_img)).getAdapter().getItemCount());
    }

    @Test
    public void myBidsLoadAPageAgainAfterItFailed() {
        // Six copies of bid 601 with ids 611 to 616 give the first tab more than one page, and the
        // first page shows 5 rows.
        for (int i = 0; i < 6; i++) {
            JsonObject b = server.state.bid(601).deepCopy();
            b.addProperty("id", 611 + i);
            server.state.list("bids").add(b);
        }
        HomeTradingActivity h = home(1);
        RecyclerView all = page(h, 0, 5);
        SmartRefreshLayout refresh = (SmartRefreshLayout) all.getParent();
        // The initial load has to finish so that autoLoadMore starts from an idle layout.
        waitFor(() -> refresh.getState() == RefreshState.None);
        // Only the next biddingList request fails; later ones go through.
        offline(1, "trade/biddingList");
        refresh.autoLoadMore();
        settle();
        waitFor(() -> refresh.getState() == RefreshState.None);
        // After the failed load, the retry must ask for page 2 again rather than skip ahead, and
        // it brings the list to 10 rows.
        refresh.autoLoadMore();
        waitFor(() -> all.getAdapter().getItemCount() == 10);
        assertEquals("2", server.lastRequest("trade/biddingList").s("page"));
    }

    @Test
    public void consignorDetailsThenLogisticsShipmentShowsTheVehiclesAndPhotos() {
        // Bid 601 is accepted, turned into a contract and given transport order 3004, so page 4
        // lists four rows.
        server.state.acceptBid(601);
        int id = server.state.makeContract(601);
        server.state.assignTransport(id, 3004);
        HomeTradingActivity h = home(1);
        // Confirming the dialog stores deliver_name on the new contract, and then the logistics
        // screen starts.
        row(page(h, 4, 4), 0).findViewById(R.id.tv_shipping).performClick();
        consignor("孙建军", "13812345678", "河南省安阳市殷都区钢城路1号");
        waitForRequest("trade/contractUpdate/");
        assertEquals("孙建军", server.state.contract(id).get("deliver_name").getAsString());

        TradingTBTransportAngeActivity ange = follow(h, TradingTBTransportAngeActivity.class);
        // The logistics screen loads transport order 3004 through the at_id parameter.
        waitForRequest("ange/getTransportOrder");
        assertEquals("3004", server.lastRequest("ange/getTransportOrder").s("at_id"));
        assertEquals("联系人：孙建军13812345678", text(ange, R.id.tv_contact));
        assertEquals("螺纹钢", text(ange, R.id.tv_goods_name));
        // 修改 reopens the same dialog. Saving from this screen also sets logistics_type to 1 on the
        // contract.
        ange.findViewById(R.id.tv_edi_address).performClick();
        assertTrue("修改 opens the consignor dialog", latestAlert().isShowing());
        consignor("钱国平", "13757100000", "河南省安阳市殷都区钢城路9号");
        waitFor(() -> server.state.contract(id).get("deliver_name").getAsString().equals("钱国平"));
        assertEquals(1, server.state.contract(id).get("logistics_type").getAsInt());
        View vehicle = row(ange.findViewById(R.id.recyclerView), 0);
        assertEquals("第1车", text(vehicle, R.id.tv_num));
        assertEquals("3", text(vehicle, R.id.tv_car_weight));
        // The vehicle's detail passes the seeded up photo URL and an empty down extra.
        vehicle.findViewById(R.id.tv_detail).performClick();
        Intent photos = nextStarted(ange);
        assertEquals(TradingUpDownActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/seed_up_1003_1.png", photos.getStringExtra("up"));
        assertEquals("", photos.getStringExtra("down"));
    }

    @Test
    public void freightContractsByStatusShowSupplementsAndRejections() {
        // This records a rejection of vehicle 2 of contract 701, with a reason and a handling
        // opinion.
        server.state.rejectShipment(701, "第2车到货有锈蚀", "请更换锈蚀钢卷");
        HomeTradingActivity h = home(2);
        // On the 货运 tab, page 0 lists three contracts, page 4 one and page 3 two.
        assertEquals("查看物流", text(row(page(h, 0, 3), 0), R.id.tv_btn));
        assertEquals("PVC给水管", text(row(page(h, 4, 1), 0), R.id.tv_title));
        RecyclerView waiting = page(h, 3, 2);
        // Each waiting row nests a list of reasons. The first entry has no tv_detail, and the
        // second is the rejection added above.
        RecyclerView reasons = row(waiting, 0).findViewById(R.id.recyclerView_reason_waiting);
        assertEquals("点击详情查看协议", text(row(reasons, 0), R.id.tv_waiting_reason));
        assertEquals(View.GONE, row(reasons, 0).findViewById(R.id.tv_detail).getVisibility());
        View reason = row(reasons, 1);
        assertEquals("第2车", text(reason, R.id.tv_pos));
        assertEquals("第2车到货有锈蚀", text(reason, R.id.tv_waiting_reason));
        // tv_detail shows the opinion with a 处理意见： prefix. tv_xieyi opens supplement 2 of contract
        // 701.
        reason.findViewById(R.id.tv_detail).performClick();
        assertEquals("处理意见：请更换锈蚀钢卷", ((TextView) latestAlert().findViewById(R.id.tv_result)).getText().toString());
        reason.findViewById(R.id.tv_xieyi).performClick();
        assertEquals(server.baseUrl() + "/pages/supplement_701_2.html", nextStarted(h).getStringExtra("content"));
        RecyclerView other = row(waiting, 1).findViewById(R.id.recyclerView_reason_waiting);
        assertEquals("到货净重28.8吨，少于合同约定30吨", text(row(other, 0), R.id.tv_waiting_reason));
    }

    @Test
    public void selfArrangedShipmentAfterConsignorDetailsIsDelivered() {
        // Bid 601 is marked as self-shipped before it becomes a contract, so page 1 of 货运 offers
        // 去发货 for it.
        server.state.bid(601).addProperty("type_shipping", "自己发货");
        server.state.acceptBid(601);
        int id = server.state.makeContract(601);
        HomeTradingActivity h = home(2);
        View r = row(page(h, 1, 1), 0);
        assertEquals("去发货", text(r, R.id.tv_btn));
        // The button asks for consignor details first. After the update it opens the self-shipment
        // screen, which loads the contract through trade/contractShow/.
        r.findViewById(R.id.tv_btn).performClick();
        consignor("孙建军", "13812345678", "河南省安阳市殷都区钢城路1号");
        waitForRequest("trade/contractUpdate/");
        TradingTBTransportSelfActivity self = follow(h, TradingTBTransportSelfActivity.class);
        waitForRequest("trade/contractShow/");
        assertEquals("发货地：河南省安阳市殷都区钢城路1号", text(self, R.id.tv_locate));

        self.findViewById(R.id.tv_edi_address).performClick();
        consignor("孙建军", "13812340000", "河南省安阳市殷都区钢城路2号");
        // The wait is on deliver_tel because only the phone and address change here.
        waitFor(() -> server.state.contract(id).get("deliver_tel").getAsString().equals("13812340000"));

        self.findViewById(R.id.tv_save).performClick();
        // Saving a row with no date, photo or weight shows 提交失败.
        assertEquals("提交失败", toast());
        RecyclerView rows = self.findViewById(R.id.recyclerView);
        View vehicle = row(rows, 0);
        // tv_time opens a platform date dialog, and its positive button confirms the date it
        // shows.
        vehicle.findViewById(R.id.tv_time).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked file is uploaded through common/upload before the save.
        vehicle.findViewById(R.id.iv_up).performClick();
        pickPictures(self, png("up.png"));
        waitForRequest("common/upload");
        EditText weight = vehicle.findViewById(R.id.et_weight);
        weight.requestFocus();
        weight.setText("29.6");
        // A complete row saves through ange/deliver. The server then holds the weight and the file
        // name on thirdLogistics[0] and sets contract status 1.
        self.findViewById(R.id.tv_save).performClick();
        waitForRequest("ange/deliver");
        assertEquals("修改成功", toast());
        JsonObject shipment = server.state.contract(id).getAsJsonArray("thirdLogistics").get(0).getAsJsonObject();
        assertEquals("29.6", shipment.get("net_weight").getAsString());
        assertTrue(shipment.get("up_pic").getAsString().endsWith("up.png"));
        assertEquals(1, server.state.contract(id).get("status").getAsInt());
    }

    @Test
    public void weightTypedIntoARecycledRowStaysWithItsRow() {
        HomeTradingActivity h = home(2);
        row(page(h, 0, 3), 2).findViewById(R.id.tv_btn).performClick();
        TradingTBTransportSelfActivity self = follow(h, TradingTBTransportSelfActivity.class);
        waitForRequest("trade/contractShow/");
        RecyclerView rows = self.findViewById(R.id.recyclerView);
        // tv_more adds a second vehicle row, so positions 0 and 1 both exist.
        row(rows, 0).findViewById(R.id.tv_more).performClick();
        row(rows, 1);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        EditText weight = holder.itemView.findViewById(R.id.et_weight);
        weight.requestFocus();
        weight.setText("29.6");
        // Rebinding one holder to position 1 and back acts like recycling. Text typed while the
        // holder is bound to a position must come back when that position is bound again.
        rows.getAdapter().bindViewHolder(holder, 1);
        weight.setText("30.1");
        rows.getAdapter().bindViewHolder(holder, 0);
        assertEquals("29.6", weight.getText().toString());
        rows.getAdapter().bindViewHolder(holder, 1);
        assertEquals("30.1", weight.getText().toString());
    }

    @Test
    public void shipmentRulesKeepCompletedContractsReadOnlyAndRefuseIncompleteInput() {
        HomeTradingActivity h = home(2);
        RecyclerView all = page(h, 0, 3);
        // Row 1 is a completed contract, and its screen hides both the button bar and the add
        // area.
        row(all, 1).findViewById(R.id.tv_btn).performClick();
        TradingTBTransportSelfActivity done = follow(h, TradingTBTransportSelfActivity.class);
        waitForRequest("trade/contractShow/");
        assertEquals(View.GONE, done.findViewById(R.id.ll_btn).getVisibility());
        assertEquals(View.GONE, row(done.findViewById(R.id.recyclerView), 0).findViewById(R.id.rl_add).getVisibility());

        row(all, 2).findViewById(R.id.tv_btn).performClick();
        TradingTBTransportSelfActivity self = follow(h, TradingTBTransportSelfActivity.class);
        // The wait targets contract 703 by its argument, since the previous screen's request may
        // be the last one recorded on this route.
        waitFor(() -> server.lastRequest("trade/contractShow/").arg.equals("703"));
        idle();
        self.findViewById(R.id.tv_edi_address).performClick();
        // An empty phone is refused with a toast, and no contractUpdate request is recorded.
        consignor("孙建军", "", "河南省安阳市殷都区钢城路1号");
        assertEquals("请输入电话", toast());
        assertNull(server.lastRequest("trade/contractUpdate/"));
        self.findViewById(R.id.tv_edi_address).performClick();
        consignor("钱国平", "13757100000", "浙江省杭州市余杭区仁和街道9号");
        waitForRequest("trade/contractUpdate/");
        JsonObject c = server.state.contract(703);
        // Saving from this screen leaves logistics_type at 0, unlike the logistics screen's 1.
        assertEquals(Arrays.asList("钱国平", "13757100000", "浙江省杭州市余杭区仁和街道9号", "0"), Arrays.asList(c.get("deliver_name").getAsString(),
                c.get("deliver_tel").getAsString(), c.get("deliver_address").getAsString(), c.get("logistics_type").getAsString()));

        RecyclerView rows = self.findViewById(R.id.recyclerView);
        row(rows, 0).findViewById(R.id.tv_more).performClick();
        // The new second row gets only a photo, so the save is refused for the missing date and
        // the contract keeps its single shipment.
        row(rows, 1).findViewById(R.id.iv_up).performClick();
        pickPictures(self, png("up.png"));
        waitForRequest("common/upload");
        self.findViewById(R.id.tv_save).performClick();
        waitForRequest("ange/deliver");
        assertEquals("请选择发货日期", toast());
        assertEquals(1, server.state.contract(703).getAsJsonArray("thirdLogistics").size());
    }
}
