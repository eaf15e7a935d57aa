/*
 * Reads field instances of dynamic forms tied to an online service (ServicoOnline). It combines
 * the service's own form instance with the form instances attached to its log entries (SoLog). The
 * two list queries first ask the form-instance repository for both kinds of form, then run one
 * criteria query over GenericFieldInstance with an IN restriction on formInstance. Lookups by
 * process id resolve the latest ServicoOnline through RepositoryFactory, then the template field
 * by sigla inside that service's form template, then the single field instance joining form and
 * field template.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.persistence.repository.IDynamicFieldInstanceRepository;
import com.ixberex.ipdms.persistence.repository.IDynamicFieldTemplateRepository;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class DynamicFieldInstanceRepository extends
		GenericPersistentEntityRepository<IGenericFieldInstance, Long>
		implements IDynamicFieldInstanceRepository {

	/**
	 * Collaborators injected through the constructor. They resolve form instances, field templates
	 * by sigla, and log entries by content number.
	 */
	private final IDynamicFormInstanceRepository formInstanceRepository;
	private final IDynamicFieldTemplateRepository fieldTemplateRepository;
	private final ISoLogRepository sologRepository;

	public DynamicFieldInstanceRepository(SessionFactory sessionFactory,
			ISoLogRepository sologRepository,
			IDynamicFormInstanceRepository formInstanceRepository,
			IDynamicFieldTemplateRepository fieldTemplateRepository) {
		super(sessionFactory, IGenericFieldInstance.class);
		this.sologRepository = sologRepository;
		this.formInstanceRepository = formInstanceRepository;
		this.fieldTemplateRepository = fieldTemplateRepository;
	}

	/**
	 * Returns the field instances of the service's own form and of every form linked to its log
	 * entries, without filtering by user. When getAllBySoLogList yields null (no log entries),
	 * only the service form is searched.
	 */
	public List<IGenericFieldInstance> getAllToSignerByServicoOnline(
			ServicoOnline servicoOnline) {

		List<IDynamicFormInstance> formInstances = new ArrayList<IDynamicFormInstance>();
		formInstances.add(this.formInstanceRepository
				.getByServicoOnline(servicoOnline));

		List<IDynamicFormInstance> sologFormInstances = this.formInstanceRepository
				.getAllBySoLogList(this.sologRepository
						.getLogEntriesFromNumeroConteudo(servicoOnline
								.getNumeroConteudo()));
		if (sologFormInstances != null)
			formInstances.addAll(sologFormInstances);

		Criteria criteria = this.getSession().createCriteria(
				GenericFieldInstance.class);
		criteria.add(Restrictions.in("formInstance", formInstances));

		return criteria.list();

	}

	/**
	 * Restricts getAllToSignerByServicoOnline to what the given collaborator may see. The service
	 * form counts only if the collaborator's login equals the creator's, ignoring case. Log
	 * entries count when they have no responder or their responder is that login. With a null
	 * collaborator, only unassigned log entries count.
	 */
	public List<IGenericFieldInstance> getAllToSignerByUserAndServicoOnline(
			ServicoOnline servicoOnline, ColaboradorInfo colaborador) {

		List<IDynamicFormInstance> formInstances = new ArrayList<IDynamicFormInstance>();
		if (colaborador != null
				&& colaborador.getLogin().equalsIgnoreCase(
						servicoOnline.getCreator().getLogin()))
			formInstances.add(this.formInstanceRepository
					.getByServicoOnline(servicoOnline));
		List<SoLog> logEntries = this.sologRepository
				.getLogEntriesFromNumeroConteudo(servicoOnline
						.getNumeroConteudo());
		List<IDynamicFormInstance> sologFormInstances = this.formInstanceRepository
				.getAllBySoLogList(filterLogEntriesByResponder(logEntries,
						colaborador));
		if (CollectionUtils.isNotEmpty(sologFormInstances))
			formInstances.addAll(sologFormInstances);

		// Returns null, not an empty list, when neither source yields a form, so callers must test
		// for null; this also avoids an IN restriction over an empty list.
		if (CollectionUtils.isEmpty(formInstances))
			return null;

		Criteria criteria = this.getSession().createCriteria(
				GenericFieldInstance.class);
		criteria.add(Restrictions.in("formInstance", formInstances));
		return criteria.list();
	}

	/**
	 * Resolves processId to the latest ServicoOnline, takes its form instance, finds the field
	 * template with siglaId within that form's template, and returns the single field instance
	 * matching both. Returns null when the service has no form instance. uniqueResult also returns
	 * null when no row matches and throws if several do. processId must parse as an integer, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	public IDynamicFieldInstance getFieldInstanceByServicoOnlineAndSigla(
			String processId, String siglaId) {
		ServicoOnline servico = this.getServicoOnline(processId);
		IDynamicFormInstance formInstance = this.formInstanceRepository
				.getByServicoOnline(servico);
		if (formInstance == null)
			return null;
		IDynamicFieldTemplate fieldTemplate = this.fieldTemplateRepository
				.getBySigla(formInstance.getFormTemplate().getId(), siglaId);
		Criteria criteria = this.getSession().createCriteria(
				GenericFieldInstance.class);
		criteria.add(Restrictions.eq("formInstance", formInstance));
		criteria.add(Restrictions.eq("fieldTemplate", fieldTemplate));
		IDynamicFieldInstance result = (IDynamicFieldInstance) criteria
				.uniqueResult();
		return result;
	}

	/**
	 * Returns only the stored value, or null when the field instance is absent.
	 */
	public String getFieldInstanceValueByServicoOnlineAndSigla(
			String processId, String siglaId) {
		IDynamicFieldInstance field = getFieldInstanceByServicoOnlineAndSigla(
				processId, siglaId);
		return (field != null) ? field.getValue() : null;
	}

	/**
	 * Matches on the ids of the form instance and the field template, so neither entity has to be
	 * loaded first.
	 */
	@Override
	public IDynamicFieldInstance getFieldInstanceByInstanceAndField(
			long instanceId, long fieldId) {
		Criteria criteria = this.getSession().createCriteria(
				GenericFieldInstance.class);
		criteria.add(Restrictions.eq("formInstance.id", instanceId));
		criteria.add(Restrictions.eq("fieldTemplate.id", fieldId));
		return (IDynamicFieldInstance) criteria.uniqueResult();
	}

	// Keeps entries without a responder or whose responder is the given user.
	private Collection<SoLog> filterLogEntriesByResponder(
			List<SoLog> logEntries, ColaboradorInfo colaborador) {
		List<SoLog> filteredLogEntries = new ArrayList<SoLog>();
		for (SoLog soLog : logEntries) {
			if (StringUtils.isEmpty(soLog.getResponder())
					|| (colaborador != null && soLog.getResponder().equalsIgnoreCase(
							colaborador.getLogin())))
				filteredLogEntries.add(soLog);
		}
		return filteredLogEntries;
	}

	/**
	 * Parses processId as an Integer and takes the latest service from the repository obtained
	 * through RepositoryFactory, not from an injected one.
	 */
	private ServicoOnline getServicoOnline(String processId) {
		ServicoOnline servico = RepositoryFactory.getServicoOnlineRepository()
				.getLatest(Integer.valueOf(processId));
		return servico;
	}

}
