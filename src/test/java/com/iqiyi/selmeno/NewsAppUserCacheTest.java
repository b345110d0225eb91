/*
 * Saves a user with an account through a cache set up on the application, reads the account back,
 * then cleans the cache. After the clean, a load still returns a UserInfo, but its account is
 * null.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.NewsAppUserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The passport agent's user cache: memory in front of the app's shared preferences. */
@RunWith(RobolectricTestRunner.class)
public class NewsAppUserCacheTest {

    @Test
    public void aCleanedCacheLoadsNoUser() {
        NewsAppUserCache cache = new NewsAppUserCache();
        // init has to come before save and load.
        cache.init(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.setUserAccount("13800000031");
        user.setLoginResponse(new UserInfo.LoginResponse());
        cache.save(user);
        assertEquals("13800000031", cache.load().getUserAccount());

        cache.clean();
        // load after clean returns a user object rather than null, which is why getUserAccount can
        // be called on it.
        assertNull(cache.load().getUserAccount());
    }
}
