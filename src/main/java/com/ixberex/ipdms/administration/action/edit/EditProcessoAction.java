/*
 * Struts action that prepares the process form. execute takes the "numero" key from the request
 * parameter or, when that is empty, from the request attribute. A non-zero key loads the latest
 * process into a ProcessoBean, along with its shown variants, option lists, active steps, all
 * entity roles and the permission values, and records whether its workflow code exists in the
 * workflow engine. A zero key only adds blank variant rows. Both paths end with five blank variant
 * rows appended and forward to "sucesso".
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.ProcessoBean;
import com.ixberex.ipdms.administration.formbean.ProcessoForm;
import com.ixberex.ipdms.administration.formbean.VarianteBean;
import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.PermissaoEnum;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditProcessoAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);

		String numeroRequest = request.getParameter("numero");
		if (StringUtils.isEmpty(numeroRequest) && request.getAttribute("numero") != null) {
			numeroRequest = request.getAttribute("numero").toString();
		}

		// Missing or unparsable text, e.g. "x1", becomes 0 and selects the create path.
		int numeroConteudo = NumberUtils.toInt(numeroRequest);

		if (numeroConteudo != 0) {
			fillActionForm(form, numeroConteudo);
			// Reads the workflow code from the bean that fillActionForm just set, so this must
			// follow that call.
			String codigoWorkflow = ((ProcessoForm)form).getProcesso().getCodWorkflow();
			IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
			// The checkProcess result is exposed to the view as the "workflowprocess_exist"
			// request attribute.
			request.setAttribute("workflowprocess_exist", workflow.checkProcess(codigoWorkflow));
		} else {
			fillActionFormToCreate(form);
		}

		return mapping.findForward("sucesso");
	}

	@SuppressWarnings("deprecation")
	protected void fillActionForm(ActionForm form, int numeroConteudo) {
		Processo processo = RepositoryFactory.getProcessoRepository().loadLatest(numeroConteudo);

		ProcessoForm processoForm = (ProcessoForm) form;

		// The form's numero is the requested key, while the bean's numero comes from the loaded
		// process.
		processoForm.setNumero(numeroConteudo);

		ProcessoBean processoBean = new ProcessoBean();
		processoBean.setNumero(processo.getNumeroConteudo());
		processoBean.setTitulo(processo.getTitulo());
		processoBean.setDescricao(processo.getDescricao());
		processoBean.setCodWorkflow(processo.getCodigoWorkflow());
		processoBean.setSigla(processo.getSigla());
		processoBean.setSistema(processo.getSistema());
		processoBean.setSuporte(processo.getSuporte());
		processoBean.setNumeroUnicoEntrada(processo.isNumeroUnicoEntrada());
		processoBean.setNumeroUnicoSaida(processo.isNumeroUnicoSaida());
		processoBean.setMailNotification(processo.isMailNotification());
		// The ids of the principal organic unit and principal role are narrowed from long to int.
		processoBean.setDepartamento(Long.valueOf(processo.getOrganicaPrincipal().getId()).intValue());
		processoBean.setEntidaderole(Long.valueOf(processo.getRolePrincipal().getId()).intValue());
		processoBean.setGeral(processo.isGeral());
		processoBean.setPermissao(processo.getPermissao().name());
		processoBean.setInformacaoProcesso(processo.getInformacaoProcesso());
		
		// Each service id is set only when that service is present, leaving the bean's own default
		// otherwise.
		if (processo.getMapService() != null) {
			processoBean.setMapServiceId(processo.getMapService().getId());
		}
		if (processo.getSrcService() != null) {
			processoBean.setSrcServiceId(processo.getSrcService().getId());
		}
		if (processo.getEditableService() != null) {
			processoBean.setEditableServiceId(processo.getEditableService().getId());
		}
		processoBean.setMaxFeatures(processo.getMaxFeatures());

		processoForm.setProcesso(processoBean);

		List<VarianteBean> variantesBeans = new ArrayList<VarianteBean>(processo.getVariantes().size());
		for (Variante variante : processo.getVariantes()) {
			// A variant is kept when it is active or its end date lies before the current time;
			// for example, an inactive variant whose end date was yesterday is kept, while an
			// inactive one with no end date is dropped.
			if (variante.isActive() || (variante.getDataFimConteudo() != null && variante.getDataFimConteudo().before(Calendar.getInstance().getTime()))) {
				VarianteBean varianteBean = new VarianteBean();
				varianteBean.setNumeroConteudo(variante.getNumeroConteudo());
				varianteBean.setDescricaoCurta(variante.getDescricao());
				varianteBean.setTitulo(variante.getTitulo());
				varianteBean.setIdExterno(variante.getIdExterno());
				varianteBean.setLinkCriacao(variante.getLink());
				varianteBean.setVisivelExterior(variante.getVisivelExterior());
				varianteBean.setLancaWorkflow(variante.getLancaWorkflow());
				varianteBean.setSigla(variante.getSigla());
				varianteBean.setClasseSuporte(variante.getClasseSuporte());

				variantesBeans.add(varianteBean);
			}
		}
		processoForm.setVariantes(variantesBeans);
		processoForm.setListaOpcoesAssociados(processo.getListaOpcoes());

		processoForm.setEtapasAssociadas(ProcessoHelper.getEtapasActivas(processo));
		// Every entity role is loaded, not only those linked to this process.
		processoForm.setEntidadeRoles(RepositoryFactory.getEntidadeRoleRepository().getAll());

		processoForm.setPermissoes(PermissaoEnum.values());
		// Appends five blank variant rows after the kept ones, e.g. two kept variants give seven
		// rows.
		fillActionFormToCreate(form);
	}

	/**
	 * Adds to whatever list the form already holds; on the create path this is the form's existing
	 * variant list.
	 */
	private void fillActionFormToCreate(ActionForm form) {

		ProcessoForm processo = (ProcessoForm) form;

		for (int i = 0; i < 5; i++) {
			processo.getVariantes().add(new VarianteBean());
		}
	}
}
