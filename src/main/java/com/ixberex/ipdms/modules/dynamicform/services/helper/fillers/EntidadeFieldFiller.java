/*
 * Swaps the role on an EntidadeField for whatever the repository loads under that role's id, then
 * returns the same field object.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper.fillers;

import com.ixberex.ipdms.modules.dynamicform.domain.EntidadeField;
import com.ixberex.ipdms.modules.dynamicform.services.helper.DynamicDomainFiller;
import com.ixberex.ipdms.persistence.repository.IEntidadeRoleRepository;

public class EntidadeFieldFiller implements DynamicDomainFiller<EntidadeField> {
	private final IEntidadeRoleRepository repository;

	public EntidadeFieldFiller(IEntidadeRoleRepository repository) {
		super();
		this.repository = repository;
	}

	@Override
	public EntidadeField fill(EntidadeField t) {
		// Only the id of the incoming role is used, so the field must already carry a non-null
		// role.
		long roleId = t.getRole().getId();
		t.setRole(repository.load(roleId));
		return t;
	}

}
