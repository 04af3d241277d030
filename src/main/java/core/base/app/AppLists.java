package core.base.app;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import app.vpn.util.AppGlobals;
import support.json.JsonUtils;

/**
 * The black list: packages the app filter never offers. It reads the list that AppManager
 * fetches and stores ("app_black_list" in the default preferences).
 */
public class AppLists {
    public static final Set<String> BLACK_APPS = new AbstractSet<String>() {
        private Set<String> stored() {
            return JsonUtils.getDefaultPreferences(AppGlobals.appContext)
                    .getStringSet("app_black_list", Collections.<String>emptySet());
        }

        @Override
        public Iterator<String> iterator() {
            return stored().iterator();
        }

        @Override
        public int size() {
            return stored().size();
        }

        @Override
        public boolean contains(Object o) {
            return stored().contains(o);
        }
    };
}
