/*
 * Fills Conteudo-style entities from native SQL rows, using a fixed column-to-property map and
 * special handling for properties typed TipoConteudo, Colaborador or Conteudo. Those columns hold
 * numeric keys. A TipoConteudo is loaded from the session at version 1, and a Colaborador is taken
 * as the latest from the colaborador repository. The parent Conteudo is loaded from CODPAI, using
 * the version found in the VERSAOPAI column of the same row.
 */
package com.ixberex.ipdms.integration.kcms.persistence.hibernate.util;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;
import com.ixberex.kcms.data.estrutura.Colaborador;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;

public class ConteudoFiller extends AbstractConteudoFiller{
	
	private static final Log log = LogFactory.getLog(ConteudoFiller.class);

	@Override
	protected boolean isSpecialField(Class fieldType) {
		return (TipoConteudo.class.equals(fieldType)) || (Colaborador.class.equals(fieldType))
				|| Conteudo.class.equals(fieldType);
	}

	@Override
	protected Object getSpecialFieldValue(Session session, Object object, Class fieldType,
			String columnName, Object columnValue, String[] columnNames, Object[] columnValues) {

		if (TipoConteudo.class.equals(fieldType)) {
			
			log.debug("Column " + columnName + " is of type TipoConteudo");
			
			// A column that reaches this point must hold a Number; otherwise the cast fails, and
			// the base filler logs the error and skips the column.
			Number value = (Number) columnValue;
			// The key is built as a Conteudo.Id with version fixed at 1; session.get returns null
			// when no row matches.
			return session.get(TipoConteudo.class, new Conteudo.Id(value.intValue(), 1));
		} else if (Colaborador.class.equals(fieldType)) {
			
			log.debug("Column " + columnName + " is of type Colaborador");			
			Number value = (Number) columnValue;
			return RepositoryFactory.getColaboradorRepository().getLatest(value.intValue());
		}else if("CODPAI".equals(columnName)) {
			
			log.debug("Column " + columnName + " is of type Conteudo");
			
			int codPai = ((Number)columnValue).intValue();
			int versaoPai = getVersaoPai(columnNames, columnValues);
			
			return session.get(Conteudo.class, new Conteudo.Id(codPai, versaoPai));
		}

		log.warn("Column name " + columnName +" was marked as special field, but no " +
				"behavior for this field was added to getSpecialFieldValue method." +
		" Returning original value!");
		return columnValue;
	}

	
	/**
	 * Scans the whole row for VERSAOPAI. For example, CODPAI 42 with VERSAOPAI 3 loads Conteudo
	 * (42, 3), and with no such column version 1 is used. A null VERSAOPAI fails the cast, so the
	 * parent is skipped.
	 */
	private int getVersaoPai(String[] columnNames, Object[] values){
		for (int i = 0; i < columnNames.length; i++) {
			if("VERSAOPAI".equals(columnNames[i])) {
				return ((Number)values[i]).intValue();
			}
		}
		return 1;
	}
	
	@Override
	protected void initializeMapWithStaticValues(Map<String, String> map) {
		map.put("NUMEROCONTEUDO", "numeroConteudo");
		map.put("VERSAOCONTEUDO", "versaoConteudo");
		map.put("CODEMPRESA", "codEmpresa");
		map.put("CODTIPOCONTEUDO", "tipoConteudo");
		map.put("TITULO", "titulo");
		map.put("SIGLACONTEUDO", "siglaConteudo");
		map.put("DESCRICAOCURTACONTEUDO", "descricaoCurta");
		map.put("DATAINICIOCONTEUDO", "dataInicioConteudo");
		map.put("DATAFIMCONTEUDO", "dataFimConteudo");
		map.put("PERFILCONTEUDO", "perfilConteudo");
		map.put("IDEXTERNO", "idExterno");
		map.put("ESTADODOCUMENTO", "estadoDocumento");
		map.put("HOMEPAGE", "homePage");
		map.put("CODUTILIZADOR", "creator");
		map.put("EXTENSAO", "extensao");
		map.put("NOMEIMAGEM", "nomeImagem");
		map.put("LINKESPECIFICO", "linkEspecifico");
		map.put("APROVADO", "aprovado");
		map.put("TEMPOTRANSICCAO", "tempoTransiccao");
		map.put("FORUM", "forum");
		map.put("DATAEMISSAO", "dataEmissao");
		map.put("SEGUIRLINK", "seguirLink");
		map.put("DATAINICIOEXECUCAO", "dataInicioExecucao");
		map.put("DATAFIMEXECUCAO", "dataFimExecucao");
		map.put("PRECO", "preco");
		map.put("TRANSFERID", "transferId");
		map.put("SUBTITULO", "subTitulo");
		map.put("THUMBNAME", "thumbName");
		map.put("THUMBEXT", "thumbExt");
		map.put("TEMPLATE", "template");
		map.put("THUMB2NAME", "thumb2Name");
		map.put("THUMB2EXT", "thumb2Ext");
		map.put("ORDENACAO", "ordenacao");
		map.put("DESCRICAOCOMPRIDA", "descricaoComprida");
		map.put("CHAVES", "chaves");
		map.put("ACTIVO", "activado");
		
		// CODPAI goes to parent through getSpecialFieldValue. VERSAOPAI maps to an empty name, so
		// it is only read as the parent's version and is never set directly.
		map.put("CODPAI", "parent");
		map.put("VERSAOPAI", "");
	}
	

}
