/*
 * Lets an adapter say which view id holds each row's swipe layout.
 */
package com.company.xiangmu.my.tools;

public interface SwipeAdapterInterface {

    public int getSwipeLayoutResourceId(int position);
}
