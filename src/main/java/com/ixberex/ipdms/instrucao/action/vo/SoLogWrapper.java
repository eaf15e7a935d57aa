/*
 * Wraps one SoLog entry as an ISoLogListable and checks, once at construction, whether the hash
 * stored on the entry still matches a hash recomputed from it. toSoLogWrapperList wraps a whole
 * list this way. The hash flags are set only in the constructor and do not change afterwards. The
 * getters for comments, stage field values, opinion, documents and responder query their
 * repositories on every call, so nothing fetched is cached on the wrapper.
 */
package com.ixberex.ipdms.instrucao.action.vo;

import com.ixberex.ipdms.domain.business.HashBuilderHelper;
import com.ixberex.ipdms.domain.business.ISoLogListable;
import com.ixberex.ipdms.domain.business.dynamic.DynamicInstanceFactory;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.SoComentario;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SoLogWrapper implements ISoLogListable {
	private static final Log logger = LogFactory.getLog(SoLogWrapper.class);

	/**
	 * Returns null rather than an empty list when the input is null or empty, so callers must
	 * check for null. Otherwise the wrappers keep the input order, one per log.
	 */
	public static List<ISoLogListable> toSoLogWrapperList(List<SoLog> soLogList) {
		List<ISoLogListable> wrapperList = null;
		if(CollectionUtils.isNotEmpty(soLogList)){
			wrapperList = new ArrayList<ISoLogListable>();
			for(SoLog soLog : soLogList){
				wrapperList.add(new SoLogWrapper(soLog));
			}
		}
		return wrapperList;
	}

	private SoLog log;
	/**
	 * Set only when the stored hash is non-empty. When it stays false, hashOk and
	 * problemsComputingNewHash both stay false and newHash stays null, so isHashOk() being false
	 * does not by itself mean a mismatch.
	 */
	private boolean hashAvailable = false;
	private boolean hashOk;
	private boolean problemsComputingNewHash;
	private String newHash;

	public SoLogWrapper(SoLog log) {
		if(log==null)
			throw new NullPointerException("LogWrapper cannot take a null SoLog");
		this.log = log;
		if(StringUtils.isNotEmpty(log.getHash())){
			hashAvailable = true;
			computeNewHash();
		}
	}

	/**
	 * Any exception from building or comparing the hash is caught and only sets
	 * problemsComputingNewHash, and hashOk stays false. If getHash succeeds but isEquals throws,
	 * newHash is kept while hashOk remains false.
	 */
	private void computeNewHash() {
		try {
			this.newHash = HashBuilderHelper.getHash(this.getLog());
			this.hashOk = HashBuilderHelper.isEquals(this.getLog().getHash(), this.getNewHash());
			// A mismatch is only logged as a warning. Construction still completes, and callers
			// learn of it through isHashOk().
			if(!hashOk){
				logger.warn("Hash for nid "+
						this.getLog().getNid()+
						" was originaly "+
						this.getLog().getHash()+" and now is "+
						this.newHash);
			}
		} catch (Exception e) {
			problemsComputingNewHash = true;
		}
	}

	public SoLog getLog() {
		return log;
	}

	public Calendar getDataCriacao() {
		return getLog().getBegindate();
	}

	public boolean isLogEntry() {
		return true;
	}

	/**
	 * Ordering is delegated to the wrapped SoLog, which compares itself against the other
	 * listable, so wrappers sort exactly as their logs do.
	 */
	public int compareTo(ISoLogListable o) {
		return getLog().compareTo(o);
	}

	public boolean isHashOk() {
		return hashOk;
	}

	public String getNewHash() {
		return newHash;
	}

	public boolean isProblemsComputingNewHash() {
		return problemsComputingNewHash;
	}

	public boolean isHashAvailable() {
		return hashAvailable;
	}

	/**
	 * Looked up by the log's nid on each call.
	 */
	public List<SoComentario> getInformations() {
		return RepositoryFactory.getSoComentarioRepository().getByNid(log.getNid());
	}

	/**
	 * Gives an empty set when no form instance is stored for this log. Each value is passed to the
	 * dynamic instance factory, but the factory's result is not kept; the set returned is the one
	 * held by the form instance.
	 */
	public Set<IGenericFieldInstance> getAtributosEtapa(){
		final DynamicInstanceFactory instanceFactory = DynamicInstanceFactory.getInstance();
		final IDynamicFormInstanceRepository rep = RepositoryFactory.getDynamicFormInstanceRepository();
		final IDynamicFormInstance formInstance = rep.getBySoLog(log);
		Set<IGenericFieldInstance> values = new HashSet<IGenericFieldInstance>();
		if(formInstance != null){
			values = formInstance.getValues();
		}
		for(IGenericFieldInstance genericFieldInstance: values){
			instanceFactory.getInstance(genericFieldInstance);
		}
		return values;
	}

	public ComunicacaoParecer getInformacaoParecer(){
		return RepositoryFactory.getComunicacaoParecerRepository().getParecerBySolog(log.getId());
	}

	/**
	 * Documents of the tramitação come first, followed by those of the template. Duplicates
	 * between the two queries are not removed.
	 */
	public List<Documento> getDocumentosEtapa(){
		List<Documento> documentos = new ArrayList<Documento>();
		documentos.addAll(RepositoryFactory.getDocumentoRepository().getDocTramitacaoBySoLog(log));
		documentos.addAll(RepositoryFactory.getDocumentoRepository().getDocTemplateBySoLog(log));
		return documentos;
	}

	@Override
	public boolean equals(Object obj) {
		// Two wrappers are equal when their wrapped logs are equal; anything that is not a
		// SoLogWrapper is never equal. The constructor rejects a null log, so the log comparison
		// is the branch used.
		if(obj instanceof SoLogWrapper){
			SoLogWrapper objWrapper = (SoLogWrapper) obj;
			if(log!=null&&objWrapper.getLog()!=null)
				return this.log.equals(objWrapper.getLog());
			else
				return super.equals(obj);

		} else
			return false;
	}
	/**
	 * Matches equals by hashing the wrapped log.
	 */
	@Override
	public int hashCode() {
		return log!=null?log.hashCode():0;
	}

	public String getSystemName() {
		return this.log.getSystemName();
	}

	/**
	 * Returns null when the responder login is null or empty; otherwise returns whatever the
	 * collaborator repository finds for that login.
	 */
	public ColaboradorInfo getResponderUser() {
		if (StringUtils.isNotEmpty(this.log.getResponder())){
			return RepositoryFactory.getColaboradorRepository().getByLogin(this.log.getResponder());
		}
		return null;
	}
}
