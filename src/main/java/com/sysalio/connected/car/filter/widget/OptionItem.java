package com.sysalio.connected.car.filter.widget;

/**
 * An option of a filter screen: its name and whether it is selected.
 */
public class OptionItem {

    private final String mName;
    private final boolean mSelected;

    public OptionItem(String name, boolean selected) {
        mName = name;
        mSelected = selected;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return mSelected;
    }
}
