/*
 * Checks under Robolectric that an install-referrer broadcast with a URL-encoded referrer extra
 * ends with the decoded text stored in the "referrer" preferences file.
 */
package com.welriren.capitalsquiz.referrer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    @Test
    public void installReferrerIsStoredDecoded() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dnews%26utm_campaign%3Dspring%20sale"));
        // Broadcasts are delivered through the main looper, so it must be idled before reading
        // preferences, or the receiver has not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        // One decoding pass turns %3D into =, %26 into & and %20 into a space.
        assertEquals("utm_source=news&utm_campaign=spring sale",
                app.getSharedPreferences("referrer", 0).getString("referrer", null));
    }
}
