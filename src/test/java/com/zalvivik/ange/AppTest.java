package com.zalvivik.ange;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import okhttp3.OkHttpClient;
import com.zalvivik.ange.Base.ActivityManger;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.server.BackendServer;
import com.zalvivik.ange.utils.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh backend replacement, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        OkGo.getInstance().setOkHttpClient(server.client());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Shareference.TOKEN = "";
        Shareference.TOKEN2 = "";
        Const.IdentityType = 1;
        ActivityManger.activityList.clear();
    }

    /** Fails every request as a lost network does, until the backend's client is set again. */
    protected void offline() {
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(c -> {
            throw new IOException("offline");
        }).build());
    }

    /** Drops the next n requests on these routes as a lost connection would; the others go through. */
    protected void offline(int n, String... routes) {
        AtomicInteger left = new AtomicInteger(n);
        OkGo.getInstance().setOkHttpClient(server.client().newBuilder().addInterceptor(chain -> {
            for (String r : routes) if (chain.request().url().encodedPath().endsWith(r) && left.getAndDecrement() > 0) throw new IOException("connection lost");
            return chain.proceed(chain.request());
        }).build());
    }

    /** Holds every request until the latch opens, as a slow network does. */
    protected void held(CountDownLatch reply) {
        OkGo.getInstance().setOkHttpClient(server.client().newBuilder().addInterceptor(c -> {
            try {
                reply.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return c.proceed(c.request());
        }).build());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (replies arrive on it), at most 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Waits until the app has sent a request on the route and its reply has been handled. */
    protected void waitForRequest(String route) {
        waitFor(() -> server.lastRequest(route) != null);
        settle();
    }

    /** Waits until every request sent so far is answered and its reply handled. */
    protected void settle() {
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    protected void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent.setClass(app, type));
        return c.setup().get();
    }

    protected <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent());
    }

    /** Signs in as the data file's driver or trader through the state login saves. */
    protected void signInDriver(long id) {
        new Shareference(app).setToken(server.issueToken("driver", id));
    }

    protected void signInTrader(long id) {
        new Shareference(app).setToken2(server.issueToken("trade", id));
    }

    /** A 1x1 PNG holding each "key=value" pair in a tEXt chunk, as a recognised photo would. */
    protected File png(String name, String... fields) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0});
            for (String f : fields) {
                chunk(out, "tEXt", f.replaceFirst("=", "\0").getBytes(StandardCharsets.UTF_8));
            }
            chunk(out, "IDAT", new byte[]{120, -38, 99, 96, 0, 0, 0, 2, 0, 1});
            chunk(out, "IEND", new byte[0]);
            File file = new File(app.getCacheDir(), name);
            Files.write(file.toPath(), out.toByteArray());
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes(StandardCharsets.ISO_8859_1)).array());
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Answers the picture picker that the screen opened with the given files, as its activity would. */
    protected void pickPictures(Activity a, File... files) {
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        while (picker.intent.getComponent() == null) {
            picker = shadowOf(a).getNextStartedActivityForResult();
        }
        List<LocalMedia> media = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            m.setAndroidQToPath(f.getAbsolutePath());
            m.setRealPath(f.getAbsolutePath());
            m.setCutPath(f.getAbsolutePath());
            media.add(m);
        }
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        pickerReady();
    }

    /** The picker ignores an opening within 800 ms (real time) of the last, a double-tap guard; a user takes longer than a test. */
    @Before
    public void pickerReady() {
        try {
            java.lang.reflect.Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The list's row at the position, once loaded, laid out on a tall screen. */
    protected View row(RecyclerView rv, int position) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest dialog, shown with androidx's AlertDialog as MyDialog does. */
    protected static androidx.appcompat.app.AlertDialog latestAlert() {
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The next activity the screen started, passing over permission requests. */
    protected Intent nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null && i.getAction() != null && i.getAction().endsWith("REQUEST_PERMISSIONS")) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }
}
