/*
 * Persistent record of an opinion request between an author and a recipient ColaboradorInfo for an
 * online service, with its subject, message, workflow stage description, creation date and
 * attached documents. Reply data is held in separate fields (the resposta flag, the reply text,
 * the reply date and the reply documents), apart from the request fields. Equality first requires
 * the same type and then defers to SimplePersistentObject. toString reflects over every field.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ComunicacaoParecer extends SimplePersistentObject {

    private static final long serialVersionUID = -6182371964828052353L;

    // categoria
    private String tipo;

    private ColaboradorInfo autor;

    private String descricaoEtapa;

    private Calendar dataCriacao;

    private String assunto;

    private String mensagem;

    private ServicoOnline servicoOnline;

    private ColaboradorInfo destinatario;

    private Set<Documento> documentos;

    /**
     * Documents attached to the reply, kept apart from documentos, which hold the request's own
     * attachments.
     */
    private Set<Documento> docsRespostaParecer;

    /**
     * Boolean wrapper, so it can be null as well as true or false. Nothing here ties its value to
     * respostaParecer or dataResposta being set.
     */
    private Boolean resposta;

    private String respostaParecer;

    private Calendar dataResposta;

    /**
     * Nullable Integer, exposed only through its getter and setter, with no logic attached in this
     * class.
     */
    private Integer sologId;

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public ColaboradorInfo getAutor() {
        return autor;
    }

    public void setAutor(ColaboradorInfo autor) {
        this.autor = autor;
    }

    public Calendar getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Calendar dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public ServicoOnline getServicoOnline() {
        return servicoOnline;
    }

    public void setServicoOnline(ServicoOnline servicoOnline) {
        this.servicoOnline = servicoOnline;
    }

    public ColaboradorInfo getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(ColaboradorInfo destinatario) {
        this.destinatario = destinatario;
    }

    public Set<Documento> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(Set<Documento> documentos) {
        this.documentos = documentos;
    }

    public Set<Documento> getDocsRespostaParecer() {
        return docsRespostaParecer;
    }

    public void setDocsRespostaParecer(Set<Documento> docsRespostaParecer) {
        this.docsRespostaParecer = docsRespostaParecer;
    }

    public String getDescricaoEtapa() {
        return descricaoEtapa;
    }

    public void setDescricaoEtapa(String descricaoEtapa) {
        this.descricaoEtapa = descricaoEtapa;
    }

    public Boolean getResposta() {
        return resposta;
    }

    public void setResposta(Boolean resposta) {
        this.resposta = resposta;
    }

    public String getRespostaParecer() {
        return respostaParecer;
    }

    public void setRespostaParecer(String respostaParecer) {
        this.respostaParecer = respostaParecer;
    }

    public Calendar getDataResposta() {
        return dataResposta;
    }

    public void setDataResposta(Calendar dataResposta) {
        this.dataResposta = dataResposta;
    }

    public Integer getSologId() {
        return sologId;
    }

    public void setSologId(Integer sologId) {
        this.sologId = sologId;
    }

    /**
     * Only another ComunicacaoParecer can be equal, and SimplePersistentObject then decides.
     * hashCode is not overridden here and comes from the superclass.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ComunicacaoParecer) {
            return super.equals(obj);
        } else {
            return false;
        }
    }

    /**
     * Reflection-based, so every field declared here is printed. This includes autor and
     * destinatario through ColaboradorInfo's own toString and each document set through its
     * elements' toString. Fields added later appear without changing this method.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
