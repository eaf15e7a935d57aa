/*
 * Holds one filled online-service form: a template id, a creation time, the servicoOnline number
 * and field values as FieldInstanceDto entries. It has the same shape as
 * NotificationFormInstanceDto, with servicoOnline in place of sologid and nid, and it extends
 * AbstractEntityDTO.
 */
package com.ixberex.ipdms.domain.entity.dynamic.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

import java.util.Calendar;

public class ServicoOnlineFormInstanceDto extends AbstractEntityDTO {

	private static final long serialVersionUID = 5430139535837336418L;
	private long formTemplate;
	/**
	 * Calendar is mutable and stored by reference, so a caller changing it after setCreation also
	 * changes this instance.
	 */
	private Calendar creation;
	private int servicoOnline;
	private FieldInstanceDto[] values;

	public long getFormTemplate() {
		return formTemplate;
	}

	public Calendar getCreation() {
		return creation;
	}

	public int getServicoOnline() {
		return servicoOnline;
	}

	public FieldInstanceDto[] getValues() {
		return values;
	}

	public void setFormTemplate(long formTemplate) {
		this.formTemplate = formTemplate;
	}

	public void setCreation(Calendar creation) {
		this.creation = creation;
	}

	public void setServicoOnline(int servicoOnline) {
		this.servicoOnline = servicoOnline;
	}

	public void setValues(FieldInstanceDto[] values) {
		this.values = values;
	}

}
