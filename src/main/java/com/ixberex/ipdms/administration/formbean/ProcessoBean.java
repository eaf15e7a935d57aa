/*
 * Serializable holder of a process's editable fields, bound by ProcessoForm as "processo". It does
 * no checking of its own. ProcessoForm.reset clears sistema and suporte before binding, and
 * ProcessoForm.validate checks codWorkflow, entidaderole and the two numeroUnico flags; the
 * remaining fields are only stored and read back.
 */
package com.ixberex.ipdms.administration.formbean;

import java.io.Serializable;

public class ProcessoBean implements Serializable
{

    private static final long serialVersionUID = -1893804072898626036L;

    /**
     * Boxed, so an unset number stays null rather than 0.
     */
    private Integer numero;

    private String titulo;

    private String descricao;

    /**
     * ProcessoForm.validate looks up stored processes that use this code and adds an error when
     * the code belongs to a different content number or to more than one process.
     */
    private String codWorkflow;

    private Integer departamento;

    /**
     * ProcessoForm.validate adds an error when this is null, so a process cannot pass validation
     * without an entity role.
     */
    private Integer entidaderole;

    private String sigla;

    /**
     * ProcessoForm.reset sets sistema and suporte to false before each binding, so they stay true
     * only when the request submits them checked.
     */
    private boolean sistema;

    private boolean suporte;

    /**
     * numeroUnicoEntrada and numeroUnicoSaida may not both be true; ProcessoForm.validate rejects
     * that pair, while either one alone passes.
     */
    private boolean numeroUnicoEntrada;

    private boolean numeroUnicoSaida;

    private boolean geral;

    private String permissao;
    
    private boolean mailNotification;

    /**
     * mapServiceId, srcServiceId and editableServiceId are primitive longs, so they read 0 when
     * never set, while the boxed maxFeatures reads null.
     */
    private long mapServiceId;
    
    private long srcServiceId;
    
    private long editableServiceId;
    
    private Integer maxFeatures;

    private String informacaoProcesso;

    public String getCodWorkflow()
    {
        return codWorkflow;
    }

    public Integer getDepartamento()
    {
        return departamento;
    }

    public Integer getEntidaderole()
    {
        return entidaderole;
    }

    public void setEntidaderole(Integer entidaderole)
    {
        this.entidaderole = entidaderole;
    }

    public String getDescricao()
    {
        return descricao;
    }

    public Integer getNumero()
    {
        return numero;
    }

    public void setCodWorkflow(String codWorkflow)
    {
        this.codWorkflow = codWorkflow;
    }

    public void setDepartamento(Integer departamento)
    {
        this.departamento = departamento;
    }

    public void setDescricao(String descricao)
    {
        this.descricao = descricao;
    }

    public void setNumero(Integer numero)
    {
        this.numero = numero;
    }

    public String getTitulo()
    {
        return titulo;
    }

    public void setTitulo(String titulo)
    {
        this.titulo = titulo;
    }

    public String getSigla()
    {
        return sigla;
    }

    public void setSigla(String sigla)
    {
        this.sigla = sigla;
    }

    public boolean getSistema()
    {
        return sistema;
    }

    public void setSistema(boolean sistema)
    {
        this.sistema = sistema;
    }

    public boolean getSuporte()
    {
        return suporte;
    }

    public void setSuporte(boolean suporte)
    {
        this.suporte = suporte;
    }

    public boolean isNumeroUnicoEntrada()
    {
        return numeroUnicoEntrada;
    }

    public void setNumeroUnicoEntrada(boolean numeroUnicoEntrada)
    {
        this.numeroUnicoEntrada = numeroUnicoEntrada;
    }

    public boolean isNumeroUnicoSaida()
    {
        return numeroUnicoSaida;
    }

    public void setNumeroUnicoSaida(boolean numeroUnicoSaida)
    {
        this.numeroUnicoSaida = numeroUnicoSaida;
    }
    
    public void setMaxFeatures(Integer maxFeatures) {
	this.maxFeatures = maxFeatures;
    }

    public Integer getMaxFeatures() {
	return maxFeatures;
    }
    
    public void setMapServiceId(long mapServiceId) {
        this.mapServiceId = mapServiceId;
    }

    public long getMapServiceId() {
        return mapServiceId;
    }
    
    public void setSrcServiceId(long srcServiceId) {
        this.srcServiceId = srcServiceId;
    }

    public long getSrcServiceId() {
        return srcServiceId;
    }

    public void setEditableServiceId(long editableServiceId) {
	this.editableServiceId = editableServiceId;
    }

    public long getEditableServiceId() {
	return editableServiceId;
    }

    public boolean isGeral() {
        return geral;
    }

    public String getPermissao() {
        return permissao;
    }

    public void setGeral(boolean geral) {
        this.geral = geral;
    }

    public void setPermissao(String permissao) {
        this.permissao = permissao;
    }

    public String getInformacaoProcesso() {
        return informacaoProcesso;
    }

    public void setInformacaoProcesso(String informacaoProcesso) {
        this.informacaoProcesso = informacaoProcesso;
    }
    
    public boolean isMailNotification() {
        return mailNotification;
    }

    public void setMailNotification(boolean mailNotification) {
        this.mailNotification = mailNotification;
    }
}
