package com.sysalio.connected.internal.ui.model;

/**
 * This data-model represents an gauge value.
 * 
 */
public class GaugeModel extends DataModel {

	/**
	 * A {@link Builder} which assists in creating a {@link GaugeModel}.
	 */
	public static class Builder {
		private final int mId;
		/**
		 * May stay null when modelType is never called. Model.toString then leaves out the
		 * modelType line.
		 */
		private ModelType mType;
		private int mIncrement;
		private int mMax;
		private int mMin;
		private int mValue;

		/**
		 * Create a {@link GaugeModel.Builder}.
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
		 * Set the current value.
		 * 
		 * @param value
		 *            current value
		 * @return the {@link Builder} instance
		 */
		public Builder currentValue(int value) {
			mValue = value;
			return this;
		}

		/**
		 * Sets the increment used to update the visual part of the
		 * {@link GaugeModel}.
		 * 
		 * @param increment
		 *            incremt value
		 * @return the {@link Builder} instance
		 */
		public Builder increment(int increment) {
			mIncrement = increment;
			return this;
		}

		/**
		 * Set the maximum value of the {@link GaugeModel}.
		 * 
		 * @param max
		 *            maximum value
		 * @return the {@link Builder} instance
		 */
		public Builder maxValue(int max) {
			mMax = max;
			return this;
		}

		/**
		 * Set the minimum value of the {@link GaugeModel}.
		 * 
		 * @param min
		 *            minimum value
		 * @return the {@link Builder} instance
		 */
		public Builder minValue(int min) {
			mMin = min;
			return this;
		}
		
		/**
		 * Each call builds a new model from the builder's current fields, so one builder can
		 * produce several models.
		 */
		public GaugeModel build() {
			return new GaugeModel(this);
		}
	}
	
	private final int mIncrement;

	private final int mMax;

	private final int mMin;
	private int mValue;

	/**
	 * Values the caller never set keep Java defaults: 0 for increment, min, max and value. No
	 * check ties min, max and value together.
	 */
	private GaugeModel(Builder builder) {
		super(builder.mId, builder.mType);
		mIncrement = builder.mIncrement;
		mMax = builder.mMax;
		mMin = builder.mMin;
		// Value is the only field that can change after building. Increment, min and max are
		// final.
		setValue(builder.mValue);
	}

	public int getIncrement() {
		return mIncrement;
	}

	public int getMax() {
		return mMax;
	}

	public int getMin() {
		return mMin;
	}

	@Override
	public String getModelClass() {
		return "raGaugeModel";
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Sets the new value of the {@link GaugeModel}.
	 * 
	 * @param value
	 *            the value
	 */
	public void setValue(int value) {
		// Stored as given and not limited by min or max. With min 0 and max 10, a value of 15
		// stays 15.
		mValue = value;
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(super.toString());
		s.append(" increment = ").append(mIncrement).append("\n");
		s.append(" min = ").append(mMin).append("\n");
		s.append(" max = ").append(mMax).append("\n");
		s.append(" value = ").append(mValue).append("\n");
		return s.toString();
	}
}
