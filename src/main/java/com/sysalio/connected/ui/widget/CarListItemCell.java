package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.RhmiObject;
import com.sysalio.connected.internal.util.ByteArrayHelper;
import com.sysalio.connected.car.util.Logger;

import de.torvatec.idrive.BMWRemoting;

import java.io.IOException;
import java.io.InputStream;

/**
 * A single cell of a list row. The constructor picks exactly one content source (text, text id,
 * image id or image stream) and records which one in mType.
 */
public class CarListItemCell implements RhmiObject {
    /**
     * Different cell types
     */
    public static enum ItemCellType {
        CELLTYPE_IMAGE_STREAM, CELLTYPE_IMAGE_ID, CELLTYPE_TEXT_STRING, CELLTYPE_TEXT_ID, CELLTYPE_PREINSTALLED_IMAGE_ID, CELLTYPE_PREINSTALLED_TEXT_ID, CELLTYPE_OBJECT;
    }

    private static final Logger mLogger = Logger.getLogger("connected.library.ui");

    private final InputStream mImage;

    private final int mImageId;
    private final int mTextId;

    private final String mText;

    private final ItemCellType mType;

    private final int mId;

    /**
     * Filled on the first toRhmiObject() call for a stream cell and reused afterwards, so the
     * stream is converted only once while this cache is held.
     */
    private byte[] mImageBytes;

    /**
     * Creates a new cell with the given unique id.
     * 
     * @param id
     *            The unique id for this item.
     * @param text
     *            The text to display.
     */
    public CarListItemCell(int id, String text) {
        mId = id;
        mText = text;
        mTextId = 0;
        mImageId = 0;
        mImage = null;

        mType = ItemCellType.CELLTYPE_TEXT_STRING;
    }

    /**
     * Creates a new cell.
     * 
     * @param text
     *            The text to display.
     */
    public CarListItemCell(String text) {
        this(0, text);

    }

    /**
     * Creates a new cell with the given unique id. The cell can be either
     * created using a resource id of a text or a resource id of an image.
     * 
     * @param id
     *            The unique id for this item.
     * @param resourceId
     *            A resource id (res/values/string.xml or drawable) added by the
     *            application deploy tool chain or a preinstalled id.
     * @param type
     *            The type of the cell. Specifies the resource id type.
     */
    public CarListItemCell(int id, int resourceId, ItemCellType type) {
        mId = id;

        // resourceId is kept only for the text id and image id types. For any other type, such as
        // CELLTYPE_OBJECT, both ids stay 0 and the value is not stored.
        if (ItemCellType.CELLTYPE_TEXT_ID == type || ItemCellType.CELLTYPE_PREINSTALLED_TEXT_ID == type) {
            mTextId = resourceId;
            mImageId = 0;
        } else if (ItemCellType.CELLTYPE_IMAGE_ID == type || ItemCellType.CELLTYPE_PREINSTALLED_IMAGE_ID == type) {
            mImageId = resourceId;
            mTextId = 0;
        } else {
            mImageId = 0;
            mTextId = 0;
        }

        mText = null;
        mImage = null;
        mType = type;
    }

    /**
     * Creates a new cell. The cell can be either created using a resource id of
     * a text or a resource id of an image.
     * 
     * @param resourceId
     *            A resource id (res/values/string.xml or drawable) added by the
     *            application deploy tool chain or a preinstalled id.
     * @param type
     *            The type of the cell. Specifies the resource id type.
     */
    public CarListItemCell(int resourceId, ItemCellType type) {
        this(0, resourceId, type);
    }

    /**
     * Creates a new cell with the given unique id and the image provided by a
     * stream. The image is converted from a stream to a {@code byte[]}.
     * 
     * @param id
     *            The unique id for this item.
     * @param image
     *            The image stream.
     * @throws IllegalArgumentException
     *             If the image is null.
     */
    public CarListItemCell(int id, InputStream image) throws IllegalArgumentException {
        mId = id;

        // Rejects a null stream here, so a CELLTYPE_IMAGE_STREAM cell always has an image to
        // convert.
        if (image == null) {
            throw new IllegalArgumentException("Image is null");
        }

        mImage = image;

        mText = null;
        mTextId = 0;
        mImageId = 0;

        mType = ItemCellType.CELLTYPE_IMAGE_STREAM;
    }

    /**
     * Creates a new cell with the image provided by a stream. The image is
     * converted from a stream to a {@code byte[]}.
     * 
     * @param image
     *            The image stream.
     * @throws IllegalArgumentException
     *             If the image is null.
     */
    public CarListItemCell(InputStream image) throws IllegalArgumentException {
        this(0, image);
    }

    /**
     * Creates a copy of the given cell.
     * 
     * @param other
     *            The cell to copy.
     */
    public CarListItemCell(CarListItemCell other) {
        this.mId = other.getId();
        this.mText = other.mText;
        this.mTextId = other.mTextId;
        this.mImageId = other.mImageId;
        this.mImage = other.mImage;
        // The copy refers to the same byte array and the same stream. A stream cell is converted
        // here first, so the copy reuses the cached bytes instead of reading the stream again.
        if (other.mImage != null) {
            other.toRhmiObject();
        }
        this.mImageBytes = other.mImageBytes;

        this.mType = other.getType();

    }

    /**
     * Free the memory.
     */
    public void freeMemory() {
        // Only the cache is dropped, and only where the next toRhmiObject() call can convert mImage
        // again: a stream that can't be reset keeps its bytes, as it can't be read a second time.
        if (mImage == null || mImage.markSupported()) {
            mImageBytes = null;
        }
    }

    /**
     * Gets the unique Id for this item.
     * 
     * @return The unique Id;
     */
    @Override
    public int getId() {
        return mId;
    }

    /**
     * Gets the type of this cell.
     * 
     * @return The type of the cell.
     */
    public ItemCellType getType() {
        return mType;
    }

    /**
     * Get a debug String about this cell.
     * 
     * @return String.
     */
    public String toDebugString() {
        String infoMessage = " " + getClass().getSimpleName();
        infoMessage += "  * id = " + getId() + "\n";
        infoMessage += "  * text = " + mText + "\n";
        infoMessage += "  * textId = " + mTextId + "\n";
        infoMessage += "  * imageId = " + mImageId + "\n";
        return infoMessage;
    }

    /**
     * Converts this cell into a resource identifier, resource data or text.
     * 
     * @return The converted object.
     */
    public Object toRhmiObject() {
        Object object = null;
        // The order of these branches decides the result: image id first, then image stream, then
        // text id, then plain text. An id of 0 or below counts as unset. If mImageId is above 0
        // but the type is not an image id type, no case matches and null is returned.
        if (mImageId > 0) {
            switch (this.getType()) {
            case CELLTYPE_IMAGE_ID:
                object = new BMWRemoting.RHMIResourceIdentifier(BMWRemoting.RHMIResourceType.IMAGEID, mImageId);
                break;
            case CELLTYPE_PREINSTALLED_IMAGE_ID:
                object = new BMWRemoting.RHMIResourceIdentifier(BMWRemoting.RHMIResourceType.PREINSTIMAGEID, mImageId);
                break;
            }
        } else if (mImage != null) {
            try {
                // Conversion runs only while no cached bytes exist.
                if (mImageBytes == null) {
                    // convert the image to byte[]; a stream that supports it is set back to where
                    // the conversion began (mark() does nothing on one that doesn't)
                    mImage.mark(Integer.MAX_VALUE);
                    mImageBytes = ByteArrayHelper.toByteArray(mImage);
                    if (mImage.markSupported()) {
                        mImage.reset();
                    }
                }
                object = new BMWRemoting.RHMIResourceData(BMWRemoting.RHMIResourceType.IMAGEDATA, mImageBytes);
            } catch (IOException ioEx) {
                mLogger.w(ioEx.getCause(), "Image can't be converted.");
            }
        } else if (mTextId > 0) {
            switch (this.getType()) {
            case CELLTYPE_TEXT_ID:
                object = new BMWRemoting.RHMIResourceIdentifier(BMWRemoting.RHMIResourceType.TEXTID, mTextId);
                break;
            case CELLTYPE_PREINSTALLED_TEXT_ID:
                object = new BMWRemoting.RHMIResourceIdentifier(BMWRemoting.RHMIResourceType.PREINSTTEXTID, mTextId);
                break;
            }
        } else {
            // An empty text gives a new empty string rather than mText itself.
            if (mText.length() > 0) {
                object = mText;
            } else {
                object = new String("");
            }
        }
        return object;
    }
}
