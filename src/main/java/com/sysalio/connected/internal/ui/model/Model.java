package com.sysalio.connected.internal.ui.model;

import com.sysalio.connected.internal.ui.RhmiObject;

/**
 * This abstract class represents an abstract model.
 * 
 */
public class Model implements RhmiObject {

	private final int mId;
	private final ModelType mType;

	/**
	 * Creates an instance of {@link Model}.
	 * 
	 * @param id
	 *            the id of the {@link Model} instance
	 * @param type
	 *            the type of the {@link Model} instance
	 */
	public Model(int id, ModelType type) {
		mId = id;
		mType = type;
	}

	@Override
	public int getId() {
		return mId;
	}

	/**
	 * Default for models that do not override it. toString always starts with this name.
	 */
	public String getModelClass() {
		return "unknown";
	}

	public ModelType getType() {
		return mType;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(getModelClass()).append(" id = ").append(getId())
				.append("\n");
		// The type may be null, for example from a builder that never set it. The line is then
		// skipped instead of failing.
		if (mType != null) {
			s.append(" modelType = ").append(mType.toString()).append("\n");
		}
		return s.toString();
	}
}
