package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.settings.AModel;
import com.ralvelor.swtools.dcd.model.settings.DCDHeader;
import com.ralvelor.swtools.dcd.model.settings.ReservedSpace;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

/**
 * Base image model holding the command list, the raw image-length bytes and the settings model.
 * Listeners are told only when the whole list is replaced, through the "commandList" property.
 */
public abstract class AImage {

	protected List<@NonNull Command> commandList = new ArrayList<>();
	protected SimpleBooleanProperty isInvalidInputFile = new SimpleBooleanProperty(false);
	protected byte @Nullable [] imageLength;
	protected IntegerProperty invalidImageSize = new SimpleIntegerProperty(0);
	protected AModel settingsModel;
	protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	private final static Logger LOGGER = LogManager.getLogger(AImage.class);

	public AImage(final AModel settingsModel) {
		this.settingsModel = settingsModel;
	}

	/**
	 * Get the image length
	 * 
	 * @return The image length
	 */
	public byte @Nullable [] getImageLength() {
		return this.imageLength;
	}

	/**
	 * @return the image length as a number, or 0 if it is not set
	 */
	public int getImageLengthSize() {
		if (this.imageLength != null) {
			// BigInteger reads the bytes as big-endian two's complement. For example {0x01, 0x20}
			// gives 288, and a first byte of 0x80 or more gives a negative number. intValue keeps
			// only the low 32 bits.
			return new BigInteger(this.imageLength).intValue();
		}
		return 0;

	}

	/**
	 * Adds to the image length the size of every reserved region whose includeValue is false.
	 * Example: length 288, one excluded region of 4 and one included region of 8 give 292.
	 */
	public int getFullImageSize() {
		int fullSize = getImageLengthSize();
		ReservedSpace reservedSpace = this.settingsModel.getReservedSpace();
		if (reservedSpace != null) {
			for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
				if (reserved.getIncludeValue() == false) {
					fullSize += reserved.getSize();
				}
			}
			return fullSize;
		}
		return fullSize;
	}

	/**
	 * Add a listener to track the changes made into the image.
	 * 
	 * @param listener
	 *            the listener to be added to the list.
	 */
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		this.propertySupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a listener from the list.
	 * 
	 * @param listener
	 *            the listener to be removed from the list.
	 */
	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		this.propertySupport.removePropertyChangeListener(listener);
	}

	/**
	 * Returns the list of commands of the image.
	 * 
	 * @return List of Commands.
	 */
	public List<@NonNull Command> getCommandList() {
		return this.commandList;
	}

	/**
	 * Replaces the command list and notifies the listeners of the change.
	 * 
	 * @param newCommandList
	 *            the list of commands used to update the local instance image
	 */
	public void setCommandList(final List<@NonNull Command> newCommandList) {
		final List<Command> oldVal = this.commandList;
		this.commandList = newCommandList;
		// PropertyChangeSupport fires nothing when the old and new lists are equal and non-null.
		// An AImageBinder built earlier keeps wrapping the list that was current when it was
		// constructed.
		this.propertySupport.firePropertyChange("commandList", oldVal, newCommandList);
	}

	/**
	 * Read from a file with a known size and save its contents into a buffer.
	 * 
	 * @param inputStream
	 *            input stream to be copied into the buffer
	 * @param inputStreamSize
	 *            size of the input stream
	 * @return the buffer with the contents of the file
	 */
	static protected ByteArrayOutputStream readFromFile(final FileInputStream inputStream, final int inputStreamSize) {
		// Makes a single read of up to inputStreamSize bytes, so the buffer holds at most that
		// many. It is empty at end of stream or after an IOException, which is only logged.
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int nRead;
		final byte[] data = new byte[inputStreamSize];
		try {
			if ((nRead = inputStream.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}
		} catch (final IOException e) {
			LOGGER.log(Level.WARNING, "Error reading from file ", e);
		}
		return buffer;
	}

	/**
	 * Get the invalid image size.
	 * 
	 * @return the invalidImageSize
	 */
	public int getInvalidImageSize() {
		return this.invalidImageSize.get();
	}

	/**
	 * Set the invalid image size.
	 * 
	 * @param invalidImageSize
	 *            the new invalidImageSize value
	 */
	public void setInvalidImageSize(final int invalidImageSize) {
		this.invalidImageSize.set(invalidImageSize);
	}

	/**
	 * Get the property that signals if the loaded image has invalid
	 * input file.
	 * 
	 * @return the invalid input file property
	 */
	public SimpleBooleanProperty getInvalidInputFileProperty() {
		return this.isInvalidInputFile;
	}

	/**
	 * Get the property that tracks the invalidImage size.
	 * 
	 * @return the invalidImageSize property
	 */
	public IntegerProperty getInvalidImageSizeProperty() {
		return this.invalidImageSize;
	}

	/**
	 * Get current settings model
	 * 
	 * @return the current settings model
	 */
	public AModel getSettingsModel() {
		return this.settingsModel;
	}

	/**
	 * Set the new settings model.
	 * 
	 * @param settingsModel
	 *            the new settings model
	 */
	public void setSettingsModel(final AModel settingsModel) {
		this.settingsModel = settingsModel;
	}

	/**
	 * Returns the header buffer built from the current header's tag, the value
	 * of the {@link AImage#imageLength} field and the header's version.
	 * 
	 * @return the buffer containing the header info as a byte array.
	 */
	public byte[] getHeaderBuffer() {
		// Writes the tag, the imageLength bytes and the version, in that order. imageLength must
		// be set, and the three together must fit in the header size, or put throws. A size of 0
		// yields an empty array.
		final DCDHeader dcdHeader = getCurrentHeader();
		final int headerSize = dcdHeader.getSize();
		final ByteBuffer headerBuff = ByteBuffer.allocate(headerSize);

		if (headerSize > 0) {
			headerBuff.put(dcdHeader.getTag().getValueBytes());
			headerBuff.put(this.imageLength);
			headerBuff.put(dcdHeader.getVersion().getValueBytes());
		}

		// Byte order is applied after the buffer is filled, across the whole header size.
		return NumberFormatter.convertEndianness(headerBuff.array(), dcdHeader.getSize(), dcdHeader.getByteOrder());
	}

	/**
	 * @return the image size limit
	 */
	public abstract int getImageLimit();

	public abstract DCDHeader getCurrentHeader();

	public abstract byte[] getBinary();

	public abstract List<@NonNull Command> readInputStreamFile(final FileInputStream inputStream);

	protected abstract List<@NonNull Command> getCommands(final byte[] rawCommands);

	public abstract void computeImageSize();

	public abstract void writeToFile(final File selectedImageFile);

	public abstract boolean exportImageInCFormat(final File selectedImageFile);

}
