/*
 * Lets a user pick instruction documents of a process and launches a child dispatch process that
 * carries them. prepare loads the process's instruction documents into the ListagemForm as
 * unselected elements. lancarDespacho then reads which of those elements are ticked and copies the
 * parent notification's CONTINUE_ACTIVITY. It creates and saves a new dispatch content linked to
 * the parent, links each chosen document's latest version to it, and sets the same activity on the
 * child's workflow process. Subclasses supply the workflow process type and the configuration
 * entry naming the dispatch content type, and prepare must fill the form before lancarDespacho can
 * read selections from it.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.administration.formbean.IListAdministrationContentEntity;
import com.ixberex.ipdms.administration.formbean.ListElement;
import com.ixberex.ipdms.administration.formbean.ListagemForm;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoSubProcesso;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.TipoConteudoFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.utils.SessionUtils;
import com.ixberex.util.EncodingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionRedirect;
import org.apache.struts.actions.DispatchAction;

public abstract class LancarDespachoAction extends DispatchAction {

	/**
	 * Prepara a listagem com todos os documentos de instrucao do processo.
	 */
	public ActionForward prepare(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The process is resolved from the request parameter named numero through
		// ServicoOnlineHelper.
		ServicoOnline so = ServicoOnlineHelper.getFromRequest(request,
				"numero");
		List<DocumentoAnexadoInstrucao> documentos = RepositoryFactory
				.getDocumentoRepository().getDocInstrucaoByServicoOnline(so);
		ListagemForm listagem = (ListagemForm) form;
		// When the process has no instruction documents, convertToElementosListagem returns null,
		// so the form's element list becomes null rather than an empty list.
		listagem.setElementos(convertToElementosListagem(documentos));

		// The back link is the context path followed by the session attribute urlAnterior after it
		// passes through EncodingUtils.decodeURL.
		request.setAttribute(
				"urlAnterior",
				request.getContextPath()
						+ EncodingUtils
								.decodeURL((String) request.getSession()
										.getAttribute("urlAnterior")));

		return mapping.findForward("listdocumentos");
	}

	/**
	 * Converte uma lista de documentos em elementos para exibicao.
	 */
	private List<IListAdministrationContentEntity> convertToElementosListagem(
			List<DocumentoAnexadoInstrucao> documentos) {
		// Builds one element per document, copying its content number, its designation as the
		// title and its file name as the link; a null or empty input yields null.
		if (CollectionUtils.isNotEmpty(documentos)) {
			List<IListAdministrationContentEntity> aElementos = new ArrayList<IListAdministrationContentEntity>(
					documentos.size());
			for (DocumentoAnexadoInstrucao documento : documentos) {

				IListAdministrationContentEntity elem = new ListElement();
				// Every element starts unselected, so the user must tick at least one before
				// lancarDespacho will go on.
				elem.setSeleccionado(false);
				elem.setNumeroConteudo(documento.getNumeroConteudo());
				elem.setTitulo(documento.getDesignacao());
				elem.setLink(documento.getFilename());

				aElementos.add(elem);
			}

			return aElementos;
		} else {
			return null;
		}
	}

	/**
	 * Creates the dispatch child from the elements ticked on the posted form and redirects back
	 * with a fresh transaction token; the numbered steps must run in this order, since later steps
	 * use the notification, activity and child content set up by earlier ones.
	 */
	public ActionForward lancarDespacho(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//1. Validar se este algum documento seleccionado.
		ListagemForm listagemForm = (ListagemForm) form;
		// With nothing ticked, an error under the key emptychoice is added to the request's
		// existing errors and the document list is shown again, so nothing is created.
		if (!listagemForm.isAnyElementSelected()) {
			ActionMessages actionMessages = getErrors(request);
			actionMessages.add("emptychoice",
					new ActionMessage(
							"webflow.lancardespacho.documentos.vazio"));
			saveErrors(request, actionMessages);
			return mapping.findForward("listdocumentos");
		}

		//2. Obter todos os numeros de conteudo dos documentos seleccionados.
		List<Documento> documentosAAdicionar = new ArrayList<>();
		for (IListAdministrationContentEntity elemento : listagemForm
				.getElementos()) {
			if (elemento.isSeleccionado()) {
				// Each document is reloaded by content number through getLatest, so the child
				// receives the newest version stored at launch time.
				documentosAAdicionar.add(RepositoryFactory
						.getDocumentoRepository().getLatest(
								elemento.getNumeroConteudo().intValue()));
			}
		}

		//3. Repor a acao continue action
		String nid = request.getParameter("nid");
		IWorkflowRepository wWrapper = WorkflowEngineLocator.getInstance()
				.getWfRepository();
		// The notification named by the nid request parameter supplies the activity to resume and,
		// through its process, the parent service.
		INotification currentNotification = wWrapper.findNotification(nid);
		// A missing CONTINUE_ACTIVITY value becomes the empty string, so continueActivity is never
		// null when handed to the notification, the child service and the child process.
		String continueActivity = ObjectUtils
				.defaultIfNull(
						currentNotification.getAttribute("CONTINUE_ACTIVITY")
								.getValue(), "").toString();
		currentNotification.addAttribute("continueActivity", continueActivity);

		//4. Instanciar o despacho (child)
		ContentManager despacho = ContentManager.valueOf(TipoConteudoFactory
				.getInstance().getTipoConteudo(getConfigEntryTipoDespacho()));
		IServicoOnline servicoDespacho = (IServicoOnline) despacho
				.getContentInterface();
		ServicoOnline processoPai = currentNotification.getProcess()
				.getServicoOnline();
		// The parent process and the activity to resume are set on the child before the content is
		// saved.
		servicoDespacho.getServicoonline().setProcessoPai(processoPai);
		servicoDespacho.setInitialAttributes(new HashMap<>());
		servicoDespacho.setActividadePai(continueActivity);

		int currentUser = SpringAppContext.getUniqueBeanByType(
				IIpdmsSessionContext.class).getCurrentUserLogged();
		// Saved as the logged-in user; this save precedes the document links and the workflow
		// lookup below, which both use the child's content number.
		RepositoryFactory.getConteudoRepository().saveLegacyConteudo(
				despacho.getConteudo(), currentUser);

		//5. Adicionar os documentos a child.
		Iterator iter = documentosAAdicionar.iterator();
		while (iter.hasNext()) {
			Documento element = (Documento) iter.next();
			// Each link row keys the document by its content number and version, and the child by
			// its content number with the service version fixed at 1.
			DocumentoSubProcesso subProcessoVisivel = new DocumentoSubProcesso();
			subProcessoVisivel.getId().setNumeroConteudo(
					element.getNumeroConteudo());
			subProcessoVisivel.getId().setVersaoConteudo(
					element.getVersaoConteudo());
			subProcessoVisivel.getId().setNumeroServico(
					servicoDespacho.getServicoonline().getNumeroConteudo());
			subProcessoVisivel.getId().setVersaoServico(1);
			RepositoryFactory.getDocumentoSubProcessoRepository().save(
					subProcessoVisivel);
		}

		//6. Levar a child a padrao.
		IWorkflowProcess childProcess = wWrapper.findProcessDetails(
				servicoDespacho.getServicoonline().getNumeroConteudo()
						.toString()
						+ ":2",
				getProcessType());
		// The child process gets the same CONTINUE_ACTIVITY that was read from the parent's
		// notification.
		childProcess.setAttribute("CONTINUE_ACTIVITY", continueActivity);

		//7. Gerar retorno ao Padrao.
		this.saveToken(request);
		// saveToken has just stored a new transaction token in the session; it is read back and
		// appended as TOKEN_KEY=token, so a return URL of /x.do?a=1 with token abc becomes
		// /x.do?a=1&TOKEN_KEY-value=abc before decoding.
		String token = (String) request.getSession().getAttribute(
				Globals.TRANSACTION_TOKEN_KEY);
		String url = SessionUtils.getRetorno(request)
				+ "&"
				+ org.apache.struts.taglib.html.Constants.TOKEN_KEY
				+ "="
				+ token;
		// A redirect makes the browser issue a new request to the decoded return URL instead of
		// forwarding this one.
		ActionForward forward = new ActionRedirect();
		String retorno = EncodingUtils.decodeURL(url);
		forward.setPath(retorno);
		return forward;

	}

	/**
	 * Process type used in step 6 to find the child's workflow process.
	 */
	protected abstract String getProcessType();

	/**
	 * Configuration entry whose value selects the content type of the new dispatch.
	 */
	protected abstract String getConfigEntryTipoDespacho();

}
