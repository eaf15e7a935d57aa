/*
 * Wraps one ServicoOnline entity so the content layer and workflow code can create, load, save and
 * inspect it through a driver. create, load or setServicoOnline must set the entity first, since
 * nearly every other method dereferences it. save gives the entity a "serial/year" process number
 * when it has none, copies the driver's workflow flag and parent activity onto it and stores it
 * for the logged-in user. Subclasses supply the numbering sequence and PDF files, and compareTo
 * orders drivers by the year and then the number parsed back out of that process id.
 */
package com.ixberex.ipdms.domain.driver;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.business.HistoricoEntry;
import com.ixberex.ipdms.domain.business.LogHistoricoEntry;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.enums.EstadoServico;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;
import com.ixberex.ipdms.tramitacao.util.HistoricoProcesso;
import com.ixberex.ipdms.utils.INumeracaoHelper;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.datablock.contentextensions.ContentExtensionInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ServicoOnlineDriver implements
		ContentExtensionInterface, IServicoOnline {

	private static final Log log = LogFactory.getLog(ServicoOnlineDriver.class);
	protected ServicoOnline servicoOnline;
	/**
	 * Defaults to true and reaches the entity only when save copies it.
	 */
	protected boolean toLaunchWorkflow = true;
	/**
	 * Held only in the driver until save writes it onto the entity.
	 */
	private String actividadePai;
	private Map<String, String> initialAttributes;
	/**
	 * Cache filled on demand by getNomeEtapaActual.
	 */
	protected String nomeEtapaActual;

	public abstract List<PDFFile> getPDFFiles(IFlowBean formBean) throws Exception;

	/**
	 * Copies only subject and external process number from the form; the entity must already
	 * exist.
	 */
	public void populateWith(IFlowBean formBean) {
		getServicoonline().setAssunto(formBean.getAssunto());
		getServicoonline().setNumeroProcessoExterno(formBean.getNumeroProcessoExterno());
	}

	protected abstract String getSequenciaTipoProcesso();

	protected abstract String getTipoProcesso();

	public Conteudo create() {
		servicoOnline = new ServicoOnline();
		return servicoOnline;
	}

	/**
	 * Returns false when the repository has nothing for this number and version, leaving the
	 * entity null.
	 */
	public boolean load(int numero, short versao) {
		servicoOnline = RepositoryFactory.getServicoOnlineRepository().get(numero, versao);
		return (servicoOnline != null);
	}

	public boolean save() {
		// A number is assigned only while the id is empty and the state is not SUSPENSO; if
		// getNumProcesso yields null the id stays empty and a later save tries again.
		if (StringUtils.isEmpty(servicoOnline.getIdProcessoEntidade())
				&& !EstadoServico.SUSPENSO.equals(getEstadoServico()))
			getServicoonline().setIdProcessoEntidade(getNumProcesso());
		getServicoonline().setDataPreenchimento(Calendar.getInstance());
		getServicoonline().setToLaunchWorkflow(this.toLaunchWorkflow);
		getServicoonline().setActividadePai(actividadePai);
		RepositoryFactory.getServicoOnlineRepository().evict(getServicoonline());
		getServicoonline().setActivado("S");
		getServicoonline().setVersaoConteudo(0);
		RepositoryFactory.getServicoOnlineRepository().saveLegacy(
				getServicoonline(),
				SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged());
		// Always true; repository failures surface as exceptions instead.
		return true;
	}

	public Object get() {
		return null;
	}

	public String getInputForm() {
		return null;
	}

	public String getOutputForm() {
		return null;
	}

	public String getSearchString() {
		return null;
	}

	public java.util.Map<String, String> getInitialAttributes() {
		return this.initialAttributes;
	}

	
	@Override
	public void setInitialAttributes(Map<String, String> attributes) {
		this.initialAttributes = attributes;
	}

	public ServicoOnline getServicoonline() {
		return servicoOnline;
	}

	public Boolean getEnviado() {
		return servicoOnline.getEnviado();
	}

	public String getPDF() {
		return servicoOnline.getPdf();
	}

	public String getPDFFinal() {
		return servicoOnline.getPdfFinal();
	}

	public Boolean getValidado() {
		return servicoOnline.getValidado();
	}

	public boolean isDocumented() {
		// True if either the working or the final PDF reference is set.
		return getPDF() != null || getPDFFinal() != null;
	}

	@Override
	public final boolean isFinished() {
		return servicoOnline.getDataTerminus() != null;
	}

	public void setEnviado(Boolean penviado) {
		servicoOnline.setEnviado(penviado);
	}

	public void setPDF(String pdf) {
		servicoOnline.setPdf(pdf);
	}

	public void setPDFFinal(String pdfFinal) {
		servicoOnline.setPdfFinal(pdfFinal);
	}

	public void setValidado(Boolean pvalidado) {
		servicoOnline.setValidado(pvalidado);
		// The validation date is stamped with the current time whatever value is passed, including
		// false or null.
		servicoOnline.setDataValidade(Calendar.getInstance());
	}

	public void setActividadePai(String actividade) {
		this.actividadePai = actividade;
	}

	public String getActividadePai() {
		return this.actividadePai;
	}
	
	public boolean isSuporte(){
		return getServicoonline().getVariante().getProcesso().getSuporte();
	}
	
	public boolean isSubProcesso() {
		return servicoOnline.getProcessoPai() != null;
	}
	
	public boolean isToLaunchWorkflow() {
		return toLaunchWorkflow;
	}

	@Deprecated
	public LogHistoricoEntry[] getHistorico() {		
		return getHistoricoList().toArray(new LogHistoricoEntry[0]);
	}

	public List<LogHistoricoEntry> getHistoricoList() {
		return ServicoOnlineHelper.getHistorico(servicoOnline);		
	}

	public List<HistoricoEntry> getHistoricoEtapasESubProcesso() {
		// On failure the error is logged and an empty list returned, so callers cannot tell a
		// failure from a process with no history.
		try {
			return HistoricoProcesso.getHistoricoEtapasSubProcesso(getId().getNumeroConteudo());
		} catch (Exception e) {
			log.error("Ocorreu um erro na obtencao do historico do processo numero " + getId().getNumeroConteudo(), e);
		}

		return new ArrayList<HistoricoEntry>();
	}

	/**
	 * Asks the numbering helper for the next serial in this subclass's sequence for the current
	 * year; serial 57 gives "57/" followed by the year, and a negative serial gives null.
	 */
	protected String getNumProcesso() {
		String numProcesso = null;

		int year = Calendar.getInstance().get(Calendar.YEAR);
		int serial = -1;

		serial = SpringAppContext.getUniqueBeanByType(
				INumeracaoHelper.class).getNextNumero(
				getSequenciaTipoProcesso(), year);
		if (serial > -1) {
			numProcesso = serial + "/" + year;
		}

		return numProcesso;
	}

	private Conteudo.Id getId() {
		return servicoOnline.getId();
	}

	protected final IWorkflowProcess getWorkflowProcess() {
		try {
			String workflowType = ProcessoHelper.getWorkflowItemType(servicoOnline.getVariante().getProcesso());
			// The workflow key is the content number with ":2" appended, so content 1234 is looked
			// up as "1234:2".
			IWorkflowProcess process = WorkflowEngineLocator
					.getInstance()
					.getWfRepository()
					.findProcessDetails(workflowType, getId().getNumeroConteudo() + ":2");
			return process;
		} catch (WorkflowException e) {
			log.error("Error getting Workflow Process of servicoOnline "
					+ servicoOnline, e);
			// Only the message survives in the unchecked exception; the full cause is in the log.
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public int hashCode() {
		return servicoOnline.hashCode();
	}

	public EstadoServico getEstadoServico() {
		// A null or empty state reads as SEM_ESTADO; any other value must parse as an integer or a
		// NumberFormatException is thrown.
		if(StringUtils.isEmpty(servicoOnline.getEstado())){
			return EstadoServico.SEM_ESTADO;
		}
		else return EstadoServico.getEnum(Integer.parseInt(servicoOnline.getEstado()));
	 
	}
	
	
	public void setEstadoServico(EstadoServico estadoServico) {
		// A state with value 0 is stored as an empty string, which getEstadoServico reads back as
		// SEM_ESTADO.
		String estadoStr = estadoServico.getValue()==0 ? "" : String.valueOf(estadoServico.getValue());
		servicoOnline.setEstado(estadoStr);
	}

	public String getNomeEtapaActual() {
		// An empty lookup result is not cached, so the repository is queried again on the next
		// call.
		if (StringUtils.isEmpty(nomeEtapaActual))
			this.setNomeEtapaActual( RepositoryFactory.getSoLogRepository().getDesignacaoEtapaActual(getId().getNumeroConteudo()) );
		return nomeEtapaActual;
	}

	private void setNomeEtapaActual(String nomeEtapaActual) {
		this.nomeEtapaActual = nomeEtapaActual;
	}
	
	public void setToLaunchWorkflow(boolean toLaunchWorkflow) {
		this.toLaunchWorkflow = toLaunchWorkflow;
	}
	
	/**
	 * Takes the part before the slash, so "123/7" gives 123; without a slash the whole id is
	 * parsed, and null or non-numeric text gives 0.
	 */
	protected int getNumeroFromIdProcessoEntidade() {
		
		if(StringUtils.isNotEmpty(getServicoonline().getIdProcessoEntidade())
				&& getServicoonline().getIdProcessoEntidade().indexOf("/") != -1){
			String[] tok = getServicoonline().getIdProcessoEntidade().split("/");
			return NumberUtils.toInt(tok[0]);
		}
		else return NumberUtils.toInt(getServicoonline().getIdProcessoEntidade());
		
	};
	
	/**
	 * Takes the part after the slash, so "123/7" gives 7; an id without a slash gives year 0.
	 */
	protected int getAnoFromIdProcessoEntidade() {

		if(StringUtils.isNotEmpty(getServicoonline().getIdProcessoEntidade())
				&& getServicoonline().getIdProcessoEntidade().indexOf("/") != -1) {
			String[] tok = getServicoonline().getIdProcessoEntidade().split("/");
			return NumberUtils.toInt(tok[1]);
		}
		else return 0;
	};
	
	
	/**
	 * Sub-processes are found by this entity's content number as their parent code.
	 */
	public ServicoOnline[] getSubProcessos(){
		List<ServicoOnline> subProcessos = RepositoryFactory.getServicoOnlineRepository().getProcessosByCodigoPai(getId().getNumeroConteudo());
		return subProcessos.toArray(new ServicoOnline[subProcessos.size()]);
	}

	/**
	 * The argument is cast to ServicoOnlineDriver; year decides first, then number, so "12/7"
	 * against "3/7" returns 1, and ids without a slash (year 0) sort before numbered ones.
	 */
	@Override
	public int compareTo(IServicoOnline o) {
		int iNumeroProcesso0 = this.getNumeroFromIdProcessoEntidade();
		int iAnoProcesso0 = this.getAnoFromIdProcessoEntidade();
		int iNumeroProcesso1 = ((ServicoOnlineDriver)o).getNumeroFromIdProcessoEntidade();
		int iAnoProcesso1 = ((ServicoOnlineDriver)o).getAnoFromIdProcessoEntidade();
		
		if(iAnoProcesso0 < iAnoProcesso1 ) return -1;
		else if(iAnoProcesso0 > iAnoProcesso1 ) return 1;
		else if(iNumeroProcesso0 == iNumeroProcesso1 && iAnoProcesso0 == iAnoProcesso1) return 0;
		else if(iNumeroProcesso0 < iNumeroProcesso1 
				&& ( iAnoProcesso0 < iAnoProcesso1 || iAnoProcesso0 == iAnoProcesso1 )) return -1;
		else if(iNumeroProcesso0 > iNumeroProcesso1 
				&& (iAnoProcesso0 > iAnoProcesso1 || iAnoProcesso0 == iAnoProcesso1 )) return 1;
		
		else return 0;
	}
	
	/**
	 * Attaches an existing entity, as an alternative to create or load.
	 */
	public void setServicoOnline(ServicoOnline servicoonline) {
		this.servicoOnline = servicoonline;
	}

}
