/*
 * Plain holder that carries a template type between the TipoTemplate entity and the edit form's
 * request parameters. valueOf copies the fields from an entity, getBeanFromRequest reads the
 * "tipotemplate_*" parameters, and validate reports an empty designacao. The constructor is
 * private, so instances come only from these two factories.
 */
package com.ixberex.ipdms.modules.templates.action.formbean;

import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class TipoTemplateBean {
	/**
	 * These names are both the form parameter names and, for designacao, the key validate uses, so
	 * each error attaches to its field.
	 */
	private static final String ID_PARAMETER = "tipotemplate_id";
	private static final String DESIGNACAO_PARAMETER = "tipotemplate_designacao";
	private static final String DESCRICAO_PARAMETER = "tipotemplate_descricao";
	private static final String IDSEQUENCIA_PARAMETER = "tipotemplate_idsequencia";
	private static final String DESCSEQUENCIA_PARAMETER = "tipotemplate_descsequencia";
	
	private long id;
	private String designacao;
	private String descricao;
	private String idSequencia;
	private String descricaoSequencia;
	
	public static TipoTemplateBean valueOf(TipoTemplate tipoTemplate) {
		TipoTemplateBean tipoTemplateBean = new TipoTemplateBean();
		tipoTemplateBean.setId(tipoTemplate.getId());
		tipoTemplateBean.setDesignacao(tipoTemplate.getDesignacao());
		tipoTemplateBean.setDescricao(tipoTemplate.getDescricao());
		tipoTemplateBean.setIdSequencia(tipoTemplate.getIdSequencia());
		tipoTemplateBean.setDescricaoSequencia(tipoTemplate.getDescricaoSequencia());
		
		return tipoTemplateBean;
	}
	
	public static TipoTemplateBean getBeanFromRequest(HttpServletRequest request) {
		TipoTemplateBean tipoTemplateBean = new TipoTemplateBean();
		// Long.parseLong throws NumberFormatException if the id parameter is missing or not
		// numeric, so the form must always post it; TipoTemplateAction.save treats 0 as a new
		// record.
		tipoTemplateBean.setId(Long.parseLong(request.getParameter(ID_PARAMETER)));
		tipoTemplateBean.setDesignacao(request.getParameter(DESIGNACAO_PARAMETER));
		tipoTemplateBean.setDescricao(request.getParameter(DESCRICAO_PARAMETER));
		tipoTemplateBean.setIdSequencia(request.getParameter(IDSEQUENCIA_PARAMETER));
		tipoTemplateBean.setDescricaoSequencia(request.getParameter(DESCSEQUENCIA_PARAMETER));
		
		return tipoTemplateBean;
	}
	
	/**
	 * Only designacao is checked, and both null and "" count as empty; the other fields may be
	 * missing.
	 */
	public void validate(ActionMessages errors) {
		if (StringUtils.isEmpty(this.getDesignacao())) {
			errors.add(DESIGNACAO_PARAMETER, new ActionMessage("ipdms.modules.templates.tipotemplate.designacao.vazia"));
		}
	}
	
	private TipoTemplateBean() {
	}

	
	public long getId() {
		return id;
	}

	
	/**
	 * A primitive long cannot express "no id", so a value of 0 or less stands for a record that is
	 * not stored yet.
	 */
	public void setId(long id) {
		this.id = id;
	}

	
	public String getDesignacao() {
		return designacao;
	}

	
	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	
	public String getDescricao() {
		return descricao;
	}

	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	
	public String getIdSequencia() {
		return idSequencia;
	}

	
	public void setIdSequencia(String idSequencia) {
		this.idSequencia = idSequencia;
	}

	
	public String getDescricaoSequencia() {
		return descricaoSequencia;
	}

	
	public void setDescricaoSequencia(String descricaoSequencia) {
		this.descricaoSequencia = descricaoSequencia;
	}
}
