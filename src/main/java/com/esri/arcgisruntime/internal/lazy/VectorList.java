/*
 * Presents a CoreVector as a java.util.List, with localElements as a lazily filled cache of
 * converted elements aligned index for index with the core vector. Reads convert an element on
 * first access and keep it; writes update cache and core together, converting the value with
 * ElementConverter and disposing the temporary core element afterwards. Size comes from the core
 * vector. Each core write runs with suppressDepth raised, so a subclass can tell its own changes
 * from ones the core reports.
 */
package com.esri.arcgisruntime.internal.lazy;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.security.InvalidParameterException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VectorList<E> extends AbstractList<E> {
    // cached elements; null slots are converted from the core vector on first access
    protected final List<E> localElements;
    // while above zero, changes made here are not reported as core vector callbacks
    protected int suppressDepth;
    private final CoreVector mCoreVector;

    public VectorList(CoreVector coreVector) {
        this.localElements = new ArrayList();
        if (coreVector == null) {
            // A null vector is rejected with InvalidParameterException.
            throw new InvalidParameterException();
        } else {
            this.mCoreVector = coreVector;
            this.ensurePlaceholders();
        }
    }

    private void ensurePlaceholders() {
        // Placeholders are filled only while the cache is empty, e.g. a core of 3 gives three null
        // slots; this also refills after the core gains elements while the cache is empty.
        if (this.localElements.size() == 0) {
            for (int i = 0; i < this.mCoreVector.getSize(); ++i) {
                this.localElements.add(null);
            }
        }

    }

    public E get(int index) {
        this.ensurePlaceholders();
        Object value = this.localElements.get(index);
        // A stored null looks like a placeholder, so an element that converts to null is converted
        // again on each read.
        if (value == null) {
            CoreElement element = null;

            try {
                element = this.mCoreVector.at(index);
                value = ElementConverter.fromCoreElement(element);
                this.localElements.set(index, (E) value);
            } finally {
                if (element != null) {
                    element.dispose();
                }

            }
        }

        return (E) value;
    }

    public E set(int index, E value) {
        if (index >= 0 && index < this.size()) {
            // The previous value is read through get so it is converted before its slot is
            // overwritten.
            E previous = this.get(index);
            CoreElement element = null;
            ++this.suppressDepth;

            try {
                element = ElementConverter.toCoreElement(value);
                this.localElements.set(index, value);
                // The core slot is replaced by removing and then inserting at the same index.
                this.mCoreVector.removeAt(index);
                this.mCoreVector.insert(index, element);
            } finally {
                --this.suppressDepth;
                if (element != null) {
                    element.dispose();
                }

            }

            return previous;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public void add(int index, E value) {
        if (index >= 0 && index <= this.size()) {
            this.ensurePlaceholders();
            CoreElement element = null;
            ++this.suppressDepth;

            try {
                element = ElementConverter.toCoreElement(value);
                this.localElements.add(index, value);
                // size() reads the core, which has not grown yet, so index equal to size means
                // append, e.g. size 4 and index 4 calls add.
                if (index == this.size()) {
                    this.mCoreVector.add(element);
                } else {
                    this.mCoreVector.insert(index, element);
                }
            } finally {
                --this.suppressDepth;
                if (element != null) {
                    element.dispose();
                }

            }

        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public boolean add(E value) {
        this.ensurePlaceholders();
        CoreElement element = ElementConverter.toCoreElement(value);
        // The cache grows before the core so both end at the same length.
        boolean added = this.localElements.add(value);

        try {
            ++this.suppressDepth;
            this.mCoreVector.add(element);
        } finally {
            --this.suppressDepth;
            if (element != null) {
                element.dispose();
            }
        }

        return added;
    }

    public boolean addAll(Collection<? extends E> values) {
        this.ensurePlaceholders();
        boolean added;
        // Another VectorList lends its cached slots, placeholders included, and its core vector is
        // copied core to core without conversion; a result above -1 counts as success.
        if (values instanceof VectorList) {
            this.localElements.addAll(values);

            try {
                ++this.suppressDepth;
                added = this.mCoreVector.addAll(((VectorList) values).getCoreVector()) > -1L;
            } finally {
                --this.suppressDepth;
            }
        } else {
            // Other collections go through add(E) one element at a time.
            added = super.addAll(values);
        }

        return added;
    }

    public E remove(int index) {
        this.ensurePlaceholders();
        Object cached = null;
        CoreElement element = null;

        Object removed;
        try {
            cached = this.localElements.remove(index);
            // The core element is fetched before removeAt so an uncached value can still be
            // converted after it is gone.
            element = this.mCoreVector.at(index);

            try {
                ++this.suppressDepth;
                this.mCoreVector.removeAt(index);
            } finally {
                --this.suppressDepth;
            }

            removed = cached != null ? cached : ElementConverter.fromCoreElement(element);
        } finally {
            if (element != null) {
                element.dispose();
            }

        }

        return (E) removed;
    }

    public void clear() {
        this.localElements.clear();

        try {
            ++this.suppressDepth;
            this.mCoreVector.removeAll();
        } finally {
            --this.suppressDepth;
        }

    }

    public int size() {
        return (int) this.mCoreVector.getSize();
    }

    public CoreVector getCoreVector() {
        return this.mCoreVector;
    }
}
