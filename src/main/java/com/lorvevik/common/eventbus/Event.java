/*
 * Immutable event payload for the event bus: an int type code chosen by the sender plus optional
 * data of any type.
 */
package com.lorvevik.common.eventbus;

/**
 * EventBus 的事件载体
 */
public class Event<T> {
    /**
     * 事件类型
     */
    private int mEventType;
    /**
     * 数据
     */
    private T mData;

    /**
     * Without data, getData returns null.
     */
    public Event(int eventType) {
        this.mEventType = eventType;
    }

    public Event(int eventType, T data) {
        this.mEventType = eventType;
        this.mData = data;
    }

    public int getEventType() {
        return mEventType;
    }

    public T getData() {
        return mData;
    }
}
