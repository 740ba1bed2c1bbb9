/*
 * Presents a native CoreDictionary as a java.util.Map. Keys and values are converted through
 * ElementConverter on each access, and converted values are kept in a Java-side HashMap so repeat
 * reads skip conversion. Reads check that cache first and fall back to the core dictionary, while
 * writes update both. Size and key membership come from the core dictionary alone, so the cache
 * can hold fewer entries than the map. Each temporary core element made for a call is disposed in
 * a finally block, and iteration walks a key array taken when the iterator is built.
 */
package com.esri.arcgisruntime.internal.lazy;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DictionaryMap<K, V> extends AbstractMap<K, V> {
    /**
     * Converted values keyed by the Java key, filled lazily by get and getValue and written by
     * put, setValue and addEntry; entries leave it only through remove, the iterator's remove, the
     * entry set's clear or clearCache.
     */
    private final Map<K, V> mElementsCache;
    private final CoreDictionary mCoreDictionary;
    /**
     * A single entry-set view is created per map and handed out by every entrySet call.
     */
    private final DictionaryMap<K, V>.EntrySetView mSetWrapper;

    public DictionaryMap(CoreDictionary coreDictionary) {
        this.mSetWrapper = new EntrySetView();
        this.mElementsCache = new HashMap();
        // A null dictionary is rejected with IllegalArgumentException, since every operation
        // delegates to it.
        if (coreDictionary == null) {
            throw new IllegalArgumentException();
        } else {
            this.mCoreDictionary = coreDictionary;
        }
    }

    public V get(Object key) {
        ArgChecker.checkNotNull(key, "key");
        // A cached null and a missing cache entry look the same here, so a key whose value
        // converts to null goes back to the core dictionary on each read.
        Object value = this.mElementsCache.get(key);
        if (value == null) {
            CoreElement valueElement = null;
            CoreElement keyElement = null;

            try {
                keyElement = ElementConverter.toCoreElement(key);
                // An absent key returns null without touching the cache; only keys the core holds
                // are converted and cached.
                if (this.mCoreDictionary.contains(keyElement)) {
                    valueElement = this.mCoreDictionary.get(keyElement);
                    value = ElementConverter.fromCoreElement(valueElement);
                    this.mElementsCache.put((K) key, (V) value);
                }
            } finally {
                // Both temporaries are disposed even if conversion throws; valueElement stays null
                // when the key was absent.
                if (keyElement != null) {
                    keyElement.dispose();
                }

                if (valueElement != null) {
                    valueElement.dispose();
                }

            }
        }

        return (V) value;
    }

    public V put(K key, V value) {
        ArgChecker.checkNotNull(key, "key");
        CoreElement keyElement = null;
        CoreElement valueElement = null;
        CoreElement existingElement = null;

        Object previous;
        try {
            keyElement = ElementConverter.toCoreElement(key);
            valueElement = ElementConverter.toCoreElement(value);
            // The existing core value is only tested for null to choose between replace and
            // insert, then disposed unused in the finally block.
            existingElement = this.mCoreDictionary.get(keyElement);
            // The returned previous value comes from the cache, not the core, so a key never read
            // or written through this map returns null even when the core already held a value for
            // it.
            previous = this.mElementsCache.put(key, value);
            if (existingElement != null) {
                this.mCoreDictionary.replace(keyElement, valueElement);
            } else {
                this.mCoreDictionary.insert(keyElement, valueElement);
            }
        } finally {
            if (keyElement != null) {
                keyElement.dispose();
            }

            if (valueElement != null) {
                valueElement.dispose();
            }

            if (existingElement != null) {
                existingElement.dispose();
            }

        }

        return (V) previous;
    }

    public V remove(Object key) {
        ArgChecker.checkNotNull(key, "key");
        CoreElement keyElement = null;

        Object previous;
        try {
            // The cache entry is dropped before the core entry, and the returned value likewise
            // comes only from the cache.
            previous = this.mElementsCache.remove(key);
            keyElement = ElementConverter.toCoreElement(key);
            this.mCoreDictionary.remove(keyElement);
        } finally {
            if (keyElement != null) {
                keyElement.dispose();
            }

        }

        return (V) previous;
    }

    public Set<Entry<K, V>> entrySet() {
        return this.mSetWrapper;
    }

    public boolean containsKey(Object key) {
        ArgChecker.checkNotNull(key, "key");
        CoreElement keyElement = null;

        boolean contains;
        try {
            keyElement = ElementConverter.toCoreElement(key);
            // Membership is decided by the core dictionary, so keys never cached are still found.
            contains = this.mCoreDictionary.contains(keyElement);
        } finally {
            if (keyElement != null) {
                keyElement.dispose();
            }

        }

        return contains;
    }

    public int size() {
        // The core size is a long and is narrowed to int by this cast.
        return (int) this.mCoreDictionary.getSize();
    }

    /**
     * Only the converted values are dropped; later reads convert again from the core dictionary,
     * which this leaves unchanged.
     */
    public void clearCache() {
        this.mElementsCache.clear();
    }

    /**
     * Entry that holds its key as a core element until released.
     */
    private class DictionaryEntry implements Entry<K, V> {
        private final K mKey;
        /**
         * Kept for the entry's lifetime so getValue and setValue can query the core without
         * converting the key again.
         */
        private final CoreElement mKeyElement;
        /**
         * Guards release so the key element is disposed at most once.
         */
        private final AtomicBoolean mDisposed;

        private DictionaryEntry(K key) {
            this.mDisposed = new AtomicBoolean(false);
            this.mKey = key;
            this.mKeyElement = ElementConverter.toCoreElement(key);
        }

        public K getKey() {
            return this.mKey;
        }

        public V getValue() {
            Object value = DictionaryMap.this.mElementsCache.get(this.mKey);
            if (value == null) {
                CoreElement valueElement = null;

                try {
                    valueElement = DictionaryMap.this.mCoreDictionary.get(this.mKeyElement);
                    value = ElementConverter.fromCoreElement(valueElement);
                    DictionaryMap.this.mElementsCache.put(this.mKey, (V) value);
                } finally {
                    if (valueElement != null) {
                        valueElement.dispose();
                    }

                }
            }

            return (V) value;
        }

        public V setValue(V value) {
            Object previous = null;
            CoreElement valueElement = null;

            try {
                // Reading through getValue may populate the cache first; the next line then
                // overwrites that slot with the new value.
                previous = this.getValue();
                DictionaryMap.this.mElementsCache.put(this.mKey, value);
                valueElement = ElementConverter.toCoreElement(value);
                // Replace is used without a contains check, because entries are only made by the
                // iterator from keys the core listed.
                DictionaryMap.this.mCoreDictionary.replace(this.mKeyElement, valueElement);
            } finally {
                if (valueElement != null) {
                    valueElement.dispose();
                }

            }

            return (V) previous;
        }

        public void release() {
            // compareAndSet makes release idempotent: only the first call disposes the key
            // element.
            if (this.mDisposed.compareAndSet(false, true)) {
                this.mKeyElement.dispose();
            }

        }
    }

    private class EntryIterator implements Iterator {
        private DictionaryMap<K, V>.DictionaryEntry mCurrentEntry;
        private int mNextIndex = 0;
        private K mPreviousKey;
        /**
         * Taken once at construction; the iterator indexes this array rather than the live
         * dictionary.
         */
        private final CoreArray mKeys;

        EntryIterator() {
            this.mKeys = DictionaryMap.this.mCoreDictionary.getKeys();
        }

        public Object next() {
            return this.nextEntry();
        }

        public boolean hasNext() {
            boolean hasNext = this.mKeys != null && this.mNextIndex < this.mKeys.getSize();
            // the last entry's key element is released once iteration is over
            if (!hasNext && this.mCurrentEntry != null) {
                this.mCurrentEntry.release();
                this.mCurrentEntry = null;
            }

            return hasNext;
        }

        public Entry<K, V> nextEntry() {
            if (this.hasNext()) {
                // Only one entry holds a live key element at a time, so each entry's key element
                // is valid only until the next call to next or the end of iteration.
                if (this.mCurrentEntry != null) {
                    this.mCurrentEntry.release();
                }

                CoreElement keyElement = null;

                try {
                    keyElement = this.mKeys.at(this.mNextIndex);
                    // The Java key is remembered so remove can delete it later.
                    this.mPreviousKey = ElementConverter.fromCoreElement(keyElement);
                    this.mCurrentEntry = DictionaryMap.this.new DictionaryEntry(this.mPreviousKey);
                } finally {
                    if (keyElement != null) {
                        keyElement.dispose();
                    }

                }

                // The index advances only when an entry was produced; past the end, hasNext has
                // already released and cleared the current entry, so null is returned.
                ++this.mNextIndex;
            }

            return this.mCurrentEntry;
        }

        public void remove() {
            // Deletes the last returned key from both cache and core, then clears it so a second
            // remove without a new next does nothing.
            if (this.mPreviousKey != null) {
                CoreElement keyElement = null;

                try {
                    DictionaryMap.this.mElementsCache.remove(this.mPreviousKey);
                    keyElement = ElementConverter.toCoreElement(this.mPreviousKey);
                    DictionaryMap.this.mCoreDictionary.remove(keyElement);
                } finally {
                    if (keyElement != null) {
                        keyElement.dispose();
                    }

                }

                this.mPreviousKey = null;
            }

        }
    }

    private class EntrySetView extends AbstractSet {
        private EntrySetView() {
        }

        public boolean add(Object entry) {
            return this.addEntry((Entry) entry);
        }

        public int size() {
            // Size and emptiness come from the core dictionary, not the cache.
            return (int) DictionaryMap.this.mCoreDictionary.getSize();
        }

        public boolean isEmpty() {
            return DictionaryMap.this.mCoreDictionary.isEmpty();
        }

        public boolean contains(Object key) {
            boolean contains = false;
            // Only entries made by this map count, and they match by key alone; the value is not
            // compared.
            if (key instanceof DictionaryMap.DictionaryEntry) {
                DictionaryMap.DictionaryEntry entry = (DictionaryMap.DictionaryEntry) key;
                CoreElement keyElement = null;

                try {
                    keyElement = ElementConverter.toCoreElement(entry.getKey());
                    contains = DictionaryMap.this.mCoreDictionary.contains(keyElement);
                } finally {
                    if (keyElement != null) {
                        keyElement.dispose();
                    }

                }
            }

            return contains;
        }

        public Iterator<Entry<K, V>> iterator() {
            return DictionaryMap.this.new EntryIterator();
        }

        public boolean addEntry(Entry<K, V> entry) {
            boolean added = false;
            // A null entry adds nothing and returns false.
            if (entry != null) {
                CoreElement keyElement = null;
                CoreElement valueElement = null;

                try {
                    keyElement = ElementConverter.toCoreElement(entry.getKey());
                    valueElement = ElementConverter.toCoreElement(entry.getValue());
                    DictionaryMap.this.mElementsCache.put(entry.getKey(), entry.getValue());
                    // Returns true only for a new key; for an existing key the value is replaced
                    // and false is returned, e.g. adding (a, 2) over (a, 1) stores 2 but reports
                    // false.
                    if (!DictionaryMap.this.mCoreDictionary.contains(keyElement)) {
                        DictionaryMap.this.mCoreDictionary.insert(keyElement, valueElement);
                        added = true;
                    } else {
                        DictionaryMap.this.mCoreDictionary.replace(keyElement, valueElement);
                    }
                } finally {
                    if (keyElement != null) {
                        keyElement.dispose();
                    }

                    if (valueElement != null) {
                        valueElement.dispose();
                    }

                }
            }

            return added;
        }

        public void clear() {
            DictionaryMap.this.mElementsCache.clear();
            // Cache and core are emptied together so neither keeps stale entries.
            DictionaryMap.this.mCoreDictionary.removeAll();
        }
    }
}
