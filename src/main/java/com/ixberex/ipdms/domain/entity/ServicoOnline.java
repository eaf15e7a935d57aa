/*
 * Models an online service request as a content item: it holds workflow state, filling and
 * validity dates, attached documents, log entries, linked entities, a parent/child process tree
 * and optional geographic data, mostly as plain properties. A few accessors derive values instead
 * of storing them. The status code string is turned into an EstadoServico. The current stage name
 * is read from the open stages, closed log entries are filtered from the full log, and the maximum
 * feature count is read through the variant's process. Identity and hashing come from Conteudo,
 * and ordering against other ISoLogListable items is by creation date, which is the filling date.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.business.ISoLogListable;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoSubProcesso;
import com.ixberex.ipdms.domain.enums.EstadoServico;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class ServicoOnline extends Conteudo implements ISoLogListable, IGeographicObjectHandler, IEntityWithFile
{
	private static final long		serialVersionUID		= 691426208881789771L;

	private Boolean					enviado;
	private Boolean					validado;
	private Boolean					definitivoInvalido;
	private Calendar				dataPreenchimento;
	private Calendar				dataValidade;
	private String					pdf;
	private String					pdfFinal;
	private String					idProcessoEntidade;
	private String					aux1;
	private String					aux2;
	private String					aux3;
	private Calendar				dataTerminus;
	private String					estado;
	private String					workflowId;
	private String					numeroDocumento;
	private ColaboradorInfo			colaboradorOwner;

	private boolean					numeroUnicoEntrada;
	private boolean					numeroUnicoSaida;
	
	private Long					sigId;
	
	private BigDecimal				longitude;
	private BigDecimal				latitude;

	/**
	 * Defaults to MEDIUM, so a new request has a priority before any setter runs.
	 */
	private PriorityEnum			priority				= PriorityEnum.MEDIUM;

	/**
	 * Starts as an empty set, so getEntidades returns a collection on a new object. A link with
	 * the same composite id as one already held is not added twice, because ServicoOnlineEntidade
	 * equality compares that id.
	 */
	private Set<ServicoOnlineEntidade>	entidades = new HashSet<ServicoOnlineEntidade>();

	/**
	 * setFilhos and setProcessoPai each assign only their own field, so the caller must keep the
	 * children and each child's parent reference consistent.
	 */
	private Set<ServicoOnline>		filhos;

	private ServicoOnline			processoPai;

	/**
	 * Held apart from opennedLogEntries, and neither setter derives one set from the other;
	 * getClosedEntries filters this set only.
	 */
	private Set<SoLog>				logEntries;
	private Set<SoLog>				opennedLogEntries;

	private Set<Documento>			documentos;

	private Set<DocumentoSubProcesso> docssubprocesso;

	private Variante				variante;

	private Set<SoLogHistoricoServicoOnline> etapasAbertas;

	private String					numeroProcessoExterno;
	private String					assunto;
	
	private RemoteSystem			remoteSystem;

	/**
	 * Marked transient, like actividadePai and the two dynamic description fields below. Java
	 * serialization leaves them out, and they come back as false or null after deserialization.
	 */
	private transient boolean		toLaunchWorkflow;
	
	private transient String		actividadePai;

	private GeographicObject geographicObject;
	
	private transient String dynamicDescription;
	
	private transient String dynamicDescriptionColumnName;
	
	/**
	 * @return the enviado
	 */
	public Boolean getEnviado()
	{
		return this.enviado;
	}

	/**
	 * @param enviado the enviado to set
	 */
	public void setEnviado( Boolean enviado )
	{
		this.enviado = enviado;
	}

	/**
	 * @return the validado
	 */
	public Boolean getValidado()
	{
		return this.validado;
	}

	/**
	 * @param validado the validado to set
	 */
	public void setValidado( Boolean validado )
	{
		this.validado = validado;
	}

	/**
	 * @return the definitivoInvalido
	 */
	public Boolean getDefinitivoInvalido()
	{
		return this.definitivoInvalido;
	}

	/**
	 * @param definitivoInvalido the definitivoInvalido to set
	 */
	public void setDefinitivoInvalido( Boolean definitivoInvalido )
	{
		this.definitivoInvalido = definitivoInvalido;
	}

	/**
	 * @return the dataPreenchimento
	 */
	public Calendar getDataPreenchimento()
	{
		// Lazily stamps the current time on the first read when no filling date was set, so later
		// reads return that same instant; getDataCriacao does not do this.
		if ( this.dataPreenchimento == null )
		{
			this.dataPreenchimento = Calendar.getInstance();
		}
		return this.dataPreenchimento;
	}

	/**
	 * @param dataPreenchimento the dataPreenchimento to set
	 */
	public void setDataPreenchimento( Calendar dataPreenchimento )
	{
		this.dataPreenchimento = dataPreenchimento;
	}

	/**
	 * @return the dataValidade
	 */
	public Calendar getDataValidade()
	{
		return this.dataValidade;
	}

	/**
	 * @param dataValidade the dataValidade to set
	 */
	public void setDataValidade( Calendar dataValidade )
	{
		this.dataValidade = dataValidade;
	}

	/**
	 * @return the pdf
	 */
	public String getPdf()
	{
		return this.pdf;
	}

	/**
	 * @param pdf the pdf to set
	 */
	public void setPdf( String pdf )
	{
		this.pdf = pdf;
	}

	/**
	 * @return the pdfFinal
	 */
	public String getPdfFinal()
	{
		return this.pdfFinal;
	}

	/**
	 * @param pdfFinal the pdfFinal to set
	 */
	public void setPdfFinal( String pdfFinal )
	{
		this.pdfFinal = pdfFinal;
	}

	/**
	 * @return the idProcessoEntidade
	 */
	public String getIdProcessoEntidade()
	{
		return this.idProcessoEntidade;
	}

	/**
	 * @param idProcessoEntidade the idProcessoEntidade to set
	 */
	public void setIdProcessoEntidade( String idProcessoEntidade )
	{
		this.idProcessoEntidade = idProcessoEntidade;
	}

	/**
	 * @return the aux1
	 */
	public String getAux1()
	{
		return this.aux1;
	}

	/**
	 * @param aux1 the aux1 to set
	 */
	public void setAux1( String aux1 )
	{
		this.aux1 = aux1;
	}

	/**
	 * @return the aux2
	 */
	public String getAux2()
	{
		return this.aux2;
	}

	/**
	 * @param aux2 the aux2 to set
	 */
	public void setAux2( String aux2 )
	{
		this.aux2 = aux2;
	}

	/**
	 * @return the aux3
	 */
	public String getAux3()
	{
		return this.aux3;
	}

	/**
	 * @param aux3 the aux3 to set
	 */
	public void setAux3( String aux3 )
	{
		this.aux3 = aux3;
	}

	/**
	 * @return the dataTerminus
	 */
	public Calendar getDataTerminus()
	{
		return this.dataTerminus;
	}

	/**
	 * @param dataTerminus the dataTerminus to set
	 */
	public void setDataTerminus( Calendar dataTerminus )
	{
		this.dataTerminus = dataTerminus;
	}

	public String getEstado()
	{
		return this.estado;
	}

	public EstadoServico getEstadoServico()
	{
		// A null or empty status maps to SEM_ESTADO. Otherwise the string must be a decimal
		// integer: "3" is parsed to 3 and passed to EstadoServico.getEnum, while "A" makes
		// Integer.parseInt throw NumberFormatException.
		if ( StringUtils.isEmpty( this.getEstado() ) )
		{
			return EstadoServico.SEM_ESTADO;
		}

		return EstadoServico.getEnum( Integer.parseInt( this.getEstado() ) );
	}

	/**
	 * @return the remoteSystem
	 */
	public RemoteSystem getRemoteSystem()
	{
		return this.remoteSystem;
	}

	/**
	 * @param remoteSystem the remoteSystem to set
	 */
	public void setRemoteSystem( RemoteSystem remoteSystem )
	{
		this.remoteSystem = remoteSystem;
	}

	/**
	 * @param estado id do estado
	 */
	public void setEstado( String estado )
	{
		this.estado = estado;
	}

	public String getWorkflowId()
	{
		return this.workflowId;
	}

	public void setWorkflowId( String workflowId )
	{
		this.workflowId = workflowId;
	}

	public String getNumeroDocumento()
	{
		return this.numeroDocumento;
	}

	public void setNumeroDocumento( String numeroDocumento )
	{
		this.numeroDocumento = numeroDocumento;
	}

	public ColaboradorInfo getColaboradorOwner()
	{
		return this.colaboradorOwner;
	}

	public void setColaboradorOwner( ColaboradorInfo colaboradorOwner )
	{
		this.colaboradorOwner = colaboradorOwner;
	}

	/**
	 * @return the processoPai
	 */
	public ServicoOnline getProcessoPai()
	{
		return this.processoPai;
	}

	/**
	 * @param processoPai the processoPai to set
	 */
	public void setProcessoPai( ServicoOnline processoPai )
	{
		this.processoPai = processoPai;
	}

	/**
	 * @return the filhos
	 */
	public Set<ServicoOnline> getFilhos()
	{
		return this.filhos;
	}

	/**
	 * @param filhos the filhos to set
	 */
	public void setFilhos( Set<ServicoOnline> filhos )
	{
		this.filhos = filhos;
	}

	/**
	 * @return the logEntries
	 */
	public Set<SoLog> getLogEntries()
	{
		return this.logEntries;
	}

	/**
	 * @param logEntries the logEntries to set
	 */
	public void setLogEntries( final Set<SoLog> logEntries )
	{
		this.logEntries = logEntries;
	}

	public Set<SoLog> getOpennedLogEntries()
	{
		return this.opennedLogEntries;
	}

	public void setOpennedLogEntries( Set<SoLog> opennedLogEntries )
	{
		this.opennedLogEntries = opennedLogEntries;

	}

	public Set<Documento> getDocumentos()
	{
		return this.documentos;
	}

	public void setDocumentos( Set<Documento> documentos )
	{
		this.documentos = documentos;
	}

	/**
	 * @return the docssubprocesso
	 */
	public Set<DocumentoSubProcesso> getDocssubprocesso()
	{
		return this.docssubprocesso;
	}

	/**
	 * @param docssubprocesso the docssubprocesso to set
	 */
	public void setDocssubprocesso( Set<DocumentoSubProcesso> docssubprocesso )
	{
		this.docssubprocesso = docssubprocesso;
	}

	public Variante getVariante()
	{
		return this.variante;
	}

	public void setVariante( Variante variante )
	{
		this.variante = variante;
	}

	public Set<ServicoOnlineEntidade> getEntidades()
	{
		return this.entidades;
	}
	
	/**
	 * Recreates the set if setEntidades left it null, then adds the link; a link whose composite
	 * id is already present is ignored by the set.
	 */
	public void addEntidade( ServicoOnlineEntidade entidade )
	{
		if( null == this.entidades )
			this.entidades = new HashSet<ServicoOnlineEntidade>();
		
		this.entidades.add( entidade );
	}
	
	protected void setEntidades( Set<ServicoOnlineEntidade> entidades )
	{
		this.entidades = entidades;
	}

	/**
	 * Alias of isNumeroUnicoEntrada; hasNumeroUnicoSaida below does the same for the exit flag.
	 */
	public boolean hasNumeroUnicoEntrada()
	{
		return this.isNumeroUnicoEntrada();
	}

	public boolean hasNumeroUnicoSaida()
	{
		return this.isNumeroUnicoSaida();
	}

	/**
	 * Reads the field directly, unlike getDataPreenchimento. It returns null until a date is set
	 * or until getDataPreenchimento has been called once.
	 */
	@Override
	public Calendar getDataCriacao()
	{
		return this.dataPreenchimento;
	}

	@Override
	public boolean isLogEntry()
	{
		return false;
	}
	
	/**
	 * Orders by creation date, earliest first. This object's date must be non-null for the call,
	 * and so must o's, since Calendar.compareTo reads its argument.
	 */
	@Override
	public int compareTo( ISoLogListable o )
	{
		return this.getDataCriacao().compareTo( o.getDataCriacao() );
	}

	public Set<SoLogHistoricoServicoOnline> getEtapasAbertas()
	{
		return this.etapasAbertas;
	}

	/**
	 * Returns the title of whichever open stage the set's iterator yields first. It returns an
	 * empty string when the set is null or empty, and with several open stages the choice follows
	 * the set's iteration order.
	 */
	@SuppressWarnings("unchecked")
	public String getNomeEtapaActual()
	{
		String toret = "";
		if ( CollectionUtils.isNotEmpty( getEtapasAbertas() ) )
		{
			toret = this.getEtapasAbertas().iterator().next().getEtapa().getTitulo();
		}
		return toret;
	}

	public void setEtapasAbertas( Set<SoLogHistoricoServicoOnline> etapasAbertas )
	{
		this.etapasAbertas = etapasAbertas;
	}

	public String getNumeroProcessoExterno()
	{
		return this.numeroProcessoExterno;
	}

	public void setNumeroProcessoExterno( String numeroProcessoExterno )
	{
		this.numeroProcessoExterno = numeroProcessoExterno;
	}

	public void setAssunto( String assunto )
	{
		this.assunto = assunto;
	}

	public String getAssunto()
	{
		return this.assunto;
	}

	public boolean isNumeroUnicoEntrada()
	{
		return this.numeroUnicoEntrada;
	}

	public void setNumeroUnicoEntrada( boolean numeroUnicoEntrada )
	{
		this.numeroUnicoEntrada = numeroUnicoEntrada;
	}

	public boolean isNumeroUnicoSaida()
	{
		return this.numeroUnicoSaida;
	}

	public void setNumeroUnicoSaida( boolean numeroUnicoSaida )
	{
		this.numeroUnicoSaida = numeroUnicoSaida;
	}

	public GeographicObject getGeographicObject()
	{
		return this.geographicObject;
	}

	public void setGeographicObject( GeographicObject geographicObject )
	{
		this.geographicObject = geographicObject;
	}
	
	public GeographicServiceWms getDefaultMapService(){
		return null; 
	}
	
	public GeographicServiceWfs getDefaultSrcService(){
		return null; 
	}
	
	public GeographicServiceWfs getDefaultEditableService(){
		return null;
	}
	
	/**
	 * Null unless both the variant and its process are set; otherwise returns whatever the process
	 * reports, which may itself be null.
	 */
	public Integer getMaxFeatures(){
		if(this.variante != null && this.variante.getProcesso() != null ){
			return this.variante.getProcesso().getMaxFeatures();
		}
		return null;
	}
	
	public Map getDefaultAttributeValues(){
		Map<String,String> map = new HashMap();
		map.put("thisCouldBeASigAttribute","thisCouldBeASigProperty");
		map.put("thisCouldBeAnotherSigAttribute","thisCouldBeAnotherSigProperty");
		map.put("STATUS",this.getClass().getName());
		map.put("TYPE",this.getClass().getName());
		map.put("STATE",this.getClass().getName());
		map.put("WATER_TYPE",this.getClass().getName());
		return map;
	}

	public void setToLaunchWorkflow( boolean toLaunchWorkflow )
	{
		this.toLaunchWorkflow = toLaunchWorkflow;
	}

	public boolean isToLaunchWorkflow()
	{
		return this.toLaunchWorkflow;
	}

	public void setActividadePai( String actividadePai )
	{
		this.actividadePai = actividadePai;
	}

	public String getActividadePai()
	{
		return this.actividadePai;
	}

	/**
	 * Only another ServicoOnline can be equal, and for it the Conteudo comparison decides;
	 * hashCode below also delegates to Conteudo, so the two stay consistent.
	 */
	@Override
	public boolean equals( Object obj )
	{
		if ( obj instanceof ServicoOnline )
		{
			return super.equals( obj );
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * Requires a variant and a non-null content number. It is true only when the variant has an
	 * instruction template file and the number is positive, so number 0 gives false even with a
	 * template.
	 */
	@Override
	public boolean hasPhysicalFile()
	{
		return this.getVariante().getTemplateInstrucaoFile() != null
			   && this.getNumeroConteudo().intValue() > 0;
	}
	
	public String getDynamicDescription(){
		return this.dynamicDescription;
	}
	
	public String getDynamicDescriptionColumnName(){
		return this.dynamicDescriptionColumnName;
	}
	
	public void setDynamicDescription(String description){
		this.dynamicDescription = description;
	}
	
	public void setDynamicDescriptionColumnName(String name){
		this.dynamicDescriptionColumnName = name;
	}
	
	/**
	 * Returns an empty string rather than null when no remote system is linked.
	 */
	public String getSystemName()
	{
		return this.getRemoteSystem() != null ? this.getRemoteSystem().getName() : "";
	}
	
	public PriorityEnum getPriority() {
		return priority;
	}

	public void setPriority(PriorityEnum priority) {
		this.priority = priority;
	}
	
	
	/**
	 * Builds a new list on each call, holding the log entries whose end date is set, in the set's
	 * iteration order. logEntries must be non-null, and entries without an end date are left out.
	 */
	public List<SoLog> getClosedEntries(){
		List<SoLog> closedLogEntries = new ArrayList<SoLog>();
		Iterator<SoLog> itr = this.logEntries.iterator();
		
		while ( itr.hasNext() ) {
			SoLog entry = itr.next();
			if(entry.getEnddate() != null){
				closedLogEntries.add(entry);
			}
		}
		
		return closedLogEntries;
	}

	public Long getSigId() {
		return sigId;
	}

	public void setSigId(Long sigId) {
		this.sigId = sigId;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}
	
	
}
