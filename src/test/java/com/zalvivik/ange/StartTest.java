/*
 * Drives the app's first screens against the test server. It covers the identity chooser with its
 * version check and device binding, and the picture-folder worker when that folder cannot be made.
 * It also covers the two role buttons and switching identity from the driver home. Each test
 * starts activities through the AppTest helpers and waits on requests, server state or the file
 * system before asserting, since replies and background work finish off the main thread.
 */
package com.zalvivik.ange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;

import com.zalvivik.ange.activity.HomeActivity;
import com.zalvivik.ange.activity.HomeTradingActivity;
import com.zalvivik.ange.activity.LoginActivity;
import com.zalvivik.ange.activity.SelectIdentityActivity;
import com.zalvivik.ange.utils.Const;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** J01–J04: the start, the update, the role choice and switching identity. */
public class StartTest extends AppTest {

    @Test
    public void startShowsBothRolesChecksVersionAndBindsASavedDriver() {
        // The driver is signed in before the chooser starts, so the start-up bind request has a
        // saved driver to attach the device token to.
        signInDriver(101);
        SelectIdentityActivity a = start(SelectIdentityActivity.class);
        assertEquals("司机", text(a, R.id.tv_driver));
        assertEquals("交易方", text(a, R.id.tv_trading));
        waitForRequest("common/version");
        waitForRequest("common/bind_device");
        assertFalse("the push agent's device token", Const.DeviceId.isEmpty());
        // The token the app holds must be the one the server stored on driver 101's record, which
        // shows the bind request carried it.
        assertEquals(Const.DeviceId, server.state.driver(101).get("device_id").getAsString());
        // The picture folder is created in the background, so the test polls until the directory
        // exists.
        waitFor(() -> new File(Const.IMG_PATH).isDirectory());
        assertNull("same version: no update dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPictureFolderThatCannotBeMadeLeavesNoThreadBehind() throws Exception {
        String path = Const.IMG_PATH;
        File file = new File(app.getCacheDir(), "taken");
        file.createNewFile();
        // The new path points under an ordinary file, so no directory can be made there. The test
        // then checks that the worker threads end anyway.
        Const.IMG_PATH = new File(file, "image").getPath() + "/";  // under a file: mkdirs cannot succeed
        try {
            start(SelectIdentityActivity.class);
            start(HomeActivity.class);
            start(HomeTradingActivity.class);
            // Polls until no live thread has a run method of an anonymous class (Name$1, Name$2,
            // …) of the three activities on its stack.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                    .anyMatch(e -> e.getClassName().matches(".*\\.(SelectIdentity|Home|HomeTrading)Activity\\$\\d+") && e.getMethodName().endsWith("run"))));
        } finally {
            // IMG_PATH is static and shared by later tests, so it is restored even when the test
            // fails.
            Const.IMG_PATH = path;
        }
    }

    @Test
    public void driverRoleOpensHomeWhoseSignedTabsNeedLogin() {
        SelectIdentityActivity a = start(SelectIdentityActivity.class);
        a.findViewById(R.id.tv_driver).performClick();
        Intent home = nextStarted(a);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity h = start(HomeActivity.class, home);
        RadioGroup tabs = h.findViewById(R.id.radioGroup);
        // Child 1 is the second tab; without a signed-in user it opens the login screen instead of
        // switching, and the title stays on the first tab's text.
        tabs.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(h).getComponent().getClassName());
        assertEquals("货源", text(h, R.id.home_title));

        a.findViewById(R.id.tv_trading).performClick();
        Intent trading = nextStarted(a);
        assertEquals(HomeTradingActivity.class.getName(), trading.getComponent().getClassName());
        // Choosing the trading role sets the static identity type to 0, which the trading screens
        // read.
        assertEquals(0, Const.IdentityType);
    }

    @Test
    public void switchIdentityFromTheDriverHomeOpensTheTradingHome() {
        HomeActivity h = start(HomeActivity.class);
        h.findViewById(R.id.iv_change).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HomeTradingActivity.class.getName(), nextStarted(h).getComponent().getClassName());
        assertEquals(0, Const.IdentityType);
        // Switching finishes the driver home so it does not stay under the trading home.
        assertTrue(h.isFinishing());
    }
}
