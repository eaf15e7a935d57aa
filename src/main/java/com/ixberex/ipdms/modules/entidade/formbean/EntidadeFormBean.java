/*
 * Struts form for creating or editing an entity, either an individual or an organisation, with its
 * national and foreign address lists and its relations to other entities. validate runs the
 * parent's checks and hands off to the sub-form that matches tipoEntidade. It then requires at
 * least one address and marks one as principal, using a request parameter or the flags already on
 * the addresses. reset publishes the country and type option lists into the request, and fullReset
 * returns the form to a blank individual.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import com.ixberex.ipdms.integration.spring.web.SpringValidatorForm;
import com.ixberex.ipdms.modules.entidade.util.EntidadeUtil;
import com.ixberex.ipdms.modules.entidade.util.TipoEntidade;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class EntidadeFormBean extends SpringValidatorForm {

	private static final long serialVersionUID = -970782166968052449L;

	private long id = 0;
	/**
	 * Starts as an individual, so a fresh form validates through the singular sub-form.
	 */
	private String tipoEntidade = TipoEntidade.SINGULAR.getValue();
	/**
	 * Initialised from tipoEntidade, which works only because that field is declared first; Java
	 * runs field initialisers in declaration order.
	 */
	private String tipoEntidadeAntigo = tipoEntidade;
	private String nome;
	private String nif;
	private String siglaPais;
	private String idExterno;

	private boolean activa = true;

	/**
	 * Both sub-forms exist at the same time and keep their data; only the one matching
	 * tipoEntidade is validated.
	 */
	private EntidadeSingularFormBean singular = new EntidadeSingularFormBean();
	private EntidadeColectivaFormBean colectivo = new EntidadeColectivaFormBean();
	private List<IMoradaEntidadeFormBean> moradas = new ArrayList<IMoradaEntidadeFormBean>();
	private List<IMoradaEntidadeFormBean> moradasEstrangeiras = new ArrayList<IMoradaEntidadeFormBean>();

	/**
	 * Null until set, unlike the address lists; fullReset replaces it with an empty list.
	 */
	private List<EntidadeWithRoleFormBean> entidadeRelations;

	private String urlAnterior;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public EntidadeSingularFormBean getSingular() {
		return singular;
	}

	public void setSingular(EntidadeSingularFormBean singular) {
		this.singular = singular;
	}

	public EntidadeColectivaFormBean getColectivo() {
		return colectivo;
	}

	public void setColectivo(EntidadeColectivaFormBean colectivo) {
		this.colectivo = colectivo;
	}

	public String getTipoEntidade() {
		return tipoEntidade;
	}

	public void setTipoEntidade(String tipoEntidade) {
		this.tipoEntidade = tipoEntidade;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSiglaPais() {
		return siglaPais;
	}

	public void setSiglaPais(String siglaPais) {
		this.siglaPais = siglaPais;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public boolean isActiva() {
		return activa;
	}

	public void setActiva(boolean activa) {
		this.activa = activa;
	}

	public List<IMoradaEntidadeFormBean> getMoradas() {
		return moradas;
	}

	public void setMoradas(List<IMoradaEntidadeFormBean> moradas) {
		this.moradas = moradas;
	}

	public List<IMoradaEntidadeFormBean> getMoradasEstrangeiras() {
		return moradasEstrangeiras;
	}

	public void setMoradasEstrangeiras(List<IMoradaEntidadeFormBean> moradasEstrangeiras) {
		this.moradasEstrangeiras = moradasEstrangeiras;
	}

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// The options go into request scope before the parent reset, and the Spring bean is
		// fetched again on each call.
		request.setAttribute("paisOptions", getEntidadeUtil().getPaisOptions());
		request.setAttribute("tipoEntidadeOptions", getEntidadeUtil().getTipoEntidadeOptions());

		super.reset(mapping, request);
	}

	/**
	 * Does not clear idExterno, activa, urlAnterior or tipoEntidadeAntigo; these keep their
	 * previous values.
	 */
	public void fullReset() {
		setId(0);
		setTipoEntidade(TipoEntidade.SINGULAR.getValue());
		setNome("");
		setNif("");
		setSiglaPais("");

		setSingular(new EntidadeSingularFormBean());
		setColectivo(new EntidadeColectivaFormBean());
		setMoradas(new ArrayList<IMoradaEntidadeFormBean>());
		setMoradasEstrangeiras(new ArrayList<IMoradaEntidadeFormBean>());
		setEntidadeRelations(new ArrayList<EntidadeWithRoleFormBean>());
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors errors = super.validate(mapping, request);

		// Any value other than the singular one, including null, is validated as an organisation.
		if (TipoEntidade.SINGULAR.getValue().equals(tipoEntidade)) {
			singular.validate(errors);
		} else {
			colectivo.validate(errors);
		}

		// Fails only when there is neither a national nor a foreign address.
		if (CollectionUtils.isEmpty(moradas) && CollectionUtils.isEmpty(moradasEstrangeiras)) {
			errors.add(null, new ActionMessage("ipdms.modules.entidade.morada.vazia"));
		} else {
			RequestUtils.persistParameterInRequestAttribute(request, "morada_principal");
			RequestUtils.persistParameterInRequestAttribute(request, "moradaes_principal");

			// The national address takes precedence: when both indices are non-negative, only the
			// national one is flagged. For example, a morada_principal of "1" with two national
			// addresses flags the second, even if moradaes_principal is "0".
			int indexMoradaPrincipal = getIndexFromMoradaPrincipal(request);
			int idnexMoradaEstrangeiraPrincipal = getIndexFromMoradaEstrangeiraPrincipal(request);

			if (indexMoradaPrincipal >= 0) {
				// An index past the end aborts the request with an exception instead of a
				// validation message. Examples are morada_principal "2" with two addresses, or "0"
				// when only foreign addresses exist.
				if (indexMoradaPrincipal >= moradas.size()) {
					throw new ArrayIndexOutOfBoundsException("Morada marcada como pré-definida esta no index "
							+ indexMoradaPrincipal + " mas a lista apenas tem " + moradas.size() + "elementos");
				}
				// Only the chosen entry is set to principal; other entries keep whatever flag they
				// already had.
				moradas.get(indexMoradaPrincipal).setPrincipal(true);
			} else if (idnexMoradaEstrangeiraPrincipal >= 0) {
				if (idnexMoradaEstrangeiraPrincipal >= moradasEstrangeiras.size()) {
					throw new ArrayIndexOutOfBoundsException(
							"Morada Estrangeira marcada como pré-definida esta no index "
									+ idnexMoradaEstrangeiraPrincipal + " mas a lista apenas tem "
									+ moradasEstrangeiras.size() + "elementos");
				}
				moradasEstrangeiras.get(idnexMoradaEstrangeiraPrincipal).setPrincipal(true);
			} else {
				// Reached when neither list yields a non-negative index, for example when both
				// parameters are missing and no address is flagged.
				errors.add(null, new ActionMessage("ipdms.modules.entidade.morada.default.vazia"));
			}
		}

		return errors;
	}

	public String getUrlAnterior() {
		return urlAnterior;
	}

	public void setUrlAnterior(String urlAnterior) {
		this.urlAnterior = urlAnterior;
	}

	public void setTipoEntidadeAntigo(String tipoEntidadeAntigo) {
		this.tipoEntidadeAntigo = tipoEntidadeAntigo;
	}

	public String getTipoEntidadeAntigo() {
		return tipoEntidadeAntigo;
	}

	public List<EntidadeWithRoleFormBean> getEntidadeRelations() {
		return entidadeRelations;
	}

	public void setEntidadeRelations(List<EntidadeWithRoleFormBean> entidadeRelations) {
		this.entidadeRelations = entidadeRelations;
	}

	/**
	 * A non-empty parameter decides on its own: a non-numeric value such as "x" becomes -1, and
	 * the flags on the list are not consulted. Without the parameter, the first address already
	 * flagged as principal gives the index, otherwise the result is -1.
	 */
	private int getIndexFromMoradaPrincipal(HttpServletRequest request) {
		String index = request.getParameter("morada_principal");

		if (StringUtils.isNotEmpty(index)) {
			return NumberUtils.toInt(index, -1);
		} else if (CollectionUtils.isNotEmpty(getMoradas())) {
			for (int i = 0; i < getMoradas().size(); i++) {
				if (getMoradas().get(i).isPrincipal()) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Follows the same rules as the national lookup, reading moradaes_principal and the foreign
	 * list.
	 */
	private int getIndexFromMoradaEstrangeiraPrincipal(HttpServletRequest request) {
		String index = request.getParameter("moradaes_principal");

		if (StringUtils.isNotEmpty(index)) {
			return NumberUtils.toInt(index, -1);
		} else if (CollectionUtils.isNotEmpty(getMoradasEstrangeiras())) {
			for (int i = 0; i < getMoradasEstrangeiras().size(); i++) {
				if (getMoradasEstrangeiras().get(i).isPrincipal()) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Looks up the Spring bean named entidadeUtil on every call instead of keeping it.
	 */
	private EntidadeUtil getEntidadeUtil() {
		return (EntidadeUtil) getSpringBean("entidadeUtil");
	}
}
