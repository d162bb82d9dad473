/*
 * Tests the update path: with version 1.0.1 published, the identity-selection screen shows an
 * alert carrying the release note, and its positive button starts a download shown by a progress
 * dialog. Once that dialog closes, the activity must have started an ACTION_VIEW intent typed as
 * an Android package, and the file saved as ange.apk under the external "apk" folder must match
 * the server's app.apk byte for byte.
 */
package com.zalvivik.ange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zalvivik.ange.activity.SelectIdentityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** J02: the app update. */
public class UpdateTest extends AppTest {

    @Test
    public void newerVersionDownloadsThePackageAndStartsItsInstall() throws Exception {
        server.state.publishVersion("1.0.1", "修复问题");
        // Room on the device's storage: the downloader checks it first.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100, 100, 100);
        SelectIdentityActivity a = start(SelectIdentityActivity.class);
        waitFor(() -> latestAlert() != null);
        assertEquals("修复问题", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The install intent is read only after the progress dialog has closed.
        waitFor(() -> !progress.isShowing());
        Intent install = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.file("app.apk"), Files.readAllBytes(new File(a.getExternalFilesDir("apk"), "ange.apk").toPath()));
    }
}
