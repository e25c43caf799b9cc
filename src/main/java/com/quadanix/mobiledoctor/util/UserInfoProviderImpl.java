/*
 * Supplies chat user profiles to RongIM from the per-user GreenDao database. getUserInfo answers
 * from a local query. On a miss it returns null at once and starts a request, which retries
 * network errors and saves the fetched PersonInfo, replacing any row with that id. It then pushes
 * the profile into RongIM's cache, so the UI gets it later.
 */
package com.quadanix.mobiledoctor.util;

import com.quadanix.mobiledoctor.db.greendao.DaoSession;
import com.quadanix.mobiledoctor.db.greendao.PersonInfoDao;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class UserInfoProviderImpl implements RongIM.UserInfoProvider {

    private UserInfo queryUserInfo(String id) {
        // getDaoSession throws IllegalStateException when no user id is known, and that reaches
        // the caller. Only the first matching row is used.
        List<PersonInfo> list = GreenDaoManager.getDaoSession().queryBuilder(PersonInfo.class).where(PersonInfoDao.Properties.idProperty.eq(id)).build().list();
        if (list != null && !list.isEmpty()) {
            PersonInfo personInfo = list.get(0);
            if (personInfo != null) {
                return personInfo.toUserInfo();
            }
        }
        return null;
    }

    private void savePersonInfo(PersonInfo personInfo) {
        DaoSession daoSession = GreenDaoManager.getDaoSession();
        // Deleting before inserting keeps one row per id. This delete does not detach entities
        // already held in the session's identity scope.
        daoSession.queryBuilder(PersonInfo.class).where(
                PersonInfoDao.Properties.idProperty.eq(personInfo.getId())
        ).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.insert(personInfo);
    }

    /**
     * Declared to throw Exception so it fits as an Rx Consumer.
     */
    private static void refreshUserInfoCache(UserInfo info) throws Exception {
        RongIM.getInstance().refreshUserInfoCache(info);
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = queryUserInfo(userId);
        // Each miss starts its own request, so repeated lookups of one id before the save finishes
        // can fetch it several times.
        if (userInfo == null) {
            ApiClient.getApiService().findPersonInfo(userId)
                    .compose(RxUtil.retryTransformer())
                    .compose(RxUtil.schedulerTransformer())
                    .doOnNext(this::savePersonInfo)
                    .map(PersonInfo::toUserInfo)
                    .subscribe(UserInfoProviderImpl::refreshUserInfoCache, Throwable::printStackTrace);
        }
        // Null here tells RongIM the profile is not available yet. The cache refresh above
        // supplies it once the request finishes.
        return userInfo;
    }
}
