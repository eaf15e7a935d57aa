/*
 * Handles the link that confirms a pending registration. It reads a token from the request, loads
 * the matching RegistrationConfirmation, builds an external collaborator from it that starts out
 * not valid, and saves it through a new collaborator-approval service that launches its workflow.
 * The confirmation's attachments are then stored as instruction documents of that service, and the
 * confirmation is deleted last. A missing token and an unknown token both take the same forward
 * with an error flag.
 */
package com.ixberex.guichetelectronico.publico.action;

import com.ixberex.guichetelectronico.domain.driver.SOAprovacaoColDriver;
import com.ixberex.guichetelectronico.domain.entity.RegistrationConfirmation;
import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.kcms.util.TipoConteudoFactory;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class RegistrationConfirmationAction extends DispatchAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request,	HttpServletResponse response)
            throws Exception {
		
		// Overriding execute bypasses DispatchAction's method dispatch, so every request runs this
		// same sequence.
		String token = request.getParameter("token");
		
		// An absent or empty token is treated like an unknown one.
		if (StringUtils.isEmpty(token)) {			
			return returnError(request, mapping);
		}
		
		// Fetch the confirmation object associated with this token.
		RegistrationConfirmation confirmation = RepositoryFactory.
				getRegistrationConfirmationRepository().get(token);
		
		if (confirmation == null) {
			return returnError(request, mapping);
		}
		
		// Store the information with the actual workflow
		ContentManager contentManager = ContentManager.valueOf(TipoConteudoFactory.getInstance().
				getTipoConteudo("VARIANTEAPROVACAOCOL"));
		// The VARIANTEAPROVACAOCOL content type supplies an SOAprovacaoColDriver, whose service
		// object is filled in below.
		SOAprovacaoColDriver driver = (SOAprovacaoColDriver) contentManager.getContentInterface();
		
		// Create user from the confirmation object.
		ColaboradorInfo colaboradorInfo = createColaboradorFrom(confirmation);
		driver.getSOAprovacaoCol().setColaborador(colaboradorInfo);
		// The subject is built from the name; for example, a name "N" gives "Registo de N".
		driver.getSOAprovacaoCol().setAssunto("Registo de " + colaboradorInfo.getTitulo());
		// This flag makes the save below also start the approval workflow.
		driver.setToLaunchWorkflow(true);

		// Save the driver and launch the workflow
		ServicoOnlineSaver.getInstance().save(contentManager);

		// Save the  attachments
		saveDocumentosInstrucao(confirmation, driver.getSOAprovacaoCol());
		
		// Delete the Confirmation object.
		RepositoryFactory.getRegistrationConfirmationRepository().delete(confirmation);

		// Success and error share the "sucesso" forward; the view tells them apart by the "error"
		// request attribute.
		return mapping.findForward("sucesso");
	}

	private ActionForward returnError(HttpServletRequest request, ActionMapping mapping) {
		// Marks the request as failed before the shared forward.
		request.setAttribute("error", Boolean.TRUE);
		
		return mapping.findForward("sucesso");
	}

	private ColaboradorInfo createColaboradorFrom(
			RegistrationConfirmation confirmation) {
		// Copies the registration data field by field into a new collaborator content, then sets
		// fixed account attributes: not an analyst, internal "E", type "C", superuser "N", and not
		// valid.
		ColaboradorInfo colaboradorInfo = (ColaboradorInfo) ConteudoEntityFactory
				.createConteudo(ColaboradorInfo.class);

		//Map data from the form/bean to a Colaborador content
		colaboradorInfo.setTitulo(confirmation.getNome());
		colaboradorInfo
				.setTipoEntidade(confirmation.getTipoEntidade());
		colaboradorInfo.setNumeroFiscal(confirmation.getNumFiscal());
		colaboradorInfo.setNumeroBi(confirmation.getNumBi());
		colaboradorInfo.setMoradautilizador(confirmation.getMorada());
		colaboradorInfo.setLocalidade(confirmation.getLocalidade());
		colaboradorInfo.setCodpostal(confirmation.getCodPostal());
		// The second postal-code field is stored as LocalidadeCP.
		colaboradorInfo.setLocalidadeCP(confirmation.getCodPostal2());
		colaboradorInfo.setTelefoneutilizador(confirmation.getTelefone());
		colaboradorInfo.setTelemovelutilizador(confirmation.getTelemovel());
		colaboradorInfo.setEmail(confirmation.getEmail());
		colaboradorInfo.setDesignacaoEntidade(confirmation
				.getDesignacaoEntidade());
		colaboradorInfo.setNifEntidade(confirmation.getNifEntidade());
		colaboradorInfo.setDataNascimento(confirmation.getDataNascimento());
		colaboradorInfo.setPergunta(confirmation.getPergunta());
		colaboradorInfo.setResposta(confirmation.getResposta());
		colaboradorInfo.setAnalista(Boolean.FALSE);
		colaboradorInfo.setLogin(confirmation.getUsername());
		colaboradorInfo.setPassword(confirmation.getPassword());
		colaboradorInfo.setContactoPref(confirmation.getContacto());
		colaboradorInfo.setInterno("E");
		colaboradorInfo.setTipo("C");
		colaboradorInfo.setSuperuser("N");
		colaboradorInfo.setValido(Boolean.FALSE);
		
		return colaboradorInfo;
	}

	private void saveDocumentosInstrucao(RegistrationConfirmation confirmation,
			SOAprovacaoCol aprovacaoCol) throws IOException {
		
		// Each attachment file is read through the AnexoGuichet file manager and saved again as a
		// new document tied to the approval service.
		IFileManager documentoFileManager = FileManagerFactory
				.get(DocumentoAnexadoInstrucao.class);
		IFileManager anexoFileManager = FileManagerFactory.get(AnexoGuichet.class);

		for (AnexoGuichet anexo : confirmation.getAnexos()) {
			File anexoFile = anexoFileManager.getFile(anexo);
			
			DocumentoAnexadoInstrucao documento = (DocumentoAnexadoInstrucao) ConteudoEntityFactory
					.createConteudo(DocumentoAnexadoInstrucao.class);
			// The description fills both comment and designation, and the document name fills both
			// file name and image name.
			documento.setComentario(anexo.getDescricao());
			documento.setDesignacao(anexo.getDescricao());
			documento.setFilename(anexo.getNomeDoc());
			documento.setNomeImagem(anexo.getNomeDoc());
			documento.setExtensao(anexo.getExtensao());
			documento.setServicoOnline(aprovacaoCol);
			// An IOException here leaves execute after the service is already saved and before the
			// confirmation is deleted.
			documentoFileManager.save(documento, anexoFile);
		}
	}
}
