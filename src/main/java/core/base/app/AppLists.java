package core.base.app;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The black list: packages the app filter never offers. AppManager fills it from the list it
 * fetches and stores.
 */
public class AppLists {
    public static final Set<String> BLACK_APPS = Collections.newSetFromMap(new ConcurrentHashMap<>());
}
