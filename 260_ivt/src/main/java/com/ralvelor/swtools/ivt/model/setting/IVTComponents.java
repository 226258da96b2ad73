package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Model class that represents the IVT components. <br>
 *
 */
@Root(name="components", strict=false)
public class IVTComponents extends ABaseComponentSetting{
	/**
	 * These three elements are required, so a file missing any of them fails to load and
	 * loadIvtXmlConfig returns null.
	 */
	@Element(name="ivt_image", required=true)
	@NonNull
	private IVTImageSetting ivtImage;
	@Element(name="auto_align", required=true)
	@NonNull
	private IVTAutoAlignSetting autoAlign;
	@Element(name="ivt_pointers", required=true)
	@NonNull
	private IVTPointerTable pointerTable;
	/**
	 * This is optional and the default constructor leaves it null, so callers must check
	 * getBootConfig, as getImageSegmentsList does.
	 */
	@Element(name="boot_config_pane", required = false)
	@Nullable
	private IVTBootConfigSetting bootConfig;
	/**
	 * These are inline structs directly under components. This list is separate from the boot
	 * config pane's struct list.
	 */
	@ElementList(inline = true, required=false)
	@NonNull
	private List<@NonNull StructSetting> structSettingList;

    /**
    * Constructor for creating instance of this class. Nothing else is initialised.
     * @param id
     * @param label
     * @param description
     * @param ivtImage
     * @param autoAlign
     * @param pointerTable
     * @param bootConfig
     */
    public IVTComponents(@NonNull String id, @Nullable String label, @Nullable IVTDescription description,
            @NonNull IVTImageSetting ivtImage, @NonNull IVTAutoAlignSetting autoAlign,
            @NonNull IVTPointerTable pointerTable, @NonNull IVTBootConfigSetting bootConfig) {
        super(id, label, description);
        this.ivtImage = ivtImage;
        this.autoAlign = autoAlign;
        this.pointerTable = pointerTable;
        this.bootConfig = bootConfig;
        structSettingList = new ArrayList<>();
    }

    /**
     * Default constructor for creating instance of this class. Nothing else is initialised.
     */
    public IVTComponents() {
        // The default constructor creates placeholder instances so the non-null getters hold even
        // before the XML fills these fields.
        ivtImage = new IVTImageSetting();
        autoAlign = new IVTAutoAlignSetting() ;
        pointerTable = new IVTPointerTable();
        bootConfig = null;
        structSettingList = new ArrayList<>();
    }

    /**
     * See {@link #ivtImage}
     * @return the ivtImage attribute.
     */
	public @NonNull IVTImageSetting getIvtImage() {
		return ivtImage;
	}

	/**
	 * See {@link #autoAlign}
	 * @return the autoAlign attribute.
	 */
	public @NonNull IVTAutoAlignSetting getAutoAlign() {
		return autoAlign;
	}

	/**
     * See {@link #pointerTable}
	 * @return the pointerTable attribute.
	 */
	public @NonNull IVTPointerTable getIVTPointerTable() {
		return pointerTable;
	}

    /**
    *
    * See {@link #bootConfig}
    * @return the {@link #bootConfig} attribute.
    */
   public @Nullable IVTBootConfigSetting getBootConfig() {
       return bootConfig;
   }

    /**
     *
     * See {@link #structSettingList}
     * @return the {@link #structSettingList} attribute.
     */
    public @NonNull List<@NonNull StructSetting> getStructSettingList() {
        return structSettingList;
    }
}
