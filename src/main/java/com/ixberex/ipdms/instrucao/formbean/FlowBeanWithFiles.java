package com.ixberex.ipdms.instrucao.formbean;

import com.ixberex.ipdms.domain.DocumentManager;
import com.ixberex.ipdms.domain.business.DocumentLoader;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexadoInstrucao;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Abstract class that implements the common load and save methods for 
 * everyone FormBeans that have FileUpload controls in the JSP.
 * 
 */
public abstract class FlowBeanWithFiles extends FlowBean {

	/**
	 * Base form bean for processes whose pages upload files; adds the lists of new, added and
	 * removed documents and the file items required by the variante.
	 */
	private static final long serialVersionUID = -1390878788057500085L;
	
	/** Additional Files to be added */
	private List<FileUploadFormBean> newDocuments;
	/** Files to be added */
	private List<FileUploadFormBean> addedDocuments;
	/** Files to be removed */
	private List<FileUploadFormBean> removedDocuments;	
	/** ALL itens that contains a file associated */
	private List<FileItemUploadFormBean> itensWithFile;
	/** Documentos Gerados */
	private Map<Object, FileTemplateFormBean> docsGerados;
	
	/** if preference for some case is defined for Ata Conjunto with its associated File Number */
	private List<String> siglasConjuntoForInputFiles;
	
	private String numeroUnico;
	private int maxSequenciaNumeroUnico;
	
	/** docs anexados sticker */
	private List<BarCodeStickerBean> docAnexadoBarcodeStickerList;
	/** doc Item sticker */
	private List<BarCodeStickerBean> docItemBarcodeStickerList;

	/**
	 * Throws NullPointerException if itensWithFile was never set, which happens when
	 * initializeBean has not run. Only items whose file has a form file are listed, one per line.
	 */
	public String getItensWithFileTypes(){
		String newline = System.getProperty("line.separator");

		String itensWithFileTypes = "";
		for (FileItemUploadFormBean itemWithFile : itensWithFile) {
			if ( itemWithFile.getFile().getFormFile() != null ) {
				String fileType = itemWithFile.getItem().getDescricao();
				itensWithFileTypes += fileType;
				itensWithFileTypes += newline;
			}
		}
		
		return itensWithFileTypes;
	}

	/**
	 * Each description is followed by the platform line separator, so the result always ends with
	 * one. With two documents it has the form "A", separator, "B", separator.
	 */
	public String getAddedDocumentsDescription(){
		String newline = System.getProperty("line.separator");

		String addedDocumentsDescription = "";
		for (FileUploadFormBean addedDocument : addedDocuments) {
			String documentDescription = addedDocument.getFile().getDescription();
			addedDocumentsDescription += documentDescription;
			addedDocumentsDescription += newline;
		}
		
		return addedDocumentsDescription;
	}

	
	/**
	 * Every list and the map start non-empty-safe, so the loops below work before any load, except
	 * the loops over itensWithFile.
	 */
	public FlowBeanWithFiles(){
		super();
		initializedNewDocuments();
		this.addedDocuments = new ArrayList<FileUploadFormBean>();
		this.removedDocuments = new ArrayList<FileUploadFormBean>();
		this.docAnexadoBarcodeStickerList = new ArrayList<BarCodeStickerBean>();
		this.docItemBarcodeStickerList = new ArrayList<BarCodeStickerBean>();
		this.setDocsGerados(new HashMap<Object, FileTemplateFormBean>());
	}
	
	public void setSiglasConjuntoForInputFiles(List<String> siglas) {
		this.siglasConjuntoForInputFiles = siglas;
	}
	
	/**
	 * Always starts with exactly five empty upload slots, replacing any existing list.
	 */
	public void initializedNewDocuments(){
		this.newDocuments = new ArrayList<FileUploadFormBean>(5);
		for (int i = 0; i < 5; i++) {
			newDocuments.add(new FileUploadFormBean());
		}		
	}
	/**
	 * @see IFlowBean#initializeBean(Variante)
	 */
	public void initializeBean(Variante variante) {
		super.initializeBean(variante);
		// Must run after super.initializeBean so the variante is already set. Throws
		// NullPointerException if variante is null.
		this.itensWithFile = getItensWithFileFromVariante(variante);
	}
	
	/**
	 * Prepares the list with the {@link VarianteTipoDocumentoAnexado} object. <br>
	 * Please, consider that the Variante object received is a deciphed one.
	 * It has only File to Upload informations and not all and complete Variante information,
	 * and for this the Variante has to be searched in db. 
	 */
	private List<FileItemUploadFormBean> getItensWithFileFromVariante(Variante variante){
		// The variante received may hold only upload data, so the latest full version is read
		// again by its content number.
		Variante v = RepositoryFactory.getVarianteRepository().getLatest(variante.getNumeroConteudo().intValue());
		List<FileItemUploadFormBean> itens = new ArrayList<FileItemUploadFormBean>();
		
		if(CollectionUtils.isNotEmpty( v.getTiposDocumentoInstrucao() )){
			for(VarianteTipoDocumentoAnexado documento: v.getTiposDocumentoInstrucao()){
				// Only instruction document types marked as physical documents become upload
				// items.
				if (documento instanceof VarianteTipoDocumentoAnexadoInstrucao 
						&& ((VarianteTipoDocumentoAnexadoInstrucao) documento).isDocumentoFisico()){
					FileItemUploadFormBean file = new FileItemUploadFormBean(documento.getId().getTipoDocumento(), documento.isObrigatorio());
					itens.add(file);
				}
			}
		}
		// Sorted by the items' natural ordering, so FileItemUploadFormBean must stay Comparable.
		Collections.sort(itens);
		return itens;
	}
	
	
	/**
	 * @see IFlowBean#loadProcesso(ContentManager, ServicoOnline)
	 */
	@Override
	public void loadProcesso(ContentManager contentManager, ServicoOnline parent) throws Exception {	
		
		// The parent load must run first so servicoOnline is set before documents are loaded into
		// this bean.
		super.loadProcesso(contentManager,parent);
		
		ServicoOnlineDriver driver = (ServicoOnlineDriver)contentManager.getContentInterface();
		
		DocumentLoader documentLoader = DocumentManager.getInstance().getDocumentLoader(driver.getServicoonline());	
		documentLoader.loadDocumentsIntoFormBean(this);
		
	}

	public List<FileUploadFormBean> getNewDocuments() {
		return newDocuments;
	}
	public void setNewDocuments(List<FileUploadFormBean> docsNovos) {
		this.newDocuments = docsNovos;
	}
	public List<FileUploadFormBean> getAddedDocuments() {
		return addedDocuments;
	}
	public void setAddedDocuments(List<FileUploadFormBean> docsAnexados) {
		this.addedDocuments = docsAnexados;
	}
	public List<FileUploadFormBean> getRemovedDocuments() {
		return removedDocuments;
	}
	public void setRemovedDocuments(List<FileUploadFormBean> docsObsoletos) {
		this.removedDocuments = docsObsoletos;
	}
	
	public List<FileItemUploadFormBean> getItensWithFile() {
		return itensWithFile;
	}
	public void setItensWithFile(List<FileItemUploadFormBean> itensWithFile) {
		this.itensWithFile = itensWithFile;
	}


	public Map<Object, FileTemplateFormBean> getDocsGerados() {
		return docsGerados;
	}


	public void setDocsGerados(Map<Object, FileTemplateFormBean> docsGerados) {
		this.docsGerados = docsGerados;
	}
	
	/**
	 * Checks if has one File Selected, on new or already saved files. 
	 * */
	public boolean hasOneMainFileSelected(){
		// Added documents are checked before the variante file items; either one counts.
		if(hasMainFileSelected(addedDocuments))
			return true;
		
		return hasMainFileSelected(itensWithFile);
	}
	
	public int getNumberOfMainFiles(){
		// Counts across both lists. For example, one main added document and one main item give 2,
		// which lets a caller detect more than one main file.
		return countMainFileSelected(addedDocuments) + countMainFileSelected(itensWithFile);
	}

	
	
	/** Reset mainFile to the default value of false */
	public void resetMainFile(){
		resetMainFileSelected(addedDocuments);
		resetMainFileSelected(itensWithFile);
	}
	
	/**
	 * resets the property documentoFisico of each item
	 */
	public void resetDocumentoFisico(){
		if (CollectionUtils.isNotEmpty(itensWithFile)){
			for (FileItemUploadFormBean item : itensWithFile){
				item.setDocumentoFisico(false);
			}
		}
	}
	
	/**
	 * Informa se existem tipificacoes obrigatorias (as tipificacoes podem ser
	 * dadas por um único documento, ou pode ser composta por varias tipologias :
	 * Quando obrigatorios, opcionalmente será enviado um anexo para detalhar os documentos)
	 * 
	 * @return boolean
	 */
	public boolean hasTipificacoesObrigatorias() {
		
		// Reads the variante held by the bean, not the reloaded one, and throws
		// NullPointerException if no variante is set.
		if ( CollectionUtils.isNotEmpty( getVariante().getTiposDocumentoInstrucao() ) ) {
			
			for ( VarianteTipoDocumentoAnexado tipo : getVariante().getTiposDocumentoInstrucao() ) {
				if ( tipo.isObrigatorio() ) return true;
			}
		}
		
		return false;
	}

	private boolean hasSiglaOverride(){
		return CollectionUtils.isNotEmpty(siglasConjuntoForInputFiles);
	}

	public String getNumeroUnico() {
		return numeroUnico;
	}

	public void setNumeroUnico(String numeroUnico) {
		this.numeroUnico = numeroUnico;
	}
	
	/** Returns {@link #maxSequenciaNumeroUnico} */
	public int getMaxSequenciaNumeroUnico(){
		return maxSequenciaNumeroUnico;
	}
	
	/** Sets {@link #maxSequenciaNumeroUnico} */
	public void setMaxSequenciaNumeroUnico(int max){
		this.maxSequenciaNumeroUnico = max;
	}

	/** Retrives the list of ids for the barcode sticker of document attached */
	public List<BarCodeStickerBean> getDocAnexadoBarcodeStickerList() {
		return docAnexadoBarcodeStickerList;
	}
	
	/** Retrives the list of ids for the barcode sticker of document item */
	public List<BarCodeStickerBean> getDocItemBarcodeStickerList() {
		return docItemBarcodeStickerList;
	}
	
	/** Retrieves the document marked as main file */	
	public IFileUploadInstrucaoFormBean getMainDocument(){
		// Added documents take precedence; the first main file found is returned and any others
		// are ignored.
		for(FileUploadFormBean fileUpload : this.addedDocuments){
			if(fileUpload.isMainFile()){
				return (fileUpload);
			}
		}
		for(FileItemUploadFormBean fileUpload : this.itensWithFile){
			if(fileUpload.isMainFile()){
				return (fileUpload);
			}
		}
		return null;
	}
	
	/** list of {@link IFileUploadInstrucaoFormBean} */
	private boolean hasMainFileSelected(List<? extends IFileUploadInstrucaoFormBean> itens){
		// Null or empty lists give false, zero or no change in these helpers.
		if(CollectionUtils.isNotEmpty(itens)){
			for(IFileUploadInstrucaoFormBean fileUpload : itens){
				if(fileUpload.isMainFile()){
					return true;
				}
			}
		}
		return false;	
	}
	
	/** list of {@link IFileUploadInstrucaoFormBean} */
	private void resetMainFileSelected(List<? extends IFileUploadInstrucaoFormBean> itens){
		if(CollectionUtils.isNotEmpty(itens)){
			for(IFileUploadInstrucaoFormBean fileUpload : itens){
				fileUpload.setMainFile(false);
			}
		}
	}

	/** list of {@link IFileUploadInstrucaoFormBean} */
	private int countMainFileSelected(List<? extends IFileUploadInstrucaoFormBean> itens){
		int count = 0;
		if(CollectionUtils.isNotEmpty(itens)){
			for(IFileUploadInstrucaoFormBean fileUpload : itens){
				if(fileUpload.isMainFile()){
					count += 1;
				}
			}
		}
		return count;
	}

	/** build a set of doc Anexado qrCode */
	public Set<String> getDocAnexadosQrCodes(){
		// A set, so repeated document numbers appear once; entries with no file or an empty number
		// are skipped.
		Set<String> qrCodes = new HashSet<String>();
		for(FileUploadFormBean fu : this.addedDocuments){
			if(fu.getFileInterface() != null
					&& StringUtils.isNotEmpty(fu.getFileInterface().getNumeroDocumento())){
				qrCodes.add(fu.getFileInterface().getNumeroDocumento());
			}
		}
		return qrCodes;
	}

	/** build a set of docItem qrCode */
	public Set<String> getDocItemQrCodes(){
		Set<String> qrCodes = new HashSet<String>();
		for(FileItemUploadFormBean fu : this.itensWithFile){
			if(fu.getFileInterface() != null
					&& StringUtils.isNotEmpty(fu.getFileInterface().getNumeroDocumento())){
				qrCodes.add(fu.getFileInterface().getNumeroDocumento());
			}
		}
		return qrCodes;
	}

}
