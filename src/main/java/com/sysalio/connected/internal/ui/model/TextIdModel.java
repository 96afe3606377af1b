package com.sysalio.connected.internal.ui.model;

/**
 * This data-model represents an text id value.
 * 
 */
public class TextIdModel extends DataModel {

	/**
	 * A {@link Builder} which assists in creating a {@link TextIdModel}.
	 */
	public static class Builder {
		/**
		 * Fields that are never set keep Java defaults: 0 for both text ids, false for
		 * isPreinstalled, null for the type.
		 */
		private final int mId;
		private ModelType mType;
		private int mTextId;
		private boolean isPreinstalled;
		private int mSpeechTextId;

		/**
		 * Create a {@link TextIdModel.Builder}.
		 * 
		 * @param id
		 *            the id of the model to be built by this {@link Builder}
		 */
		public Builder(int id) {
			mId = id;
		}

		/**
		 * Set the {@link Model} type.
		 * 
		 * @param type
		 *            the {@link Model} type
		 * @return the {@link Builder} instance
		 */
		public Builder modelType(ModelType type) {
			mType = type;
			return this;
		}

		/**
		 * Set the textId of the {@link TextIdModel} to build.
		 * 
		 * @param textId
		 *            the text id
		 * @return the {@link Builder} instance
		 */
		public Builder textId(int textId) {
			mTextId = textId;
			return this;
		}

		/**
		 * Specifies the id of the speechTextModel that contains a more detailed
		 * description for the {@link TextIdModel} to build.
		 * 
		 * @param speechTextId
		 *            the speechTextId
		 * @return the {@link Builder} instance
		 */
		public Builder speechTextId(int speechTextId) {
			// Refers to another model by id only. Nothing here checks that such a model exists.
			mSpeechTextId = speechTextId;
			return this;
		}

		/**
		 * Whether a preinstalled icon should be used.
		 * 
		 * @param isPreinstalled
		 *            true uses a preinstalled icon
		 * @return the {@link Builder} instance
		 */
		public Builder isPreinstalled(boolean isPreinstalled) {
			this.isPreinstalled = isPreinstalled;
			return this;
		}

		/**
		 * Each call creates a new model, so one builder can be reused for several models with the
		 * same settings.
		 */
		public TextIdModel build() {
			return new TextIdModel(this);
		}

	}

	/**
	 * Unlike ImageIdModel, these fields have public setters and can change after building.
	 */
	private int mTextId;

	private boolean isPreinstalled;

	private int mSpeechTextId;

	/**
	 * Create an instance of {@link TextIdModel} with a given
	 * {@link TextIdModel.Builder}.
	 * 
	 * @param textIdModelBuilder
	 *            a {@link TextIdModel.Builder}
	 */
	private TextIdModel(Builder textIdModelBuilder) {
		super(textIdModelBuilder.mId, textIdModelBuilder.mType);
		// Copies the builder values through the public setters, so construction and later updates
		// store values the same way.
		setTextId(textIdModelBuilder.mTextId);
		setPreinstalled(textIdModelBuilder.isPreinstalled);
		setSpeechTextId(textIdModelBuilder.mSpeechTextId);
	}

	@Override
	public String getModelClass() {
		return "textIdModel";
	}

	/**
	 * Returns the id of the speechTextModel containing more detailed
	 * information.
	 * 
	 * @return the speechTextId
	 */
	public int getSpeechTextId() {
		return mSpeechTextId;
	}

	/**
	 * Returns the id of the text.
	 * 
	 * @return the text id
	 */
	public int getTextId() {
		return mTextId;
	}

	public boolean isPreinstalled() {
		return isPreinstalled;
	}

	public void setPreinstalled(boolean isPreinstalled) {
		this.isPreinstalled = isPreinstalled;
	}

	/**
	 * Sets the speechTextId
	 * 
	 * @param speechTextId
	 *            the speechTextId to set
	 */
	public void setSpeechTextId(int speechTextId) {
		mSpeechTextId = speechTextId;
	}

	/**
	 * Sets the textId.
	 * 
	 * @param textId
	 *            the new textId to set
	 */
	public void setTextId(int textId) {
		mTextId = textId;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(super.toString());
		s.append(" textId = ").append(mTextId).append("\n");
		s.append(" speechTextId = ").append(mSpeechTextId).append("\n");
		// Printed as TRUE or FALSE, matching ImageIdModel and BoolModel.
		s.append(" preinst = ").append(isPreinstalled ? "TRUE" : "FALSE").append("\n");
		return s.toString();
	}
}
