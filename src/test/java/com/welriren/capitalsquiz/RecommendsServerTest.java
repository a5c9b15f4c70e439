/*
 * Checks the drawer's recommendations, what tapping them starts, and the install-referrer report,
 * against a stub server that runs as a separate Java process for the whole class. The server's
 * output is collected line by line into printed, and tests read it to see what the app sent.
 * drawer() launches the app and waits for more than the default row. tap opens the drawer, taps a
 * row and returns the started link without its referrer.
 */
package com.welriren.capitalsquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Runs the app against stubs/RecommendsServer.java, started on recommends_url's port. */
public class RecommendsServerTest extends QuizTestCase {

    private static Process server;
    private static final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startServer() throws IOException {
        // Runs the stub source file on port 8642 with the same Java home as the tests; error
        // output is merged into standard output so that one reader sees all of it.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/RecommendsServer.java", "8642")
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Reading the first line blocks until the server reports it is listening, so no test
        // starts earlier.
        assertTrue(out.readLine().startsWith("listening"));
        // A background thread reads the remaining lines into printed. The list is synchronized
        // because tests read it from another thread, and the thread ends when the stream closes or
        // fails.
        new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    printed.add(line);
                }
            } catch (IOException ended) {
            }
        }).start();
    }

    @AfterClass
    public static void stopServer() {
        // Ends the server process after the class's last test.
        server.destroy();
    }

    private ListView drawer() throws InterruptedException {
        launch();
        ListView drawer = (ListView) activity.findViewById(R.id.drawerListView);
        // More than one row means the recommendations have arrived in place of the single default
        // row.
        waitUntil(() -> drawer.getCount() > 1);
        return drawer;
    }

    @Test
    public void drawerShowsTitledGroupsWithTheirCompleteItems() throws InterruptedException {
        ListView drawer = drawer();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView section = (TextView) drawer.getChildAt(i).findViewById(R.id.sectionTitleTextView);
            TextView title = (TextView) drawer.getChildAt(i).findViewById(R.id.recommentationItemTitle);
            rows.add(section != null ? "# " + section.getText() : title.getText().toString());
        }
        // Each group's title comes first as a section row, marked with # here, followed by that
        // group's items.
        assertEquals(Arrays.asList("# Quiz games", "Flags Quiz", "Rivers Quiz", "# Learning", "World Atlas"), rows);
        // Icons load after the rows, so the test waits again for the first item's image.
        waitUntil(() -> ((ImageView) drawer.getChildAt(1).findViewById(R.id.recommendationItemImage)).getDrawable() != null);
        assertNotNull(((ImageView) drawer.getChildAt(1).findViewById(R.id.recommendationItemImage)).getDrawable());
    }

    /** Taps the drawer row and returns the started link, less its referrer, which must be the house-ads one. */
    private String tap(ListView drawer, int position) {
        click(R.id.moreAppsTextView);
        settleDrawer();
        clickItem(R.id.drawerListView, position);
        settleDrawer();
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(drawer));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The referrer's parameters are compared as a set, so their order in the link does not
        // matter.
        assertEquals(new HashSet<String>(Arrays.asList("utm_campaign=house-ads", "utm_source=sidebar-left", "utm_medium=com.welriren.capitalsquiz")),
                new HashSet<String>(Arrays.asList(started.getData().getQueryParameter("referrer").split("&"))));
        String link = started.getData().toString();
        return link.substring(0, link.indexOf("&referrer="));
    }

    @Test
    public void tappingRecommendationOpensStoreOrDirectLink() throws InterruptedException {
        ListView drawer = drawer();
        assertEquals("market://details?id=com.example.flagsquiz", tap(drawer, 1));
        // Each tap also sends a View event labelled with the tapped package or link.
        assertTrue(logs("EasyTracker").contains("send {&ea=View, &ec=Recommendation, &el=com.example.flagsquiz, &t=event}"));
        // A row that carries a direct link opens that link as it is.
        assertEquals("http://127.0.0.1:8642/apps/details?id=com.example.riversquiz", tap(drawer, 2));
        assertTrue(logs("EasyTracker").contains("&el=http://127.0.0.1:8642/apps/details?id=com.example.riversquiz, &t=event}"));
    }

    @Test
    public void referrerWithCampaignReachesServer() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER");
        // The first referrer has an empty utm_campaign; it is stored URL-decoded under the
        // referrer preferences.
        app.sendBroadcast(new Intent(install).putExtra("referrer", "utm_source%3Dmail%26utm_campaign%3D"));
        idle();
        assertEquals("utm_source=mail&utm_campaign=", app.getSharedPreferences("referrer", 0).getString("referrer", null));
        app.sendBroadcast(new Intent(install).putExtra("referrer", "utm_source%3Dnews%26utm_campaign%3Dspring"));
        String sent = "referrer {package=com.welriren.capitalsquiz, utm_campaign=spring, utm_source=news}";
        waitUntil(() -> printed.contains(sent));
        // Only the second referrer, the one with a campaign, reaches the server, so printed holds
        // exactly that one line.
        assertEquals(Collections.singletonList(sent), printed);
    }
}
