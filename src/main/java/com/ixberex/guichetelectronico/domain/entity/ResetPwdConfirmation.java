/*
 * Plain mutable holder tying a token to a ColaboradorInfo, a new password string and a creation
 * time; every setter stores its value as given.
 */
package com.ixberex.guichetelectronico.domain.entity;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;

import java.util.Calendar;

public class ResetPwdConfirmation {
	private String token;
	private ColaboradorInfo colaborador;
	private String novaPassword;
	/**
	 * The getter returns this Calendar by reference, so a caller that changes it also changes this
	 * object's creation time.
	 */
	private Calendar dataCriacao; 
	
	public String getToken() {
		return token;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public ColaboradorInfo getColaborador() {
		return colaborador;
	}
	
	public void setColaborador(ColaboradorInfo colaborador) {
		this.colaborador = colaborador;
	}
	
	public String getNovaPassword() {
		return novaPassword;
	}
	
	public void setNovaPassword(String novaPassword) {
		this.novaPassword = novaPassword;
	}
	
	public Calendar getDataCriacao() {
		return dataCriacao;
	}
	
	public void setDataCriacao(Calendar dataCriacao) {
		this.dataCriacao = dataCriacao;
	}
}
