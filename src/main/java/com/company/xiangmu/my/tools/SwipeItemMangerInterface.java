package com.company.xiangmu.my.tools;

import java.util.List;

/**
 * Interface is the contract to manage all SwipeLayout. <br>
 * 1. OpenPosition, which item should be shown.<br>
 * 2. Change mode to {@link SwipeItemMangerImpl.Mode}<br>
 */
public interface SwipeItemMangerInterface {
    /**
     * {@link SwipeItemMangerImpl.Mode} <br>
     * Multiple: you can open more than one items.<br>
     * Single: Open only one, with others closed.
     */
    public void setMode(SwipeItemMangerImpl.Mode mode);

    public SwipeItemMangerImpl.Mode getMode();

    /**
     * Items are tracked by adapter position, so the open state follows positions, not data
     * objects.
     */
    public void openItem(int position);

    public void closeItem(int position);

    /**
     * close all items except the given layout.
     * 
     * @param layout
     */
    public void closeAllExcept(SwipeLayout layout);

    public List<Integer> getOpenItems();

    /**
     * Returns layout instances, unlike getOpenItems, which returns positions.
     */
    public List<SwipeLayout> getOpenLayouts();

    public void removeShownLayouts(SwipeLayout layout);

    /**
     * If the item is opened.
     * 
     * @param position
     */
    public boolean isOpen(int position);
}
