/*
 * Base Struts form holding a notification id, the process id and type, comments, a map of response
 * attributes and an empty-result flag. It also keeps a cursor over a list of PosTarefaLink
 * entries. createFilterLinkList or clearFilterLinkList builds the list and addFilterLink fills it.
 * hasPosTarefa and getFilterLink then walk it forward, sharing the filterIndex cursor with
 * resetFilterIndex, hasPreviousTarefa and getPreviousFilterLink. Validation rules are looked up by
 * the mapping's form name.
 */
package com.ixberex.ipdms.tramitacao.formbean;

import com.ixberex.ipdms.integration.spring.web.SpringValidatorForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public abstract class AbstractNotificationForm extends SpringValidatorForm {
	private static final long serialVersionUID = 1L;
	private String nid;
	private String processId;
	private String processType;
	
	private String comments;
	private HashMap<String, String> respondAttribute = new HashMap<String, String>();
	private boolean emptyResult;

	/**
	 * Points one past the link most recently returned, so 0 means none has been read yet.
	 */
	private int filterIndex = 0;
	private List<PosTarefaLink> filterLinks;

	public String getNid() {
		return nid;
	}

	public String getRespondAttributeValue(String attribute) {
		return respondAttribute.get(attribute);
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setRespondAttributeValue(String attribute, String value) {
		respondAttribute.put(attribute, value);
	}

	/**
	 * This is the RESULT entry of the response attributes, or null when nothing was stored under
	 * that key.
	 */
	public String getResult() {
		return getRespondAttributeValue("RESULT");
	}

	public HashMap<String, String> getRespondAttribute() {
		return respondAttribute;
	}

	public void setRespondAttribute(HashMap<String, String> attributes) {
		this.respondAttribute = attributes;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	@Override
	public String getValidationKey(ActionMapping mapping, HttpServletRequest request) {
		return mapping.getName();
	}
	
	protected boolean isClearForm(HttpServletRequest request) {
		// True only when the request has no clear parameter at all; any value, even an empty one,
		// makes it false.
		return request.getParameter("clear") == null;
	}

	public boolean isEmptyResult() {
		return emptyResult;
	}

	public void setEmptyResult(boolean emptyResult) {
		this.emptyResult = emptyResult;
	}
	
	public void resetFilterIndex() {
		filterIndex = 0;
	}

	/**
	 * size is only the initial capacity, so the list starts empty, and filterIndex is left as it
	 * was.
	 */
	public void createFilterLinkList(int size) {
		filterLinks = new ArrayList<PosTarefaLink>(size);
	}
	
	public void addFilterLink(PosTarefaLink link) {
		filterLinks.add(link);
	}
	
	public PosTarefaLink getFilterLink() {
		// The post-increment returns the link at the cursor and then advances it: with cursor 0
		// this gives link 0 and leaves the cursor at 1.
		return filterLinks.get(filterIndex++);
	}
	
	public boolean hasPosTarefa() {
		// False before any list exists and once every link has been read.
		return filterLinks != null && filterIndex < filterLinks.size();
	}
	
	public boolean hasPreviousTarefa() {
		// The test is above 1 because the cursor sits one past the current link: at cursor 2 the
		// current link is 1, and link 0 lies before it.
		return filterIndex > 1;
	}

	public void clearFilterLinkList() {
		filterLinks = new ArrayList<PosTarefaLink>();
	}

	public PosTarefaLink getPreviousFilterLink() {
		// The cursor steps back one, so it again sits one past the link handed out: with cursor 2
		// this gives link 0 and leaves the cursor at 1.
		filterIndex--;
		return filterLinks.get(filterIndex - 1);
	}
}
