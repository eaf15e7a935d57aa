/*
 * Looks up and updates collaborators. Most methods forward to the collaborator repository. LDAP
 * users come from the service returned by ServiceLocator. The signature file is read and written
 * through the file manager that FileManagerFactory chooses for the given ColaboradorInfo.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.spring.ldap.LdapUser;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.util.ServiceLocator;

import java.io.IOException;
import java.util.List;

public class ColaboradorService implements IColaboradorService {

	public ColaboradorInfo getLatest(int id) {
		return RepositoryFactory.getColaboradorRepository().getLatest(id);
	}

	public List<ColaboradorInfo> getAll() {
		return RepositoryFactory.getColaboradorRepository().getAll();
	}

	@Override
	public List<ColaboradorInfo> getByOrganicaPricipal(Organica organica) {
		return RepositoryFactory.getColaboradorRepository().getByOrganicaPricipal(organica);
	}

	@Override
	public void saveLegacy(ColaboradorInfo colaborador, int numeroColaboradorLogado) {
		RepositoryFactory.getColaboradorRepository().saveLegacy(colaborador, numeroColaboradorLogado);
	}

	@Override
	public ColaboradorInfo getCidadaoByLogin(String username) {
		return RepositoryFactory.getColaboradorRepository().getCidadaoByLogin(username);
	}

	public IReplaceableFileUploadFormBean getFormFile(ColaboradorInfo colaboradorInfo) throws IOException {
		// The result is cast to IReplaceableFileUploadFormBean. If the file manager for this
		// ColaboradorInfo returns any other upload type, the cast throws ClassCastException.
		return (IReplaceableFileUploadFormBean) FileManagerFactory.get(colaboradorInfo).getFormFile(colaboradorInfo);
	}

	public boolean exists(String login, int numeroConteudo) {
    return RepositoryFactory.getColaboradorRepository().exists(login,numeroConteudo);
  }

	@Override
	public LdapUser getLdapUser(String ldapUserUUID) {
		// Resolved by UUID through the LDAP users service, not through the collaborator
		// repository.
		return ServiceLocator.getLDAPUsersService().getUser(ldapUserUUID);
	}

  public void save(ColaboradorInfo colaboradorInfo, IReplaceableFileUploadFormBean signatureFile) throws IOException {
		
    // Writes the signature through the same per-instance file manager lookup that getFormFile uses
    // for reading.
    FileManagerFactory.get(colaboradorInfo).save(colaboradorInfo, signatureFile);
		
	}

}
