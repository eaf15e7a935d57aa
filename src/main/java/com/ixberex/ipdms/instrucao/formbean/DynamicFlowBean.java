/*
 * Flow bean that holds a dynamic form, mapping each field template of a DynamicFormTemplate to a
 * field instance. Each instance is either rebuilt from the form instance saved for a ServicoOnline
 * or created fresh from the template. loadProcesso is the path from a loaded process: after the
 * parent class loads it, the ServicoOnline is taken from the content manager's DynamicDriver and
 * the field map is built. For table-of-fields fields, the row count is recorded in
 * customTableSize, keyed by the field's sigla id. The repository and factory are transient and
 * fetched again on deserialization.
 */
package com.ixberex.ipdms.instrucao.formbean;

import com.ixberex.ipdms.domain.business.dynamic.DynamicInstanceFactory;
import com.ixberex.ipdms.domain.driver.DynamicDriver;
import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DynamicFlowBean extends FlowBeanWithFiles{

	private static final long serialVersionUID = -7144650105090793342L;
	/**
	 * A TreeMap, so entries iterate in the field templates' natural order, and the templates must
	 * be mutually comparable.
	 */
	private Map<IDynamicFieldTemplate, IGenericFieldInstance> fields;
	private DynamicFormTemplate formTemplate;
	/**
	 * Transient, so these are not serialized; readObject sets them again after
	 * deserialization.
	 */
	private transient IDynamicFormInstanceRepository repository = RepositoryFactory.getDynamicFormInstanceRepository();
	private transient DynamicInstanceFactory instanceFactory = DynamicInstanceFactory.getInstance();
	private long sigId;
	private String guidEsri;

	private String webEsriUrl;

	private Entidade entidadeAssociada;

	/**
	 * Replaced with a new map by each initialization. Only table fields that have at least one
	 * indexed value get an entry.
	 */
	private Map<String, Integer> customTableSize;

    private boolean userExterno;

    public DynamicFlowBean() {
		fields = new TreeMap<IDynamicFieldTemplate, IGenericFieldInstance>();
	}

	/**
	 * defaultReadObject must run first to restore the serialized fields; only then are the two
	 * transient collaborators fetched again.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		repository = RepositoryFactory.getDynamicFormInstanceRepository();
		instanceFactory = DynamicInstanceFactory.getInstance();
	}

	public void initializeFlowBean(DynamicFormTemplate formTemplate) {
		initializeFlowBean(formTemplate, null);
	}

	/**
	 * Expects the repository to find a form instance for the service. A null result fails here
	 * with a NullPointerException before anything is initialized.
	 */
	public void initializeFlowBean(ServicoOnline servicoOnline) {
		final IDynamicFormInstance formInstance = repository
				.getByServicoOnline(servicoOnline);
		initializeFlowBean(formInstance.getFormTemplate(), formInstance);
	}

	/**
	 * The fields map is not cleared, so initializing again keeps entries of earlier templates and
	 * only replaces entries whose keys match.
	 */
	private void initializeFlowBean(DynamicFormTemplate formTemplate,
			IDynamicFormInstance formInstance) {
		this.formTemplate = formTemplate;

		this.customTableSize = new HashMap<String, Integer>();
		if (this.formTemplate.getGroups() != null) {
			this.formTemplate.getGroups().size();
		}

		for (IDynamicFieldTemplate ifield : formTemplate.getFields()) {
			IGenericFieldInstance instance = getInstance(ifield, formInstance);
			fields.put(ifield, instance);

			if(ifield.getType() == FieldType.TABLEOFFIELDS){
				final TableOfFieldsField tableField = (TableOfFieldsField)ifield;
				// This local set of indexed values hides the fields map inside the block.
				final Set<IndexedFieldInstance> fields = instance.getFields();
				if(!fields.isEmpty()){
					final ArrayList<Integer> indexes = new ArrayList<Integer>();
					for(IndexedFieldInstance indexedFieldInstance: fields){
						indexes.add(new Integer(indexedFieldInstance.getIndex()));
					}

					// The row count is the highest index plus one, so gaps still count. For
					// example, indexes 0, 2 and 5 give 6 rows.
					final int tableSize = Collections.max(indexes)+1;

					getCustomTableSize().put(tableField.getSiglaId(), tableSize);

				}

			}
		}
	}

	/**
	 * Matches a saved value to the template by sigla id, and the first match wins. Its nested
	 * indexed values are also passed to the factory. With no form instance or no match, a new
	 * instance is built from the template.
	 */
	private IGenericFieldInstance getInstance(
			IDynamicFieldTemplate field, IDynamicFormInstance formInstance) {
		if (formInstance != null) {
			for (IGenericFieldInstance inst : formInstance.getValues()) {
				if (inst.getFieldTemplate().getSiglaId().equals(field.getSiglaId())) {
					IGenericFieldInstance fieldInstance = instanceFactory
							.getInstance(inst);

					if(inst.getFieldTemplate().getType() == FieldType.TABLEOFFIELDS){
						for(IndexedFieldInstance indexedField: fieldInstance.getFields()){
							instanceFactory.getInstance(indexedField);
						}
					}
					return fieldInstance;
				}
			}
		}
		return instanceFactory.getInstance(field);
	}

	/**
	 * super.loadProcesso must run first. The content interface must be a DynamicDriver, or the
	 * cast throws a ClassCastException.
	 */
	@Override
	public void loadProcesso(ContentManager contentManager,
			ServicoOnline parent) throws Exception {
		super.loadProcesso(contentManager, parent);
		DynamicDriver driver = (DynamicDriver) contentManager
				.getContentInterface();
		initializeFlowBean(driver.getServicoonline());
	}

	@Override
	protected void setupPdfProcesso(Variante variante) {
	}



	public String getAnoProcesso() {
		return null;
	}

	@Override
	public String getNumProcesso() {
		return null;
	}

    @Override
    public void setupPDFProperties(IServicoOnline arg0) {

    }

	/**
	 * The forward name is the variant's external id.
	 */
	@Override
	public String getActionForwardName4Resumo() {
		return getVariante().getIdExterno();
	}

	public Map<IDynamicFieldTemplate, IGenericFieldInstance> getFields() {
		return fields;
	}

	public DynamicFormTemplate getFormTemplate() {
		return formTemplate;
	}
	public long getSigId() {
		return sigId;
	}
	public void setSigId(long sigId) {
		this.sigId = sigId;
	}
	public String getGuidEsri() {
		return guidEsri;
	}
	public void setGuidEsri(String guidEsri) {
		this.guidEsri = guidEsri;
	}

	public void setWebEsriUrl(String webUrl) {
		this.webEsriUrl = webUrl;
	}

	public String getWebEsriUrl() {
		return webEsriUrl;
	}
	public Map<String, Integer> getCustomTableSize() {
		return customTableSize;
	}
	public void setCustomTableSize(Map<String, Integer> customTableSize) {
		this.customTableSize = customTableSize;
	}

	public boolean isUserExterno() {
		return userExterno;
	}

	public void setUserExterno(boolean userExterno) {
		this.userExterno = userExterno;
	}

	public void setEntidadeAssociada(Entidade entidadeAssociada) {
		this.entidadeAssociada = entidadeAssociada;
	}

	public Entidade getEntidadeAssociada() {
		return entidadeAssociada;
	}

}
