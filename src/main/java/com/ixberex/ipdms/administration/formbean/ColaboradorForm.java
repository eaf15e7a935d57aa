package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.administration.IColOrganicaFuncaoCRUDService;
import com.ixberex.ipdms.administration.IColaboradorService;
import com.ixberex.ipdms.administration.IOrganicaCRUDService;
import com.ixberex.ipdms.administration.IOrganicaFuncaoService;
import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.SetUtils;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for a colaborador, with timed privileges loaded through Spring services.
 */
public class ColaboradorForm extends FormValidatorWithTimedPrivileges {

	/**
	 * serial.
	 */
	private static final long serialVersionUID = -7504364005829307544L;

	private IColaboradorService colaboradorService;

	private IOrganicaCRUDService organicaCRUDService;

	private IOrganicaFuncaoService organicaFuncaoCRUDService;

	private IColOrganicaFuncaoCRUDService colOrganicaFuncaoCRUDService;

	private Integer numero;

	private String nome;

	private String morada;

	private String telefone;

	private String telemovel;

	private String fax;

	private String email;

	private String login;

	private String passwordActual;

	private String passwordNova;

	private String confirmacao;

	private boolean analistaDados;

	private String externalUUID;

	private boolean tohash;

	private boolean secureConnection;

	private boolean lockedUser = false;

	private Integer departamento;

	private boolean ldap;

	public boolean isLdap() {
		return ldap;
	}

	/**
	 * @return the signatureFile
	 */
	public IReplaceableFileUploadFormBean getSignatureFile() {
		return signatureFile;
	}

	/**
	 * @param signatureFile the signatureFile to set
	 */
	public void setSignatureFile(IReplaceableFileUploadFormBean signatureFile) {
		this.signatureFile = signatureFile;
	}

	private IReplaceableFileUploadFormBean signatureFile = new ReplaceableFileUploadFormBean();

	private boolean orderAsc;

	private boolean orderByNotifDate;

	private String colaboradoresDelegadosId;

	private String colaboradoresDelegadosDesc;

	private String funcaoPrincipal;

	/**
	 * The four services are looked up by bean name. reset and loadPrivileges use them, so this
	 * must run first.
	 */
	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);
		colaboradorService = (IColaboradorService) beanHelper.getBeanByName("colaboradorService");
		organicaCRUDService = (IOrganicaCRUDService) beanHelper.getBeanByName("organicaCRUDService");
		organicaFuncaoCRUDService = (IOrganicaFuncaoService) beanHelper.getBeanByName("organicaFuncaoService");
		colOrganicaFuncaoCRUDService = (IColOrganicaFuncaoCRUDService) beanHelper.getBeanByName("colOrganicaFuncaoCRUDService");

	}

	/**
	 * Method {@code reset}.
	 * <p>
	 * {@inheritDoc}
	 * 
	 * @param mapping
	 *            .
	 * @param request
	 *            .
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		
		// The password fields are cleared on every reset, so they are never shown back in the
		// form.
		passwordActual = "";
		passwordNova = "";
		confirmacao = "";

		// These flags come from whether the parameter is present, not from its value.
		orderAsc = (request.getParameter("orderAsc") != null);
		orderByNotifDate = (request.getParameter("orderByNotifDate") != null);
		
		// fill the departamentos combo
		request.setAttribute("departamentos", organicaCRUDService.getAllActive());
	}

	/**
	 * Method {@code getConfirmacao}.
	 * <p>
	 * This method returns getConfirmacao.
	 * 
	 * @return getConfirmacao.
	 */
	public String getConfirmacao() {
		return confirmacao;
	}

	/**
	 * Method {@code getDepartamento}.
	 * <p>
	 * This method returns getDepartamento.
	 * 
	 * @return getDepartamento.
	 */
	public Integer getDepartamento() {
		return departamento;
	}

	/**
	 * Method {@code getEmail}.
	 * <p>
	 * This method returns email.
	 * 
	 * @return email.
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Method {@code getFax}.
	 * <p>
	 * This method returns fax.
	 * 
	 * @return fax.
	 */
	public String getFax() {
		return fax;
	}

	/**
	 * Method {@code getLogin}.
	 * <p>
	 * This method returns login.
	 * 
	 * @return login.
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Method {@code getMorada}.
	 * <p>
	 * This method returns morada.
	 * 
	 * @return morada.
	 */
	public String getMorada() {
		return morada;
	}

	/**
	 * Method {@code getNome}.
	 * <p>
	 * This method returns nome.
	 * 
	 * @return nome.
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * Method {@code getNumero}.
	 * <p>
	 * This method returns numero.
	 * 
	 * @return numero.
	 */
	public Integer getNumero() {
		return numero;
	}

	/**
	 * Method {@code getPasswordActual}.
	 * <p>
	 * This method returns getPasswordActual.
	 * 
	 * @return getPasswordActual.
	 */
	public String getPasswordActual() {
		return passwordActual;
	}

	/**
	 * Method {@code getPasswordNova}.
	 * <p>
	 * This method returns getPasswordNova.
	 * 
	 * @return passwordNova.
	 */
	public String getPasswordNova() {
		return passwordNova;
	}

	/**
	 * Method {@code getTelefone}.
	 * <p>
	 * This method returns telefone.
	 * 
	 * @return telefone.
	 */
	public String getTelefone() {
		return telefone;
	}

	/**
	 * Method {@code getTelemovel}.
	 * <p>
	 * This method returns telemovel.
	 * 
	 * @return telemovel.
	 */
	public String getTelemovel() {
		return telemovel;
	}

	/**
	 * Method {@code setConfirmacao}.
	 * <p>
	 * This method sets confirmacao.
	 * 
	 * @param confirmacao
	 *            setConfirmacao.
	 */
	public void setConfirmacao(String confirmacao) {
		this.confirmacao = confirmacao;
	}

	/**
	 * Method {@code setDepartamento}.
	 * <p>
	 * This method sets departamento.
	 * 
	 * @param departamento
	 *            setDepartamento.
	 */
	public void setDepartamento(Integer departamento) {
		this.departamento = departamento;
	}

	/**
	 * Method {@code setEmail}.
	 * <p>
	 * This method sets email.
	 * 
	 * @param email
	 *            setEmail.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Method {@code setFax}.
	 * <p>
	 * This method sets fax.
	 * 
	 * @param fax setFax.
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}

	/**
	 * Method {@code setLogin}.
	 * <p>
	 * This method sets login.
	 * 
	 * @param login setLogin
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Method {@code setMorada}.
	 * <p>
	 * This method sets morada.
	 * 
	 * @param morada setMorada.
	 */
	public void setMorada(String morada) {
		this.morada = morada;
	}

	/**
	 * Method {@code setNome}.
	 * <p>
	 * This method sets nome.
	 * 
	 * @param nome setNome.
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Method {@code setNumero}.
	 * <p>
	 * This method sets numero.
	 * 
	 * @param numero setNumero.
	 */
	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	/**
	 * Method {@code setPasswordActual}.
	 * <p>
	 * This method sets passwordActual.
	 * 
	 * @param passwordActual setPasswordActual.
	 */
	public void setPasswordActual(String passwordActual) {
		this.passwordActual = passwordActual;
	}

	/**
	 * Method {@code setPasswordNova}.
	 * <p>
	 * This method sets passwordNova.
	 * 
	 * @param passwordNova setPasswordNova.
	 */
	public void setPasswordNova(String passwordNova) {
		this.passwordNova = passwordNova;
	}

	/**
	 * Method {@code setTelefone}.
	 * <p>
	 * This method sets telefone.
	 * 
	 * @param telefone setTelefone.
	 */
	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	/**
	 * Method {@code setTelemovel}.
	 * <p>
	 * This method sets telemovel.
	 * 
	 * @param telemovel setTelemovel.
	 */
	public void setTelemovel(String telemovel) {
		this.telemovel = telemovel;
	}

	/**
	 * Method {@code isAnalistaDados}.
	 * <p>
	 * This method returns isAnalistaDados.
	 * 
	 * @return analistaDados
	 */
	public boolean isAnalistaDados() {
		return analistaDados;
	}

	/**
	 * Method {@code setAnalistaDados}.
	 * <p>
	 * This method sets analistaDados.
	 * 
	 * @param analistaDados
	 *            the analistaDados to set
	 */
	public void setAnalistaDados(boolean analistaDados) {
		this.analistaDados = analistaDados;
	}

	/**
	 * Method {@code isTohash}.
	 * <p>
	 * This method returns isTohash.
	 * 
	 * @return tohash
	 */
	public boolean isTohash() {
		return tohash;
	}

	/**
	 * Method {@code setTohash}.
	 * <p>
	 * This method sets tohash.
	 * 
	 * @param tohash
	 *            tohash to set
	 */
	public void setTohash(boolean tohash) {
		this.tohash = tohash;
	}

	/**
	 * Method {@code isSecureConnection}.
	 * <p>
	 * This method returns isSecureConnection.
	 * 
	 * @return the secureConnection
	 */
	public boolean isSecureConnection() {
		return secureConnection;
	}

	/**
	 * Method {@code setSecureConnection}.
	 * <p>
	 * This method sets secureConnection.
	 * 
	 * @param secureConnection
	 *            the secureConnection to set
	 */
	public void setSecureConnection(boolean secureConnection) {
		this.secureConnection = secureConnection;
	}
	
	/**
	 * Method {@code getExternalUUID}.
	 * <p>
	 * This method returns getExternalUUID.
	 * 
	 * @return the externalUUID
	 */
	public String getExternalUUID() {
		return externalUUID;
	}

	/**
	 * Method {@code setExternalUUID}.
	 * <p>
	 * This method sets externalUUID.
	 * 
	 * @param externalUUID
	 *            the externalUUID to set
	 */
	public void setExternalUUID(String externalUUID) {
		this.externalUUID = externalUUID;
	}

	/**
	 * Method {@code isLockedUser}.
	 * <p>
	 * This method returns whether the user is actually locked.
	 * 
	 * @return the lockedUser
	 */
	public boolean isLockedUser() {
		return lockedUser;
	}

	/**
	 * Sets the locked user.
	 * 
	 * @param lockedUser
	 *            the lockedUser to set
	 */
	public void setLockedUser(boolean lockedUser) {
		this.lockedUser = lockedUser;
	}

	@Override
	protected IPrivilegeEntity getPrivilegeEntity() {
		// A new object has no stored entity, so this returns null.
		if (!isNewObject()) {
			return colaboradorService.getLatest(getNumero());
		}
		return null;
	}

	@Override
	protected boolean isNewObject() {
		// A numero of null or 0 marks an unsaved colaborador.
		return (getNumero() == null || getNumero() == 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadPrivileges() {
		List<OrganicaFuncao> allPrivileges = organicaFuncaoCRUDService.getAll();
		// A new colaborador starts with an empty, immutable set and is never added to.
		Set<IpdmsPrivilege> privileges = SetUtils.EMPTY_SET;
		if (!isNewObject()) {
			privileges = new HashSet<IpdmsPrivilege>();
			Set<ColOrganicaFuncao> timedPrevilages = ((ColaboradorInfo) getPrivilegeEntity()).getPermissoesColaborador();
			for (Iterator<ColOrganicaFuncao> iterator = timedPrevilages.iterator(); iterator.hasNext();) {
				ColOrganicaFuncao colOrganicaFuncao = iterator.next();
				privileges.add(colOrganicaFuncao.getOrganicaFuncao());
			}
		}
		// One bean is made per known organica-funcao, ticked when the colaborador holds it.
		List<OrganicaFuncaoTimedBean> privilegesBean = new ArrayList<OrganicaFuncaoTimedBean>();
		// This placeholder starts the chain. The first row shows its name only if its organica
		// differs from this placeholder's.
		OrganicaFuncao previousOrganicaFuncao = new OrganicaFuncao();
		
		for (OrganicaFuncao organicaFuncao : allPrivileges) {
			OrganicaFuncaoTimedBean bean = new OrganicaFuncaoTimedBean(organicaFuncao, privileges.contains(organicaFuncao));
			if (!isNewObject()) {
				// The period is read for the key with 1 as its second part. When there is no row,
				// the bean's dates are left unset.
				ColOrganicaFuncao colf = colOrganicaFuncaoCRUDService.get(new ColOrganicaFuncao.Id(getNumero(), 
						1, 
						organicaFuncao.getId().getIdOrganica(), 
						organicaFuncao.getId().getIdFuncao()));
				if (colf != null) {
					bean.setInicio(colf.getInicio());
					bean.setFim(colf.getFim());
				}
			}

			// Rows that follow one another with the same organica hide the repeated name. This
			// assumes getAll() returns them grouped by organica.
			if (organicaFuncao.getOrganica().equals(previousOrganicaFuncao.getOrganica())) {
				bean.hideNameAreaFuncional();
			}

			privilegesBean.add(bean);

			previousOrganicaFuncao = organicaFuncao;
		}

		setPrivileges(privilegesBean);
	}

	public boolean isOrderAsc() {
		return orderAsc;
	}

	public void setOrderAsc(boolean orderAsc) {
		this.orderAsc = orderAsc;
	}

	public boolean isOrderByNotifDate() {
		return orderByNotifDate;
	}

	public void setOrderByNotifDate(boolean orderByNotifDate) {
		this.orderByNotifDate = orderByNotifDate;
	}

	public String getColaboradoresDelegadosId() {

		return colaboradoresDelegadosId;
	}

	public void setColaboradoresDelegadosId(String colaboradoresDelegadosId) {

		this.colaboradoresDelegadosId = colaboradoresDelegadosId;
	}

	public String getColaboradoresDelegadosDesc() {

		return colaboradoresDelegadosDesc;
	}

	public void setColaboradoresDelegadosDesc(String colaboradoresDelegadosDesc) {

		this.colaboradoresDelegadosDesc = colaboradoresDelegadosDesc;
	}
	
	/**
	 * A null or empty set leaves both fields unchanged. Otherwise both are rebuilt with a ';'
	 * after each entry, for example "3;7;".
	 */
	public void addColaboradoresDelegados(Set<ColaboradorInfo> colaboradores){
		if(CollectionUtils.isNotEmpty(colaboradores)){
			colaboradoresDelegadosId = "";
			colaboradoresDelegadosDesc = "";
			for (ColaboradorInfo colaboradorInfo : colaboradores) {
				colaboradoresDelegadosId += colaboradorInfo.getNumeroConteudo().toString() + ";";
				colaboradoresDelegadosDesc += colaboradorInfo.getTitulo() + ";";
			}
		}
	}

	public String getFuncaoPrincipal() {
		return funcaoPrincipal;
	}

	public void setFuncaoPrincipal(String funcaoPrincipal) {
		this.funcaoPrincipal = funcaoPrincipal;
	}

	public void setLdap(boolean ldap) {
		this.ldap = ldap;
	}
}
