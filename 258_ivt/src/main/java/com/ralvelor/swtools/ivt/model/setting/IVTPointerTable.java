package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Defines the <code>ivt_pointers</code> setting object injected into {@link IVTSetting} element
 */
@Root(name = "ivt_pointers", strict = false)
public class IVTPointerTable extends ABaseComponentSetting{
    /**
     * Every constructor starts this list empty, so the pointer count is 0 rather than a null
     * failure before any pointer is added.
     */
    @ElementList(inline=true)
    private List<IVTPointerSetting> pointerList;

    /**
     * Stays "le" when the attribute is absent. This class does not pass the value to the pointers
     * in its list; each pointer keeps its own byteOrder, which changes only through its
     * setByteOrder.
     */
    @Attribute(name = "byte_order", required = false)
    private String byteOrder = "le";

    /**
     * Constructs an <code>IVTPointerTable<code> instance
     *  @param id the id for component section. The <code>id</code> field must be populated otherwise an exception is thrown.
     * @param label the label of the component section. The <code>label</code> field must be populated otherwise an exception is thrown.
     * @param description the optional field description
     * @param options the components options
     * @param messages optional messages
     */
    public IVTPointerTable(String id, String label, @Nullable Description description, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, "", options, messages, -1L, "");
        pointerList = new ArrayList<>();
    }

    /**
     * Constructs an <code>IVTPointerTable<code> instance
     */
    public IVTPointerTable() {
        pointerList = new ArrayList<>();
    }

    /**
     * Constructs an <code>IVTPointerTable<code> instance
     *  @param id the id for component section. The <code>id</code> field must be populated otherwise an exception is thrown.
     * @param label the label of the component section. The <code>label</code> field must be populated otherwise an exception is thrown.
     * @param description the optional field description
     * @param byteOrder the byte order of the pointers
     * @param options the components options
     * @param messages optional messages
     */
    public IVTPointerTable(String id, String label, @Nullable Description description, String byteOrder, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, "", options, messages, -1L, "");
        pointerList = new ArrayList<>();
        // A null argument replaces the "le" default with null.
        this.byteOrder = byteOrder;
    }

    /**
     * Retrieves the IVTPointerSetting list of pointers
     * @return the list of pointers
     */
    public List<IVTPointerSetting> getIvtPointersList() {
        // The live list is returned, so adding or removing through it changes the table and
        // getIvtPointersNumber.
        return pointerList;
    }

    /**
     * Returns number of IVT Pointers
     * @return the number of pointers
     */
    public int getIvtPointersNumber() {
        return pointerList.size();
    }

    /**
     * Retrieves the byte order. Default is <code>little endian</code>
     * @return the byte order
     */
    public String getByteOrder() {
        return byteOrder;
    }
}
