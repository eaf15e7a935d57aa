/*
 * Pairs a SoLog with the title of its stage, and turns a list of logs into such pairs, keeping
 * only logs whose latest stage is visible from outside. The shared instance from getInstance holds
 * no log and is used to call toSoLogWrapperList. Wrappers built there always hold a non-null log,
 * and they order, compare and hash by that log.
 */
package com.ixberex.guichetelectronico.comum.util;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class SoLogWrapper implements Comparable<SoLogWrapper> {
	
	private static SoLogWrapper instance;

	private SoLog solog;
	private String descricaoEtapa;
	
	public static SoLogWrapper getInstance(){
		if(instance == null){
			instance = new SoLogWrapper();
		}
		
		return instance;
	}
	
	private SoLogWrapper(){
	}
	
	private SoLogWrapper(SoLog solog, String descricaoEtapa){
		if(solog == null){
			throw new IllegalArgumentException("LogWrapper cannot take a null SoLog");
		}
		
		this.solog = solog;
		this.descricaoEtapa = descricaoEtapa;
	}
	
	public SoLog getSolog() {
		return solog;
	}

	
	public String getDescricaoEtapa() {
		return descricaoEtapa;
	}
	
	public List<SoLogWrapper> toSoLogWrapperList(List<SoLog> logList){
		List<SoLogWrapper> result = new ArrayList<SoLogWrapper>();
		
		// A null or empty input yields an empty list, never null.
		if(CollectionUtils.isNotEmpty(logList)){
			for (SoLog soLog : logList) {
				// Each log costs one repository lookup for the latest version of its stage, whose
				// title becomes the wrapper's description.
				Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(soLog.getEtapa());
				// Only stages visible from outside are listed
				if(etapa.getVisivelExterior()){
					result.add( new SoLogWrapper(soLog, etapa.getTitulo()) );
				}
			}
		}
		
		return result;
	}

	@Override
	public int compareTo(SoLogWrapper o) {
		// Ordering comes only from SoLog's own compareTo; the stage description plays no part.
		return this.getSolog().compareTo(o.getSolog());
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof SoLogWrapper){
			SoLogWrapper objWrapper = (SoLogWrapper) obj;
			
			// The shared instance holds no log, so it falls back to identity equality.
			if(solog == null || objWrapper.getSolog() == null){
				return super.equals(obj);
			}
			
			return solog.equals(objWrapper.getSolog());
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		// Hash 0 for a wrapper without a log stays consistent with the identity fallback in
		// equals.
		return solog != null ? solog.hashCode() : 0;
	}
}
