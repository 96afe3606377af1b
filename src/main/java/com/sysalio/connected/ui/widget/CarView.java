package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;

/**
 * Class <code>CarView</code> extends the widget {@link CarWidget}. It
 * represents a table.
 */
public class CarView extends CarWidget {

    /**
     * The <code>TableType</code> enum with supported table types.
     */
    public enum TableType { NORMAL, WIDE, FULL }

    /**
     * Enum defining the layout of the table.
     */
    public enum LayoutType {
        /** The table has seven items. */
        SEVEN_ITEMS,
        /** The table has eight items. */
        EIGHT_ITEMS,
        /** The table has paging. */
        PAGING;
    }

    /**
     * Model behind both setText overloads. It is 0 when the builder's textModel() was never
     * called.
     */
    private final int mTextModelId;

    /**
     * Builder used for utilizing the fluent interface
     */
    public static class Builder extends AbstractBuilder<Builder> {
        private int mTextModelId;

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarView build() {
            return new CarView(this);
        }

        /**
         * Sets the textModel value used in dynamic texts.
         *
         * @param textModelId the textModelId.
         * @return the builder.
         */
        public Builder textModel(final int textModelId) {
            mTextModelId = textModelId;
            return this;
        }
    }

    /**
     * Sets a text into a TextView.
     *
     * @param text the new text.
     */
    public void setText(final String text) {

        ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                .updateDataModel(mTextModelId, text);
    }

    /**
     * Sets a text into a TextView.
     *
     * @param textId the new text.
     */
    public void setText(final int textId) {
        ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                .updateTextIdModel(mTextModelId, textId);
    }

    /**
     * Constructor.
     *
     * @param builder the Builder.
     */
    public CarView(final Builder builder) {
        // The base CarWidget constructor takes no model ids, so the text model is kept in this
        // class.
        super(builder.getId(), builder.getText(), builder.getProperties());
        mTextModelId = builder.mTextModelId;
    }

    /**
     * Not supported; always throws {@link UnsupportedOperationException}.
     *
     * @param type        the layout.
     * @param rowFirst    the number of the first row.
     * @param rowLast     the number of the last row.
     */
    public void setLayoutType(final LayoutType type, final int rowFirst, final int rowLast)
            throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Not implemented method");
    }

    /**
     * Not supported; always throws {@link UnsupportedOperationException}.
     *
     * @param tableType the value to set.
     */
    public void setTableType(final TableType tableType) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Not implemented method");
    }

    @Override
    public String toDebugString() {
        String s = super.toDebugString();

        // The base string already lists id and text, so they appear twice. For id 5 and text "A"
        // the result is " CarView id = 5\n text = A\n id = 5\n text = A" with no trailing newline.
        s += " id = " + getId() + "\n";
        s += " text = " + getText();

        return s;
    }

}
