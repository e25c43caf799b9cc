/*
 * Checks how the IM library gets user info from the app. An unknown id answers null at first, then
 * is fetched, stored in the local database and served from the IM cache. A person already stored
 * locally answers at once. The app's extension module is the only module registered, and it offers
 * just the image plugin in private chats.
 */
package com.quadanix.mobiledoctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.db.greendao.PersonInfoDao;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;

import org.junit.Test;

import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;

/** J15: the IM asks the app for user info; the app's extension module keeps only the image plugin. */
public class UserInfoProviderImplTest extends JobTestBase {

    @Test
    public void unknownPersonIsFetchedStoredAndCached() {
        loginDoctor();
        // The first request for an unknown id returns null while the fetch runs in the background.
        assertNull(RongUserInfoManager.getInstance().getUserInfo("ward3"));
        // The fetch counts as done once the person's row appears in the local database.
        waitFor(() -> !stored("ward3").isEmpty());
        assertEquals("赵秀英", stored("ward3").get(0).getName());
        // The IM cache now answers with the fetched name.
        assertEquals("赵秀英", RongUserInfoManager.getInstance().getUserInfo("ward3").getName());
    }

    @Test
    public void storedPersonAnswersAtOnce() {
        loginDoctor();
        PersonInfo local = new PersonInfo();
        local.setId("ward1");
        local.setName("李阿姨");
        // The local row carries a name of its own, so the answer below shows it came from this row
        // and not from a fetch.
        GreenDaoManager.getDaoSession().insert(local);
        // The answer is checked right away, with no wait, because a stored person must be returned
        // at once.
        assertEquals("李阿姨", RongUserInfoManager.getInstance().getUserInfo("ward1").getName());
    }

    @Test
    public void onlyTheImagePluginIsLeft() {
        // This needs no login, since the module list is checked as the app registered it.
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof CustomExtensionModule);
        List<?> plugins = modules.get(0).getPluginModules(Conversation.ConversationType.PRIVATE);
        assertEquals(1, plugins.size());
        assertTrue(plugins.get(0) instanceof ImagePlugin);
    }

    /**
     * Looks up local rows by person id; an empty list means the person is not stored yet.
     */
    private static List<PersonInfo> stored(String id) {
        return GreenDaoManager.getDaoSession().queryBuilder(PersonInfo.class)
                .where(PersonInfoDao.Properties.idProperty.eq(id)).build().list();
    }
}
