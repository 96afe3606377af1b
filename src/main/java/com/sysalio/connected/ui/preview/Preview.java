package com.sysalio.connected.ui.preview;

import com.sysalio.connected.ui.widget.CarListAdapter;

/**
 * The preview of a widget the head unit shows without opening it, sent as one row of its preview
 * model.
 */
public abstract class Preview {

    /** The one-row list that carries the preview. */
    public abstract CarListAdapter<?> getAdapter();
}
