/*
 * Static pass-through to the KCMS Hibernate TransactionUtil of the same name, so code in this
 * package can set the transaction manager and begin, commit or roll back without importing the
 * KCMS class.
 */
package com.ixberex.ipdms.integration.kcms.persistence;

import org.springframework.transaction.PlatformTransactionManager;

public class TransactionUtil {

    
    public static void setTransactionManager(PlatformTransactionManager transactionManager) {
        com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil.setTransactionManager(transactionManager);
    }
    
    public static void begin() {
        com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil.begin();
    }
    
    
    public static void rollback() {
        com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil.rollback();
    }
    
    public static void commit() {
        com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil.commit();
    }


}
