/*
 * Struts action that saves the document form. It loads the latest ServicoOnline for the form's
 * numero and stores each non-empty upload as a new DocumentoAnexadoInstrucao linked to that
 * service. It then deletes every previously saved document the user ticked, removes it from the
 * form's "antigos" list, and forwards to "sucesso". The numero and the antigos list are the ones
 * EditDocumentosGuichetAction puts on this form type.
 */
package com.ixberex.guichetelectronico.secure.action;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.guichetelectronico.secure.formbean.DocumentosGenericosGuichetForm;
import com.ixberex.ipdms.comum.formbean.SavedDocumentBean;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GravarDocumentosGuichetAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        DocumentosGenericosGuichetForm formDocs = (DocumentosGenericosGuichetForm) form;
        ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest( formDocs.getNumero() );

        for( IFileUpload documento : formDocs.getDocumentos() ){
            // Empty upload slots are skipped. For example, three slots with one file chosen create
            // one document.
            if( !documento.isFormFileEmpty() ) {
                saveDocumento( documento, servicoOnline );
            }
        }

        // The session user's id is passed to deleteLegacy for each removed document.
        int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();

        // Uses an explicit iterator so entries can be removed while looping. Removing through the
        // list inside a for-each loop would throw ConcurrentModificationException on the next
        // step.
        for( Iterator<SavedDocumentBean> iterator = formDocs.getAntigos().iterator(); iterator.hasNext(); ){
            SavedDocumentBean savedDocument = iterator.next();

            if( savedDocument.isSelected() ){
                RepositoryFactory.getDocumentoRepository().deleteLegacy( savedDocument.getDocument(), currentUser);
                // Runs only after deleteLegacy returns, so if a delete throws, that entry stays in
                // the form's list.
                iterator.remove();
            }
        }

        return mapping.findForward("sucesso");
    }


    private void saveDocumento( IFileUpload uploadFormBean, ServicoOnline so) throws IOException {
    	// createConteudo returns a general content object, hence the cast to the concrete
    	// attachment type.
    	DocumentoAnexadoInstrucao documento = (DocumentoAnexadoInstrucao) ConteudoEntityFactory.createConteudo(DocumentoAnexadoInstrucao.class);
        // The service link is set before FileManagerFactory stores the file and persists the
        // metadata.
        documento.setServicoOnline(so);

        // guardar documento no servidor e persistir as meta dados
        FileManagerFactory.get(DocumentoAnexadoInstrucao.class).save(documento, uploadFormBean);
    }

}
