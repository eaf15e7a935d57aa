/*
 * Turns an OrderBy description into Hibernate ordering on a Criteria, adding one order per
 * property, all with the same direction and case setting.
 */
package com.ixberex.ipdms.integration.hibernate.util;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class CriteriaHelper {

	public static void addOrder(Criteria criteria, OrderBy orderBy) {
		// A null orderBy leaves the criteria unsorted.
		if (orderBy == null)
			return;

		for (String property : orderBy.getProperties()) {

			Order hibernateOrder = null;
			if (orderBy.isAsc()) {
				hibernateOrder = Order.asc(property);
			} else {
				hibernateOrder = Order.desc(property);
			}

			if (orderBy.isIgnoreCase()) {
				hibernateOrder.ignoreCase();
			}

			criteria.addOrder(hibernateOrder);

		}

	}
}
