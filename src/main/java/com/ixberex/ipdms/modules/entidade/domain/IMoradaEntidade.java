/*
 * The contract for address types that tie an IMorada to an owning Entidade, its contacts, a
 * principal flag and a locality string.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.ipdms.domain.entity.IMorada;

import java.util.Set;

public interface IMoradaEntidade extends IMorada {
	public Entidade getEntidade();

	public void setEntidade(Entidade entidade);

	public Set<Contacto> getContactos();

	public void setContactos(Set<Contacto> contactos);

	public boolean isPrincipal();

	public void setPrincipal(boolean principal);

	public String getLocalidadeMorada();
}
