/*
 * Drives the server list screen under Robolectric over a server catalog loaded through an HTTP
 * client redirected to ApiStub. Setup counts every request whose path ends in /servers and waits
 * until the catalog has free servers and no refresh is running. It then stores the second free
 * server as the current one. The tests check grouping and selection marks on the free tab, what
 * tapping a row does on each tab and at each ping, auto-select by lowest ping, refresh with and
 * without a VPN connection, and that a dismissed tip stays hidden after reopening.
 */
package vpn.client.app.main.ui.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;
import com.dradatro.app.anyvpn.ui.servers.ServerListTabActivity;
import com.dradatro.app.anyvpn.ui.sub.SubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.ServerInfo;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.connection.VpnManager;
import app.vpn.net.NativeCrypto;
import app.vpn.util.AppGlobals;
import stubs.api.ApiStub;
import vpn.client.app.main.ui.servers.model.ServerGroup;
import vpn.client.app.main.ui.servers.model.ServerItem;

/**
 * The server list screen over the catalog loaded from the API stub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerListTest {
    /**
     * Counts /servers requests sent through the client; the refresh test compares it before and
     * after a menu click to tell whether a reload reached the network.
     */
    private final AtomicInteger serverPulls = new AtomicInteger();
    /**
     * Kept so a test can tear the activity down; each open replaces it.
     */
    private ActivityController<ServerListTabActivity> controller;
    /**
     * Set by open to the pager's first fragment; tap reads its list and adapter, so a test that
     * switches tab must reassign it.
     */
    private ServerListFragment fragment;

    @Before
    public void setUp() {
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        AppGlobals.setStorageCipher(new NativeCrypto());
        // The next line reads AppGlobals.httpClient, so it runs after the client is initialised
        // here.
        AppGlobals.initHttpClient(AppGlobals.appContext);
        // The added interceptor only counts requests and passes each one on unchanged.
        AppGlobals.httpClient = ApiStub.start().pointAt(AppGlobals.httpClient).newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/servers")) {
                serverPulls.incrementAndGet();
            }
            return chain.proceed(chain.request());
        }).build();
        // Loads the catalog and waits for it in settle; the stored current server is what the
        // tests expect to see marked as selected.
        SubscriptionCatalog.instance.load(true);
        settle();
        // Needs at least two free servers; if settle gave up with fewer, this throws
        // IndexOutOfBoundsException.
        SubscriptionCatalog.serverStore.set(free().get(1));
    }

    private static List<ServerInfo> free() {
        return SubscriptionCatalog.instance.getServersByType(2);
    }

    private static void settle() {
        // Polls up to 200 times, 50 ms apart, about 10 s in all, draining the main looper each
        // time. It returns once free servers exist and no refresh runs; on timeout it simply falls
        // through without failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!free().isEmpty() && !VpnManager.instance.isRefreshing) {
                return;
            }
            try {
                // Real time passes between polls so work running off the main looper can progress.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private ServerListTabActivity open() {
        controller = Robolectric.buildActivity(ServerListTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is taken as the free tab's fragment, the first page of the pager.
        fragment = (ServerListFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        return controller.get();
    }

    /** Taps the row at the adapter's data index (after the header). */
    private void tap(int index, int viewId) {
        RecyclerView list = fragment.lvServerList;
        // Lays the list out over a 1080 by 10000 box, tall enough for the rows the tests touch to
        // get bound view holders; an unbound row would give a null holder and a
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // Adapter positions count header rows first: with one header, data index 0 is adapter
        // position 1.
        View row = list.findViewHolderForAdapterPosition(index + fragment.adapter.getHeaderLayoutCount()).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int resultId(ServerListTabActivity activity) {
        // Choosing a server finishes the screen with a result; the server id travels in the int
        // extra COUNTRY_FLAG_EXTRA, read with 0 as default.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getIntExtra("COUNTRY_FLAG_EXTRA", 0);
    }

    @Test
    public void freeTabGroupsTheStubServersAndMarksTheCurrentOne() {
        ServerListTabActivity activity = open();
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        List<String> keys = new ArrayList<>();
        int count = 0;
        // Every item must carry its group's key and be selected only if its id is the current
        // server's; a group is marked only if it holds that server.
        for (Object entity : fragment.servers) {
            ServerGroup group = (ServerGroup) entity;
            keys.add(group.groupKey);
            count += group.items.size();
            for (ServerItem item : group.items) {
                assertEquals(group.groupKey, item.groupKey);
                assertEquals(item.id == free().get(1).id, item.isSelected);
            }
            assertEquals(group.groupKey.equals(free().get(1).group_name), group.hasSelected);
        }
        assertEquals(free().size(), count);
        // Three groups is a property of the server data ApiStub serves, not of the grouping code.
        assertEquals(3, keys.size());
        assertEquals(free().get(0).group_name, keys.get(0));
    }

    @Test
    public void tappingAServerReturnsItOrAsksWhenSlowOrSellsVip() {
        ServerInfo fast = free().get(0);
        // The screen must see this change, so the test relies on free() handing out the catalog's
        // own ServerInfo objects; at 80 ms the tap returns the server without asking.
        fast.pingTime = 80;
        ServerListTabActivity activity = open();
        // Index 0 is the first group's row; once it is tapped, index 1 is the row whose server
        // comes back, here the first free server.
        tap(0, 0);
        tap(1, 0);
        assertEquals(fast.id, resultId(activity));

        // At 1000 ms the screen asks first: it stays open showing dialog text ih, and button bc
        // then returns the same server.
        fast.pingTime = 1000;
        activity = open();
        tap(0, 0);
        tap(1, 0);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.ih), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.r8)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bc).performClick();
        assertEquals(fast.id, resultId(activity));

        activity = open();
        // On the second tab, tapping a server starts SubActivity instead of returning a result,
        // and the list stays open.
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // tap reads fragment, so it is pointed at the second page's fragment, index 1 in the
        // manager.
        fragment = (ServerListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        tap(0, 0);
        tap(1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void autoSelectPicksTheGroupsLowestPing() {
        ServerListTabActivity activity = open();
        ServerGroup group = (ServerGroup) fragment.servers.get(0);
        ServerInfo best = null;
        for (ServerItem item : group.items) {
            ServerInfo info = SubscriptionCatalog.instance.findServer(item.id);
            // Pings fall by 100 per sortIndex, e.g. 500, 400, 300 for indexes 0, 1, 2. If
            // sortIndex rises through the loop, the last item visited has the lowest ping, and
            // best ends as that item.
            info.pingTime = 500 - item.sortIndex * 100L;
            best = info;
        }
        // Clicks the server_auto view inside the first group's row rather than the row itself.
        tap(0, R.id.server_auto);
        assertEquals(best.id, resultId(activity));
    }

    @Test
    public void refreshReloadsFromTheStubButAsksWhileConnected() {
        ServerListTabActivity activity = open();
        int pulls = serverPulls.get();
        // With no connection, refresh (menu item ml) reloads at once; settle waits for the load,
        // so the count has grown and the spinner has stopped.
        shadowOf(activity).clickMenuItem(R.id.ml);
        settle();
        assertTrue(serverPulls.get() > pulls);
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());

        pulls = serverPulls.get();
        // VPN mode 3 is stored before connecting; the loop drains the looper for up to 20 s of
        // real time until the connection is up.
        AppGlobals.putVpnPref("vpn.mode", 3);
        VpnManager.instance.connect();
        for (long end = System.currentTimeMillis() + 20000; !VpnManager.instance.isConnected() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(VpnManager.instance.isConnected());
        shadowOf(activity).clickMenuItem(R.id.ml);
        // While connected, refresh asks first (text dv). After button b3 the count and the
        // connection are unchanged, so that choice skips the reload.
        assertEquals(activity.getString(R.string.dv), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.r8)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.b3).performClick();
        settle();
        assertEquals(pulls, serverPulls.get());
        assertTrue(VpnManager.instance.isConnected());
        // VpnManager.instance is shared, so the connection is ended before the next test.
        VpnManager.instance.disconnect(false);
    }

    @Test
    public void dismissedTipStaysHidden() {
        open();
        View tip = fragment.serverMsgView;
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip's child dh hides it.
        tip.findViewById(R.id.dh).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // Tearing down and reopening shows the dismissal is kept beyond this activity's views.
        controller.pause().stop().destroy();
        open();
        assertEquals(View.GONE, fragment.serverMsgView.getVisibility());
    }
}
