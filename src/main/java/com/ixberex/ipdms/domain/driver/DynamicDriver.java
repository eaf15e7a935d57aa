/*
 * A ServicoOnlineDriver whose process numbers are drawn from a sequence named by the variant's
 * sigla.
 */
package com.ixberex.ipdms.domain.driver;

import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.util.List;

public class DynamicDriver extends ServicoOnlineDriver {

	@Override
	public Conteudo create(TipoConteudo tipoConteudo) {
		// The content type is ignored; the base class builds an empty ServicoOnline.
		return super.create();
	}
	
	@Override
	public List<PDFFile> getPDFFiles(IFlowBean formBean) throws Exception {
		return null;
	}
	
	@Override
	protected String getSequenciaTipoProcesso() {
		// getNumProcesso passes this sigla as the sequence key.
		return getServicoonline().getVariante().getSigla();
	}

	@Override
	protected String getTipoProcesso() {
		return null;
	}

}
