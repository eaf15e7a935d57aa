/*
 * Keeps values in a synchronized hash map for a fixed time, stamping each entry when it is put and
 * dropping it lazily when a read finds it too old; there is no size limit or background sweep.
 */
package com.ixberex.ipdms.utils.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TimedCache<T, K> {
    
    private long maxAge; // in msecs
    private Map<T, Item<K>> store;
    
    public TimedCache(long maxAgeInSeconds) {
        // Held in milliseconds so it compares directly with System.currentTimeMillis; 60 seconds
        // becomes 60000.
        maxAge = maxAgeInSeconds * 1000;
        store = Collections.synchronizedMap(new HashMap<T, Item<K>>());
    }
    
    public void put(T key, K value) {
        store.put(key, new Item<K>(value));
    }
    
    public K get(T key) {
        Item<K> item = getItem(key);
        // A null result means the key is absent, the entry has expired, or the stored value itself
        // was null.
        return item==null ? null : item.payload;
    }
    
    public void remove(Object key) {
        store.remove(key);
    }
    
    private Item<K> getItem(T key) {
        Item<K> item = store.get(key);
        
        if (item==null) {
            return null;
        }
        
        // Strictly greater, so an entry exactly maxAge old is still returned; a new put on the key
        // resets its age.
        if (System.currentTimeMillis() - item.birth > maxAge) {
            store.remove(key);
            return null;
        }
        
        return item;
    }
    
    // private inner class
    private static class Item<K> {
        long birth = System.currentTimeMillis();
        K payload;
        
        Item(K payload) {
          this.payload = payload;
        }
    }
}
