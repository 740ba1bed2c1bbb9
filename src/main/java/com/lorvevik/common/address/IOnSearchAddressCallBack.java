/*
 * Receives the outcome of one address search: a result list, or an error code with its message.
 */
package com.lorvevik.common.address;

import java.util.List;

/**
 * 地址搜索结果回调（主线程）
 */
public interface IOnSearchAddressCallBack {

    void onSearchAddress(List<SearchAddressBean> addressBeanList);

    void onSearchFail(int errorCode, String errorInfo);
}
