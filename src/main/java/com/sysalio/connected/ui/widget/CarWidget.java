package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiObject;
import com.sysalio.connected.internal.ui.RhmiObjects;
import com.sysalio.connected.internal.ui.RhmiPropertyType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.property.PropertyBag;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.CarUiException;

import java.util.Map;

/**
 * Base of all car widgets. Each setter stores the value locally first and then pushes it through
 * the RhmiAdapterWrapper registered under this app's name. A CarUiException or
 * PermissionDeniedException from that call is only logged. The local field then keeps the new
 * value even though the push failed, so getters can disagree with what was actually applied.
 */
public abstract class CarWidget implements RhmiObject {

    /**
     * One logger per instance, tagged with the runtime subclass name, for example "CarView" rather
     * than "CarWidget".
     */
    protected Logger sLogger = Logger.getLogger("connected.library.ui", this.getClass().getSimpleName());

    protected CarActivity mParent;

    protected int mId;

    protected String mText;

    protected PropertyBag mPropertyBag;

    /**
     * Holds children keyed by Integer, the key type getChildren() exposes.
     */
    private final RhmiObjects<CarWidget> mChildren;

    private Alignment mAlignment;

    private int mCursorWidth;

    private CuttingStyle mCuttingStyle;

    private int mHeight;

    private int mPositionX;

    private int mPositionY;

    private int mTabStopOffset;

    private int mWidth;

    /**
     * These flags read false and mSpeakable reads null until a setter runs or the property bag
     * reports completion.
     */
    private boolean mIsVisible;

    private boolean mIsEnabled;

    private boolean mIsSelectable;

    private boolean mIsBookmarkable;

    private boolean mIsSpeedLockable;

    private Speakable mSpeakable;

    private boolean mHasBackground;

    /**
     * The <code>Speakable</code> enum with values for the speakability state.
     */
    public enum Speakable {
        /** Element is not speakable. */
        NOT_SPEAKABLE,
        /** Element is only speakable in the applications context. */
        LOCALLY_SPEAKABLE,
        /** Element is speakable globally. */
        GLOBALLY_SPEAKABLE;

        /**
         * Read {@link Speakable} from its integer value. If the integer value
         * is not valid, this returns <code>null</code> (different to
         * {@link Enum#valueOf}).
         * 
         * @param value
         *            the integer value
         * @return the {@link Speakable} enum instance
         */
        public static Speakable readFromInt(final int value) {
            // The accepted values equal the constant ordinals, so the ordinal that setSpeakable
            // sends reads back as the same constant. For example, 2 gives GLOBALLY_SPEAKABLE and 3
            // gives null.
            Speakable result;
            switch (value) {
                case 0:
                    result = NOT_SPEAKABLE;
                    break;
                case 1:
                    result = LOCALLY_SPEAKABLE;
                    break;
                case 2:
                    result = GLOBALLY_SPEAKABLE;
                    break;
                default:
                    result = null;
                    break;
            }
            return result;
        }
    }

    /**
     * Enum defining the alignment of a widget.
     */
    public enum Alignment { LEFT_TOP, CENTER_TOP, RIGHT_TOP, LEFT_CENTER, CENTER_CENTER, RIGHT_CENTER, LEFT_BOTTOM,
        CENTER_BOTTOM, RIGHT_BOTTOM }

    /**
     * The <code>CuttingStyle</code> enum with supported cutting style types.
     */
    public enum CuttingStyle { DOTS, NO_CUTTING, WORDS_DOTS, BACKWARDS_DOTS, WORDS_AUTO_STATIC_TEXT,
        WORDS_AUTO_DYNAMIC_TEXT }

    /**
     * Constructor.
     */
    public CarWidget(final int id, final String text, final PropertyBag properties) {
        mId = id;
        mText = text;
        // A new, empty child list is created per widget, so hasChildren() is false until
        // addChild() is called.
        mChildren = new RhmiObjects<CarWidget>();

        // A null bag is accepted. No listener is then registered and the cached flags keep their
        // defaults.
        setProperties(properties);
    }

    /**
     * Called only from the constructor, so the listener is registered at most once per widget.
     */
    private void setProperties(final PropertyBag propertyBag) {
        if (propertyBag != null) {
            mPropertyBag = propertyBag;
            // On completion, only these six cached values are refreshed from the bag. Alignment,
            // sizes, positions, cutting style, tab stop and background change only through their
            // setters.
            mPropertyBag.setOnPropertyBagListener(new PropertyBag.OnPropertyBagListener() {
                @Override
                public void onCompete() {
                    mIsVisible = mPropertyBag.getBooleanValue(RhmiPropertyType.VISIBLE);
                    mIsEnabled = mPropertyBag.getBooleanValue(RhmiPropertyType.ENABLED);
                    mIsSelectable = mPropertyBag.getBooleanValue(RhmiPropertyType.SELECTABLE);
                    mIsBookmarkable = mPropertyBag.getBooleanValue(RhmiPropertyType.BOOKMARKABLE);
                    mIsSpeedLockable = mPropertyBag.getBooleanValue(RhmiPropertyType.SPEEDLOCK);
                    // An integer outside 0..2 leaves mSpeakable null.
                    mSpeakable = Speakable.readFromInt(mPropertyBag.getIntValue(RhmiPropertyType.SPEAKABLE));
                }
            });
        }
    }
    /**
     * Adds a child to this widget.
     * 
     * @param child
     *            the child widget.
     */
    public void addChild(final CarWidget child) {
        mChildren.addObject(child);
    }

    /**
     * Returns the alignment.
     * 
     * @return the alignment.
     */
    public Alignment getAlignment() {
        return mAlignment;
    }

    /**
     * Returns the app name.
     * 
     * @return the connectedApp name.
     */
    public String getAppName() {
        // Requires setParent() first. With mParent null, this method throws NullPointerException,
        // and so does every setter that looks up the adapter.
        return mParent.getCarApplication().getApplicationName();
    }

    /**
     * Returns all children of this widget.
     * 
     * @return map of children.
     */
    public Map<Integer, CarWidget> getChildren() {
        return mChildren.getAll();
    }

    /**
     * Returns the cursor width.
     * 
     * @return the width in pixels.
     */
    public int getCursorWidth() {
        return mCursorWidth;
    }

    public CuttingStyle getCuttingStyle() {
        return mCuttingStyle;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Returns the ID of this widget.
     * 
     * @return the ID.
     */
    public int getId() {
        return mId;
    }

    /**
     * Returns the x position.
     * 
     * @return the x position.
     */
    public int getPositionX() {
        return mPositionX;
    }

    /**
     * Returns the y position.
     * 
     * @return the y position.
     */
    public int getPositionY() {
        return mPositionY;
    }

    public boolean getSpeedLockable() {
        return mIsSpeedLockable;
    }

    public int getTabstopOffset() {
        return mTabStopOffset;
    }

    /**
     * Returns the text.
     * 
     * @return the text.
     */
    public String getText() {
        return mText;
    }

    /**
     * Returns the width.
     * 
     * @return the width.
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * true if the element has a background.
     * 
     * @return {@code boolean} background yes/no.
     */
    public boolean hasBackground() {
        return mHasBackground;
    }

    /**
     * Returns if this widget has children.
     * 
     * @return {@code true} if it has, {@code false} if not.
     */
    public boolean hasChildren() {
        return mChildren.size() > 0;
    }

    public boolean isBookmarkable() {
        return mIsBookmarkable;
    }

    /**
     * Returns if this widget is enabled.
     * 
     * @return {@code true} if it is, {@code false} if not.
     */
    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * Returns if this widget is selectable.
     * 
     * @return {@code true} if it is, {@code false} if not.
     */
    public boolean isSelectable() {
        return mIsSelectable;
    }

    /**
     * Returns the <code>isSpeakable</code> identifier.
     * 
     * @return the <code>isSpeakable</code> enum.
     */
    public Speakable isSpeakable() {
        // May return null, either before any value is set or after the property bag supplied an
        // unknown integer.
        return mSpeakable;
    }

    /**
     * Returns if this widget is visible.
     * 
     * @return {@code true} if it is, {@code false} if not.
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Sets the alignment.
     * 
     * @param alignment
     *            the alignment.
     */
    public void setAlignment(final Alignment alignment) {
        mAlignment = alignment;
        // The ordinal is the value sent, so the order of the Alignment constants is part of the
        // protocol; for example, CENTER_CENTER sends 4. A null alignment throws
        // NullPointerException here after mAlignment has been stored, and that exception is not
        // one of the two caught below.
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.ALIGNMENT, mAlignment.ordinal());
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setAlignment(%s) on CarWidget id = %d", alignment, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setAlignment(%s) on CarWidget id = %d", alignment,
                    getId());
        }
    }

    public void setBookmarkable(final boolean bookmarkable) {
        mIsBookmarkable = bookmarkable;
        // The boolean is sent as-is. On either caught exception the field keeps the new value.
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.BOOKMARKABLE, mIsBookmarkable);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setBookmarkable(%s) on CarWidget id = %d", bookmarkable, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setBookmarkable(%s) on CarWidget id = %d",
                    bookmarkable, getId());
        }
    }

    /**
     * Sets the cursor width.
     * 
     * @param width
     *            the width in pixels.
     */
    public void setCursorWidth(final int width) {
        mCursorWidth = width;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.CURSOR_WIDTH, mCursorWidth);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setCursorWidth(%d) on CarWidget id = %d", width, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setCursorWidth(%d) on CarWidget id = %d", width,
                    getId());
        }
    }

    public void setCuttingStyle(final CuttingStyle cuttingStyle) {
        mCuttingStyle = cuttingStyle;
        // The ordinal is sent, so reordering CuttingStyle changes the values sent; for example,
        // WORDS_DOTS sends 2. A null style throws NullPointerException after the field is stored.
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.CUTTYPE, mCuttingStyle.ordinal());
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setCuttingStyle(%s) on CarWidget id = %d", cuttingStyle, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setCuttingStyle(%s) on CarWidget id = %d",
                    cuttingStyle, getId());
        }
    }

    /**
     * Marks the element as enabled or disabled.
     * 
     * @param isEnabled
     *            the flag to implement.
     */
    public void setEnabled(final boolean isEnabled) {
        mIsEnabled = isEnabled;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.ENABLED, mIsEnabled);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setEnabled(%s) on CarWidget id = %d", isEnabled, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setEnabled(%s) on CarWidget id = %d", isEnabled,
                    getId());
        }
    }

    public void setHeight(final int height) {
        mHeight = height;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.HEIGHT, mHeight);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setHeight(%d) on CarWidget id = %d", height, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setHeight(%d) on CarWidget id = %d", height, getId());
        }
    }

    /**
     * Sets the parent {@link CarActivity}.
     * 
     * @param parent
     *            the {@link CarActivity} to set.
     */
    public void setParent(final CarActivity parent) {
        // Must be called before getAppName() or any setter, because they resolve the adapter
        // through this parent's application name.
        mParent = parent;
    }

    /**
     * Sets the x position.
     * 
     * @param x
     *            the x position.
     */
    public void setPositionX(final int x) {
        mPositionX = x;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.POSITION_X, mPositionX);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setPositionX(%d) on CarWidget id = %d", x, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setPositionX(%d) on CarWidget id = %d", x, getId());
        }
    }

    /**
     * Sets the y position.
     * 
     * @param y
     *            the y position.
     */
    public void setPositionY(final int y) {
        mPositionY = y;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.POSITION_Y, mPositionY);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setPositionY(%d) on CarWidget id = %d", y, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setPositionY(%d) on CarWidget id = %d", y, getId());
        }
    }

    public void setSelectable(final boolean selectable) {
        mIsSelectable = selectable;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.SELECTABLE, mIsSelectable);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setSelectable(%s) on CarWidget id = %d", selectable, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setSelectable(%s) on CarWidget id = %d", selectable,
                    getId());
        }
    }

    public void setSpeakable(final Speakable speakable) {
        mSpeakable = speakable;
        // The ordinal sent (0..2) is the same numbering that readFromInt decodes. A null value
        // throws NullPointerException after mSpeakable has been stored.
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.SPEAKABLE, mSpeakable.ordinal());
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setSpeakable(%s) on CarWidget id = %d", speakable, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setSpeakable(%s) on CarWidget id = %d", speakable,
                    getId());
        }
    }

    public void setSpeedLockable(final boolean speedlockable) {
        mIsSpeedLockable = speedlockable;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.SPEEDLOCK, mIsSpeedLockable);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setSpeedLockable(%s) on CarWidget id = %d", speedlockable,
                    getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setSpeedLockable(%s) on CarWidget id = %d",
                    speedlockable, getId());
        }
    }

    public void setTabstopOffset(final int tabStopOffset) {
        mTabStopOffset = tabStopOffset;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.TABSTOPOFFSET, mTabStopOffset);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setTabstopOffset(%d) on CarWidget id = %d", tabStopOffset,
                    getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setTabstopOffset(%d) on CarWidget id = %d",
                    tabStopOffset, getId());
        }
    }

    /**
     * Sets the element to be visible or invisible.
     * 
     * @param isVisible
     *            the flag to implement.
     */
    public void setVisible(final boolean isVisible) {
        mIsVisible = isVisible;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.VISIBLE, mIsVisible);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setVisible(%s) on CarWidget id = %d", isVisible, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setVisible(%s) on CarWidget id = %d", isVisible,
                    getId());
        }
    }

    public void setWidth(final int width) {
        mWidth = width;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.WIDTH, width);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setWidth(%d) on CarWidget id = %d", width, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setWidth(%d) on CarWidget id = %d", width, getId());
        }
    }

    public void showBackground(final boolean backgroundVisible) {
        // Sends the BACKGROUND property. The stored value is read back through hasBackground().
        mHasBackground = backgroundVisible;
        try {
            ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                    .setProperty(getId(), RhmiPropertyType.BACKGROUND, mHasBackground);
        } catch (CarUiException e) {
            sLogger.w("CarUiException on calling setHeight(%s) on CarWidget id = %d", backgroundVisible, getId());
        } catch (PermissionDeniedException e) {
            sLogger.w("PermissionDeniedException on calling setHeight(%s) on CarWidget id = %d",
                    backgroundVisible, getId());
        }
    }

    /**
     * Implements an appropriate string representation for the given widget.
     * <p>
     * <b>Warning:</b> The method must not be expected to return a string
     * representation for the nested widgets.
     * </p>
     * 
     * @return the string representation.
     */
    public String toDebugString() {
        // Describes only this widget. Children are not included, and the result ends with a
        // newline.
        String s = " " + this.getClass().getSimpleName();

        s += " id = " + getId() + "\n";
        s += " text = " + getText() + "\n";

        return s;
    }
}
