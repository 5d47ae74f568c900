/*
 * Event carrying one string tag, posted through EventBus to notify subscribers.
 */
package com.company.xiangmu.utils;

/**
 * Desc  : 用于EventBus事件传递
 */

public class MainEvent {

    public String msg;

    public MainEvent(String msg) {
        this.msg = msg;
    }
}
