package com.zentetor.thermalsdk.image.playback;

/**
 * Enumeration of different states of the {@link ThermalSequencePlayer}.
 * 
 */
enum PlayerStatus {
	STOPPED,
	PLAYING,
	PAUSED;

	/**
	 * Enumeration of different reasons for a state change.
	 * 
	 */
	public enum StatusDetails {
		/**
		 * The player encountered an issue while reading the file/stream
		 */
		READING_ERROR,
		
		/**
		 * The player reached the end of the file/stream
		 */
		PLAYBACK_COMPLETED
	}

	/**
	 * Enum constants are single shared instances, so these fields are shared by every holder of
	 * the same constant. Calling setReason on PAUSED changes it for all of them. Both fields stay
	 * null until setReason is called.
	 */
	StatusDetails mReason;
	String mReasonMessage;

	/**
	 * Retuns an enumerations member explaining the reason for the changed state.
	 * 
	 * @return a status detail reason
	 */
	public StatusDetails getReason() {
		return mReason;
	}

	/**
	 * Returns further details on the reason for the changed state.
	 * 
	 * @return a message explaining the reason for the changed state
	 */
	public String getReasonMessage() {
		return mReasonMessage;
	}

	/**
	 * Sets the reason data for this object.
	 * 
	 * @param reason
	 *            the reason for the state change
	 * @param reasonMessage
	 *            the message explaining the state change
	 */
	void setReason(StatusDetails reason, String reasonMessage) {
		this.mReason = reason;
		this.mReasonMessage = reasonMessage;
	}
}
