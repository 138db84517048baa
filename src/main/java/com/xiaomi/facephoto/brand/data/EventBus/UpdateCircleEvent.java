package com.xiaomi.facephoto.brand.data.EventBus;

/**
 * 通知刷新圈子列表
 */
public class UpdateCircleEvent {
}
