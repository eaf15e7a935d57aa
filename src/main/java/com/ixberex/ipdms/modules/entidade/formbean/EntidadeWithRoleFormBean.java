/*
 * Represents one relation from the edited entity to another, made of a role id and the id of the
 * related entity, which fillFromRequest reads from request parameters. The description getters
 * resolve these ids to display text through repositories on every call. validate reports missing
 * ids or a relation to the entity itself. equals and hashCode use only the two ids, so beans with
 * the same pair count as equal in collections.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class EntidadeWithRoleFormBean implements Serializable {

	private static final long serialVersionUID = -6807443084171700642L;

	/**
	 * Zero or negative means not chosen; fillFromRequest stores 0 for a missing or non-numeric
	 * parameter.
	 */
	private long role;
	private long entidadeRelation;

	private static final String ROLE_FIELD = "roleId";
	private static final String ENTIDADE_FIELD = "entidadeRelationId";
	
	public long getRole() {
		return role;
	}

	/**
	 * Queries the repository on each call; an id of 0 or less returns an empty string without a
	 * lookup.
	 */
	public String getRoleDescription() {
		if (role > 0) {
			EntidadeRelationRole roleEntity = RepositoryFactory
					.getEntidadeRelationRoleRepository().get(role);
			return roleEntity.getDescricao();
		}

		return "";
	}

	public void setRole(long role) {
		this.role = role;
	}

	public long getEntidadeRelation() {
		return entidadeRelation;
	}

	/**
	 * Same pattern as getRoleDescription, resolving the related entity's name through the entity
	 * repository.
	 */
	public String getEntidadeRelationName() {
		if (entidadeRelation > 0) {
			Entidade entidadeEntity = RepositoryFactory.getEntidadeRepository().get(entidadeRelation);
			return entidadeEntity.getNome();
		}

		return "";
	}

	public void setEntidadeRelation(long entidadeRelation) {
		this.entidadeRelation = entidadeRelation;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof EntidadeWithRoleFormBean) {
			EntidadeWithRoleFormBean objCasted = (EntidadeWithRoleFormBean) obj;

			EqualsBuilder equalsBuilder = new EqualsBuilder();
			equalsBuilder.append(role, objCasted.getRole());
			equalsBuilder.append(entidadeRelation, objCasted.getEntidadeRelation());

			return equalsBuilder.isEquals();
		}

		return false;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(role).append(entidadeRelation).toHashCode();
	}

	/**
	 * Both ids are checked independently, so a bean filled from an empty request gets two
	 * messages.
	 */
	public void validate(ActionMessages errors, long editEntidadeId) {
		if (role <= 0) {
			errors.add(ROLE_FIELD, new ActionMessage("ipdms.modules.entidaderelations.role.empty"));
		}

		if (entidadeRelation <= 0) {
			errors.add(ENTIDADE_FIELD, new ActionMessage("ipdms.modules.entidaderelations.entidadetorelate.empty"));
		} else if (entidadeRelation == editEntidadeId) {
			errors.add(ENTIDADE_FIELD, new ActionMessage("ipdms.modules.entidaderelations.entidadetorelate.same"));
		}
	}

	public void fillFromRequest(HttpServletRequest request) {
		setRole(NumberUtils.toLong(request.getParameter(ROLE_FIELD)));
		setEntidadeRelation(NumberUtils.toLong(request.getParameter(ENTIDADE_FIELD)));
	}
}
