/*
 * Robolectric checks of three shared pieces, none of which needs the stub: port strings on server
 * list entries, the timing rule of the in-app prompt, and routing by tag in the message bus. setUp
 * sets only the app context, which the preference writes use.
 */
package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.event.bus.core.MessageBus;
import app.vpn.util.AppGlobals;
import io.reactivex.disposables.Disposable;
import vpn.app.core.common.config.ServerListResponse;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedLayerTest {
    @Before
    public void setUp() {
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void portStringsPut443FirstAndKeepUdpTportsAsIkevPorts() {
        ServerListResponse.ServerInfo entry = new ServerListResponse.ServerInfo();
        // Entries are proto:port pairs split on commas, and spaces are allowed. The tcp ports form
        // the tcp list with 443 moved first, giving 443 then 80; udp 1194 goes to the udp list.
        entry.setOports("tcp:80, udp:1194,tcp:443");
        assertEquals(List.of("443", "80"), entry.getTcpPorts());
        assertEquals(List.of("1194"), entry.getUdpPorts());

        entry.setTports("tcp:500,udp:4500");
        // From the tports value, only udp entries become IKEv ports: tcp 500 is dropped and udp
        // 4500 is kept.
        assertEquals(List.of("4500"), entry.getIkevPorts());
        // an empty value keeps what was there
        entry.setTports("");
        assertEquals(List.of("4500"), entry.getIkevPorts());

        entry.setHost("10.0.0.1");
        // parse carries the reordered tcp list into the app's ServerInfo as an array.
        assertArrayEquals(new String[]{"443", "80"}, ServerInfo.parse(entry).getTcpPorts());
    }

    @Test
    public void inAppPromptIsDueOnlyWithAnIntervalAndAfterIt() {
        assertFalse(AppSettings.isInAppPromptDue());

        // An interval of 1 with no recorded showing makes the prompt due.
        AppGlobals.putPref(AppGlobals.appContext, "ad_cfgs", "subs_interval", 1);
        assertTrue(AppSettings.isInAppPromptDue());
        // A showing recorded just now blocks the prompt. Moved back by one day plus one second
        // (86,400,000 + 1,000 ms), it is due again.
        AppGlobals.putPref(AppGlobals.appContext, "inapp_pro_conf", "show_inapp_last_timing", System.currentTimeMillis());
        assertFalse(AppSettings.isInAppPromptDue());
        AppGlobals.putPref(AppGlobals.appContext, "inapp_pro_conf", "show_inapp_last_timing", System.currentTimeMillis() - 86400000L - 1000);
        assertTrue(AppSettings.isInAppPromptDue());
    }

    @Test
    public void busDeliversByTagUntilUnsubscribed() {
        List<Object> got = new ArrayList<>();
        Disposable subscription = MessageBus.instance.subscribe("vpn_state", got::add);
        // Only the vpn_state post may reach this subscriber, so the update_server post must not
        // appear in the list.
        MessageBus.instance.post("vpn_state", 2);
        MessageBus.instance.post("update_server", "other tag");
        // Idling lets any delivery queued on the main looper run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), got);

        MessageBus.instance.unsubscribe(subscription);
        // After unsubscribing, a new post leaves the list at its one earlier value.
        MessageBus.instance.post("vpn_state", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), got);
    }
}
