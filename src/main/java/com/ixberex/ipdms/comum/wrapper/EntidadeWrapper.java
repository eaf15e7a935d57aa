/*
 * Pairs an entidade with how many ServicoOnline items it has and a comma-joined string of their
 * numeroConteudo values, and is built only through the static factory.
 */
package com.ixberex.ipdms.comum.wrapper;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EntidadeWrapper {
	private Entidade entidade;
	private int numProcessos;
	private String processos;
	
	public static EntidadeWrapper  toServicoOnlineEntidadeWrapper(Entidade entidade, List<ServicoOnline> processos){
		String idProcessos = "";
		for(ServicoOnline servicoOnline : processos){
			idProcessos += servicoOnline.getNumeroConteudo() + ",";
		}
		EntidadeWrapper wrapper = null;
		// Each value is followed by a comma, so the last one is cut off: values 12 and 15 build
		// "12,15," and the wrapper keeps "12,15". An empty list keeps "" and a count of zero.
		if(StringUtils.isEmpty(idProcessos)){
			wrapper = new EntidadeWrapper(entidade, processos.size(), idProcessos);
		}
		else{
			wrapper = new EntidadeWrapper(entidade, processos.size(), idProcessos.substring(0, idProcessos.length()-1));
		}
		return wrapper;
	}
	
	private EntidadeWrapper(Entidade entidade, int numProcessos,
			String processos) {
		super();
		this.entidade = entidade;
		this.numProcessos = numProcessos;
		this.processos = processos;
	}
	public Entidade getEntidade() {
		return entidade;
	}
	public int getNumProcessos() {
		return numProcessos;
	}
	public String getProcessos() {
		return processos;
	}
	
	
}
