/*
 * Only the list of crop names is kept; the response's code has no field here.
 */
package com.lorvevik.picc.marked.data.bean;

import java.util.List;

/**
 * policys/policyBid/findCrop 的 data：{code, data: [作物名称]}
 */
public class PolicyCropEntity {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
