/*
 * Runs Spring transactions on two separately set PlatformTransactionManager instances and keeps
 * each thread's current TransactionStatus in one ThreadLocal per manager. Callers pair begin with
 * commit or rollback, and begin2 with commit2 or rollback2, on the same thread. The managers must
 * be set first, or begin and commit throw NullPointerException. Commit and rollback always empty
 * the thread's slot, so a thread never keeps a finished status into its next unit of work.
 */
package com.ixberex.kcms.persistence.repository.hibernate.util;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class TransactionUtil {

	/**
	 * One status per thread for the first manager: begin fills it, and commit and rollback empty
	 * it.
	 */
	private static final ThreadLocal<TransactionStatus> threadLocal = new ThreadLocal<TransactionStatus>();
	private static final ThreadLocal<TransactionStatus> threadLocal2 = new ThreadLocal<TransactionStatus>();
	/**
	 * Static, so one manager serves every thread; the context listener sets it at startup and
	 * nulls it at shutdown.
	 */
	private static PlatformTransactionManager transactionManager;
	private static PlatformTransactionManager transactionManager2;

	public static void setTransactionManager(
			PlatformTransactionManager transactionManager) {
		TransactionUtil.transactionManager = transactionManager;
	}

	public static void setTransactionManager2(
			PlatformTransactionManager transactionManager2) {
		TransactionUtil.transactionManager2 = transactionManager2;
	}

	public static void begin() {
		// PROPAGATION_REQUIRED joins a transaction already active on this thread or starts one; a
		// second begin before commit overwrites the stored status.
		TransactionDefinition definition = new DefaultTransactionDefinition(
				TransactionDefinition.PROPAGATION_REQUIRED);
		TransactionStatus status = transactionManager
				.getTransaction(definition);
		threadLocal.set(status);
	}

	/**
	 * Same steps as begin, on the second manager and its own slot, so the two transactions commit
	 * and roll back independently.
	 */
	public static void begin2() {
		TransactionDefinition definition = new DefaultTransactionDefinition(
				TransactionDefinition.PROPAGATION_REQUIRED);
		TransactionStatus status = transactionManager2
				.getTransaction(definition);
		threadLocal2.set(status);
	}

	public static void rollback() {
		try {
			// After a commit that failed, the status is already gone: nothing is left to roll back.
			TransactionStatus status = threadLocal.get();
			// A status that is already completed is skipped, because Spring rejects a rollback on
			// a finished transaction.
			if (status != null && !status.isCompleted()) {
				transactionManager.rollback(status);
			}
		} finally {
			threadLocal.remove();
		}
	}

	public static void rollback2() {
		try {
			TransactionStatus status = threadLocal2.get();
			if (status != null && !status.isCompleted()) {
				transactionManager2.rollback(status);
			}
		} finally {
			threadLocal2.remove();
		}
	}

	public static void commit() {
		try {
			TransactionStatus status = threadLocal.get();
			// If commit throws, the finally block still empties the slot, so a following rollback
			// finds no status.
			transactionManager.commit(status);
		} finally {
			threadLocal.remove();
		}
	}

	public static void commit2() {
		try {
			TransactionStatus status = threadLocal2.get();
			transactionManager2.commit(status);
		} finally {
			threadLocal2.remove();
		}
	}

}
