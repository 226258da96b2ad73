package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;

import java.io.ByteArrayOutputStream;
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
}
