/*
 * Models the find response as a code plus a data object. The data object's problemFeedbacks list
 * holds the page's ProblemEntity items, reached through getData().getProblemFeedbacks().
 */
package com.lorvevik.picc.main.feedback.data.entity;

import java.util.List;

/**
 * Wire shape of others/problemFeedback/find: one page of feedback.
 */
public class ProblemNetEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stays null unless the response sets it, as does data above, so readers must check both.
         */
        private List<ProblemEntity> problemFeedbacks;

        public List<ProblemEntity> getProblemFeedbacks() {
            return problemFeedbacks;
        }

        public void setProblemFeedbacks(List<ProblemEntity> problemFeedbacks) {
            this.problemFeedbacks = problemFeedbacks;
        }
    }
}
