package com.lorvevik.common.track;

/**
 * Event sink for statistics; implementations decide how an event id is stored.
 */
public interface IStatistics
{
	/**
	 * 添加事件点
	 *
	 * @param eventId 事件id
	 */
	void addEventPoint(String eventId);
}
