/*
 * Builds and holds the DAOs for six entity tables over one database. The constructor clones each
 * entry of a shared per-DAO configuration map, gives the clone an identity scope of the requested
 * type, builds the DAO from that clone and this session, and registers it under its entity class.
 * The getters then hand out those same instances for the life of the session.
 */
package com.quadanix.mobiledoctor.db.greendao;

import com.quadanix.mobiledoctor.bean.health.HealthBP;
import com.quadanix.mobiledoctor.bean.health.HealthBS;
import com.quadanix.mobiledoctor.bean.health.HealthP;
import com.quadanix.mobiledoctor.bean.health.HealthSO2;
import com.quadanix.mobiledoctor.bean.health.HealthSTEP;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs, each carrying this session's identity scope.
     */
    private final DaoConfig healthBSDaoConfig;
    private final DaoConfig healthPDaoConfig;
    private final DaoConfig healthSTEPDaoConfig;
    private final DaoConfig healthBPDaoConfig;
    private final DaoConfig healthSO2DaoConfig;
    private final DaoConfig personInfoDaoConfig;

    /**
     * Created once in the constructor and returned unchanged by the getters, so every caller of
     * this session works through the same DAO and its identity scope.
     */
    private final HealthBSDao healthBSDao;
    private final HealthPDao healthPDao;
    private final HealthSTEPDao healthSTEPDao;
    private final HealthBPDao healthBPDao;
    private final HealthSO2Dao healthSO2Dao;
    private final PersonInfoDao personInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set below out of the map's config, which other sessions
        // built from the same map also clone; a map missing this key makes get return null and the
        // constructor fail with a NullPointerException.
        healthBSDaoConfig = daoConfigMap.get(HealthBSDao.class).clone();
        healthBSDaoConfig.initIdentityScope(type);

        healthPDaoConfig = daoConfigMap.get(HealthPDao.class).clone();
        healthPDaoConfig.initIdentityScope(type);

        healthSTEPDaoConfig = daoConfigMap.get(HealthSTEPDao.class).clone();
        healthSTEPDaoConfig.initIdentityScope(type);

        healthBPDaoConfig = daoConfigMap.get(HealthBPDao.class).clone();
        healthBPDaoConfig.initIdentityScope(type);

        healthSO2DaoConfig = daoConfigMap.get(HealthSO2Dao.class).clone();
        healthSO2DaoConfig.initIdentityScope(type);

        personInfoDaoConfig = daoConfigMap.get(PersonInfoDao.class).clone();
        personInfoDaoConfig.initIdentityScope(type);

        // Scopes are set before this point because a DAO takes its identity scope from its config
        // when it is constructed.
        healthBSDao = new HealthBSDao(healthBSDaoConfig, this);
        healthPDao = new HealthPDao(healthPDaoConfig, this);
        healthSTEPDao = new HealthSTEPDao(healthSTEPDaoConfig, this);
        healthBPDao = new HealthBPDao(healthBPDaoConfig, this);
        healthSO2Dao = new HealthSO2Dao(healthSO2DaoConfig, this);
        personInfoDao = new PersonInfoDao(personInfoDaoConfig, this);

        // Registering by entity class lets the base session's generic methods, such as
        // insert(entity) or load(class, key), find the matching DAO.
        registerDao(HealthBS.class, healthBSDao);
        registerDao(HealthP.class, healthPDao);
        registerDao(HealthSTEP.class, healthSTEPDao);
        registerDao(HealthBP.class, healthBPDao);
        registerDao(HealthSO2.class, healthSO2Dao);
        registerDao(PersonInfo.class, personInfoDao);
    }

    public HealthBSDao getHealthBSDao() {
        return healthBSDao;
    }

    public HealthPDao getHealthPDao() {
        return healthPDao;
    }

    public HealthSTEPDao getHealthSTEPDao() {
        return healthSTEPDao;
    }

    public HealthBPDao getHealthBPDao() {
        return healthBPDao;
    }

    public HealthSO2Dao getHealthSO2Dao() {
        return healthSO2Dao;
    }

}
