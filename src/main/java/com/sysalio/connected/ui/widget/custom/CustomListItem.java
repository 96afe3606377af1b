package com.sysalio.connected.ui.widget.custom;

import com.sysalio.connected.internal.ui.custom.ListModelColumn;
import com.sysalio.connected.internal.ui.custom.TargetType;

import java.util.Iterator;
import java.util.List;

/**
 * <p>A row item for a {@link CarCustomList}.
 * </p>
 * <p>
 * It exposes multiple methods to set the values of each visible property of the
 * row.<br>
 * The property columns are defined by the list model when creating a custom
 * list, and
 * correspond to the visible view elements.
 * </p>
 * <p>
 * A property can be accessed thanks to its key as defined in the list model.
 * </p>
 * 
 */
public class CustomListItem {

    public enum EAlignment {
	LEFT, BOTTOM, FRONT, CENTER, RIGHT, TOP, BACK
    }

    public enum ECuttingStyle {
	BREAK_CHARACTERS, BREAK_NONE, BREAK_WORDS_BACKWARDS, BREAK_WORDS, BREAK_CHARACTERS_BACKWARDS, COUNT, DEFAULT
    }

    public enum EFontStyle {
	REGULAR, LIGHT
    }

    public enum ETextAlignment {
	LEFT_BOTTOM, LEFT_MID, LEFT_TOP, MID_BOTTOM, MID_MID, MID_TOP, RIGHT_BOTTOM, RIGHT_MID, RIGHT_TOP, DEFAULT, COUNT
    }

    public enum ETextFormat {
	STANDARD, ENRICHED, LINKED
    }

    /**
     * Columns.
     */
    private List<ListModelColumn> mColumns;

    /**
     * Row item column values.
     */
    private Object[] mValues;

    /**
     * Creates a new row item for a given column structure. The default values of
     * each column shall be defined in advance.
     * 
     * @param columns
     *            the columns configuration.
     */
    public CustomListItem(List<ListModelColumn> columns) {
	// The list is kept by reference and the values array is sized from it here. The list must not
	// change size afterwards, or indexes from getIndexForKey could fall outside mValues.
	mColumns = columns;
	mValues = new Object[columns.size()];

	// Initializes all the values with the default values
	for (int i = 0; i < mColumns.size(); i++) {
	    // Each slot starts from its column's default, so an untouched row still has one value per
	    // column.
	    mValues[i] = (mColumns.get(i)).getDefaultValue();
	}
    }

    /**
     * Verifies arguments type prior to setting the value to a given row
     * property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            value of the property.
     */
    private void checkArguments(String key, Object value) {
	// Ensure to have a column structure to check with
	if (null == mColumns) {
	    throw new IllegalArgumentException("You try to access undefined columns for a custom list component.");
	}

	// Ensure that the given key is valid
	ListModelColumn col = findColumn(key);

	// An unknown key is rejected before anything is written, so mValues is left unchanged.
	if (null == col) {
	    throw new IllegalArgumentException("Property with key = " + key + " not defined for");
	}

	// Ensure that the value given has the right type
	checkNewValueType(col.getTargetType(), key, value);
    }

    /**
     * Verifies arguments type prior to setting the value to a given row
     * property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new value of the property.
     */
    private void checkNewValueType(TargetType targetType, String key, Object value) {
	// Only the Java type is checked, not the range. A null value fails every instanceof below, so
	// it is rejected for all the listed target types.
	switch (targetType) {
	case ALIGNMENT:
	    if (!(value instanceof EAlignment)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting EAlignment.");
	    }

	    break;
	case ASSET:
	    // An asset is either a resource id or raw image bytes.
	    if (!(value instanceof Integer) && !(value instanceof byte[])) {
		throw new IllegalArgumentException("Wrong value type for key " + key
			+ ". Expecting Integer or byte array.");
	    }

	    break;
	case BOOLEAN:
	    if (!(value instanceof Boolean)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting Boolean.");
	    }

	    break;
	case STRING:
	    // Integer is accepted so that a string resource id, as from setString(String, int), can
	    // stand in for literal text.
	    if (!(value instanceof String) && !(value instanceof Integer)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting String.");
	    }

	    break;
	case COLOR:
	    // Both the string form and the integer form of a color are accepted.
	    if (!(value instanceof String) && !(value instanceof Integer)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting String or Color.");
	    }

	    break;
	case CUTTING_STYLE:
	    if (!(value instanceof ECuttingStyle)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting ECuttingStyle.");
	    }

	    break;
	case ENUMERATION:
	    // Only String is accepted, not the nested enums of this class.
	    if (!(value instanceof String)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting String.");
	    }

	    break;
	case FLOATING_POINT:
	    // Only Float is accepted. setFloat boxes its float to Float, but a Double passed any other
	    // way would be rejected.
	    if (!(value instanceof Float)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting Float.");
	    }

	    break;
	case FONT_STYLE:
	    if (!(value instanceof EFontStyle)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting EFontStyle.");
	    }

	    break;
	case INTEGER:
	    if (!(value instanceof Integer)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting Integer.");
	    }

	    break;
	case TEXT_ALIGNMENT:
	    if (!(value instanceof ETextAlignment)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting ETextAlignment.");
	    }

	    break;
	case TEXT_FORMAT:
	    if (!(value instanceof ETextFormat)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting ETextFormat.");
	    }

	    break;
	case UNSIGNED_INTEGER:
	    // Only the type is checked, so a negative Integer passes.
	    if (!(value instanceof Integer)) {
		throw new IllegalArgumentException("Wrong value type for key " + key + ". Expecting Integer.");
	    }

	    break;
	// Target types not listed here accept any value, including null.
	default:
	    // Nothing
	}
    }

    /**
     * Finds the column of a given property associated to a given key.
     * 
     * @param key
     *            key to find.
     * @return associated column.
     */
    private ListModelColumn findColumn(String key) {
	// This stays null when no column key matches.
	ListModelColumn colRet = null;

	Iterator<ListModelColumn> iterator = mColumns.iterator();
	while (iterator.hasNext()) {
	    ListModelColumn col = iterator.next();
	    // Keys match ignoring case, and the first match wins. Columns whose keys differ only by
	    // case make the later one unreachable.
	    if (col.getKey().equalsIgnoreCase(key)) {
		colRet = col;
		break;
	    }

	}

	return colRet;
    }

    /**
     * Assigns a new value to a given property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new value to assign.
     */
    private void setProperty(String key, Object value) {
	// Verify that the given arguments are valid.
	checkArguments(key, value);

	// Get the associated index of the property.
	int index = getIndexForKey(key);

	// Set the value with the given index.
	mValues[index] = value;
    }

    /**
     * Retrieves the index of a property in the columns configuration.
     * 
     * @param key
     *            key of the property.
     * @return index of the property, or -1 if not found.
     */
    public int getIndexForKey(String key) {
	// This stays -1 when no key matches. setProperty calls checkArguments first, so -1 is never
	// used as an index there.
	int index = -1;

	for (int idx = 0; idx < mColumns.size(); idx++) {
	    ListModelColumn col = mColumns.get(idx);
	    if (null != col) {
		// The same case-insensitive, first-match rule as findColumn, so both lookups agree on the
		// column.
		if (col.getKey().equalsIgnoreCase(key)) {
		    index = idx;
		    break;
		}
	    }
	}

	return index;
    }

    /**
     * @return the list of values of the item.
     */
    public Object[] getValues() {
	// This returns the internal array itself. Writes to it skip the type checks in setProperty.
	return mValues;
    }

    /**
     * Sets the value of an alignment property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new alignment value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setAlignment(String key, EAlignment value) throws IllegalArgumentException {
	// The column's target type decides what is valid, not the setter used. For example, setBoolean
	// on an INTEGER column throws.
	setProperty(key, value);
    }

    /**
     * Sets the value of an asset property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new asset value specified by its ID.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setAsset(String key, int value) throws IllegalArgumentException {
	// The int is boxed to Integer, which the ASSET check accepts.
	setProperty(key, value);
    }

    /**
     * Sets the value of an asset property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new asset value as byte array.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setAsset(String key, byte[] value) throws IllegalArgumentException {
	setProperty(key, value);
    }

    /**
     * Sets the value of a boolean property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new boolean value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setBoolean(String key, boolean value) throws IllegalArgumentException {
	setProperty(key, value);
    }

    /**
     * Sets the value of a color property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new color value as string.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setColor(String key, String value) throws IllegalArgumentException {
	setProperty(key, value);
    }

    /**
     * Sets the value of a color property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new color value as integer.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setColor(String key, Integer value) throws IllegalArgumentException {
	// A null Integer compiles here but is rejected by the COLOR check.
	setProperty(key, value);
    }

    /**
     * Sets the value of a cutting style property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new cutting style value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setCuttingStyle(String key, ECuttingStyle value) throws IllegalArgumentException {
	setProperty(key, value);
    }

    /**
     * Sets the value of an enumeration property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new enumeration value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setEnumeration(String key, String value) throws IllegalArgumentException {
	// This works for ENUMERATION, STRING and COLOR columns, since all three accept a String.
	setProperty(key, value);
    }

    /**
     * Sets the value of a floating point property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new floating point value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setFloat(String key, float value) throws IllegalArgumentException {
	// The float is boxed to Float, the only type that FLOATING_POINT accepts.
	setProperty(key, value);
    }

    /**
     * Sets the value of a font style property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new font style value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setFontStyle(String key, EFontStyle value) throws IllegalArgumentException {
	setProperty(key, value);
    }

    /**
     * Sets the value of an integer property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new integer value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setInteger(String key, int value) throws IllegalArgumentException {
	// The boxed Integer also passes for UNSIGNED_INTEGER, STRING, COLOR and ASSET columns.
	setProperty(key, value);
    }

    /**
     * Sets the value of a string property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new string value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setString(String key, String value) throws IllegalArgumentException {
	setProperty(key, value);
    }

    /**
     * Sets the value of a string property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new string resource ID value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setString(String key, int value) throws IllegalArgumentException {
	// The id is boxed to Integer, which STRING columns accept alongside literal text.
	setProperty(key, value);
    }

    /**
     * Sets the value of a text alignment property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new text alignment value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setTextAlignment(String key, ETextAlignment value) throws IllegalArgumentException {
	setProperty(key, value);
    }

    /**
     * Sets the value of a text format property.
     * 
     * @param key
     *            key of the property.
     * @param value
     *            new text format value.
     * @throws IllegalArgumentException
     *             if the value type is wrong or the key is unknown.
     */
    public void setTextFormat(String key, ETextFormat value) throws IllegalArgumentException {
	setProperty(key, value);
    }
}
