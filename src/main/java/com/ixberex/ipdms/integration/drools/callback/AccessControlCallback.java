package com.ixberex.ipdms.integration.drools.callback;

import com.ixberex.ipdms.comum.rules.result.BooleanResult;

/**
 * Access control execution callback.
 * Inserts the user and the domain object as input objects and yields a
 * boolean result.
 */
public abstract class AccessControlCallback<User, DomainObject> 
    extends AbstractResultStatelessCallback<BooleanResult>
{

    /**
     * @param user the user whose access is checked
     * @param domainObject the object being accessed
     */
    public AccessControlCallback(User user, DomainObject domainObject) {
	// The user and the domain object are inserted after the result, in that order, as plain facts
	// with no identifier.
	super(new BooleanResult());
	super.addInputObject(user);
	super.addInputObject(domainObject);
    }
    
    /**
     * This narrows the return type to BooleanResult so callers need no cast.
     */
    @Override
    public BooleanResult getResult() {
	return super.getResult();
    }

}
