/*
 * Holds the dynamic form data a document is filled from and finds the field instance for a parsed
 * placeholder. A pool is built either around one form instance, which getFromServicoOnline reads,
 * or around a collection sorted newest first, which getLatest and getByEtapa read. Every lookup
 * goes through getFromForm. For a plain match it finds the field by id; for an indexed match it
 * finds the table and then the cell for the row, and it wraps the result through
 * DynamicInstanceFactory.
 */
package com.ixberex.ipdms.comum.document.filler.patternextractor;

import com.ixberex.ipdms.domain.business.dynamic.DynamicInstanceFactory;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.NotificationFormInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DynamicFormObjectPool implements ObjectPool {
	
	/**
	 * Orders by creation, with the newer instance first.
	 */
	private static Comparator<IDynamicFormInstance> ORDERDESCBYDATE = new Comparator<IDynamicFormInstance>(){
        @Override
        public int compare( IDynamicFormInstance o1, IDynamicFormInstance o2 ) {
           return o2.getCreation().compareTo( o1.getCreation() );
        }
    };
    
    private IDynamicFormInstance formInstance;
    private List<IDynamicFormInstance> formInstances;
	
	public static DynamicFormObjectPool valueOf( IDynamicFormInstance formInstance ) {
		return new DynamicFormObjectPool( formInstance );
	}

	public static DynamicFormObjectPool valueOf( Collection<IDynamicFormInstance> formInstances ) {
		return new DynamicFormObjectPool( formInstances );
	}
	
	private DynamicFormObjectPool( IDynamicFormInstance formInstance ) {
		this.formInstance = formInstance;
		this.formInstances = new ArrayList<IDynamicFormInstance>();
	}
	
	private DynamicFormObjectPool( Collection<IDynamicFormInstance> formInstances ) {
		// The collection is copied before sorting, so the caller's collection keeps its order;
		// formInstance stays null in this mode.
		this.formInstances = new ArrayList<IDynamicFormInstance>( formInstances );
		Collections.sort( this.formInstances, ORDERDESCBYDATE );
	}
	
	public IDynamicFieldInstance getFromServicoOnline( DynamicFormPatternMatch match ) {
		// Needs a pool from the single-instance factory; on a collection-built pool the form is
		// null and getFromForm throws NullPointerException.
		return getFromForm( this.formInstance, match );
	}

	public IDynamicFieldInstance getLatest(DynamicFormPatternMatch match) {
		// Falls back to older forms: the newest form that holds the field wins, and null means no
		// form has it.
		for( IDynamicFormInstance formInstance : formInstances ) {
			IDynamicFieldInstance field = getFromForm( formInstance, match );
			if( field != null )
				return field;
		}
		return null;
	}

	public IDynamicFieldInstance getByEtapa(String etapaWorkflowName, DynamicFormPatternMatch match) {
		for( IDynamicFormInstance formInstance : formInstances ) {
			// Every form must be a NotificationFormInstance or the cast throws ClassCastException;
			// only the newest form of the stage is searched, so a field missing there gives null
			// even if an older form of that stage has it.
			NotificationFormInstance form = (NotificationFormInstance) formInstance;
			if( form.getSolog().getEtapa().getWorkflowActivity().equals( etapaWorkflowName ) )
				return getFromForm( formInstance, match );
		}
		return null;
	}
	
	private IDynamicFieldInstance getFromForm( IDynamicFormInstance form, DynamicFormPatternMatch match ) {
		String siglaId = match.getSiglaId();
		if( match.isIndexedField() )
			siglaId = match.getTableSiglaId();
		for( IGenericFieldInstance field : form.getValues() ) {
			if( field.getFieldTemplate().getSiglaId().equals( siglaId ) ) {
				if( match.isIndexedField() )
					return getFromTableField( field, match.getSiglaId(), match.getTableIndex() );
				return DynamicInstanceFactory.getInstance().getInstance( field );
			} 
		}
		return null;
	}
	

	private IDynamicFieldInstance getFromTableField( IGenericFieldInstance tableInstance, String fieldId, int index ) {
		for( IndexedFieldInstance field : tableInstance.getFields() ) {
			// A cell matches only when both its row index and its field id agree.
			if( field.getIndex() == index && field.getFieldTemplate().getSiglaId().equals( fieldId ) )
				return DynamicInstanceFactory.getInstance().getInstance( field );
		}
		return null;
	}

}
