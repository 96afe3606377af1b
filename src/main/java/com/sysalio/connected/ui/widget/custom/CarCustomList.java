package com.sysalio.connected.ui.widget.custom;

import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.WidgetManager;
import com.sysalio.connected.internal.ui.custom.ListModelColumn;
import com.sysalio.connected.internal.ui.model.ListModel;
import com.sysalio.connected.ui.widget.CarList;

import java.util.List;

/**
 * <p>
 * A car list component that corresponds to a custom list.</p>
 * <p>
 * This component displays a scrolling list of rows.<br>
 * The column structure of the rows is taken from the list model of the
 * component.</p>
 * <p>
 * An adapter for this column structure is created by {@link #createAdapter()}.
 * </p>
 */
public class CarCustomList extends CarList {

    /** Name of the widget that contains the list. */
    private String mWidgetName;

    /** Name of the slot in which the list is. */
    private String mSlotName;

    /**
     * Column structure of the list.
     */
    protected List<ListModelColumn> mColumns;

    /**
     * The columns are looked up once, from the ListModel registered under mModelId, and then
     * cached. Later changes to the model are not seen.
     */
    private List<ListModelColumn> getColumns() {
	// mColumns is protected, so a subclass that fills it in beforehand skips the lookup.
	if (mColumns == null) {
	    WidgetManager manager = (WidgetManager) Services.getInstance(getAppName(),
		    "WidgetManager");

	    ListModel list = (ListModel) manager.checkModel(mModelId, ListModel.class);

	    mColumns = list.getColumns();
	}

	return mColumns;
    }

    public CustomListAdapter createAdapter() {
	// Each call builds a new adapter, but all of them share the same cached column list.
	return new CustomListAdapter(getColumns());
    }

    public CarCustomList(Builder builder) {
	super(builder);
	// The names are copied once. Changing the builder after build() does not affect this list.
	mWidgetName = builder.mWidgetName;
	mSlotName = builder.mSlotName;
    }

    /**
     * Builder class.
     * Use this class to set properties to a new component.<br>
     * The following properties can be modified:
     * <ul>
     * <li>slot name
     * <li>widget name
     * </ul>
     */
    public static class Builder extends CarList.Builder {

	/** Name of the widget that contains the list. */
	private String mWidgetName;

	/** Name of the slot in which the list is. */
	private String mSlotName;

	@Override
	public Builder getThis() {
	    return this;
	}

	public CarCustomList build() {
	    return new CarCustomList(this);
	}

	/**
	 * Slot name for the list component.
	 * 
	 * @param name
	 *            of the slot for the component.
	 * @return Builder
	 */
	public Builder slotName(String name) {
	    mSlotName = name;
	    return getThis();
	}

	/**
	 * Widget name for the list component in case it is inside a MultiWidget.
	 * 
	 * @param name
	 *            of the MultiWidget.
	 * @return Builder
	 */
	public Builder widgetName(String name) {
	    mWidgetName = name;
	    return getThis();
	}
    }
}
