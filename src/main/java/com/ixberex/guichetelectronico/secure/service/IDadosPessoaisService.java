/*
 * Declares personal-data operations: listing login questions, saving a registration confirmation
 * that may raise GuichetMessagingException, saving a colaborador with an operation code, and
 * updating attachments.
 */
package com.ixberex.guichetelectronico.secure.service;

import com.ixberex.guichetelectronico.domain.entity.PerguntaLoginGuichet;
import com.ixberex.guichetelectronico.domain.entity.RegistrationConfirmation;
import com.ixberex.guichetelectronico.exception.GuichetMessagingException;
import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface IDadosPessoaisService {
	List<PerguntaLoginGuichet> getPerguntasLoginGuichet();
	void save(RegistrationConfirmation registrationConfirmationGuichet) throws GuichetMessagingException;
	/**
	 * The operation argument is an int code whose meaning is defined by the implementation.
	 */
	void saveLegacy(ColaboradorInfo colaborador, int operation);
	/**
	 * Takes selectable upload beans and returns a set of AnexoGuichet; reading the uploads may
	 * throw IOException.
	 */
	Set<AnexoGuichet> saveAndDeleteAnexos(List<ISelectableFileUploadFormBean> filesUploaded) throws IOException;
}
