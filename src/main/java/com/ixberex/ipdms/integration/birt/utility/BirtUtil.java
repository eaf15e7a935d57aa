/*
 * Fills a servlet request with what a report page needs from a BIRT design file. loadReport reads
 * parameter definitions, dynamic values and the report name through the BIRT singleton, then uses
 * the private helpers to publish required-parameter names, a date display format, submitted
 * parameter values and the dynamic value lists as request attributes. A single shared instance
 * holds no per-request state.
 */
package com.ixberex.ipdms.integration.birt.utility;

import com.ixberex.ipdms.analise.relatorio.BIRT;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.birt.report.engine.api.IParameterDefnBase;
import org.eclipse.birt.report.engine.api.impl.ParameterDefnBase;
import org.eclipse.birt.report.engine.api.impl.ScalarParameterDefn;

public class BirtUtil implements ReportLoader {


	private static final Log LOG = LogFactory.getLog(BIRT.class);
	private static BirtUtil instance = null;
	private static final String RELATORIO 			= "relatorio";
	private static final String ISREQLIST 			= "isreqlist";
	private static final String PARAMETROS 			= "parametros";
	private static final String NOME 				= "nome";
	private static final String FORMATACAO_DATA 	= "formatacaodata";
	/**
	 * getDataType() value that this class treats as a date-time parameter.
	 */
	private static final int DATETIME_FORMAT = 4;
	
	/**
	 * Singleton para BirtUtil.
	 * 
	 * @return Instância da classe BirtUtil.
	 */
	public static BirtUtil getInstance() {
		// Created on the first call; later calls return the same object.
		if (BirtUtil.instance == null) {
			BirtUtil.instance = new BirtUtil();
		}

		return BirtUtil.instance;
	}

	private BirtUtil() {
	}

	public void loadReport(HttpServletRequest request, String reportKey,
			File ficheiroBirt) {
		
    	// Both collections start empty and go to getMetaData; this method then publishes whatever
    	// they hold.
    	List<IParameterDefnBase> paramDefinitions = new ArrayList<IParameterDefnBase>();
    	Map<String, Object[]> dynamicValues = new HashMap<String, Object[]>();
    	
    	BIRT.getInstance().getMetaData(ficheiroBirt.getAbsolutePath(), 	paramDefinitions, dynamicValues, request);
    	

    	// Required names are wrapped in single quotes, e.g. a required parameter dataInicio
    	// becomes 'dataInicio'.
    	request.setAttribute(ISREQLIST, 			filterByRequiredField(paramDefinitions));
    	request.setAttribute(PARAMETROS, 			paramDefinitions);
    	request.setAttribute(NOME, 					BIRT.getInstance().getReportName());    	
    	
    	if (CollectionUtils.isNotEmpty(paramDefinitions)) {
    		
    		Map<String, String> dateParameters = getDateFormat(paramDefinitions);

    		if (MapUtils.isNotEmpty(dateParameters)) {
    			// Only one date parameter's format is used, the first in HashMap iteration order,
    			// so with several date parameters of different formats the chosen one is not
    			// predictable.
    			String key = dateParameters.keySet().iterator().next();
    			request.setAttribute(FORMATACAO_DATA, dateParameters.get(key));
    		}
    	}
    	
    	// Copies each parameter's submitted value into an attribute of the same name; an absent
    	// request parameter gives null, which removes that attribute.
    	for (IParameterDefnBase iParameterDefnBase : paramDefinitions) {
			request.setAttribute(iParameterDefnBase.getName(), request.getParameter(iParameterDefnBase.getName()));
		}
    	
    	// Dynamic values are set last, so a key equal to a parameter name ends up holding the
    	// Object[] instead of the submitted value.
    	for (Map.Entry<String,Object[]> valueEntry : dynamicValues.entrySet()) {
			request.setAttribute(valueEntry.getKey(), valueEntry.getValue());
		}


		
	}
	
	
	/**
	 * Extrair parâmetro duma tabela de parâmetros, criando uma lista de String.
	 * @param paramDefinitions Tabela de parâmetros (lista)
	 * @return lista de String com parametros obrigatórios (REQUIRED).
	 */
	private List<String> filterByRequiredField(List<IParameterDefnBase> paramDefinitions) {

		// Every definition is cast to ScalarParameterDefn, so any other definition type throws
		// ClassCastException.
		List<String> list = new ArrayList<String>();
		
		for(IParameterDefnBase paramDefinition : paramDefinitions){
			ScalarParameterDefn param = (ScalarParameterDefn)paramDefinition;
			if(param.isRequired()){
				list.add("'" + param.getName() + "'");
			}
		}
		
		return list;
	}
	

    
    /**
     * Maps each date-time parameter's name to its display format; other types are skipped, giving
     * an empty map when there are none.
     */
    private Map<String, String> getDateFormat(List<IParameterDefnBase> parametros) {
    	Map<String, String> formato = new HashMap<String, String>();
    	
    	for (IParameterDefnBase parameter : parametros) {
    		ParameterDefnBase parametro = (ParameterDefnBase) parameter;
    		if (((ScalarParameterDefn)parametro).getDataType() == DATETIME_FORMAT) {
    			formato.put(parametro.getName(), getDateFormat(parametro));
    		}
    	}
    	
    	return formato;
    }
    
    private String getDateFormat(IParameterDefnBase parametro) {
    	return ((ScalarParameterDefn) parametro).getDisplayFormat();
    }
	
}
