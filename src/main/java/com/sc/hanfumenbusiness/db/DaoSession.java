/*
 * Gives one unit of work access to UserInfoBeanDao; each session holds its own copy of the DAO
 * config and so its own identity scope of cached entities.
 */
package com.sc.hanfumenbusiness.db;

import com.sc.hanfumenbusiness.bean.UserInfoBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoBeanDaoConfig;

    private final UserInfoBeanDao userInfoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that the identity scope set up next belongs to this session alone and is not
        // shared with other sessions from the same DaoMaster.
        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);

        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);

        // Registering by entity class lets the generic insert, load and delete methods of
        // AbstractDaoSession find this DAO.
        registerDao(UserInfoBean.class, userInfoBeanDao);
    }

    public void clear() {
        // Drops the cached entities, so the next load reads fresh rows from the database.
        userInfoBeanDaoConfig.clearIdentityScope();
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }
}
