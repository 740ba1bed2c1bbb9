/*
 * Presents a CoreStringDictionary as a Map of strings with no Java-side cache: each put and entry
 * read goes straight to the core dictionary. put delegates to storeValue, which returns the
 * previous value. Entries hold only their key and read the value on demand, so an entry reflects
 * later changes. Iteration walks a key array taken when the iterator is made.
 */
package com.esri.arcgisruntime.internal.lazy;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

public final class StringDictionaryMap extends AbstractMap {
    private final CoreStringDictionary mCoreStringDictionary;
    private StringDictionaryMap.StringEntrySetView mSetWrapper;

    public StringDictionaryMap(CoreStringDictionary coreStringDictionary) {
        // A null dictionary is accepted here; the iterator then has no keys and yields no entries.
        this.mSetWrapper = new StringDictionaryMap.StringEntrySetView();
        this.mCoreStringDictionary = coreStringDictionary;
    }

    public Object put(Object key, Object value) {
        // Key and value are cast to String, so other types throw ClassCastException.
        return this.storeValue((String)key, (String)value);
    }

    public String storeValue(String key, String value) {
        // A null result is taken to mean the key is absent and leads to insert; otherwise the
        // value is replaced.
        String previous = this.mCoreStringDictionary.get(key);
        if (previous != null) {
            this.mCoreStringDictionary.replace(key, value);
        } else {
            this.mCoreStringDictionary.insert(key, value);
        }

        return previous;
    }

    public Set<Entry<String, String>> entrySet() {
        return this.mSetWrapper;
    }

    private class StringDictionaryEntry implements Entry {
        private String mKey;

        private StringDictionaryEntry(String key) {
            // Only the key is kept; the value is read from the core on each call.
            this.mKey = key;
        }

        public Object getKey() {
            return this.getStoredKey();
        }

        public Object getValue() {
            return this.getStoredValue();
        }

        public Object setValue(Object value) {
            return this.replaceValue((String)value);
        }

        public String getStoredKey() {
            return this.mKey;
        }

        public String getStoredValue() {
            return StringDictionaryMap.this.mCoreStringDictionary.get(this.mKey);
        }

        public String replaceValue(String value) {
            String previous = StringDictionaryMap.this.mCoreStringDictionary.get(this.mKey);
            // A value is written only when the key currently has one; if the key was removed
            // meanwhile, nothing is inserted and null is returned.
            if (previous != null) {
                StringDictionaryMap.this.mCoreStringDictionary.replace(this.mKey, value);
            }

            return previous;
        }
    }

    private class StringEntryIterator implements Iterator {
        private CoreArray mKeys;
        private int mIndex;
        private String mPreviousKey;

        StringEntryIterator() {
            this.mIndex = 0;
            // The key array is taken once here and indexed for the rest of the iteration.
            this.mKeys = StringDictionaryMap.this.mCoreStringDictionary != null ? StringDictionaryMap.this.mCoreStringDictionary.getKeys() : null;
        }

        public Object next() {
            return this.nextEntry();
        }

        public boolean hasNext() {
            return this.mKeys != null && this.mIndex < this.mKeys.getSize();
        }

        public Entry<String, String> nextEntry() {
            StringDictionaryMap.StringDictionaryEntry entry = null;
            if (this.hasNext()) {
                // The key is remembered so remove can delete it.
                this.mPreviousKey = this.mKeys.at(this.mIndex).getString();
                entry = StringDictionaryMap.this.new StringDictionaryEntry(this.mPreviousKey);
                ++this.mIndex;
            }

            // Past the end, null is returned and nothing advances.
            return entry;
        }

        public void remove() {
            if (this.mPreviousKey != null) {
                // Only the core entry is removed, since this map keeps no cache; clearing the key
                // permits one removal per next.
                StringDictionaryMap.this.mCoreStringDictionary.remove(this.mPreviousKey);
                this.mPreviousKey = null;
            }

        }
    }

    private class StringEntrySetView extends AbstractSet {
        private StringEntrySetView() {
        }

        public boolean add(Object entry) {
            return this.addEntry((Entry) entry);
        }

        public int size() {
            return (int) StringDictionaryMap.this.mCoreStringDictionary.getSize();
        }

        public boolean isEmpty() {
            return StringDictionaryMap.this.mCoreStringDictionary.isEmpty();
        }

        public boolean contains(Object keyValuePair) {
            boolean contains = false;
            if (keyValuePair instanceof StringDictionaryMap.StringDictionaryEntry) {
                StringDictionaryMap.StringDictionaryEntry entry = (StringDictionaryMap.StringDictionaryEntry)keyValuePair;
                String value = StringDictionaryMap.this.mCoreStringDictionary.get(entry.getStoredKey());
                // The entry reads its value from this same dictionary, so this compares the core
                // value with itself and reduces to checking that the key has a non-null value.
                contains = value != null && value.equals(entry.getStoredValue());
            }

            return contains;
        }

        public Iterator<Entry<String, String>> iterator() {
            return StringDictionaryMap.this.new StringEntryIterator();
        }

        public boolean addEntry(Entry<String, String> entry) {
            boolean added = false;
            // Only new keys are inserted; an existing key keeps its value and false is returned.
            if (!StringDictionaryMap.this.mCoreStringDictionary.contains(entry.getKey())) {
                StringDictionaryMap.this.mCoreStringDictionary.insert(entry.getKey(), entry.getValue());
                added = true;
            }

            return added;
        }

        public void clear() {
            // Removes every entry in the core dictionary.
            StringDictionaryMap.this.mCoreStringDictionary.removeAll();
        }
    }
}
