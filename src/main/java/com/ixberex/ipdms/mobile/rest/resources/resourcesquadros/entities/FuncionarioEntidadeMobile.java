/*
 * Carries one employee record for the mobile REST layer as a JAXB-bound bean whose XML root
 * element is Funcionario. Every value sits in a private field reached through a public getter and
 * setter pair, so binding goes through those accessors rather than the fields. Four of the date
 * getters route their Calendar through CalendarAdapter. The bean nests one OrganicaMobileEntity
 * and a list of OrganicaFuncaoMobileEntity items, each mapped by its own class. No setter
 * validates or copies its argument.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities;

import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.CalendarAdapter;

import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Sets the root element name used when a whole employee is marshalled on its own; without it JAXB
 * would derive the name from the class name.
 */
@XmlRootElement(name = "Funcionario")
public class FuncionarioEntidadeMobile {

    /**
     * Both identifiers are primitive ints, so an unset value reads back as 0 rather than null and
     * cannot be told apart from an explicit zero.
     */
    private int idFuncionario;
    private int idFuncionarioServ;
    private String loginUser;
    private String nome;
    private String morada;
    private String concelho;
    private String freguesia;
    private String localidade;
    private String codigoPostal;
    private String telefone;
    private String telemovel;
    private String fax;
    private String email;
    /**
     * Calendar fields are mutable and stored by reference, so a caller that changes a Calendar
     * after passing it in also changes this bean's value.
     */
    private Calendar dataNascimento;
    /**
     * Held as a plain int code; the class attaches no meaning or range to it, and it defaults to
     * 0.
     */
    private int sexo;
    private String estadoCivil;
    private int numeroDependentes;
    private String numeroBI;
    private Calendar dataEmissao;
    private String arquivo;
    private String numeroFiscal;
    private String numeroSS;
    private String habilitacoes;
    private Calendar dataAdmissao;
    /**
     * Nested organisation objects are serialized through their own classes' mappings, but the root
     * element names declared on those classes do not apply when they appear as properties here.
     */
    private OrganicaMobileEntity organicaPrincipal;
    private List<OrganicaFuncaoMobileEntity> organicasFuncao;
    private Calendar dataCriacao;
    private Calendar dataAlteracao;
    /**
     * Primitive boolean, so a bean whose setActive was never called reports false.
     */
    private boolean active;
    
    public int getIdFuncionario() {
	return idFuncionario;
    }

    public void setIdFuncionario(int idFuncionario) {
	this.idFuncionario = idFuncionario;
    }    
    
    public int getIdFuncionarioServ() {
	return idFuncionarioServ;
    }

    public void setIdFuncionarioServ(int idFuncionarioServ) {
	this.idFuncionarioServ = idFuncionarioServ;
    }
    
    public String getLoginUser() {
	return loginUser;
    }

    public void setLoginUser(String loginUser) {
	this.loginUser = loginUser;
    }
    
    public void setNome(String nome) {
	this.nome = nome;
    }

    public String getNome() {
	return this.nome;
    }

    public void setMorada(String morada) {
	this.morada = morada;
    }

    public String getMorada() {
	return this.morada;
    }

    public void setConcelho(String concelho) {
	this.concelho = concelho;
    }

    public String getConcelho() {
	return this.concelho;
    }

    public void setFreguesia(String freguesia) {
	this.freguesia = freguesia;
    }

    public String getFreguesia() {
	return this.freguesia;
    }

    public void setLocalidade(String localidade) {
	this.localidade = localidade;
    }

    public String getLocalidade() {
	return this.localidade;
    }

    public void setCodigoPostal(String codigoPostal) {
	this.codigoPostal = codigoPostal;
    }

    public String getCodigoPostal() {
	return this.codigoPostal;
    }

    public void setTelefone(String telefone) {
	this.telefone = telefone;
    }

    public String getTelefone() {
	return this.telefone;
    }

    public void setTelemovel(String telemovel) {
	this.telemovel = telemovel;
    }

    public String getTelemovel() {
	return this.telemovel;
    }

    public void setFax(String fax) {
	this.fax = fax;
    }

    public String getFax() {
	return this.fax;
    }

    public void setEmail(String email) {
	this.email = email;
    }

    public String getEmail() {
	return this.email;
    }

    public void setDataNascimento(Calendar dataNascimento) {
	this.dataNascimento = dataNascimento;
    }

    /**
     * The adapter on the getter makes JAXB convert this Calendar through CalendarAdapter in both
     * directions, because the setter belongs to the same property.
     */
    @XmlJavaTypeAdapter(CalendarAdapter.class)
    public Calendar getDataNascimento() {
	return this.dataNascimento;
    }

    public void setSexo(int sexo) {
	this.sexo = sexo;
    }

    public int getSexo() {
	return this.sexo;
    }

    public void setEstadoCivil(String estadoCivil) {
	this.estadoCivil = estadoCivil;
    }

    public String getEstadoCivil() {
	return this.estadoCivil;
    }

    public void setNumeroDependentes(int numeroDependentes) {
	this.numeroDependentes = numeroDependentes;
    }

    public int getNumeroDependentes() {
	return this.numeroDependentes;
    }

    public void setNumeroBI(String numeroBI) {
	this.numeroBI = numeroBI;
    }

    public String getNumeroBI() {
	return this.numeroBI;
    }

    public void setDataEmissao(Calendar dataEmissao) {
	this.dataEmissao = dataEmissao;
    }

    @XmlJavaTypeAdapter(CalendarAdapter.class)
    public Calendar getDataEmissao() {
	return this.dataEmissao;
    }

    public void setArquivo(String arquivo) {
	this.arquivo = arquivo;
    }

    public String getArquivo() {
	return this.arquivo;
    }

    public void setNumeroFiscal(String numeroFiscal) {
	this.numeroFiscal = numeroFiscal;
    }

    public String getNumeroFiscal() {
	return this.numeroFiscal;
    }

    public void setNumeroSS(String numeroSS) {
	this.numeroSS = numeroSS;
    }

    public String getNumeroSS() {
	return this.numeroSS;
    }

    public void setHabilitacoes(String habilitacoes) {
	this.habilitacoes = habilitacoes;
    }

    public String getHabilitacoes() {
	return this.habilitacoes;
    }

    public void setDataAdmissao(Calendar dataAdmissao) {
	this.dataAdmissao = dataAdmissao;
    }

    @XmlJavaTypeAdapter(CalendarAdapter.class)
    public Calendar getDataAdmissao() {
	return this.dataAdmissao;
    }

    public OrganicaMobileEntity getOrganicaPrincipal() {
	return organicaPrincipal;
    }

    public void setOrganicaPrincipal(OrganicaMobileEntity orgPrincipal) {
	this.organicaPrincipal = orgPrincipal;
    }

    public List<OrganicaFuncaoMobileEntity> getOrganicasFuncao() {
	return organicasFuncao;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getOrganicasFuncao; null is accepted and kept as null.
     */
    public void setOrganicasFuncao(List<OrganicaFuncaoMobileEntity> orgsFuncs) {
	this.organicasFuncao = orgsFuncs;
    }

    public Calendar getDataCriacao() {
        return dataCriacao;
    }
    
    public void setDataCriacao(Calendar dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    @XmlJavaTypeAdapter(CalendarAdapter.class)
    public Calendar getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Calendar dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    /**
     * The is-prefix on a boolean getter makes JAXB expose this as the property named active.
     */
    public boolean isActive() {
        return active;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
}
