/*
 * Reads role history rows by role name and derives the list of user logins that appear in them,
 * with getLoginsByRole building its result from getByRole.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.RoleHistory;
import com.ixberex.ipdms.persistence.repository.IRoleHistoryRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class RoleHistoryRepository extends GenericPersistentEntityRepository<RoleHistory, Long> implements IRoleHistoryRepository {
	
	public RoleHistoryRepository(SessionFactory sessionFactory) {
		super(sessionFactory, RoleHistory.class);
	}

	@Override
	public List<RoleHistory> getByRole(String role) {
		Criteria criteria=getSession().createCriteria(RoleHistory.class);
		criteria.add(Restrictions.eq("name", role));
		return criteria.list();
	}

	@Override
	public List<String> getLoginsByRole(String role) {
		List<RoleHistory> roleUsers=getByRole(role);
		if (!CollectionUtils.isEmpty(roleUsers)){
			List<String> users=new ArrayList<>();
			for (RoleHistory roleHistory : roleUsers) {
				users.add(roleHistory.getUserName());
			}
		return users;
		} else
			return null;
	}
}
