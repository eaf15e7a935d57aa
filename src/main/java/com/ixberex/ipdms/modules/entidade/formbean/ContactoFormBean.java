/*
 * Holds one contact person's form data: name, role, email, up to three phone numbers and a fax,
 * plus an integer code marking which phone is preferred. The code is set either directly or from
 * three flags through setPreDefinicao. Both getTelefonePreDefinido and validate branch on it
 * through the three is...Default checks. validate adds Struts messages to a collection the caller
 * supplies instead of returning its own, so several contacts can report into one set of errors.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ContactoFormBean implements Serializable {

	private static final long serialVersionUID = 514736534053676694L;

	/**
	 * Codes stored in preDefinido; 0, the initial value, matches none of them.
	 */
	private static final int TELEFONE_PESSOAL = 1;
	private static final int TELEFONE_TRABALHO = 2;
	private static final int TELEMOVEL = 3;
	
	private long id;
	private String nome;
	private String funcao;
	private String email;
	private String telefoneTrabalho;
	private String telefoneCasa;
	private String telemovel;
	private String fax;

	/**
	 * 0 means no preferred phone has been chosen. validate reports that case, while
	 * getTelefonePreDefinido falls back to the mobile number.
	 */
	private int preDefinido = 0;
	
	public boolean isTelefoneTrabalhoDefault(){
		return TELEFONE_TRABALHO == preDefinido;
	}
	
	public boolean isTelefonePessoalDefault(){
		return TELEFONE_PESSOAL == preDefinido;
	}
	
	public boolean isTelemovelDefault(){
		return TELEMOVEL == preDefinido;
	}
	
	/**
	 * Any code other than 1 or 2 yields the mobile number, including the initial 0; for example,
	 * preDefinido 7 returns getTelemovel().
	 */
	public String getTelefonePreDefinido(){
		if(isTelefonePessoalDefault()){
			return getTelefoneCasa();
		}else if(isTelefoneTrabalhoDefault()){
			return getTelefoneTrabalho();
		}else {
			return getTelemovel();
		}
	}
	
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getFuncao() {
		return funcao;
	}

	public void setFuncao(String funcao) {
		this.funcao = funcao;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefoneTrabalho() {
		return telefoneTrabalho;
	}

	public void setTelefoneTrabalho(String telefoneTrabalho) {
		this.telefoneTrabalho = telefoneTrabalho;
	}

	public String getTelefoneCasa() {
		return telefoneCasa;
	}

	public void setTelefoneCasa(String telefoneCasa) {
		this.telefoneCasa = telefoneCasa;
	}

	public String getTelemovel() {
		return telemovel;
	}

	public void setTelemovel(String telemovel) {
		this.telemovel = telemovel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getPreDefinido() {
		return preDefinido;
	}

	public void setPreDefinido(int preDefinido) {
		this.preDefinido = preDefinido;
	}
	
	/**
	 * The first true flag wins, in the order personal, work, mobile, so (true, true, false) gives
	 * 1. All three false still picks mobile, code 3, so this method never leaves the form in the
	 * unset state.
	 */
	public void setPreDefinicao(boolean isPreDefinidoPessoal, boolean isPreDefinidoTrabalho, boolean isPreDefinidoTelemovel){
		if(isPreDefinidoPessoal){
			preDefinido = TELEFONE_PESSOAL;
		}else if(isPreDefinidoTrabalho){
			preDefinido = TELEFONE_TRABALHO;
		}else {
			preDefinido = TELEMOVEL;
		}
	}
	
	public void validate(ActionMessages errors){
		if(StringUtils.isEmpty(getNome())){
			errors.add("contacto_nome", new ActionMessage("ipdms.modules.entidade.contacto.nome.vazio"));
		}
		
		if(StringUtils.isEmpty(getFuncao())){
			errors.add("contacto_funcao", new ActionMessage("ipdms.modules.entidade.contacto.funcao.vazio"));
		}
		
		// Only the phone marked as preferred must be filled in; the other two may be empty. A code
		// outside 1 to 3 adds a message with no property key.
		if(isTelefonePessoalDefault()){
			if(StringUtils.isEmpty(getTelefoneCasa())){
				errors.add("contacto_telcasa", new ActionMessage("ipdms.modules.entidade.contacto.telefone.vazio"));
			}
		}else if(isTelefoneTrabalhoDefault()){
			if(StringUtils.isEmpty(getTelefoneTrabalho())){
				errors.add("contacto_teltrabalho", new ActionMessage("ipdms.modules.entidade.contacto.telefone.vazio"));
			}
		}else if(isTelemovelDefault()){
			if(StringUtils.isEmpty(getTelemovel())){
				errors.add("contacto_telemovel", new ActionMessage("ipdms.modules.entidade.contacto.telefone.vazio"));
			}
		}else{
			errors.add(null, new ActionMessage("ipdms.modules.entidade.contacto.predefinido.vazio"));
		}
		
		// Format checks run on every non-empty number, whatever the preference.
		// StringUtils.isNumeric accepts only digit characters, so a value with spaces or a leading
		// plus, such as "+12 34", is rejected.
		if(StringUtils.isNotEmpty(getTelefoneCasa()) && !StringUtils.isNumeric(getTelefoneCasa())){
			errors.add("contacto_telcasa", new ActionMessage("ipdms.modules.entidade.contacto.telcasa.invalido"));
		}
		
		if(StringUtils.isNotEmpty(getTelefoneTrabalho()) && !StringUtils.isNumeric(getTelefoneTrabalho())){
			errors.add("contacto_teltrabalho", new ActionMessage("ipdms.modules.entidade.contacto.teltrab.invalido"));
		}

		if(StringUtils.isNotEmpty(getTelemovel()) && !StringUtils.isNumeric(getTelemovel())){
			errors.add("contacto_telemovel", new ActionMessage("ipdms.modules.entidade.contacto.telemovel.invalido"));
		}

		if(StringUtils.isNotEmpty(getFax()) && !StringUtils.isNumeric(getFax())){
			errors.add("contacto_fax", new ActionMessage("ipdms.modules.entidade.contacto.fax.invalido"));
		}
	}
}
