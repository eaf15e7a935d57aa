/*
 * Principal that also carries Perfil profiles and a company code.
 */
package com.ixberex.kcms.security;

import com.ixberex.kcms.conteudo.Perfil;

import java.security.Principal;

public interface KCMSPrincipal extends Principal {

	public Perfil[] getPerfil();

	public int getCodEmpresa();

}
