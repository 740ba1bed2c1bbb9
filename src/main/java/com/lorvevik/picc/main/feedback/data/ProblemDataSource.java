/*
 * Declares one paged query of the user's problem feedback; page and pageSize are passed on as
 * given, and the page comes back through the callback.
 */
package com.lorvevik.picc.main.feedback.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.main.feedback.data.entity.ProblemNetEntity;

/**
 * The user's problem feedback, page by page.
 */
public interface ProblemDataSource {

    void queryProblemFeedback(int page, int pageSize, BaseNetWorkCallBack<BaseNetEntity<ProblemNetEntity>> callBack);
}
