package com.ixberex.ipdms.comum.wrapper.documento;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.io.file.helper.ServicoOnlineFileHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DocumentosProcessoWrapper {

	private ProcessoWrapper processo;
	private List<ProcessoWrapper> subProcessos;
	private boolean hasPdfInstrucao;
	private boolean isPdfInstrucaoProcessoPai = false;
	private boolean isSubProcesso = false;

	public DocumentosProcessoWrapper(ServicoOnline servicoOnline) throws IOException {
		super();
		this.processo = new ProcessoWrapper(servicoOnline);
		this.subProcessos = new ArrayList<ProcessoWrapper>();
		initializePdfInformation(servicoOnline);
	}

	/**
	 * Initializes the information about PDF Instruction for this process
	 * @param servicoOnline The process
	 * @throws IOException
	 */
	private void initializePdfInformation(ServicoOnline servicoOnline) throws IOException{
		// This must be set before the checks below, since the fallback to the parent process tests
		// it.
		this.setSubProcesso(servicoOnline.getProcessoPai() != null);
		ServicoOnlineFileHelper helper = ServicoOnlineFileHelper.getInstance();
		if (helper.hasFileInstrucao(servicoOnline)) {
			this.setHasPdfInstrucao(true);
		} else if (this.isSubProcesso() && helper.hasFileInstrucao(servicoOnline.getProcessoPai())) {
			this.setHasPdfInstrucao(true);
			this.setPdfInstrucaoProcessoPai(true);
		}
	}

	/**
	 * @return the hasPdfInstrucao
	 */
	public boolean isHasPdfInstrucao() {
		return hasPdfInstrucao;
	}

	/**
	 * @param hasPdfInstrucao the hasPdfInstrucao to set
	 */
	private void setHasPdfInstrucao(boolean hasPdfInstrucao) {
		this.hasPdfInstrucao = hasPdfInstrucao;
	}

	/**
	 * @return the isPdfInstrucaoProcessoPai
	 */
	public boolean isPdfInstrucaoProcessoPai() {
		return isPdfInstrucaoProcessoPai;
	}

	/**
	 * @param isPdfInstrucaoProcessoPai the isPdfInstrucaoProcessoPai to set
	 */
	private void setPdfInstrucaoProcessoPai(boolean isPdfInstrucaoProcessoPai) {
		this.isPdfInstrucaoProcessoPai = isPdfInstrucaoProcessoPai;
	}

	/**
	 * @return the isSubProcesso
	 */
	public boolean isSubProcesso() {
		return isSubProcesso;
	}

	/**
	 * @param isSubProcesso the isSubProcesso to set
	 */
	private void setSubProcesso(boolean isSubProcesso) {
		this.isSubProcesso = isSubProcesso;
	}

	/**
	 * @return the processo
	 */
	public ProcessoWrapper getProcesso() {
		return processo;
	}
	/**
	 * @return the subProcessos
	 */
	public List<ProcessoWrapper> getSubProcessos() {
		return subProcessos;
	}

	/**
	 * Adds a sub process to the list.
	 * @param subProcesso
	 */
	public void addSubProcesso(ProcessoWrapper subProcesso) {
		this.subProcessos.add(subProcesso);
	}
}
