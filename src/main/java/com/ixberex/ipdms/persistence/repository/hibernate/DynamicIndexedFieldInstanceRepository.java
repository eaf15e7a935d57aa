/*
 * Fetches one cell of a table field in a dynamic form: the indexed field instance for a column
 * sigla and a row. The lookup walks from the process id to the latest ServicoOnline, then to its
 * form instance, then to the table field template by sigla. It then finds the table's field
 * instance and finally queries IndexedFieldInstance under that parent. Every other repository is
 * reached through RepositoryFactory.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.persistence.repository.IDynamicIndexedFieldInstanceRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class DynamicIndexedFieldInstanceRepository extends
		GenericPersistentEntityRepository<IndexedFieldInstance, Long> implements
		IDynamicIndexedFieldInstanceRepository {

	public DynamicIndexedFieldInstanceRepository(SessionFactory sessionFactory) {
		super(sessionFactory, IndexedFieldInstance.class);

	}

	/**
	 * tableSiglaId names a table field, siglaField one of its columns, and row the index. The
	 * result is the single IndexedFieldInstance whose parent is the table's field instance, whose
	 * template is the matched column and whose index equals row. It is null when no such cell
	 * exists.
	 */
	public IndexedFieldInstance getIndexedFieldInstance(String processId,
			String tableSiglaId, String siglaField, int row) {
		ServicoOnline servicoOnline = this.getServicoOnline(processId);
		IDynamicFormInstance instance = RepositoryFactory
				.getDynamicFormInstanceRepository().getByServicoOnline(
						servicoOnline);
		IDynamicFieldTemplate field = RepositoryFactory
				.getDynamicFieldTemplateRepository().getBySigla(
						instance.getFormTemplate().getId(), tableSiglaId);

		long fieldId = 0;
		TableOfFieldsField table = null;
		// Only a TableOfFieldsField has columns; any other field type is rejected with
		// IllegalArgumentException.
		if (field instanceof TableOfFieldsField) {
			table = (TableOfFieldsField) field;
			// The column id comes from the last child whose siglaId equals siglaField; with no
			// match, fieldId keeps its initial 0.
			for (IDynamicFieldTemplate fieldTemplate : table.getFields())
				if (fieldTemplate.getSiglaId().equals(siglaField))
					fieldId = fieldTemplate.getId();

		} else
			throw new IllegalArgumentException(field.getLabel()
					+ "is not a TableOfField");
		// The parent is the table-level field instance, found by the form instance id and the
		// table template's id.
		IDynamicFieldInstance fieldInstance = RepositoryFactory
				.getDynamicFieldInstanceRepository()
				.getFieldInstanceByInstanceAndField(instance.getId(),
						table.getId());
		Criteria criteria = this.getSession().createCriteria(
				IndexedFieldInstance.class);
		criteria.add(Restrictions.eq("parentField", fieldInstance));
		criteria.add(Restrictions.eq("fieldTemplate.id", fieldId));
		criteria.add(Restrictions.eq("index", row));
		return (IndexedFieldInstance) criteria.uniqueResult();

	}

	private ServicoOnline getServicoOnline(String processId) {
		ServicoOnline servico = RepositoryFactory.getServicoOnlineRepository()
				.getLatest(Integer.valueOf(processId));
		return servico;
	}

}
