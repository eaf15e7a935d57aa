/*
 * Accumulates one export's BundleMetadata. The constructor assigns a random UUID, the add methods
 * fill in user details and append one BundleFileMetadata per document, and toBundleMetadata stamps
 * the export date and returns the metadata for BundleHelper to serialize and zip.
 */
package com.ixberex.ipdms.services.document.xmlpojos;

import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;

public class BundleFileBuilder {
	private BundleMetadata metadata = new BundleMetadata();
	/**
	 * Counter for bundle entry names that only grows, so three addFile calls name the entries
	 * file0, file1 and file2.
	 */
	private int index;
	
	public BundleFileBuilder() {
		this.metadata.setUuid(UUID.randomUUID());
		this.index = 0;
	}
	
	public void addUser(String login){
		this.metadata.setExportuser(login);
	}
	
	public void addUserName(String nome){
		this.metadata.setNomeUtilizador(nome);
	}
	
	public void addUserFuncao(String funcao){
		this.metadata.setFuncaoUtilizador(funcao);
	}
	
	public void addSignature(String signatureFilename){
		// Stores the same signature.<extension> name that BundleHelper.createBundle gives the
		// signature zip entry, so sig.png becomes signature.png.
		this.metadata.setSignatureImageFile("signature." + FilenameUtils.getExtension(signatureFilename));
	}
	
	public void addFile(Documento d, File f, String tipoProcesso, List<IGenericFieldInstance> fieldInstances){
		BundleFileMetadata entry = new BundleFileMetadata();
		entry.setNumeroConteudo(d.getNumeroConteudo());
		entry.setVersaoConteudo(d.getVersaoConteudo());
		entry.setExtensao(d.getExtensao());
		entry.setFile(f);
		entry.setFileName("file" + index++);
		entry.setNumeroDocumento(d.getNumeroDocumento());
		entry.setNumeroProcesso(d.getServicoOnline().getIdProcessoEntidade());
		entry.setTipoProcesso(tipoProcesso);
		entry.setComentario(d.getComentario());
		
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		entry.setDataDocumento(df.format(d.getDataEmissao().getTime()));
		
		// Only fields whose template is marked as signer are copied, each with its label, its
		// value and the form instance's creation time formatted as dd-MM-yyyy HH:mm:ss.
		if(CollectionUtils.isNotEmpty(fieldInstances)){
			for (IGenericFieldInstance iGenericFieldInstance : fieldInstances) {
				if(iGenericFieldInstance.getFieldTemplate().isSigner()){
					BundleDynamicFieldInstanceMetadata dynamicField = new BundleDynamicFieldInstanceMetadata(); 
					dynamicField.setLabel(iGenericFieldInstance.getFieldTemplate().getLabel());
					dynamicField.setDataCricao(new DateUtils(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).toString(iGenericFieldInstance.getFormInstance().getCreation()));
					dynamicField.setValor(iGenericFieldInstance.getValue());
					entry.getDynamicFields().add(dynamicField);
				}
			}
		}
		
		this.metadata.getFiles().add(entry);
	}
	
	public BundleMetadata toBundleMetadata(){
		// Returns the builder's own instance rather than a copy, and restamps the export date on
		// every call.
		this.metadata.setExportdate(DateUtils.getInstance().toString(Calendar.getInstance()));
		return this.metadata;
	}
}
