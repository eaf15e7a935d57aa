/*
 * Holds a collaborator's record on top of the shared content base. Contact, login, role and
 * location details each sit in a String field with a plain getter and setter. The display name is
 * read from the inherited title. Equality and hashing use only the inherited content number and
 * version, mirroring TipoConteudo.
 */
package com.ixberex.kcms.data.estrutura;

import com.ixberex.kcms.data.conteudo.Conteudo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Colaborador extends Conteudo implements Serializable {
  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;
  /**
   * None of these fields has an initializer, so on a new instance every getter here returns null
   * until its setter is called, unlike TipoConteudo, whose options start as empty text.
   */
  private java.lang.String moradautilizador;
  private java.lang.String telefoneutilizador;
  private java.lang.String telemovelutilizador;
  private java.lang.String faxutilizador;
  private java.lang.String interno;
  private java.lang.String login;
  private java.lang.String password;
  private java.lang.String email;
  private java.lang.String superuser;
  private java.lang.String localidade;
  private java.lang.String cargo;
  private java.lang.String distrito;
  private java.lang.String codpostal;
  private java.lang.String entidade;

  public java.lang.String getMoradautilizador() {
    return this.moradautilizador;
  }

  public void setMoradautilizador(java.lang.String pmoradautilizador) {
    this.moradautilizador = pmoradautilizador;
  }

  public java.lang.String getTelefoneutilizador() {
    return this.telefoneutilizador;
  }

  public void setTelefoneutilizador(java.lang.String ptelefoneutilizador) {
    this.telefoneutilizador = ptelefoneutilizador;
  }

  public java.lang.String getTelemovelutilizador() {
    return this.telemovelutilizador;
  }

  public void setTelemovelutilizador(java.lang.String ptelemovelutilizador) {
    this.telemovelutilizador = ptelemovelutilizador;
  }

  public java.lang.String getFaxutilizador() {
    return this.faxutilizador;
  }

  public void setFaxutilizador(java.lang.String pfaxutilizador) {
    this.faxutilizador = pfaxutilizador;
  }

  public java.lang.String getInterno() {
    return this.interno;
  }

  public void setInterno(java.lang.String pinterno) {
    this.interno = pinterno;
  }

  public java.lang.String getLogin() {
    return this.login;
  }

  public void setLogin(java.lang.String plogin) {
    this.login = plogin;
  }

  public java.lang.String getPassword() {
    return this.password;
  }

  public void setPassword(java.lang.String ppassword) {
    this.password = ppassword;
  }

  public java.lang.String getEmail() {
    return this.email;
  }

  public void setEmail(java.lang.String pemail) {
    this.email = pemail;
  }

  public java.lang.String getSuperuser() {
    return this.superuser;
  }

  public void setSuperuser(java.lang.String psuperuser) {
    this.superuser = psuperuser;
  }

  public java.lang.String getLocalidade() {
    return this.localidade;
  }

  public void setLocalidade(java.lang.String plocalidade) {
    this.localidade = plocalidade;
  }

  public java.lang.String getCargo() {
    return this.cargo;
  }

  public void setCargo(java.lang.String pcargo) {
    this.cargo = pcargo;
  }

  public java.lang.String getDistrito() {
    return this.distrito;
  }

  public void setDistrito(java.lang.String pdistrito) {
    this.distrito = pdistrito;
  }

  public java.lang.String getCodpostal() {
    return this.codpostal;
  }

  public void setCodpostal(java.lang.String pcodpostal) {
    this.codpostal = pcodpostal;
  }

  public java.lang.String getEntidade() {
    return this.entidade;
  }

  public void setEntidade(java.lang.String pentidade) {
    this.entidade = pentidade;
  }

  /**
   * Has no field of its own: it returns the inherited title, so whatever changes the title changes
   * the name, and there is no matching setter here.
   */
  public java.lang.String getNome() {
    return this.getTitulo();
  }

  /**
   * Matches only another Colaborador with the same content number and version, through
   * EqualsBuilder, where two nulls count as equal. Contact, login and the other fields are
   * ignored, and a TipoConteudo with the same pair is not equal.
   */
  public boolean equals(Object obj) {
    if (obj instanceof Colaborador) {
      Colaborador colaborador = (Colaborador) obj;
      EqualsBuilder builder = new EqualsBuilder();
      builder.append(this.getNumeroConteudo(), colaborador.getNumeroConteudo());
      builder.append(this.getVersaoConteudo(), colaborador.getVersaoConteudo());
      return builder.isEquals();
    } else {
      return false;
    }
  }

  /**
   * Uses the same two values in the same order as equals, so two collaborators that are equal
   * always hash alike. The number and version should not change while the object is held in a
   * hashed collection.
   */
  public int hashCode() {
    HashCodeBuilder builder = new HashCodeBuilder();
    builder.append(this.getNumeroConteudo());
    builder.append(this.getVersaoConteudo());
    return builder.toHashCode();
  }

}
