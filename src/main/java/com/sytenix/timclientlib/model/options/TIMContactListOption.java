package com.sytenix.timclientlib.model.options;

/**
 * 联系人列表参数：limit 条一页，start 为页码，从 0 起
 */
public class TIMContactListOption {

    private int start;
    private int limit;

    public TIMContactListOption() {
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
