/*
 * A configuration entry keyed by company code and configuration code, holding a value, a
 * description and a type as plain strings. The two key parts live in the nested Id, and the outer
 * accessors delegate to it so callers never touch Id directly. Equality and hashing look only at
 * Id, so two entries with the same company and code but different values are equal.
 */
package com.ixberex.kcms.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Configentry implements Serializable
{
  private static final long serialVersionUID = 1;
  /**
   * Created eagerly so that the delegating getters and setters never hit a null id.
   */
  private Id id = new Id();
  private String valor;
  private String descricao;
  private String tipo;

  /**
   * Composite key. EqualsBuilder treats two nulls as equal, so two freshly built Ids, both fields
   * null, compare equal.
   */
  public static class Id implements Serializable
  {
    private static final long serialVersionUID = 1;
    private Integer codempresa;
    private String codconfiguracao;

    public Id()
    {
    }

    /**
     * Either argument may be null; nothing here checks them.
     */
    public Id(Integer codEmpresa, String codConfiguracao)
    {
      this.codempresa = codEmpresa;
      this.codconfiguracao = codConfiguracao;
    }

    public String getCodconfiguracao()
    {
      return this.codconfiguracao;
    }

    public void setCodconfiguracao(String pcodconfiguracao)
    {
      this.codconfiguracao = pcodconfiguracao;
    }

    public Integer getCodempresa()
    {
      return this.codempresa;
    }

    public void setCodempresa(Integer pcodempresa)
    {
      this.codempresa = pcodempresa;
    }

    public boolean equals(Object obj)
    {
      if ((obj instanceof Id))
      {
        Id id = (Id)obj;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.codempresa, id.codempresa);
        builder.append(this.codconfiguracao, id.codconfiguracao);
        return builder.isEquals();
      }

      return false;
    }

    /**
     * The fields are appended in the same order that equals compares them, so equal Ids always
     * give equal hashes.
     */
    public int hashCode()
    {
      HashCodeBuilder builder = new HashCodeBuilder();
      builder.append(this.codempresa);
      builder.append(this.codconfiguracao);
      return builder.toHashCode();
    }
  }

  public Integer getCodempresa()
  {
    return this.id.getCodempresa();
  }

  public void setCodempresa(Integer pcodempresa)
  {
    this.id.setCodempresa(pcodempresa);
  }

  public String getCodconfiguracao()
  {
    return this.id.getCodconfiguracao();
  }

  public void setCodconfiguracao(String pcodconfiguracao)
  {
    this.id.setCodconfiguracao(pcodconfiguracao);
  }

  public String getValor()
  {
    return this.valor;
  }

  public void setValor(String pvalor)
  {
    this.valor = pvalor;
  }

  public String getDescricao()
  {
    return this.descricao;
  }

  public void setDescricao(String pdescricao)
  {
    this.descricao = pdescricao;
  }

  public String getTipo()
  {
    return this.tipo;
  }

  public void setTipo(String ptipo)
  {
    this.tipo = ptipo;
  }

  public String toString()
  {
    // Each field goes on its own tab-indented line, after a leading newline; null fields print as
    // "null".
    String strTemp = new StringBuilder().append("\n\t \t \tCodempresa :").append(getCodempresa()).append("\n").append("\t \t \tCodconfiguracao :").append(getCodconfiguracao()).append("\n").append("\t \t \tValor :").append(getValor()).append("\n").append("\t \t \tDescricao :").append(getDescricao()).append("\n").append("\t \t \tTipo :").append(getTipo()).append("\n").toString();

    return strTemp;
  }

  /**
   * The Id's hash is wrapped again by a fresh builder, so the result differs from id.hashCode()
   * but stays equal for equal Ids.
   */
  public int hashCode()
  {
    HashCodeBuilder builder = new HashCodeBuilder();
    builder.append(this.id);
    return builder.toHashCode();
  }

  public boolean equals(Object obj)
  {
    // Identity shortcut. The field comparison below would reach the same answer.
    if (this == obj)
    {
      return true;
    }

    if (!(obj instanceof Configentry))
    {
      return false;
    }

    Configentry configentry = (Configentry)obj;
    EqualsBuilder builder = new EqualsBuilder();
    builder.append(this.id, configentry.id);
    return builder.isEquals();
  }
}
