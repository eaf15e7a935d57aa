/*
 * Removes from a caller's collection, in place, every element that the SecurityAccessController
 * rejects for a given user, and returns that same collection. Access is decided per element by
 * checkAccess: an AccessDeniedException means the element is dropped, and no exception means it is
 * kept.
 */
package com.ixberex.ipdms.security.filtering;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.security.access.SecurityAccessController;
import com.ixberex.ipdms.security.access.SecurityAccessFilter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("rawtypes")
public class SecurityFilteringProcessor<User, T> {
    private static final Log log = LogFactory.getLog(SecurityFilteringProcessor.class);
    
    private SecurityAccessController accessController;
    
    public SecurityFilteringProcessor(SecurityAccessController accessController) {
        this.accessController = accessController;
    }
    
    public SecurityFilteringProcessor(SecurityAccessFilter<User, T> accessFilter) {
        // Convenience form that wraps a single access filter in its own controller.
        this(new SecurityAccessController(accessFilter));
    }
    
    public List<T> filter(User user, List<T> target) {
        // The cast holds because filterCollection returns the very object passed in.
        return (List<T>) filterCollection(user, target);
    }
    
    public Set<T> filter(User user, Set<T> target) {
        return (Set<T>) filterCollection(user, target);
    }
    
    public Collection<T> filterCollection(User user, Collection<T> target) {
        // Both arguments are required; the check runs before any element is touched.
        if (target == null || user == null) throw new NullPointerException("Target collection and access user cannot be null");
        Iterator<T> iterator = target.iterator();
        while (iterator.hasNext()) {
            T t = iterator.next();
            try {
                accessController.checkAccess(user, t);
            } catch (AccessDeniedException e) {
                log.debug("Object " + t + " will be filtered out for user " + user);
                // Removal goes through the iterator, so the target must support Iterator.remove.
                // For example, [a, b, c] with b denied leaves [a, c].
                iterator.remove();
            }
        }
        return target;
    }
}
