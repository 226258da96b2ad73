package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The components element. The image, auto-align and pointer table are required; the boot config,
 * flash, blob and plain structs are optional.
 */
@Root(name = "components", strict = false)
public class IVTComponents extends ABaseComponentSetting {

	@Element(name = "ivt_image", required = true)
	private IVTImageSetting ivtImage;

	@Element(name = "auto_align", required = true)
	private IVTAutoAlignSetting autoAlign;

	@Element(name = "ivt_pointers", required = true)
	private IVTPointerTable pointerTable;

	@Element(name = "boot_config_pane", required = false)
	@Nullable
	private IVTBootConfigSetting bootConfig;

	@Element(name = "flash", required = false)
	@Nullable
	private FlashSetting flashSetting;

	/**
	 * Inline list: struct elements sit directly under components, next to the named children.
	 */
	@ElementList(inline = true, required = false)
	private List<StructSetting> structSettingList;

	@Element(name = "blob", required = false)
	private BlobSetting blobSetting;

	/**
	 * Constructor for the IVT components setting.
	 * @param id The id of the IVT components.
	 * @param label The label of the IVT components.
	 * @param description The description of the IVT components.
	 * @param ivtImage The IVT image of the IVT components.
	 * @param autoAlign The auto align of the IVT components.
	 * @param bootConfig The boot config of the IVT components.
	 * @param pointerTable The pointer table of the IVT components.
	 * @param blobSetting The blob setting of the IVT components.
	 * @param options The options of the IVT components.
	 * @param messages The messages of the IVT components.
	 */
	public IVTComponents(String id, String label, @Nullable Description description, IVTImageSetting ivtImage,
			IVTAutoAlignSetting autoAlign, @Nullable IVTBootConfigSetting bootConfig, IVTPointerTable pointerTable,
			BlobSetting blobSetting, String options, @Nullable MessagesSetting messages) {

		super(id, label, description, "", options, messages, -1L, "");
		this.ivtImage = ivtImage;
		this.autoAlign = autoAlign;
		this.pointerTable = pointerTable;
		this.bootConfig = bootConfig;

		// Starts empty even in the full constructor. addBootConfigSetting puts the boot config
		// structs into it.
		this.structSettingList = new ArrayList<>();
		this.blobSetting = blobSetting;
	}

	/**
	 * Constructor for the class.
	 */
	public IVTComponents() {

		// Defaults for the XML reader. Required children are replaced when parsed. Optional ones
		// keep these values when absent, so the blob setting is never null here, while the boot
		// config and flash setting may be.
		this.bootConfig = null;
		this.ivtImage = new IVTImageSetting();
		this.autoAlign = new IVTAutoAlignSetting();
		this.pointerTable = new IVTPointerTable();
		this.structSettingList = new ArrayList<>();
		this.blobSetting = new BlobSetting();
	}

	/**
	 * Method that gets the IVT image.
	 * @return The IVT image.
	 */
	public IVTImageSetting getIvtImage() {

		return this.ivtImage;
	}

	/**
	 * Method that gets the autoAlign.
	 * 
	 * @return The auto align.
	 */
	public IVTAutoAlignSetting getAutoAlign() {

		return this.autoAlign;
	}

	/**
	 * Method that gets the IVT pointer table.
	 * 
	 * @return The IVT pointer table.
	 */
	public IVTPointerTable getIVTPointerTable() {

		return this.pointerTable;
	}

	/**
	 * Method that gets the list of @{link StructSetting} objects.
	 * @return The list of @{link StructSetting} objects.
	 */
	public List<StructSetting> getStructSettingList() {

		return this.structSettingList;
	}

	/**
	 * Method that gets the flash setting.
	 * @return The flash setting.
	 */
	@Nullable
	public FlashSetting getFlashSetting() {

		return this.flashSetting;
	}

	/**
	 * Method that gets the blob setting.
	 * @return The blob setting.
	 */
	public BlobSetting getBlobSetting() {

		return this.blobSetting;
	}

	/**
	 * Method that adds the boot config setting.
	 */
	public void addBootConfigSetting() {

		// Inserts the boot config structs at the front of structSettingList, in pane order, each
		// relabelled with the boot config title and given the pane's byte order. Without a boot
		// config, nothing changes. Each call inserts the structs again.
		int index = 0;
		if (this.bootConfig != null) {
			for (StructSetting structSetting : this.bootConfig.getStructSettingList()) {
				structSetting.setLabel(UtilsText.safeString(Messages.BootConfigTitle));
				if (this.bootConfig != null) {
					structSetting.setByteOrder(this.bootConfig.getByteOrder());
				}
				// The rising index keeps pane order: the first struct goes to position 0, the
				// second to 1, and so on, ahead of anything already in the list.
				structSettingList.add(index, structSetting);
				index++;
			}
		}
	}

}
