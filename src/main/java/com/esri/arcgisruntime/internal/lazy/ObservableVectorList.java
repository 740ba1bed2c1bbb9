/*
 * Adds change notification to VectorList: each add, insert, remove or clear changes the list
 * through the superclass, then reports a ListChangedEvent whose source is the wrapper list. An
 * optional internal listener receives each event before the registered listeners. Bulk operations
 * raise suppressDepth while they run, so the single-item paths and the core callback stay silent
 * and one event covers the batch. Elements the core vector adds by itself arrive through the
 * callback and are mirrored into localElements before being reported.
 */
package com.esri.arcgisruntime.internal.lazy;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreElementAddedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ObservableVectorList<E> extends VectorList<E> implements ListenableList<E> {
    /**
     * Copy-on-write lets listeners be added or removed while an event is being dispatched without
     * disturbing that pass.
     */
    private final List<ListenerHandle<E>> mListenerList = new CopyOnWriteArrayList();
    /**
     * Used as the source of every event in place of this list.
     */
    private final ListenableList<E> mWrapper;
    private final CoreVector mCoreVector;
    private final ListChangedListener<E> mInternalListChangedListener;
    // picks up elements added on the core side; own changes are filtered out by suppressDepth
    private final CoreElementAddedCallbackListener mCoreElementAddedCallbackListener = new CoreElementAddedCallbackListener() {
        public void onElementAdded(long index, CoreElement element) {
            if (ObservableVectorList.this.suppressDepth == 0) {
                Object value = ElementConverter.fromCoreElement(element);
                // The core index is cast to int and used to insert into the cache, keeping it
                // aligned with the core vector.
                ObservableVectorList.this.localElements.add((int) index, (E) value);
                List added = new ArrayList();
                added.add(value);
                ObservableVectorList.this.notifyAdded(index, added);
            }

        }
    };

    public ObservableVectorList(ListenableList<E> wrapper, CoreVector coreVector) {
        this(wrapper, coreVector, null);
    }

    public ObservableVectorList(ListenableList<E> wrapper, CoreVector coreVector, ListChangedListener<E> internalListChangedListener) {
        super(coreVector);
        this.mWrapper = wrapper;
        this.mCoreVector = coreVector;
        // The callback is held in a field, so it stays referenced for as long as this list exists.
        this.mCoreVector.setElementAddedCallback(this.mCoreElementAddedCallbackListener);
        this.mInternalListChangedListener = internalListChangedListener;
    }

    public boolean add(E value) {
        // The size before adding is the new element's index, e.g. a list of 3 reports ADDED at
        // index 3.
        int size = this.size();
        boolean added = super.add(value);
        if (this.suppressDepth == 0) {
            List addedItems = new ArrayList();
            addedItems.add(value);
            this.notifyAdded((long)size, addedItems);
        }

        return added;
    }

    public boolean addAll(Collection<? extends E> values) {
        int size = this.size();

        boolean added;
        try {
            // With the depth raised, the per-element add calls made by the superclass send
            // nothing; a single event then lists every value at the old end.
            ++this.suppressDepth;
            added = super.addAll(values);
        } finally {
            --this.suppressDepth;
        }

        // The event holds a copy of values, so later changes to the caller's collection do not
        // alter it.
        this.notifyAdded((long)size, new ArrayList(values));
        return added;
    }

    public void add(int index, E value) {
        super.add(index, value);
        if (this.suppressDepth == 0) {
            List addedItems = new ArrayList();
            addedItems.add(value);
            this.notifyAdded((long)index, addedItems);
        }

    }

    public boolean addAll(int index, Collection<? extends E> values) {
        boolean added;
        try {
            ++this.suppressDepth;
            // The superclass inserts each value at a rising index through add(int, E), which stays
            // silent while the depth is raised.
            added = super.addAll(index, values);
        } finally {
            --this.suppressDepth;
        }

        this.notifyAdded((long)index, new ArrayList(values));
        return added;
    }

    public E remove(int index) {
        E removed = super.remove(index);
        if (this.suppressDepth == 0) {
            List removedItems = new ArrayList();
            removedItems.add(removed);
            this.notifyRemoved((long)index, removedItems);
        }

        return removed;
    }

    public boolean removeAll(Collection<?> values) {
        // A null collection throws NullPointerException; an empty one returns false without an
        // event.
        if (values == null) {
            throw new NullPointerException();
        } else {
            boolean changed = false;
            if (!values.isEmpty()) {
                List removedItems = new ArrayList();

                try {
                    ++this.suppressDepth;
                    Iterator iterator = this.iterator();

                    while(iterator.hasNext()) {
                        Object item = iterator.next();
                        if (values.contains(item)) {
                            // The iterator's remove ends in remove(int), which sends nothing while
                            // the depth is raised; the matches are reported together afterwards.
                            iterator.remove();
                            removedItems.add(item);
                            changed = true;
                        }
                    }
                } finally {
                    --this.suppressDepth;
                }

                if (changed) {
                    // Index -1 is used because the removed items need not have been contiguous.
                    this.notifyRemoved(-1L, removedItems);
                }
            }

            return changed;
        }
    }

    public void clear() {
        ArrayList removedItems = null;
        if (this.size() > 0) {
            // Copying by iteration converts any uncached elements before super.clear discards
            // them, so the event carries real values.
            removedItems = new ArrayList(this);
        }

        super.clear();
        if (removedItems != null) {
            this.notifyRemoved(0L, removedItems);
        }

    }

    public void addListChangedListener(ListChangedListener<E> listener) {
        ArgChecker.checkNotNull(listener, "listener");
        this.mListenerList.add(new ListenerHandleImpl(listener));
    }

    public boolean removeListChangedListener(ListChangedListener<E> listener) {
        ArgChecker.checkNotNull(listener, "listener");
        Iterator iterator = this.mListenerList.iterator();

        ListenerHandle handle;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            handle = (ListenerHandle)iterator.next();
        } while(handle.getListener() != listener);

        return this.mListenerList.remove(handle);
    }

    private void notifyAdded(long index, List<E> items) {
        // No event is built when nobody listens.
        if (this.mInternalListChangedListener != null || !this.mListenerList.isEmpty()) {
            this.dispatchEvent(new ListChangedEvent(this.mWrapper, (int)index, Collections.unmodifiableList(items), ListChangedEvent.Action.ADDED));
        }

    }

    private void notifyRemoved(long index, List<E> items) {
        if (this.mInternalListChangedListener != null || !this.mListenerList.isEmpty()) {
            this.dispatchEvent(new ListChangedEvent(this.mWrapper, (int)index, Collections.unmodifiableList(items), ListChangedEvent.Action.REMOVED));
        }

    }

    private void dispatchEvent(ListChangedEvent<E> event) {
        // The internal listener is called before any registered listener.
        if (this.mInternalListChangedListener != null) {
            this.mInternalListChangedListener.listChanged(event);
        }

        if (!this.mListenerList.isEmpty()) {
            Iterator iterator = this.mListenerList.iterator();

            while(iterator.hasNext()) {
                ListenerHandle handle = (ListenerHandle)iterator.next();
                handle.handleEvent(event);
            }
        }

    }
}
