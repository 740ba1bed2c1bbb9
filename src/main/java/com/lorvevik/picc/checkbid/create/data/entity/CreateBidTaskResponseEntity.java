package com.lorvevik.picc.checkbid.create.data.entity;

/**
 * 创建验标任务的返回：data 为新任务的 id。code 在创建成功后由 Presenter 改写为后续动作（1 返回列表，2 开始执行）。
 */
public class CreateBidTaskResponseEntity {

    private int code;
    /**
     * Id of the new task. It has no setter, so only JSON parsing fills it.
     */
    private int data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getData() {
        return data;
    }
}
