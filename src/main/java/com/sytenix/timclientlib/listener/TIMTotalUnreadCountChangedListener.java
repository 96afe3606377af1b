package com.sytenix.timclientlib.listener;

/**
 * 消息未读数改变监听接口
 */
public interface TIMTotalUnreadCountChangedListener {

    /**
     * @param totalCount 总未读消息数
     */
    void onChangedListener(int totalCount);
}
