/*
 * Robolectric tests drive the driver verification chain, the vehicle forms, the vehicle list, the
 * brand and model picker and the profile screens against the test server, then check both the
 * views and the driver JSON the server stored. The three verification steps pass their fields
 * forward as a SerializableHashMap under the "map" extra; step() builds that intent and nextStep()
 * reads it back. Photos go in through upload(); the key=value strings given to png() are the
 * fields each test then expects on screen or in the map. Screens started for a result are run
 * separately and their result fed back with receiveResult, which pickRow() wraps.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.activity.AddCarInfoActivity;
import com.zalvivik.ange.activity.BrandListActivity;
import com.zalvivik.ange.activity.CarChooseActivity;
import com.zalvivik.ange.activity.CarInfo2Activity;
import com.zalvivik.ange.activity.CarInfo3Activity;
import com.zalvivik.ange.activity.CarInfoActivity;
import com.zalvivik.ange.activity.CarLengthAndType;
import com.zalvivik.ange.activity.ChangePicActivity;
import com.zalvivik.ange.activity.HomeActivity;
import com.zalvivik.ange.activity.MeInfoActicity;
import com.zalvivik.ange.activity.VerifyActivity;
import com.zalvivik.ange.bean.SerializableHashMap;
import com.zalvivik.ange.utils.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;


/** J12–J18: driver verification, vehicles, brand and model, profile. */
public class VerificationTest extends AppTest {

    @Test
    public void verifyStep1ReadsIdentityFromThePhotosAndHandsItToStep2() {
        server.state.rejectDriver(102);
        signInDriver(102);
        VerifyActivity a = start(VerifyActivity.class);
        upload(a, R.id.ll_pic, png("face.png"));
        upload(a, R.id.ll_id_card, png("front.png", "name=赵六", "id_number=410105199002023311"));
        upload(a, R.id.ll_id_card_back, png("back.png", "city_name=郑州市", "adcode=410100"));
        assertEquals("赵六", text(a, R.id.tv_name));
        assertEquals("410105199002023311", text(a, R.id.tv_id_num));
        assertEquals("郑州市", text(a, R.id.tv_city));

        // The hand-off keeps the city as its code 410100 while tv_city shows the name, and
        // user_img points at the face photo under the server's /files/ path.
        a.findViewById(R.id.tv_next).performClick();
        HashMap<String, String> map = nextStep(a, CarInfo2Activity.class);
        assertEquals("赵六", map.get("name"));
        assertEquals("410100", map.get("city"));
        assertTrue(map.get("user_img").startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void verifyStep1WantsTheIdFrontAfterFailedUploads() {
        server.state.rejectDriver(102);
        signInDriver(102);
        VerifyActivity a = start(VerifyActivity.class);
        // The first face upload is made offline; the real client is then put back and the face
        // sent again, so the later uploads run after a failed one.
        offline();
        upload(a, R.id.ll_pic, png("face.png"));
        OkGo.getInstance().setOkHttpClient(server.client());
        upload(a, R.id.ll_pic, png("face.png"));
        // blurred.png carries no fields, so the front of the card gives nothing; typing the name
        // and number by hand still does not let the step go on.
        upload(a, R.id.ll_id_card, png("blurred.png"));
        ((EditText) a.findViewById(R.id.tv_name)).setText("赵六");
        ((EditText) a.findViewById(R.id.tv_id_num)).setText("410105199002023311");
        a.findViewById(R.id.tv_next).performClick();
        assertEquals("请上传身份证正面", toast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void verifyStep2ReadsTheDrivingLicenceAndAddsItToTheForm() {
        server.state.rejectDriver(102);
        signInDriver(102);
        // Step 2 is opened with identity() wrapped by step(), the same map shape step 1 sends.
        CarInfo2Activity a = start(CarInfo2Activity.class, step(identity()));
        upload(a, R.id.ll_travel,
                png("licence.png", "driver_number=410105199002023311", "driver_card_start_at=2019-03-01", "driver_card_end_at=2029-03-01"));
        upload(a, R.id.ll_travel_back, png("licence_back.png"));
        upload(a, R.id.ll_car_people, png("with_truck.png"));
        // Only the end date is shown on screen; the start date read from the licence shows up in
        // the hand-off map instead.
        assertEquals("2029-03-01", text(a, R.id.et_car_time_end));
        ((EditText) a.findViewById(R.id.et_car_from)).setText("郑州市公安局交通警察支队");
        ((EditText) a.findViewById(R.id.et_zige_num)).setText("4101002019030100123");

        a.findViewById(R.id.tv_next).performClick();
        // The map carries the step-1 fields forward alongside the licence fields; et_zige_num
        // arrives under qualification_certificate_number, and both photo urls end with the
        // uploaded file names.
        HashMap<String, String> map = nextStep(a, CarInfo3Activity.class);
        assertEquals("赵六", map.get("name"));
        assertEquals("410105199002023311", map.get("driver_number"));
        assertEquals("2019-03-01", map.get("driver_card_start_at"));
        assertEquals("4101002019030100123", map.get("qualification_certificate_number"));
        assertTrue(map.get("driver_lic_side_pic_url").endsWith("licence_back.png"));
        assertTrue(map.get("driver_and_car_img").endsWith("with_truck.png"));
    }

    @Test
    public void verifyStep3SubmitsDriverAndVehicleAndPutsTheDriverUnderReview() {
        server.state.rejectDriver(102);
        signInDriver(102);
        HashMap<String, String> info = identity();
        info.put("driver_number", "410105199002023311");
        // info is identity() plus driver_number, the field step 2 adds.
        CarInfo3Activity a = start(CarInfo3Activity.class, step(info));
        upload(a, R.id.ll_iv_travel, png("vehicle.png", "vehicle_number=豫A8K216", "use_function=货运", "reg_at=2020-06-01",
                "license_issueby=郑州市公安局交通警察支队", "vin=LFWSRXRJ5K1E99999", "vehicle_tonnage=18", "insurance_company=中国人民财产保险", "insurance_number=PDAA2024001"));
        upload(a, R.id.ll_iv_road, png("road.png"));
        // The date dialog is accepted as it opens, so the stored reg_last_at is later compared
        // with whatever tv_page_time shows rather than with a fixed date.
        a.findViewById(R.id.tv_page_time).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.rl_car_type).performClick();
        // The length and type screen is started for a result; it is run on its own with the same
        // intent and its result is fed back to the caller by hand.
        ShadowActivity.IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
        CarLengthAndType lt = start(CarLengthAndType.class, f.intent);
        // Length row 3 and type row 2 come back as the label 厢式货车  9.6米 and are stored as H02 and
        // 9.6.
        row(lt.findViewById(R.id.recyclerView_car_length), 3).performClick();
        row(lt.findViewById(R.id.recyclerView_car_type), 2).performClick();
        lt.findViewById(R.id.tv_apply).performClick();
        shadowOf(a).receiveResult(f.intent, shadowOf(lt).getResultCode(), shadowOf(lt).getResultIntent());
        assertEquals("厢式货车  9.6米", text(a, R.id.tv_brand_type));
        // Plate colour row 1 is stored as license_plate_type_code 2; power row 1 shows 柴油 and is
        // stored as fuel_type B.
        a.findViewById(R.id.rl_car_num_color).performClick();
        pickRow(a, 1);
        a.findViewById(R.id.tv_power).performClick();
        pickRow(a, 1);
        assertEquals("柴油", text(a, R.id.tv_power));

        a.findViewById(R.id.tv_apply).performClick();
        settle();
        assertEquals("资料已提交，平台将在1个工作日内完成审核", message());
        // The activity finishes only after the alert's positive button and an idle loop.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        JsonObject d = server.state.driver(102);
        // driver_status 1 is the state the test name calls under review; the new vehicle sits at
        // index 1 of vehicles.
        assertEquals(1, d.get("driver_status").getAsInt());
        assertEquals("赵六", d.get("name").getAsString());
        JsonObject v = d.getAsJsonArray("vehicles").get(1).getAsJsonObject();
        assertEquals("豫A8K216", v.get("vehicle_number").getAsString());
        assertEquals("H02", v.get("vehicle_car_type").getAsString());
        assertEquals("9.6", v.get("vehicle_length").getAsString());
        assertEquals("2", v.get("license_plate_type_code").getAsString());
        assertEquals("B", v.get("fuel_type").getAsString());
        assertEquals(text(a, R.id.tv_page_time), v.get("reg_last_at").getAsString());
    }

    @Test
    public void lengthAndTypeAnswerBeforeTheirListsArrive() {
        // reply is counted down only after two taps on apply, so those taps run while the latch is
        // still held; the test name ties this to the length and type lists not yet having arrived.
        CountDownLatch reply = new CountDownLatch(1);
        held(reply);
        CarLengthAndType lt = start(CarLengthAndType.class);
        // With nothing chosen the length is asked for first; the typed length 7.6 satisfies it and
        // the type is asked for next.
        lt.findViewById(R.id.tv_apply).performClick();
        assertEquals("请选择车长", toast());
        ((EditText) lt.findViewById(R.id.et_car_length)).setText("7.6");
        lt.findViewById(R.id.tv_apply).performClick();
        assertEquals("请选择车型", toast());
        reply.countDown();
        // After the release, type row 2 gives H02, as in step 3, and the typed 7.6 comes back
        // unchanged as car_length_code.
        row(lt.findViewById(R.id.recyclerView_car_type), 2).performClick();
        lt.findViewById(R.id.tv_apply).performClick();
        assertEquals("7.6", shadowOf(lt).getResultIntent().getStringExtra("car_length_code"));
        assertEquals("H02", shadowOf(lt).getResultIntent().getStringExtra("car_type_code"));
    }

    @Test
    public void otherVehicleFormsAddAVehicleToTheDriver() {
        signInDriver(102);
        HomeActivity h = start(HomeActivity.class);
        // tv_test on the home screen starts CarInfoActivity, which is then run with that intent.
        h.findViewById(R.id.tv_test).performClick();
        CarInfoActivity a = start(CarInfoActivity.class, nextStarted(h));
        settle();
        assertEquals("请上传行驶证", toast());
        upload(a, R.id.ll_travel, png("licence.png", "driver_number=330106199108154312"));
        fillVehicleForm(a, "浙A6D512");
        a.findViewById(R.id.tv_apply).performClick();
        waitFor(a::isFinishing);
        assertEquals("信息已提交", toast());
        // Driver 102's new vehicle is at index 1; 平板货车 is the type name for the H05 code picked in
        // fillVehicleForm.
        JsonObject v = server.state.driver(102).getAsJsonArray("vehicles").get(1).getAsJsonObject();
        assertEquals("浙A6D512", v.get("vehicle_number").getAsString());
        assertEquals("平板货车", v.get("vehicle_type_name").getAsString());

        // Driver 101 starts with two vehicles, so the appended one lands at index 2 and the list
        // grows to three.
        signInDriver(101);
        AddCarInfoActivity b = start(AddCarInfoActivity.class);
        fillVehicleForm(b, "豫A9F127");
        b.findViewById(R.id.tv_apply).performClick();
        settle();
        assertEquals("已提交", toast());
        assertEquals("豫A9F127", server.state.driver(101).getAsJsonArray("vehicles").get(2).getAsJsonObject().get("vehicle_number").getAsString());
        assertEquals(3, server.state.driver(101).getAsJsonArray("vehicles").size());
    }

    @Test
    public void vehicleFormsSendTheCorrectedPlateLoadAndSize() {
        signInDriver(101);
        AddCarInfoActivity b = start(AddCarInfoActivity.class);
        fillVehicleForm(b, "豫A9F12I");
        correctPlateAndSize(b, "豫A9F127");
        b.findViewById(R.id.tv_apply).performClick();
        settle();
        // AddCarInfoActivity sends to driver/append_vehicle and CarInfoActivity to
        // driver/set_info; each request must name the stored vehicle's id.
        assertSent(server.state.driver(101).getAsJsonArray("vehicles").get(2).getAsJsonObject(), "豫A9F127", "driver/append_vehicle");

        signInDriver(102);
        CarInfoActivity a = start(CarInfoActivity.class);
        upload(a, R.id.ll_travel, png("licence.png", "driver_number=330106199108154312"));
        fillVehicleForm(a, "浙A6D51Z");
        correctPlateAndSize(a, "浙A6D512");
        a.findViewById(R.id.tv_apply).performClick();
        waitFor(a::isFinishing);
        assertSent(server.state.driver(102).getAsJsonArray("vehicles").get(1).getAsJsonObject(), "浙A6D512", "driver/set_info");
    }

    @Test
    public void myVehiclesDeleteSetDefaultAddAndReturnTheChosenOne() {
        signInDriver(101);
        CarChooseActivity a = start(CarChooseActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Driver 101's list shows two vehicles against a limit of three; row 1 is deleted by long
        // press and confirm, which lowers both the adapter count and the counter.
        assertEquals("豫A7K335", text(row(list, 1), R.id.tv_num));
        assertEquals("+添加车辆(2/3)", text(a, R.id.tv_car_num));
        row(list, 1).performLongClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("+添加车辆(1/3)", text(a, R.id.tv_car_num));

        // Tapping the remaining row opens a dialog whose tv_default sends changeDefaultVehicle
        // with that vehicle's id 111.
        row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_default).performClick();
        settle();
        assertEquals("111", server.lastRequest("driver/changeDefaultVehicle").s("vehicle_id"));
        // ll_add starts the add screen with from=add, but that screen is not run, so the server
        // still holds one vehicle.
        a.findViewById(R.id.ll_add).performClick();
        assertEquals("add", nextStarted(a).getStringExtra("from"));
        // Back hands the remaining vehicle's plate and id to the caller.
        a.onBackPressed();
        assertEquals("豫A52819", shadowOf(a).getResultIntent().getStringExtra("vehicle_num"));
        assertEquals("111", shadowOf(a).getResultIntent().getStringExtra("vehicle_id"));
        assertEquals(1, server.state.driver(101).getAsJsonArray("vehicles").size());
    }

    @Test
    public void brandThenModelIsReturnedAsOneName() {
        BrandListActivity a = start(BrandListActivity.class);
        assertEquals("东风", text(row(a.findViewById(R.id.recyclerView), 1), R.id.tv_name));
        // Brand row 0 opens the model list for car_brand_id 1; model row 1 returns JH6, and the
        // brand screen joins brand and model with one space, as in 解放 JH6, then finishes.
        row(a.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals("JH6", pickRow(a, 1).getStringExtra("name"));
        assertEquals("1", server.lastRequest("common/get_car_vehicle").s("car_brand_id"));
        assertEquals("解放 JH6", shadowOf(a).getResultIntent().getStringExtra("name"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void profileShowsTheDriverAndReplacesAvatarAndIdCard() {
        signInDriver(101);
        // Auth status 2 is stored before the screen starts; the name, phone and plate shown then
        // come from the server.
        new Shareference(app).setAuthStatus(2);
        MeInfoActicity a = start(MeInfoActicity.class);
        settle();
        assertEquals("王建国", text(a, R.id.tv_name));
        assertEquals("13800000001", text(a, R.id.tv_phone));
        assertEquals("豫A52819", text(a, R.id.tv_car_num));
        upload(a, R.id.rl_avater, png("avatar.png"));
        settle();
        assertEquals("修改成功", toast());
        assertTrue(server.state.driver(101).get("user_img").getAsString().endsWith("avatar.png"));

        // The ID card row starts ChangePicActivity with type 0, titled 身份证; tv_more1 opens a
        // dialog whose tv_change leads to the picker, and the new photo replaces id_card_img.
        a.findViewById(R.id.rl_card).performClick();
        Intent card = nextStarted(a);
        assertEquals(0, card.getIntExtra("type", -1));
        ChangePicActivity c = start(ChangePicActivity.class, card);
        assertEquals("身份证", text(c, R.id.tv_title1));
        c.findViewById(R.id.tv_more1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_change).performClick();
        pickPictures(c, png("new_id.png", "name=王建国", "id_number=410102198503127715"));
        settle();
        assertEquals("修改成功", toast());
        assertTrue(server.state.driver(101).get("id_card_img").getAsString().endsWith("new_id.png"));
        a.findViewById(R.id.rl_car_info).performClick();
        assertEquals(CarChooseActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void profileOpensTheCardPicturesWhenTheDriverInfoFailed() {
        signInDriver(101);
        new Shareference(app).setAuthStatus(2);
        // With the client offline the driver info fails, yet the card row still starts type 0 and
        // the driver row type 1.
        offline();
        MeInfoActicity a = start(MeInfoActicity.class);
        settle();
        a.findViewById(R.id.rl_card).performClick();
        assertEquals(0, nextStarted(a).getIntExtra("type", -1));
        a.findViewById(R.id.rl_driver).performClick();
        assertEquals(1, nextStarted(a).getIntExtra("type", -1));
    }

    @Test
    public void verificationStepsNameTheFirstGapRefuseUnreadablePhotosAndStep2CanBeSkipped() {
        server.state.rejectDriver(102);
        signInDriver(102);
        VerifyActivity a = start(VerifyActivity.class);
        // An empty step 1 names the name as its first gap and an empty step 2 names the driving
        // licence; neither starts the next step.
        a.findViewById(R.id.tv_next).performClick();
        assertEquals("请填写姓名", toast());
        CarInfo2Activity b = start(CarInfo2Activity.class, step(identity()));
        b.findViewById(R.id.tv_next).performClick();
        assertEquals("请上传驾驶证", toast());
        assertNull(nextStarted(a));

        // A blurred ID photo shows the failure toast and leaves tv_name empty; a blurred licence
        // shows its own toast.
        upload(a, R.id.ll_id_card, png("blurred.png"));
        assertTrue(ShadowToast.showedToast("身份证识别失败，请上传清晰的身份证人像面"));
        assertEquals("", text(a, R.id.tv_name));
        upload(b, R.id.ll_travel, png("blurred.png"));
        assertTrue(ShadowToast.showedToast("驾驶证识别失败，请上传清晰的驾驶证照片"));
        // Skip ends step 2 with RESULT_OK.
        b.findViewById(R.id.tv_skip).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
    }

    @Test
    public void vehicleRulesRefuseUnverifiedDriversBusyVehiclesAndAFourthVehicle() {
        signInDriver(102);
        server.state.rejectDriver(102);
        // Rejected driver 102 is refused the vehicle form with 请先完成身份认证 right after it opens.
        start(CarInfoActivity.class);
        settle();
        assertEquals("请先完成身份认证", toast());

        signInDriver(101);
        // A copy of driver 101's vehicle at index 1 gets id 119 and is_default 0, bringing the
        // driver to three vehicles.
        JsonObject third = server.state.driver(101).getAsJsonArray("vehicles").get(1).getAsJsonObject().deepCopy();
        third.addProperty("vehicle_id", 119);
        third.addProperty("is_default", 0);
        server.state.driver(101).getAsJsonArray("vehicles").add(third);
        CarChooseActivity c = start(CarChooseActivity.class);
        RecyclerView list = c.findViewById(R.id.recyclerView);
        // Deleting row 0 sends its id 111, yet the server and the adapter both still hold three
        // vehicles; the test name counts it as a busy vehicle.
        row(list, 0).performLongClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("111", server.lastRequest("driver/delete_vehicle").s("vehicle_id"));
        assertEquals(3, server.state.driver(101).getAsJsonArray("vehicles").size());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("+添加车辆(3/3)", text(c, R.id.tv_car_num));
        // At 3/3 the add button shows 最多只能添加三辆车 and starts nothing.
        c.findViewById(R.id.ll_add).performClick();
        assertEquals("最多只能添加三辆车", toast());
        assertNull(nextStarted(c));
    }

    @Test
    public void profileSendsUnverifiedDriversToVerificationAndReportsAnUnreadablePhoto() {
        // Const.Auth_Status is a static field, so it is reset to -1 before the screen starts; the
        // stored status is then 1 for the card row and 0 for the driver row.
        Const.Auth_Status = -1;
        signInDriver(102);
        new Shareference(app).setAuthStatus(1);
        MeInfoActicity a = start(MeInfoActicity.class);
        a.findViewById(R.id.rl_card).performClick();
        assertEquals("请等待认证通过", message());
        new Shareference(app).setAuthStatus(0);
        a.findViewById(R.id.rl_driver).performClick();
        assertEquals("请先认证", message());
        // The positive button of the verify-first alert starts VerifyActivity once the loop is
        // idle.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(VerifyActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // Type 1 with an empty url opens the driving licence page.
        ChangePicActivity c = start(ChangePicActivity.class, new Intent().putExtra("type", 1).putExtra("url", ""));
        assertEquals("驾驶证", text(c, R.id.tv_title1));
        c.findViewById(R.id.tv_more1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_change).performClick();
        pickPictures(c, png("blurred.png"));
        settle();
        assertEquals("驾驶证识别失败，请上传清晰的驾驶证照片", toast());
        // After the blurred licence fails, drive_card_img still holds the seeded file for driver
        // 102.
        assertEquals(server.baseUrl() + "/files/seed_drivecard_102.png", server.state.driver(102).get("drive_card_img").getAsString());
    }

    private static String message() {
        return ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The fields step 1 hands forward, with the city as its code rather than its name.
     */
    private HashMap<String, String> identity() {
        HashMap<String, String> map = new HashMap<>();
        map.put("city", "410100");
        map.put("user_img", server.baseUrl() + "/files/seed_face.png");
        map.put("identity_document_number", "410105199002023311");
        map.put("name", "赵六");
        return map;
    }

    /** The intent a verification step sends to the next one. */
    private static Intent step(HashMap<String, String> info) {
        SerializableHashMap map = new SerializableHashMap();
        map.setMap(info);
        return new Intent().putExtra("map", map);
    }

    /**
     * Fails unless the next started activity is of class next, then returns its hand-off map.
     */
    private HashMap<String, String> nextStep(Activity a, Class<?> next) {
        Intent i = nextStarted(a);
        assertEquals(next.getName(), i.getComponent().getClassName());
        return ((SerializableHashMap) i.getSerializableExtra("map")).getMap();
    }

    /** Taps the view that opens the picker, picks the photo and waits until its upload is answered. */
    private void upload(Activity a, int id, File photo) {
        a.findViewById(id).performClick();
        pickPictures(a, photo);
        settle();
    }

    /** CarInfoActivity / AddCarInfoActivity: vehicle licence, type, plate type, fuel and insurance. */
    private void fillVehicleForm(Activity a, String plate) {
        // The vehicle photo's plate must appear in tv_car_num before the rest of the form is
        // filled.
        upload(a, R.id.ll_iv_travel, png("vehicle.png", "vehicle_number=" + plate, "vehicle_name=东风牌DFH1180"));
        assertEquals(plate, text(a, R.id.tv_car_num));
        a.findViewById(R.id.rl_car_type).performClick();
        // Type row 3 returns code H05; plate colour and power both take row 1.
        assertEquals("H05", pickRow(a, 3).getStringExtra("code"));
        a.findViewById(R.id.rl_car_num_color).performClick();
        pickRow(a, 1);
        a.findViewById(R.id.tv_power).performClick();
        pickRow(a, 1);
        ((EditText) a.findViewById(R.id.et_safe_num)).setText("PDAA2024002");
        ((EditText) a.findViewById(R.id.tv_safe_com)).setText("中国平安财产保险");
    }

    /**
     * Overwrites the recognised plate and types the load 10 and the size 6.8 × 2.3 × 2.5 that
     * assertSent expects.
     */
    private static void correctPlateAndSize(Activity a, String plate) {
        ((EditText) a.findViewById(R.id.tv_car_num)).setText(plate);
        ((EditText) a.findViewById(R.id.et_weight)).setText("10");
        ((EditText) a.findViewById(R.id.et_length)).setText("6.8");
        ((EditText) a.findViewById(R.id.et_width)).setText("2.3");
        ((EditText) a.findViewById(R.id.et_height)).setText("2.5");
    }

    /** The recognised vehicle, sent by its id, holds the plate and the size the user typed. */
    private void assertSent(JsonObject v, String plate, String route) {
        assertEquals(v.get("vehicle_id").getAsString(), server.lastRequest(route).s("vehicle_id"));
        assertEquals(plate, v.get("vehicle_number").getAsString());
        assertEquals("10", v.get("vehicle_tonnage").getAsString());
        assertEquals("6.8", v.get("vehicle_length").getAsString());
        assertEquals("2.3", v.get("vehicle_width").getAsString());
        assertEquals("2.5", v.get("vehicle_height").getAsString());
    }

    /** Runs the list screen (CarTypeActivity, brand models) the caller opened: taps a row and hands its result back. */
    private Intent pickRow(Activity caller, int position) {
        ShadowActivity.IntentForResult f = shadowOf(caller).getNextStartedActivityForResult();
        Activity list;
        try {
            // The list screen's class is resolved from the started intent's component, and setup()
            // takes it through its create-to-resume lifecycle so its list can be tapped.
            list = Robolectric.buildActivity(Class.forName(f.intent.getComponent().getClassName()).asSubclass(Activity.class), f.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        row(list.findViewById(R.id.recyclerView), position).performClick();
        // The list's result code and intent go to the caller's result path, and the intent is also
        // returned so the caller can read its extras.
        shadowOf(caller).receiveResult(f.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return shadowOf(list).getResultIntent();
    }
}
