package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.perspective.IVTProblem.Type;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * A memory segment whose own start address is the value getBinary encodes.
 */
public class IVTPointer extends MemorySegment {
    
    @NonNull
    private static final Logger LOGGER =  LogManager.getLogger(IVTPointer.class);
    
    @NonNull
    private IVTImage image;
    @NonNull
    private SimpleStringProperty filePath = new SimpleStringProperty();
    @Nullable
    private PointerImage pointerImage;
    
    /**
     * Constructor for a IVTPointer object
     * 
     * @param   addr
     *             the startAddress of this pointer
     * @param   size
     *              the size of this pointer
     * @param   name
     *              the name of this pointer
     * @param   image
     *              the Image that contains this pointer
     * @param   filePath
     *              the filePath of this pointer
     * @param   locked   
     *              a flag to indicate if the pointer is locked or not
     * @param   reserved
     *              a flag to indicate if the pointer is reserved or not
     */
    public IVTPointer (long addr, long size, @NonNull String name, @NonNull IVTImage image, 
            @NonNull String filePath, boolean locked, boolean reserved) {
        
        super(addr, size, name, locked, reserved);
        this.image = image;
        this.filePath.set(filePath);
        // Any change to the lock flag, from setLocked or a bound control, refreshes the
        // configuration state through the controller instance.
        this.locked.addListener(new ChangeListener<@NonNull Boolean>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull Boolean> observable, @NonNull Boolean oldValue,
                    @NonNull Boolean newValue) {
                IVTController.getInstance().getServiceProvider().updateConfigurationState();
            }
        });
        // Stays null until setPointerImage is called, so getPointerImage callers must handle null.
        pointerImage = null;
    }
    
    /**
     * Get the array of bytes that represents a binary file for this pointer
     * 
     * @param   pointerSetting
     *                  the ivtPointerSetting containing hardcoded information about this pointer
     * 
     * @return
     *          return an array of bytes representing a ivtpointer binary file
     */
    public byte[] getBinary (@NonNull IVTPointerSetting pointerSetting) {
        
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] binary = null;
        
        try {
            // The buffer length comes from the setting. The start address is cut to its low 32
            // bits and written big-endian, ByteBuffer's default order. With size 4 and address
            // 0x20001000 the bytes are 20 00 10 00. A larger size leaves zero bytes after it. A
            // size under 4 makes putInt throw BufferOverflowException, which is not caught here.
            buffer.write(ByteBuffer.allocate(pointerSetting.getSizeValue()).putInt((int)getStartAddressProperty().get()).array());
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", e);
        }
        
        binary = buffer.toByteArray();
        return binary;
    }
    
    /**
     * Get the Ivtimage of this pointer
     * 
     * @return 
     *          return an IVTImage
     */
    @NonNull
    public IVTImage getIVTImage () {
        return image;
    }
    
    /**
     * Set a new ivtImage for the current pointer
     * 
     * @param    image
     *                  An IVT image
     */
    public void setIVTImage (@NonNull IVTImage image) {
        this.image = image;
    }
    
    /**
     * Get the file path of this pointer
     * 
     * @return
     *          return a SimpleStringProperty containing the path of this pointer 
     */
    @NonNull
    public SimpleStringProperty getFilePathProperty () {
        return filePath;
    }
    
    /**
     * Set a new file path for this pointer
     */
    public void setFilePath (@NonNull String filePath) {
        this.filePath.set(filePath);
    }
    
    @Nullable
    public PointerImage getPointerImage () {
        return pointerImage;
    }
    
    public void setPointerImage (@NonNull PointerImage pointerImage) {
        this.pointerImage = pointerImage;
    }

    /** @return the problem of a reserved or unaligned start address, or null */
    @Nullable
    public IVTProblem getStartAddressProblem () {
        long address = getStartAddress();
        String hex = "0x" + Long.toHexString(address); //$NON-NLS-1$
        if (IVTUtils.isPointerAddressReserved(this, address)) {
            return IVTProblemsManager.modelProblem(true, Type.RESERVED_ADDRESS_VALUE, Messages.ReservedValErrMsg, getName(), hex, this);
        }
        return IVTProblemsManager.modelProblem(!IVTUtils.isPointerAddressAligned(this, address), Type.UNALIGNED_VALUE,
                Messages.ErrMsg_ValueNotAligned, getName(), hex, this);
    }

    /** @return the problem of an empty, reserved or unaligned size, or null */
    @Nullable
    public IVTProblem getSizeProblem () {
        long size = getSizeProperty().get();
        String value = Long.toString(size);
        if (size == 0) {
            return IVTProblemsManager.modelProblem(true, Type.EMPTY_IVT_POINTER, Messages.MsgEmptyIvtPointer, getName(), value, this);
        }
        if (IVTUtils.isPointerSizeReserved(this, size)) {
            return IVTProblemsManager.modelProblem(true, Type.RESERVED_ADDRESS_VALUE, Messages.ReservedValErrMsg, getName(), value, this);
        }
        return IVTProblemsManager.modelProblem(!IVTUtils.isPointerSizeAligned(this, size), Type.UNALIGNED_VALUE,
                Messages.ErrMsg_SizeNotAligned, getName(), value, this);
    }

    /** @return the problem of a pointer whose range runs into a reserved range, or null */
    @Nullable
    public IVTProblem getReservedSpacesProblem () {
        return IVTProblemsManager.modelProblem(IVTUtils.isOverlappingReservedSegments(this, getStartAddress()),
                Type.INVALID_END_ADDRESS, Messages.ReservedSegmentOverlappingErrMsg, getName(),
                "0x" + Long.toHexString(getEndAddress()), this); //$NON-NLS-1$
    }

    /** @return the problem of an image file that does not exist, or null */
    @Nullable
    public IVTProblem getImportedFileProblem () {
        String path = filePath.get();
        return IVTProblemsManager.modelProblem(path != null && !path.isEmpty() && !path.equals("N/A") && !new File(path).isFile(), //$NON-NLS-1$
                Type.INVALID_IVT_POINTER_PATH, Messages.ErrorMsg_FileDoesNotExist, getName(), String.valueOf(path), this);
    }

    /** @return the problem of an image file larger than the pointer's size, or null */
    @Nullable
    public IVTProblem getPathSizeWithPointerSizeProblem () {
        String path = filePath.get();
        File file = new File(String.valueOf(path));
        return IVTProblemsManager.modelProblem(path != null && !path.equals("N/A") && file.isFile() //$NON-NLS-1$
                && file.length() > getSizeProperty().get(), Type.WRONG_VALUE_IVT_POINTER_SIZE,
                Messages.Msg_FileSizeOutOfRange, getName(), Long.toString(file.length()), this);
    }
}
