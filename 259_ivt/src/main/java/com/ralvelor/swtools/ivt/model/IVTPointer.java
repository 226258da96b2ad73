package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * A memory segment for one IVT pointer, backed by an IVT pointer setting or a custom pointer
 * setting, either of which may be null. Changes to address, size and file path are pushed to
 * storage through listeners.
 */
public class IVTPointer extends MemorySegment
{
	private static final Logger LOGGER = LogManager.getLogger(IVTPointer.class);
	@Nullable
	private IVTPointerSetting ivtPointerXmlSetting;
	@Nullable
	private CustomPointerSetting customPointerXmlSetting;
	private ValidatedSimpleStringProperty filePath = new ValidatedSimpleStringProperty();
	@Nullable
	private APointerModule pointerModule;
	/**
	 * Maps each listener to the property it is attached to, so dispose can detach every one. Any
	 * listener added to a property must be recorded here.
	 */
	private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

	/**
	 * Takes all values explicitly and, unlike the other constructors, does not set custom fields.
	 */
	public IVTPointer(@Nullable IVTPointerSetting ivtPointerXmlSetting, @Nullable CustomPointerSetting customPointerXmlSetting, long addr, long size,
			String name, String filePath, boolean locked, boolean reserved)
	{

		super(addr, size, name, locked, reserved);
		this.ivtPointerXmlSetting = ivtPointerXmlSetting;
		this.customPointerXmlSetting = customPointerXmlSetting;
		this.filePath.set(filePath);
		pointerModule = null;
		createListeners();
	}

	/**
	 * Initial address, size and lock state come from the XML setting. The reserved flag is taken
	 * from the setting's current disable state.
	 */
	public IVTPointer(IVTPointerSetting ivtPointerXmlSetting, String filePath)
	{
		super(ivtPointerXmlSetting.getInitialStartAddressVal(), ivtPointerXmlSetting.getInitialPointerSizeVal(), ivtPointerXmlSetting.getName(),
				ivtPointerXmlSetting.getAddrLocked().getInitialState(), ivtPointerXmlSetting.getCurrentDisableState().get());
		this.ivtPointerXmlSetting = ivtPointerXmlSetting;
		customPointerXmlSetting = null;
		setCustomFields(ivtPointerXmlSetting.getCustomFields());
		this.filePath.set(filePath);
		pointerModule = null;
		createListeners();
	}

	/**
	 * Uses the fixed custom-pointer label as the name and starts with no custom fields.
	 */
	public IVTPointer(CustomPointerSetting customPointerXmlSetting, String filePath)
	{
		super(customPointerXmlSetting.getInitialStartAddressVal(), customPointerXmlSetting.getInitialPointerSizeVal(), Messages.CustomPointerLbl,
				customPointerXmlSetting.getAddrLocked().getInitialState(), customPointerXmlSetting.getCurrentDisableState().get());
		ivtPointerXmlSetting = null;
		this.customPointerXmlSetting = customPointerXmlSetting;
		setCustomFields(new ArrayList<>());
		this.filePath.set(filePath);
		pointerModule = null;
		createListeners();
	}

	/**
	 * Create value property change listeners
	 */
	public void createListeners()
	{
		createFilePathListener();
		createSizeListener();
		createStartAddressListener();
	}

	/**
	 * Writes the start address, narrowed to int, as 4 big-endian bytes at the front of a buffer
	 * sized by the setting; the remaining bytes stay zero. For example, 0x30001000 with size 8
	 * gives 30 00 10 00 00 00 00 00. The size must be at least 4 or putInt throws
	 * BufferOverflowException, which this catch does not handle.
	 */
	public byte[] getBinary(IVTPointerSetting pointerSetting)
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			buffer.write(ByteBuffer.allocate(pointerSetting.getSizeValue()).putInt((int) getStartAddressProperty().get()).array());
		}
		catch (IOException e)
		{
			// On IOException the returned array is empty.
			LOGGER.log(Level.WARNING, "Error writing to byte buffer ", e);
		}
		return buffer.toByteArray();
	}

	/**
	 * Create listener for address value of <code> IVTPointer </code>
	 */
	public void createStartAddressListener()
	{
		ChangeListener<Number> startAddressListener = (obs, oldValue, newValue) -> StorageIVTUtils.updateStorageIvtPointerAddress(this, newValue.longValue());
		startAddressProperty.addListener(startAddressListener);
		listenersMap.put(startAddressListener, startAddressProperty);
	}

	/**
	 * Create listener for size value of <code> IVTPointer </code>
	 */
	public void createSizeListener()
	{
		ChangeListener<Number> sizeListener = (obs, oldValue, newValue) -> StorageIVTUtils.updateStorageIvtPointerSize(this, newValue.longValue());
		sizeProperty.addListener(sizeListener);
		listenersMap.put(sizeListener, sizeProperty);
	}

	/**
	 * Create listener for file path value of <code> IVTPointer </code>
	 */
	public void createFilePathListener()
	{
		// An empty value or "N/A" in any case is stored as "N/A". Any other value reaches storage
		// only as the absolute path of an existing regular file, so a path that does not exist
		// leaves storage unchanged.
		ChangeListener<String> filePathListener = (obs, oldValue, newValue) ->
		{
			if (newValue.isEmpty() || newValue.equalsIgnoreCase("N/A"))
			{

				StorageIVTUtils.updateStorageIvtPointerFilePath(this, "N/A");
			}
			else
			{
				File selectedFile = new File(newValue);
				if (selectedFile.exists() && selectedFile.isFile())
				{
					StorageIVTUtils.updateStorageIvtPointerFilePath(this, selectedFile.getAbsolutePath());
				}
			}

		};
		filePath.addListener(filePathListener);
		listenersMap.put(filePathListener, filePath);
	}

	/**
	 * Get file path of this pointer
	 *
	 * @return filePath - file path of this pointer to be imported
	 */
	public ValidatedSimpleStringProperty getFilePathProperty()
	{
		return filePath;
	}

	/**
	 * Set the file path for this pointer.
	 *
	 * @param filePath - file path to set for this pointer
	 */
	public void setFilePath(String filePath)
	{
		this.filePath.set(filePath);
	}

	/**
	 * Null until setPointerModule is called.
	 */
	@Nullable
	public APointerModule getPointerModule()
	{
		return pointerModule;
	}

	/**
	 * Set the pointer module pointer content.
	 *
	 * @param pointerModule - pointer module to set for this pointer
	 */
	public void setPointerModule(APointerModule pointerModule)
	{
		this.pointerModule = pointerModule;
	}

	@Nullable
	public IVTPointerSetting getIvtPointerXmlSetting()
	{
		return ivtPointerXmlSetting;
	}

	/**
	 * Set the ivt pointer xml settings for this pointer
	 *
	 * @param xmlSetting - ivt pointer xml configuration
	 */
	public void setIvtPointerXmlSetting(IVTPointerSetting xmlSetting)
	{
		this.ivtPointerXmlSetting = xmlSetting;
	}

	@Nullable
	public CustomPointerSetting getCustomPointerXmlSetting()
	{
		return customPointerXmlSetting;
	}

	/**
	 * Set the custom pointer xml settings for this pointer
	 *
	 * @param xmlSetting - custom pointer xml configuration
	 */
	public void setCustomPointerXmlSetting(CustomPointerSetting xmlSetting)
	{
		this.customPointerXmlSetting = xmlSetting;
	}

	/**
	 * Get the {@link IVTProblem} found for this pointer's start address
	 *
	 * @return the found start address problem, or null, if none was found
	 */
	@Nullable
	public IVTProblem getStartAddressProblem()
	{
		// Returns null when a problem is already listed for the start address, so it is not
		// reported twice. Otherwise the checks run in order (reserved, alignment, overflow, limit)
		// and the first hit wins, so reordering them changes which problem is shown.
		if (!(getIvtProblemsManager().getProblemListForSource(getStartAddressProperty()).isEmpty()))
		{
			// Already add this problem
			return null;
		}
		IVTProblem reservedAddressProblem = getIvtProblemsManager().getReservedStartAddressProblem(this);
		if (reservedAddressProblem != null)
		{
			return reservedAddressProblem;
		}

		IVTProblem alignAddressProblem = getIvtProblemsManager().getAddressAlignmentProblem(this);
		if (alignAddressProblem != null)
		{
			return alignAddressProblem;
		}

		IVTProblem addressOverflowProblem = getIvtProblemsManager().getAddressOverflowProblem(this);
		if (addressOverflowProblem != null)
		{
			return addressOverflowProblem;
		}

		IVTProblem addressLimitProblem = getIvtProblemsManager().getAddressLimitProblem(this);
		if (addressLimitProblem != null)
		{
			return addressLimitProblem;
		}

		return null;
	}

	@Nullable
	public IVTProblem getEndAddressProblem()
	{
		IVTProblem endAddressProblem = getIvtProblemsManager().getEndAddressOverflowProblem(this);
		if (endAddressProblem != null)
		{
			return endAddressProblem;
		}
		return null;
	}

	@Nullable
	public IVTProblem getSizeProblem()
	{
		// Same pattern for size: an empty pointer, then a reserved value, then alignment, with the
		// first hit returned.
		if (!(getIvtProblemsManager().getProblemListForSource(getSizeProperty()).isEmpty()))
		{
			// Already add this problem
			return null;
		}
		IVTProblem emptyPointerProblem = getIvtProblemsManager().getEmptyPointerProblem(this);
		if (emptyPointerProblem != null)
		{
			return emptyPointerProblem;
		}

		IVTProblem sizeValueReservedProblem = getIvtProblemsManager().getReservedSizeProblem(this);
		if (sizeValueReservedProblem != null)
		{
			return sizeValueReservedProblem;
		}
		IVTProblem sizeAlignmentProblem = getIvtProblemsManager().getSizeAlignmentProblem(this);
		if (sizeAlignmentProblem != null)
		{
			return sizeAlignmentProblem;
		}

		return null;
	}

	@Nullable
	public IVTProblem getReservedSpacesProblem()
	{
		// Problems are keyed on the reserved property. The reserved end address check takes
		// precedence over the overlap check.
		if (!(getIvtProblemsManager().getProblemListForSource(getReservedProperty()).isEmpty()))
		{
			// Already add this problem
			return null;
		}
		IVTProblem reservedAddressProblem = getIvtProblemsManager().getReservedEndAddressProblem(this);
		if (reservedAddressProblem != null)
		{
			return reservedAddressProblem;
		}

		IVTProblem reservedSegmentOverlapProblem = getIvtProblemsManager().getReservedSegmentOverlapProblem(this);
		if (reservedSegmentOverlapProblem != null)
		{
			return reservedSegmentOverlapProblem;
		}

		return null;
	}

	@Nullable
	public IVTProblem getImportedFileProblem()
	{
		// A missing file is reported before the header or range checks, which depend on the file
		// being readable.
		if (!(getIvtProblemsManager().getProblemListForSource(getFilePathProperty()).isEmpty()))
		{
			// Already add this problem
			return null;
		}
		IVTProblem fileDoesNotExistProblem = getIvtProblemsManager().getFileDoesNotExistProblem(this);
		if (fileDoesNotExistProblem != null)
		{
			return fileDoesNotExistProblem;
		}

		IVTProblem invalidHeaderProblem = getIvtProblemsManager().getInvalidHeaderValueProblem(this);
		if (invalidHeaderProblem != null)
		{
			return invalidHeaderProblem;
		}

		IVTProblem fileOutOfRangeProblem = getIvtProblemsManager().getFileOutOfRangeProblem(this);
		if (fileOutOfRangeProblem != null)
		{
			return fileOutOfRangeProblem;
		}
		return null;
	}

	@Nullable
	public IVTProblem getPathSizeWithPointerSizeProblem()
	{
		IVTProblem pathSizeProblem = getIvtProblemsManager().getPathSizePointerSizeProblem(this);
		if (pathSizeProblem != null)
		{
			return pathSizeProblem;
		}
		return null;
	}

	/**
	 * Verify if the current pointer is defined as reference pointer in the xml file.
	 *
	 * @return true if this is a reference pointer for current pointer, false if not
	 */
	public boolean isReferencePointer()
	{
		// Pointers without an IVT setting, such as custom pointers, are never reference pointers.
		IVTPointerSetting pointerSetting = getIvtPointerXmlSetting();
		if (pointerSetting == null)
		{
			return false;
		}
		else
		{
			return pointerSetting.isReferencePointer();
		}
	}

	/**
	 * Verify if the current pointer is defined as mandatory in xml file.
	 *
	 * @return true if this pointer is mandatory, false if not
	 */
	public boolean isMandatory()
	{
		// Pointers without an IVT setting are never mandatory.
		IVTPointerSetting pointerSetting = getIvtPointerXmlSetting();
		if (pointerSetting == null)
		{
			return false;
		}
		else
		{
			return pointerSetting.isMandatory();
		}
	}

	/**
	 * Equality and hashing both come from MemorySegment and must stay consistent with each other.
	 */
	@Override
	public boolean equals(@Nullable Object obj)
	{
		return super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * Pointers without an IVT setting report 0 bytes. Otherwise the value is the start address
	 * field's image_bytes.
	 */
	@Override
	public int getSizeInBytesFromSetting()
	{
		IVTPointerSetting pointerSetting = getIvtPointerXmlSetting();
		int sizeInBytes = 0;
		if (pointerSetting != null)
		{
			sizeInBytes = pointerSetting.getStartAddress().getImageBytes();
		}
		return sizeInBytes;
	}

	/**
	 * Returns the current start address, not the setting's initial value.
	 */
	@Override
	public long getAddressFromSetting()
	{
		return getStartAddress();
	}

	/**
	 * Cleanup method. removes all the listeners from the properties and clear the listeners map
	 */
	public void dispose()
	{
		// The raw cast is needed because the map holds wildcard-typed listeners. After clear, a
		// repeated call does nothing, and listeners are not re-created.
		listenersMap.entrySet().forEach(x -> x.getValue().removeListener((ChangeListener) x.getKey()));
		listenersMap.clear();
	}
}
