package com.ixberex.kcms.data.conteudo;

import com.ixberex.kcms.data.Conteudolingua;
import com.ixberex.kcms.data.estrutura.Colaborador;
import com.ixberex.kcms.data.newsletter.Newsletter;
import com.ixberex.kcms.persistence.data.estrutura.ConteudoEstrutura;
import com.ixberex.util.DateUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Persistent content item identified by a composite Id of content number plus version. equals and
 * hashCode depend only on that Id, so two versions of the same number are distinct objects.
 */
public class Conteudo implements Serializable {

	public static final long serialVersionUID = 1L;

	private Id id;
	
	private Integer codEmpresa;
	private String titulo;
	private String subTitulo;
	private String descricaoCurta;
	private String descricaoComprida; 
	
	/**
	 * Composite key (number, version). Both fields are primitive ints, so a new Id is (0, 0) until
	 * both are set.
	 */
	public static class Id implements Serializable{

		public static final long serialVersionUID = 1L;

		private int numeroConteudo;
		
		private int versaoConteudo;
		
		public Id() {}
		
		public Id(int numero, int versao) {
			this.numeroConteudo = numero;
			this.versaoConteudo = versao;
		}
		
		public int getNumeroConteudo() {
			return numeroConteudo;
		}
		public void setNumeroConteudo(int numeroConteudo) {
			this.numeroConteudo = numeroConteudo;
		}
		public int getVersaoConteudo() {
			return versaoConteudo;
		}
		public void setVersaoConteudo(int versaoConteudo) {
			this.versaoConteudo = versaoConteudo;
		}

		/**
		 * Two Ids are equal when both number and version match. Against any other type, this falls
		 * back to Object identity, which is false for a non-Id argument.
		 */
		@Override
		public boolean equals(Object obj) {
		    if (obj instanceof Conteudo.Id){
		        Id objId = (Id)obj;
		        return numeroConteudo == objId.numeroConteudo &&
		        versaoConteudo == objId.versaoConteudo;
		    }else{
		        return super.equals(obj);
		    }
		}
		
	    /**
	     * Hashes the same two fields that equals compares, so equal Ids land in the same hash
	     * bucket.
	     */
	    @Override
	    public int hashCode() {
	        HashCodeBuilder builder = new HashCodeBuilder();
	        builder.append(numeroConteudo);
	        builder.append(versaoConteudo);
	        return builder.toHashCode();
	    }
	    
	    @Override
        public String toString() {
	        // Renders as "number:version", for example number 12 and version 3 give "12:3".
	        return numeroConteudo + ":" + versaoConteudo;
	    }
	}
	
	private String siglaConteudo = null;
	private Timestamp dataInicioConteudo = null;
	private Timestamp dataFimConteudo = null;
	//Perfil definido para o conteudo
 	private String perfilConteudo = null;
 	private String idExterno = null;
 	private Integer estadoDocumento = null;
 	
 	/**
 	 * Flags in this class are single-letter strings. homePage and seguirLink start as "N", and
 	 * aprovado starts as "S" (see aprova and reprova).
 	 */
 	private String homePage = "N";
 	
 	private String extensao = null;
 	private String nomeImagem = null;
 	private String chaves = null;
 	private String linkEspecifico = null;
 	private String aprovado = "S";
 	
 	private Integer tempoTransiccao = null;
 	private String forum = null;
 	
 	/**
 	 * Set here and again in the constructor, so dataEmissao always starts as the creation time.
 	 */
 	private Timestamp dataEmissao = DateUtils.todaytime();
 	private String seguirLink = "N";
 	private Timestamp dataInicioExecucao = null;
 	private Timestamp dataFimExecucao = null;
 	private Integer preco = null;
 	private String transferId = null;
 	
 	private String thumbName = null;
 	private String thumbExt = null;
 	
 	private String template = null;
 	
 	private String thumb2Name = null;
 	private String thumb2Ext = null;
 	
 	//Ordenacao para o CMS
 	private Integer ordenacao = null;
 	private String activado = null;
 	
 	private TipoConteudo tipoConteudo;
 	
 	private Conteudo parent;
 	
 	private Colaborador creator;
 	
 	private KConteudo kconteudo;
 	
 	/**
 	 * These collections start empty rather than null, so the add methods below can be called on a
 	 * new instance.
 	 */
 	private Set<Conteudolingua> conteudosLingua = new HashSet<Conteudolingua>();
	private Set<Conteudo> childs = new HashSet<Conteudo>();
	private Set<Relacao> relations = new HashSet<Relacao>();
 	 	
 	//Dados da estrutura deste conteudo
 	private ConteudoEstrutura estrutura = null;
 	
 	//Dados da estrutura deste conteudo 	
 	private Hashtable<String, Object> dados;
 
 	private Hashtable<String, List<Hashtable<String,Object>>> linhas;
 	

	/**
	 * Creates an empty Id so the number and version accessors never hit a null id. The Id is still
	 * (0, 0) until set.
	 */
	public Conteudo() { 
		super();
		dataEmissao = DateUtils.todaytime();
		id = new Id();
	}
	
 	public Conteudo.Id getId() {
		return id;
	}

	/**
	 * Returns the int in the Id, so an unset number reads as 0, never null.
	 */
	public Integer getNumeroConteudo() {
		return id.getNumeroConteudo();
	}

	/**
	 * A null argument is stored as 0 because the Id field is a primitive int.
	 */
	public void setNumeroConteudo(Integer numeroConteudo) {
		id.setNumeroConteudo( numeroConteudo != null ? numeroConteudo.intValue() : 0);
	}

	public Integer getVersaoConteudo() {
		return id.getVersaoConteudo();
	}

	/**
	 * A null argument is stored as 0, for the same reason as the number.
	 */
	public void setVersaoConteudo(Integer versaoConteudo) {
		id.setVersaoConteudo(versaoConteudo != null ? versaoConteudo.intValue() : 0);
	}

	public Integer getCodEmpresa() {
		return codEmpresa;
	}

	public void setCodEmpresa(Integer codEmpresa) {
		this.codEmpresa = codEmpresa;
	}
	
	/**
     * Get titulo.
     *
     * @return titulo as String.
     */
    public String getTitulo() {
        return titulo;
    }
    
    /**
     * Set titulo.
     *
     * @param titulo the value to set.
     */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
    
    /**
     * Get subTitulo.
     *
     * @return subTitulo as String.
     */
    public String getSubTitulo() {
        return subTitulo;
    }
    
    /**
     * Set subTitulo.
     *
     * @param subTitulo the value to set.
     */
    public void setSubTitulo(String subTitulo) {
        this.subTitulo = subTitulo;
    }
    
    /**
     * Get descricaoCurta.
     *
     * @return descricaoCurta as String.
     */
    public String getDescricaoCurta() {
        return descricaoCurta;
    }
    
    /**
     * Set descricaoCurta.
     *
     * @param descricaoCurta the value to set.
     */
    public void setDescricaoCurta(String descricaoCurta) {
        this.descricaoCurta = descricaoCurta;
    }
    
    /**
     * Get descricaoComprida.
     *
     * @return descricaoComprida as String.
     */
    public String getDescricaoComprida() {
        return descricaoComprida;
    }
    
    /**
     * Set descricaoComprida.
     *
     * @param descricaoComprida the value to set.
     */
    public void setDescricaoComprida(String descricaoComprida) {
        this.descricaoComprida = descricaoComprida;
    }
    
   
    
    /**
     * Get siglaConteudo.
     *
     * @return siglaConteudo as String.
     */
    public String getSiglaConteudo() {
        return siglaConteudo;
    }
    
    /**
     * Set siglaConteudo.
     *
     * @param psiglaconteudo the value to set.
     */
    public void setSiglaConteudo(String psiglaconteudo) {
        this.siglaConteudo = psiglaconteudo;
    }
    
    /**
     * Get dataInicioConteudo.
     *
     * @return dataInicioConteudo as Timestamp.
     */
    public Timestamp getDataInicioConteudo() {
        return dataInicioConteudo;
    }
    
    /**
     * Set dataInicioConteudo.
     *
     * @param pdatainicioconteudo the value to set.
     */
    public void setDataInicioConteudo(Timestamp pdatainicioconteudo) {
        this.dataInicioConteudo = pdatainicioconteudo;
    }
    
    /**
     * Get dataFimConteudo.
     *
     * @return dataFimConteudo as Timestamp.
     */
    public Timestamp getDataFimConteudo() {
        return dataFimConteudo;
    }
    
    /**
     * Set dataFimConteudo.
     *
     * @param pdatafimconteudo the value to set.
     */
    public void setDataFimConteudo(Timestamp pdatafimconteudo) {
        this.dataFimConteudo = pdatafimconteudo;
    }
    
    /**
     * Get perfilConteudo.
     *
     * @return perfilConteudo as String.
     */
    public String getPerfilConteudo() {
        return perfilConteudo;
    }
    
    /**
     * Set perfilConteudo.
     *
     * @param pperfilconteudo the value to set.
     */
    public void setPerfilConteudo(String pperfilconteudo) {
        this.perfilConteudo = pperfilconteudo;
    }
    
    /**
     * Get idExterno.
     *
     * @return idExterno as String.
     */
    public String getIdExterno() {
        return idExterno;
    }
    
    /**
     * Set idExterno.
     *
     * @param pidexterno the value to set.
     */
    public void setIdExterno(String pidexterno) {
        this.idExterno = pidexterno;
    }
    
    /**
     * Get estadoDocumento.
     *
     * @return estadoDocumento as Integer.
     */
    public Integer getEstadoDocumento() {
        return estadoDocumento;
    }
    
    /**
     * Set estadoDocumento.
     *
     * @param pestadodocumento the value to set.
     */
    public void setEstadoDocumento(Integer pestadodocumento) {
        this.estadoDocumento = pestadodocumento;
    }
    
    /**
     * Get homePage.
     *
     * @return homePage as String.
     */
    public String getHomePage() {
        return homePage;
    }
    
    /**
     * Set homePage.
     *
     * @param phomepage the value to set.
     */
    public void setHomePage(String phomepage) {
        this.homePage = phomepage;
    }
    
    /**
     * Get extensao.
     *
     * @return extensao as String.
     */
    public String getExtensao() {
        return extensao;
    }
    
    /**
     * Set extensao.
     *
     * @param pextensao the value to set.
     */
    public void setExtensao(String pextensao) {
        this.extensao = pextensao;
    }
    
    /**
     * Get nomeImagem.
     *
     * @return nomeImagem as String.
     */
    public String getNomeImagem() {
        return nomeImagem;
    }
    
    /**
     * Set nomeImagem.
     *
     * @param pnomeimagem the value to set.
     */
    public void setNomeImagem(String pnomeimagem) {
        this.nomeImagem = pnomeimagem;
    }
    
    public String getChaves() {
		return chaves;
	}
	public void setChaves(String chavesConteudo) {
		this.chaves = chavesConteudo;
	}
	/**
     * Get linkEspecifico.
     *
     * @return linkEspecifico as String.
     */
    public String getLinkEspecifico() {
        return linkEspecifico;
    }
    
    /**
     * Set linkEspecifico.
     *
     * @param plinkespecifico the value to set.
     */
    public void setLinkEspecifico(String plinkespecifico) {
        this.linkEspecifico = plinkespecifico;
    }
    
    /**
     * Get aprovado.
     *
     * @return aprovado as String.
     */
    public String getAprovado() {
        return aprovado;
    }
    
    /**
     * Set aprovado.
     *
     * @param paprovado the value to set.
     */
    public void setAprovado(String paprovado) {
        this.aprovado = paprovado;
    }
    
    /**
     * Get tempoTransiccao.
     *
     * @return tempoTransiccao as Integer.
     */
    public Integer getTempoTransiccao() {
        return tempoTransiccao;
    }
    
    /**
     * Set tempoTransiccao.
     *
     * @param ptempotransiccao the value to set.
     */
    public void setTempoTransiccao(Integer ptempotransiccao) {
        this.tempoTransiccao = ptempotransiccao;
    }
    
    /**
     * Get forum.
     *
     * @return forum as String.
     */
    public String getForum() {
        return forum;
    }
    
    /**
     * Set forum.
     *
     * @param pforum the value to set.
     */
    public void setForum(String pforum) {
        this.forum = pforum;
    }
    
    /**
     * Get dataEmissao.
     *
     * @return dataEmissao as Timestamp.
     */
    public Timestamp getDataEmissao() {
        return dataEmissao;
    }
    
    /**
     * Set dataEmissao.
     *
     * @param pdataemissao the value to set.
     */
    public void setDataEmissao(Timestamp pdataemissao) {
        this.dataEmissao = pdataemissao;
    }
    
    /**
     * Get seguirLink.
     *
     * @return seguirLink as String.
     */
    public String getSeguirLink() {
        return seguirLink;
    }
    
    /**
     * Set seguirLink.
     *
     * @param pseguirlink the value to set.
     */
    public void setSeguirLink(String pseguirlink) {
        this.seguirLink = pseguirlink;
    }
    
    /**
     * Get dataInicioExecucao.
     *
     * @return dataInicioExecucao as Timestamp.
     */
    public Timestamp getDataInicioExecucao() {
        return dataInicioExecucao;
    }
    
    /**
     * Set dataInicioExecucao.
     *
     * @param pdatainicioexecucao the value to set.
     */
    public void setDataInicioExecucao(Timestamp pdatainicioexecucao) {
        this.dataInicioExecucao = pdatainicioexecucao;
    }
    
    /**
     * Get dataFimExecucao.
     *
     * @return dataFimExecucao as Timestamp.
     */
    public Timestamp getDataFimExecucao() {
        return dataFimExecucao;
    }
    
    /**
     * Set dataFimExecucao.
     *
     * @param pdatafimexecucao the value to set.
     */
    public void setDataFimExecucao(Timestamp pdatafimexecucao) {
        this.dataFimExecucao = pdatafimexecucao;
    }
    
    /**
     * True when now lies inside the execution window. A null start or null end leaves that side
     * open, so with both null this is always true. The bounds are inclusive: an instant exactly
     * equal to a bound is neither before nor after it.
     */
    public boolean isEmExecucao(){
    	Calendar now = Calendar.getInstance();
    	
    	if (getDataInicioExecucao() != null){
    		Calendar dataInicioExecucao = Calendar.getInstance();
    		dataInicioExecucao.setTimeInMillis(getDataInicioExecucao().getTime());
    		// Not started yet: the start is still in the future.
    		if (now.before( dataInicioExecucao ))
    			return false;
    	}
    	
    	if (getDataFimExecucao() != null){
    		Calendar dataFimExecucao = Calendar.getInstance();
    		dataFimExecucao.setTimeInMillis(getDataFimExecucao().getTime());
    		// Already finished: the end is in the past.
    		if (now.after( dataFimExecucao ))
    			return false;
    	}
    	
    	
    	return true;
    }
    
    /**
     * Get preco.
     *
     * @return preco as Integer.
     */
    public Integer getPreco() {
        return preco;
    }
    
    /**
     * Set preco.
     *
     * @param ppreco the value to set.
     */
    public void setPreco(Integer ppreco) {
        this.preco = ppreco;
    }
    
    /**
     * Get transferId.
     *
     * @return transferId as String.
     */
    public String getTransferId() {
        return transferId;
    }
    
    /**
     * Set transferId.
     *
     * @param ptransferid the value to set.
     */
    public void setTransferId(String ptransferid) {
        this.transferId = ptransferid;
    }
    
    
    /**
     * Get thumbName.
     *
     * @return thumbName as String.
     */
    public String getThumbName() {
        return thumbName;
    }
    
    /**
     * Set thumbName.
     *
     * @param pthumbname the value to set.
     */
    public void setThumbName(String pthumbname) {
        this.thumbName = pthumbname;
    }
    
    /**
     * Get thumbExt.
     *
     * @return thumbExt as String.
     */
    public String getThumbExt() {
        return thumbExt;
    }
    
    /**
     * Set thumbExt.
     *
     * @param pthumbext the value to set.
     */
    public void setThumbExt(String pthumbext) {
        this.thumbExt = pthumbext;
    }
  
    public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	
	/**
     * Get thumb2Name.
     *
     * @return thumb2Name as String.
     */
    public String getThumb2Name() {
        return thumb2Name;
    }
    
    /**
     * Set thumb2Name.
     *
     * @param pthumb2name the value to set.
     */
    public void setThumb2Name(String pthumb2name) {
        this.thumb2Name = pthumb2name;
    }
    
    /**
     * Get thumb2Ext.
     *
     * @return thumb2Ext as String.
     */
    public String getThumb2Ext() {
        return thumb2Ext;
    }
    
    /**
     * Set thumb2Ext.
     *
     * @param pthumb2ext the value to set.
     */
    public void setThumb2Ext(String pthumb2ext) {
        this.thumb2Ext = pthumb2ext;
    }
    
    /**
     * Get ordenacao.
     *
     * @return ordenacao as Integer.
     */
    public Integer getOrdenacao() {
        return ordenacao;
    }
    
    /**
     * Set ordenacao.
     *
     * @param pordenacao the value to set.
     */
    public void setOrdenacao(Integer pordenacao) {
        this.ordenacao = pordenacao;
    }
    
    public TipoConteudo getTipoConteudo() {
		return tipoConteudo;
	}
	public void setTipoConteudo(TipoConteudo tipoConteudo) {
		this.tipoConteudo = tipoConteudo;
	}
	public Set<Conteudolingua> getConteudosLingua() {
		return conteudosLingua;
	}
	public void setConteudosLingua(Set<Conteudolingua> conteudosLingua) {
		this.conteudosLingua = conteudosLingua;
	}
	
	/**
	 * Keeps both sides linked: the language entry is added to this set and its back-reference is
	 * pointed at this item.
	 */
	public void addConteudoLingua(Conteudolingua conteudoLingua) {
		this.conteudosLingua.add(conteudoLingua);
		conteudoLingua.setConteudo(this);
	}
	
	/**
	 * Ends the content by setting dataFimConteudo to this moment minus one day, so any check
	 * against now sees it as already expired.
	 */
	public void inactiva(){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		
		setDataFimConteudo(new Timestamp(c.getTimeInMillis()));
	}
	
	/**
	 * "S" marks the item approved, matching the field's default value.
	 */
	public void aprova(){
		setAprovado("S");
	}

	/**
	 * "R" marks the item rejected.
	 */
	public void reprova(){
		setAprovado("R");
	}
	

	/**
	 * Replaces a null set with an empty one on first access, so callers can iterate without a null
	 * check.
	 */
	public Set<Conteudo> getChilds() {
		
		if (this.childs == null){
			setChilds(new HashSet<Conteudo>());
		}
		return childs;
	}
	public void setChilds(Set<Conteudo> childs) {
		this.childs = childs;
	}
	/**
	 * Sets the child's parent to this. The child is not removed from any previous parent's set;
	 * changeParent does that step.
	 */
	public void addChild(Conteudo child){
		this.childs.add(child);
		child.setParent(this);
	}
	
	/**
	 * Filters children by type using the child's equals. A child with a null tipoConteudo throws
	 * NullPointerException.
	 */
	public Set<Conteudo> getChilds(TipoConteudo tipoConteudo){
		Set<Conteudo> result = new HashSet<Conteudo>();
		for (Conteudo child: getChilds()){
			if (child.getTipoConteudo().equals(tipoConteudo))
				result.add(child);
		}
		
		return result;
	}
	/**
	 * Clears the child's parent whether or not the child was actually in this set.
	 */
	public void removeChild(Conteudo child){
		this.childs.remove(child);
		child.setParent(null);
	}
	
	/**
	 * Detaches this item from its current parent and, when the argument is non-null, attaches it
	 * to the new one. An item with no current parent is simply attached.
	 */
	public void changeParent(Conteudo parent){
		if (getParent() != null){
			getParent().removeChild(this);
		}
		if (parent != null){
			parent.addChild(this);
		}
	}

	public Conteudo getParent() {
		return parent;
	}
	public void setParent(Conteudo parent) {
		this.parent = parent;
	}
	public Colaborador getCreator() {
		return creator;
	}
	public void setCreator(Colaborador creator) {
		this.creator = creator;
	}
	public Set<Relacao> getRelations() {
		return relations;
	}

	/**
	 * Adds directly to the relations set without setting the relation's owner.
	 */
	public void addRelacao(Relacao relacao){
		getRelations().add(relacao);
	}
	/**
	 * Returns relations whose type is one of the given codes, in set iteration order. With no
	 * codes given, the result is empty.
	 */
	public List<Relacao> getRelations(String ... tiposRelacao) {
		List<Relacao> result = new ArrayList<Relacao>();
		
		for (Relacao relacao: getRelations()){
			if (ArrayUtils.contains(tiposRelacao, relacao.getTipoRelacao())){
				result.add(relacao);
			}
		}
		
		return result;
	}
	/**
	 * Drops relations that have a null or empty target list. The set is rebuilt rather than edited
	 * in place, so it is never modified while being iterated.
	 */
	public void cleanRelations(){
		List<Relacao> lst = new ArrayList<Relacao>();
		for (Relacao relacao: getRelations()){
			if (relacao.getConteudos() == null || relacao.getConteudos().size() == 0)
				continue;
			
			lst.add(relacao);
		}
		
		getRelations().clear();
		getRelations().addAll(lst);
	}
	/**
	 * Substitui ou adiciona a original para a nova 
	 * @param original
	 * @param nova
	 */
	public void replaceRelation(Relacao original, Relacao nova){
		if (original == null && nova == null){
			return;
		}
		//removes the original
		if (original != null && getRelations() != null){
			List<Relacao> lst = new ArrayList<Relacao>();
			for (Relacao relacao: getRelations()){
				// Matching by type means every relation of the original's type is dropped. A null
				// type on an existing relation throws NullPointerException.
				if (relacao == original || relacao.getTipoRelacao().equals(original.getTipoRelacao())){
					continue;
				}
				lst.add(relacao);
			}
			
			getRelations().clear();
			getRelations().addAll(lst);
		}
		
		if (nova != null){
			getRelations().add(nova);
		}
	}
	/**
	 * Returns the first relation of the given type. When there are several, which one comes first
	 * depends on set iteration order.
	 */
	public Relacao getRelation(String tipoRelacao){
		List<Relacao> relations = getRelations(tipoRelacao);
		if (!relations.isEmpty()){
			return relations.get(0);
		}
		return null;
	}
	
	/**
	 * Links the given content under a relation type. With single set, all targets share one
	 * relation of that type, and more than one such relation is an error. Without single, an
	 * existing relation already holding the target is returned unchanged, and otherwise a new
	 * relation is created.
	 */
	public Relacao relaciona(Conteudo conteudo, String type, boolean single){
		List<Relacao> relacoes = getRelations(type);
		
		if (relacoes.size() > 1 && single)
			throw new IllegalStateException("Existe mais do que uma relacao do tipo: " + type + " no conteudo: " + this);
		
		Relacao relacao = null;
		
		// In single mode the one existing relation is reused, and the target is appended to it
		// below.
		if (!relacoes.isEmpty() && single){
			relacao = relacoes.get(0);
		} else {
			for (Relacao r : relacoes){
				if (r.getConteudos().contains(conteudo)){
					return r;
				}
			}
		}
		
		if (relacao == null){
			// The Relacao constructor already registers itself in this item's relations, so the
			// add that follows is a repeat into the same set.
			relacao = new Relacao(this, type);
			getRelations().add(relacao);
		}
		
		// Avoids duplicate targets. Equality here is by Conteudo Id (number and version).
		if (!relacao.getConteudos().contains(conteudo))
			relacao.addConteudo(conteudo);
		
		return relacao;
	}
	
	

	
	/**
	 * Removes the content from every relation of this type, and discards relations left empty.
	 * The set is cleared and refilled with the relations of other types plus the filtered list.
	 */
	public void desRelaciona(Conteudo conteudo, String type){
		List<com.ixberex.kcms.data.conteudo.Relacao> relations = getRelations(type);
		
		List<Relacao> lst = new ArrayList<Relacao>();
		for (Relacao relacao: getRelations()){
			if (!StringUtils.equals(type, relacao.getTipoRelacao()))
				lst.add(relacao);
		}
		for (com.ixberex.kcms.data.conteudo.Relacao relacao: relations){
			if (relacao.getConteudos().contains(conteudo)){
				relacao.removeConteudo(conteudo);
			}
			if (!relacao.getConteudos().isEmpty()){
				lst.add(relacao);
			}
		}
		
		getRelations().clear();
		getRelations().addAll(lst);
	}
	/**
	 * Removes every relation of the given type. A relation with a null type throws
	 * NullPointerException.
	 */
	public void removeRelacoes(String tipo) {
		List<Relacao> lst = new ArrayList<Relacao>();
		for (Relacao relacao: getRelations()){
			if (relacao.getTipoRelacao().equals(tipo))
				continue;
			
			lst.add(relacao);
		}
		
		getRelations().clear();
		getRelations().addAll(lst);
	}

	/**
	 * Attachments are the targets of relations with type code "A". getClassificacoes and
	 * getSubscricoes use "C" and "S" in the same way.
	 */
	public List<Conteudo> getAnexos() {
		List<Relacao> relacao = getRelations("A");
		return extractConteudos(relacao);
	}
	/**
	 * Builds the file name from the number and the extension. For example, number 42 with
	 * extension "pdf" gives "42.pdf", and an empty or null extension gives "42".
	 */
	public String getNomeFicheiro(){
		return getNumeroConteudo() + (StringUtils.isNotEmpty(getExtensao()) ? "." + getExtensao() : ""); 
	}
	
	public List<Conteudo> getClassificacoes() {
		List<Relacao> classificacoes = getRelations("C");
		return extractConteudos(classificacoes);
	}
	
	public List<Newsletter> getSubscricoes(){
		List<Relacao> classificacoes = getRelations("S");
		return extractConteudos(classificacoes);
	}
	
	/**
	 * Flattens the targets of the given relations into one list and skips null entries. The cast
	 * to T is unchecked, so an element of the wrong subtype fails only when the caller reads it.
	 */
	private static <T extends Conteudo> List<T> extractConteudos(List<Relacao> relacoes){
		List<T> conteudos = new ArrayList<T>();
		for (Relacao relacao: relacoes){
			for (Conteudo conteudo: relacao.getConteudos()){
				if (conteudo != null)
					conteudos.add((T)conteudo);
			}
		}
		
		return conteudos;
	}
	
	/**
	 * Equality uses only the Id, so the same number and version are equal whatever the other
	 * fields hold.
	 */
	@Override
    public boolean equals(Object obj) {
        if (obj instanceof Conteudo){
            Conteudo conteudo = (Conteudo)obj;
            return conteudo.getId().equals(getId());
        }else{
            return false;
        }
    }
	@Override
	public int hashCode() {
		return getId().hashCode();
	}
	
	@Override
	public String toString() {
		// Renders as "number-version: title", for example "12-3: Home".
		return getNumeroConteudo() + "-" + getVersaoConteudo() + ": " + getTitulo();
	}
	
	public Hashtable<String, Object> getDados() {
		return dados;
	}
	public Hashtable<String, List<Hashtable<String, Object>>> getLinhas() {
		return linhas;
	}
	 
	public ConteudoEstrutura getEstrutura() {
		return estrutura;
	}

	public void setActivado(String activo) {
		this.activado = activo;
	}
	public String getActivado() {
		return activado;
	}
	
	public KConteudo getKconteudo() {
		return kconteudo;
	}
	public void setKconteudo(KConteudo kconteudo) {
		this.kconteudo = kconteudo;
	}
}
