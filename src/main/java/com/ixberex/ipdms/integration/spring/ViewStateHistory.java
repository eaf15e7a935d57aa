/*
 * Keeps view state ids in the order they were added and gives access to the newest one and the one
 * before it.
 */
package com.ixberex.ipdms.integration.spring;

import com.ixberex.ipdms.comum.exception.IllegalOperationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViewStateHistory implements Serializable {

	private static final long serialVersionUID = 1151863329559227288L;

	private List<String> viewStateList = new ArrayList<String>();
	
	public void add(String viewStateId) {
		viewStateList.add(viewStateId);
	}
	
	public String getLast() {
		if (viewStateList.isEmpty()) {
			throw new IllegalOperationException("View state list is empty!");
		}
		return viewStateList.get(viewStateList.size() - 1);
	}

	/**
	 * For a history of a, b, c this returns b; with fewer than two ids it throws instead of
	 * returning null.
	 */
	public String getBeforeLast() {
		if (viewStateList.size() < 2) {
			throw new IllegalOperationException("View state list has less than two elements. Impossibel to execute beforelast!");
		}
		
		return viewStateList.get(viewStateList.size() - 2);
	}
}
