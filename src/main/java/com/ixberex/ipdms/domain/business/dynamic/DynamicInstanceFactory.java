/*
 * Creates and completes dynamic field instances by handing each one to an IDynamicInstanceFiller
 * chosen by the runtime class of its field template, with a default filler for classes not in the
 * map. The shared instance is fetched lazily from the Spring context by bean name on first use and
 * cached in a static field.
 */
package com.ixberex.ipdms.domain.business.dynamic;

import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import java.util.Map;

public class DynamicInstanceFactory {

	public static final String SPRING_BEANNAME = "dynamicInstanceFactory";

	private static DynamicInstanceFactory instance;

	public static final DynamicInstanceFactory getInstance() {

		if (instance == null) {
			instance = (DynamicInstanceFactory)SpringAppContext.getApplicationContext().getBean(SPRING_BEANNAME);
		}

		return instance;
	}

	/**
	 * Keys are compared with getClass(), so a subclass of a registered template class is not
	 * matched and gets the default filler.
	 */
	private Map<Class<? extends IDynamicFieldTemplate>,IDynamicInstanceFiller> fillers;
	private IDynamicInstanceFiller defaultFiller;

	public DynamicInstanceFactory(Map<Class<? extends IDynamicFieldTemplate>,IDynamicInstanceFiller> fillers, IDynamicInstanceFiller defaultFiller){
		this.fillers = fillers;
		this.defaultFiller = defaultFiller;
	}

	/**
	 * Without a value, the filler receives null.
	 */
	public IGenericFieldInstance getInstance(IDynamicFieldTemplate fieldTemplate){
		return getInstance(fieldTemplate,null);
	}

	public IGenericFieldInstance getInstance(IDynamicFieldTemplate fieldTemplate, String value){
		return getFiller(fieldTemplate).get(fieldTemplate,value);
	}

	/**
	 * Used to fill in table of fields requests by specifying the index
	 */
	public IndexedFieldInstance getInstance(IDynamicFieldTemplate fieldTemplate, String value, int index){
		return getFiller(fieldTemplate).get(fieldTemplate,value,index);
	}

	private IDynamicInstanceFiller getFiller(IDynamicFieldTemplate fieldTemplate) {
		if(fillers.containsKey(fieldTemplate.getClass())){
			return fillers.get(fieldTemplate.getClass());
		}else{
			return defaultFiller;
		}
	}

	/**
	 * The instance overloads choose the filler from the instance's own template and let it
	 * complete an existing instance.
	 */
	public IGenericFieldInstance getInstance(IGenericFieldInstance instance) {
		return getFiller(instance.getFieldTemplate()).get(instance);
	}

	public IndexedFieldInstance getInstance(IndexedFieldInstance instance) {
		return getFiller(instance.getFieldTemplate()).get(instance);
	}

}
