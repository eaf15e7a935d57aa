/*
 * Manages ColaboradorInfo records: fetching the latest by id, all records, or those by main
 * organica, saving with a file, lookup by login, existence checks and LDAP user retrieval.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.spring.ldap.LdapUser;

import java.io.IOException;
import java.util.List;

public interface IColaboradorService {
	ColaboradorInfo getLatest(int id);
	List<ColaboradorInfo> getAll();
	List<ColaboradorInfo> getByOrganicaPricipal(Organica organica);
	/**
	 * getFormFile returns the same IReplaceableFileUploadFormBean type this method accepts, and
	 * both may throw IOException.
	 */
	void save(ColaboradorInfo colaborador,
		IReplaceableFileUploadFormBean formFile) throws IOException;
	void saveLegacy(ColaboradorInfo colaborador, int operation);
	ColaboradorInfo getCidadaoByLogin(String login);
	IReplaceableFileUploadFormBean getFormFile(ColaboradorInfo colaborador)
		throws IOException;
	boolean exists(String login, int id);
	LdapUser getLdapUser(String login);
}
