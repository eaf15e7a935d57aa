package com.ixberex.ipdms.utils.cache;

import com.ixberex.ipdms.utils.cache.exception.LRUTimedCacheException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.map.LRUMap;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Simple LRUCache implementation, using a commons-collections LRUMap.
 * This implementation uses timed objects with lazy eviction.
 */
public class LRUTimedCache<T, K> {
    
    private static final int DEFAULT_SIZE = 10;
    private static final int DEFAULT_MAXAGE = 60;
    private static final Log LOG = LogFactory.getLog(LRUTimedCache.class);
    
    private String cacheName;
    private long maxAge; // in seconds
    private LRUMap storeMap;
    
    /**
     * Writes a message to the cache log.
     * 
     * @param message The message to be logged.
     */
    private void logDebug(String message) {
        LOG.debug("Cache " + cacheName + ": " + message); 
    }
    
    /**
     * Creates an anonymous cache with default size and timeout
     */
    public LRUTimedCache() {
        this("", DEFAULT_SIZE, DEFAULT_MAXAGE);
    }
    
    /**
     * Creates an anonymous cache with the specified size and default timeout.
     * 
     * @param size The number of objects to maintain in cache.
     */
    public LRUTimedCache(int size) {
        this("", size, DEFAULT_MAXAGE);
    }
    
    /**
     * Creates an LRUTimedCache with the specified name, size and timeout.
     * @param cacheName The name of the cache, used in log messages.
     * @param size The number of objects to maintain in cache.
     * @param secondsMaxAge The maximum age (timeout) of the cached objects, in seconds
     */
    public LRUTimedCache(String cacheName, int size, int secondsMaxAge) {
        this.cacheName = cacheName;
        this.maxAge = secondsMaxAge;
        // LRUMap evicts the least recently used entry once size entries are held, separately from
        // any age expiry.
        storeMap = new LRUMap(size);
    }
    
    /**
     * Places the given object into the cache
     * 
     * @param key
     * @param value The object to be cached
     */
    public synchronized void put(T key, K value) {
        logDebug("Storing object in key " + key);
        storeMap.put(key, new Item<K>(value));
    }
    
    /**
     * Deletes the object referenced by the given key if it is in cache.
     * @param key
     */
    public synchronized void remove(T key) {
        storeMap.remove(key);
    }
    
    /**
     * Gets the object associated with the given key or null if the object
     * is not in the cache.
     * 
     * @param key
     * @return A copy of the cached object, or null.
     */
    @SuppressWarnings("unchecked")
    public synchronized K get(T key) {
        
        if ( storeMap.containsKey(key) ) {
            Item<K> item = (Item<K>) storeMap.get(key);
            
            // Checks if it still is valid in cache (age is in milliseconds)
            if ( item.getObjectAge() < maxAge * 1000L ) {
                logDebug("HIT (for key " + key + ")");
                K returnObject = null;
                try {
                    // A cloneable value (a HashSet, an ArrayList) is copied with its own shallow
                    // clone, and any other value with BeanUtils.cloneBean, so it needs a public
                    // no-arg constructor and bean properties.
                    if (item.getObject() instanceof Cloneable)
                        returnObject = ObjectUtils.clone(item.getObject());
                    else
                        returnObject = (K) BeanUtils.cloneBean(item.getObject());
                    
                    return returnObject;
                } catch (Exception e) {
                    LOG.error(e);
                    // Only the cause is wrapped, so if the caught exception has no cause the new
                    // exception carries null.
                    throw new LRUTimedCacheException(e.getCause());
                }
            }
            else {
                logDebug("Object hit, but with expired timestamp (for key " + key + ")");
                // Expired entries are removed lazily, only when they are read; this re-entrant
                // call is allowed because the same monitor is already held.
                remove(key);
            }
        }
        
        logDebug("Miss (for key " + key + ")");
        return null;
    }
    
    /**
     * Inner class to hold cached object
     */
    @SuppressWarnings("hiding")
    private static class Item<K> {
        
        private K object;
        private StopWatch timer;
        
        public Item(K object) {
            this.object = object;
            timer = new StopWatch();
            timer.start();
        }
        
        public K getObject() {
            return object;
        }
        
        public long getObjectAge() {
            return timer.getTime(); 
        }
    }

    /**
     * @return the cacheName
     */
    public String getCacheName() {
        return cacheName;
    }

    /**
     * @return the maxAge
     */
    public long getMaxAge() {
        return maxAge;
    }

    /**
     * @return the storeMap
     */
    public LRUMap getStoreMap() {
        return storeMap;
    }

    /**
     * @param cacheName the cacheName to set
     */
    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    /**
     * @param maxAge the maxAge to set
     */
    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }
}
