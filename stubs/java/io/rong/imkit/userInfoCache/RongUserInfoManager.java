// Stand-in for RongCloud IMKit (io.rong.imkit.userInfoCache.RongUserInfoManager): the kit's user info cache; a miss
// asks the app's user info provider.
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {
    private static RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new HashMap<>();
    private RongIM.UserInfoProvider provider;

    /**
     * Called by RongIM.init and setUserInfoProvider: an empty cache that asks this provider.
     */
    public static void init(RongIM.UserInfoProvider userInfoProvider) {
        instance = new RongUserInfoManager();
        instance.provider = userInfoProvider;
    }

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo(String id) {
        UserInfo info = cache.get(id);
        if (info == null && provider != null) {
            info = provider.getUserInfo(id);
            if (info != null) {
                cache.put(id, info);
            }
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        cache.put(info.getUserId(), info);
    }
}
