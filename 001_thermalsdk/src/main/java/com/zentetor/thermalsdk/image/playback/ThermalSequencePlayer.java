package com.zentetor.thermalsdk.image.playback;

import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalImageFile;

/**
 * Class to play thermal sequence files for visual inspection.
 * 
 */
class ThermalSequencePlayer {

	/**
	 * Stored as given, with no null check, and returned as-is by getThermalImage.
	 */
	private final ThermalImageFile mThermalImageFile;
	private double mFrameRate;
	/**
	 * Final and set to STOPPED, so getStatus always returns STOPPED.
	 */
	private final PlayerStatus mPlayerStatus = PlayerStatus.STOPPED;
	/**
	 * Defaults to false, matching what isLoop documents.
	 */
	private boolean mLoop;

	/**
	 * Creates a {@link ThermalSequencePlayer} from a {@link ThermalImageFile}.
	 * 
	 * @param thermalImageFile
	 */
	public ThermalSequencePlayer(ThermalImageFile thermalImageFile) {
		this.mThermalImageFile = thermalImageFile;
	}

	/**
	 * Plays the sequence of thermal images.
	 * 
	 * @param framesListener
	 */
	public void play(ThermalSequencePlayerCallback framesListener) {
		setStatus(PlayerStatus.PLAYING);
	}

	/**
	 * Stops the sequence.
	 * 
	 */
	public void stop() {
	}

	/**
	 * Pauses the sequence.
	 * 
	 */
	public void pause() {
		setStatus(PlayerStatus.PAUSED);
	}

	/**
	 * Gets the number of frames in the sequence.
	 * 
	 * @return total number of frames in the sequence
	 */
	public int getNumberOfFrames() {
		return 0;
	}

	/**
	 * Returns the 0-based index of the active thermal image in the sequence.
	 * 
	 * @return the 0-based index of the active image.
	 */
	public int getSelectedIndex() {
		return 0;
	}

	/**
	 * Sets the 0-based index of the active image.
	 * 
	 * @param value
	 *            the 0-based index of the thermal image in the sequence
	 */
	public void setSelectedIndex(int value) {
	}

	/**
	 * Move to the first frame of the sequence.
	 */
	public void first() {
	}

	/**
	 * Move to the last frame of the sequence.
	 */
	public void end() {
	}

	/**
	 * Move to the previous frame of the sequence.
	 * 
	 * @return true if the position was changed, false if there was no changed applied
	 */
	public boolean previous() {
		return false;
	}

	/**
	 * Move to the next frame of the sequence.
	 * 
	 * @return true if the position was changed, false if there was no changed applied
	 */
	public boolean next() {
		return false;
	}

	/**
	 * Sets the frame rate of the player.
	 * 
	 * @param value
	 *            the frame rate of the player
	 */
	public void setFrameRate(double value) {
		// Stored without checks, so zero or negative rates are kept as given.
		this.mFrameRate = value;
	}

	/**
	 * Returns the frame rate of the player.
	 * 
	 * @return the frame rate of the player
	 */
	public double getFrameRate() {
		return mFrameRate;
	}

	/**
	 * Duration of the playback.
	 * 
	 * @return the duration of the playback
	 */
	public long getDuration() {
		return 0;
	}

	/**
	 * The image being currently used.
	 * 
	 * @return the thermal image
	 */
	public ThermalImage getThermalImage() {
		// The file object itself is returned as the image. This compiles only because
		// ThermalImageFile is a ThermalImage.
		return mThermalImageFile;
	}

	/**
	 * Specifies that the playback frames should loop continuously. Default is set to false.
	 * 
	 * @return the value true if looping; otherwise, false
	 */
	public boolean isLoop() {
		return mLoop;
	}

	/**
	 * Sets the looping of the frames.
	 * 
	 * @param value
	 *            is true to set looping on; otherwise, false.
	 */
	public void setLoop(boolean value) {
		this.mLoop = value;
	}

	/**
	 * Returns the status of the player.
	 * 
	 * @return the status
	 */
	public PlayerStatus getStatus() {
		return mPlayerStatus;
	}

	/**
	 * Releases all resources it holds on to.
	 */
	public void dispose() {
	}

	private void setStatus(PlayerStatus value) {
	}
}
