package com.sytenix.timclientlib.listener;

import com.sytenix.timclientlib.model.bean.TIMMessage;

/**
 * 接收消息监听接口
 */
public interface TIMReceiveMessageListener {
    /**
     * @param message 收到的消息
     * @param offLine 离线消息标记
     */
    void onReceived(TIMMessage message, int offLine);
}
