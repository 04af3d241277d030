/*
 * Plain data holder for an auto-connect attempt: a protocol mode, the candidate servers with a
 * priority and an enabled flag, and the port entries for that mode, each with its transport choice
 * and timeout.
 */
package com.dradatro.app.anyvpn.ui.home;

import java.util.ArrayList;
import java.util.List;

public class AutoConnectTask {
    public Mode mode = Mode.OPEN_VPN;
    public List<ServerEntry> servers = new ArrayList<>();
    /**
     * The ports to try in order for this mode.
     */
    public List<Entry> entries = new ArrayList<>();
    public static class Entry {
        public String port;
        public boolean tcp;
        // seconds
        public int timeout;
    }
    public static class ServerEntry {
        public String host;
        public int priority;
        public boolean enabled = false;
    }
    public enum Mode {
        OPEN_VPN,
        IKEV2,
        UNKNOWN
    }
}
