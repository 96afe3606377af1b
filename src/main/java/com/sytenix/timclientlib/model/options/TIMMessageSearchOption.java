package com.sytenix.timclientlib.model.options;

/**
 * 搜索聊天记录参数（搜索暂未实现）
 */
public class TIMMessageSearchOption {
}
