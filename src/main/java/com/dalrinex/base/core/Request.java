package com.dalrinex.base.core;

import com.dalrinex.base.settings.enums.BoolSetting;
import com.dalrinex.base.settings.enums.StringSetting;
import com.dalrinex.base.settings.stores.SettingsStore;

/**
 * The server requests the loaders make, each with its path and the group that keys its runs
 */
public enum Request {
    /**
     * Each request has its own group, 0 to 14. Keep them unique, since the group keys a loader's
     * runs.
     */
    WEBSITE("/", 0),
    INSTANCE_ID("/MobileAPIv2/InstanceID", 1),
    AUTHORIZE("/MobileAPIv2/Authorize", 2),
    CLOUD_MESSAGES_ENABLE("/MobileAPIv2/CloudMessagesEnable", 3),
    FORGOT_PASSWORD("/Account/ForgotPassword", 4),
    PROFILE_CREATE("/Account/Register", 5),
    TASK_LISTS("/MobileAPIv2/TaskLists", 6),
    TASK_CONTACT("/MobileAPIv2/TaskContact", 7),
    /**
     * Ends with "/" so an id can be appended directly, as activateLink does.
     */
    PERSON_PAGE("/Person/", 8),
    PERSON_FETCH("/MobileAPIv2/PersonFetch", 9),
    GIVING_SUMMARY("/MobileAPIv2/GivingSummary", 10),
    GROUP_STATUS("/MobileAPIv2/GroupStatus", 11),
    GROUP_INVITATION("/MobileAPIv2/GroupInvitation", 12),
    MEDIA_PLAYLISTS("/MobileAPIv2/MediaPlaylists", 13),
    QUICK_SIGN_IN("/MobileAPIv2/QuickSignIn", 14);

    private final String path;
    public final int group;

    Request(String path, int group) {
        this.path = path;
        this.group = group;
    }

    /**
     * Absolute address of the request on the saved server
     */
    public static String getPath(Request request) {
        // The server and settings are read at each call, so a changed server takes effect on the
        // next request.
        return getBaseURL(SettingsStore.INSTANCE.get(StringSetting.SERVER)) + request.path;
    }

    /**
     * Base address of a server: protocol by USE_SSL, and the app's domain added by USE_DOMAIN
     */
    public static String getBaseURL(String server) {
        String protocol = BoolSetting.USE_SSL.getValue() ? "https://" : "http://";
        String domain = BoolSetting.USE_DOMAIN.getValue() ? "." + Common.Companion.getBaseURL() : "";
        return protocol + server + domain;
    }
}
