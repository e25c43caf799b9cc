package com.quadanix.mobiledoctor.util;

import com.quadanix.mobiledoctor.db.greendao.DaoSession;
import com.quadanix.mobiledoctor.db.greendao.PersonInfoDao;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class UserInfoProviderImpl implements RongIM.UserInfoProvider {

    /**
     * Returns the first locally stored PersonInfo with this id as a UserInfo, or null.
     */
    private UserInfo queryUserInfo(String id) {
        DaoSession daoSession = GreenDaoManager.getDaoSession();
        List<PersonInfo> list = daoSession.queryBuilder(PersonInfo.class).where(PersonInfoDao.Properties.idProperty.eq(id)).build().list();
        if (list != null && !list.isEmpty()) {
            PersonInfo it = list.get(0);
            if (it != null) {
                return it.toUserInfo();
            }
        }
        return null;
    }

    /**
     * Passed into the request chain ahead of the mapping to UserInfo, so the local row is saved
     * before the Rong cache is refreshed.
     */
    private void savePersonInfo(PersonInfo it) {
        DaoSession daoSession = GreenDaoManager.getDaoSession();
        daoSession.queryBuilder(PersonInfo.class).where(
                PersonInfoDao.Properties.idProperty.eq(it.getId())
        ).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.insert(it);
    }

    /**
     * Declared to throw so it fits the subscriber's consumer signature.
     */
    private static void refreshUserInfoCache(UserInfo info) throws Exception {
        RongIM.getInstance().refreshUserInfoCache(info);
    }

    @Override
    public UserInfo getUserInfo(String s) {
        UserInfo it = queryUserInfo(s);
        if (it == null) {
            ApiClient.getApiService().findPersonInfo(s)
                    .compose(RxUtil.retryTransformer())
                    .compose(RxUtil.schedulerTransformer())
                    .doOnNext(this::savePersonInfo)
                    .map(PersonInfo::toUserInfo)
                    .subscribe(UserInfoProviderImpl::refreshUserInfoCache, Throwable::printStackTrace);
        }
        return it;
    }
}
