/*
 * Presents a list of workflow task instances as a read-only, paged list of notifications, turning
 * each task into a notification only when it is read. Every read path (getAll, get, getPage,
 * subList) looks up the task's id, as a string, in the workflow repository from
 * WorkflowEngineLocator. Nothing is cached, so each call repeats those lookups. Size, emptiness
 * and page counts come straight from the task list without any lookup.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class WorkPageableList implements Pageable<INotification> {
	/**
	 * Kept when the one-argument constructor is used.
	 */
	private int pageSize = 15;
	/**
	 * Held by reference, not copied, so clear() empties the caller's list too.
	 */
	private List<ITaskInstance> list;

	public WorkPageableList(List<ITaskInstance> list, int pageSize) {
		this.list = list;
		this.pageSize = pageSize;
	}

	public WorkPageableList(List<ITaskInstance> list) {
		super();
		this.list = list;
	}

	@Override
	public List<INotification> getAll() {
		List<INotification> notifications = getNotificationFromTaks(list);
		return notifications;
	}

	private List<INotification> getNotificationFromTaks(List<ITaskInstance> list) {
		IWorkflowRepository wf = WorkflowEngineLocator.getInstance().getWfRepository();
		List<INotification> notifications = new ArrayList<INotification>();
		for (ITaskInstance task : list) {
			notifications.add(wf.findNotification(String.valueOf(task.getId())));
		}
		return notifications;
	}

	@Override
	public int getNumberOfPages() {
		// Rounds up so a partial last page counts: 40 tasks at 15 per page give ceil(2.67) = 3
		// pages, and an empty list gives 0.
		return (int) Math.ceil((double) this.size() / (double) this.getPageSize());
	}

	public List<INotification> subList(int fromIndex, int toIndex) {
		// Clips the end to the list size so the last page can be short; fromIndex is not clipped,
		// so a start past the end is rejected by List.subList with IndexOutOfBoundsException.
		if (toIndex >= list.size()) {
			return getNotificationFromTaks(list.subList(fromIndex, list.size()));
		}
		return getNotificationFromTaks(list.subList(fromIndex, toIndex));
	}

	@Override
	public List<INotification> getPage(int page) {
		// Pages are zero-based: with 40 tasks and size 15, page 2 asks for 30..45, which subList
		// cuts to 30..40.
		int fromIndex = page * this.getPageSize();
		int toIndex = fromIndex + this.getPageSize();
		return subList(fromIndex, toIndex);
	}

	/**
	 * Adding, replacing, removing and searching by element throw UnsupportedOperationException;
	 * reading goes through get, getAll and the paging methods.
	 */
	@Override
	public boolean add(INotification e) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void add(int index, INotification element) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(Collection<? extends INotification> c) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(int index, Collection<? extends INotification> c) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unlike the other mutators this one works, and it clears the very list given to the
	 * constructor.
	 */
	public void clear() {
		list.clear();
	}

	public boolean contains(Object o) {
		throw new UnsupportedOperationException();
	}

	public boolean containsAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public INotification get(int index) {
		// Resolves the repository and runs a lookup on each call, so reading by index costs one
		// repository query per element.
		IWorkflowRepository wf = WorkflowEngineLocator.getInstance().getWfRepository();
		return wf.findNotification(String.valueOf(list.get(index).getId()));
	}

	public int indexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isEmpty() {
		return list.isEmpty();
	}

	public Iterator<INotification> iterator() {
		throw new UnsupportedOperationException();
	}

	public int lastIndexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	public ListIterator<INotification> listIterator() {
		throw new UnsupportedOperationException();
	}

	public ListIterator<INotification> listIterator(int index) {
		throw new UnsupportedOperationException();
	}

	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public INotification remove(int index) {
		throw new UnsupportedOperationException();
	}

	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public INotification set(int index, INotification element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size() {
		return list.size();
	}

	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	public <T> T[] toArray(T[] a) {
		throw new UnsupportedOperationException();
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
