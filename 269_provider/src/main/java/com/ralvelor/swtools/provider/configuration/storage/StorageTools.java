package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.provider.configuration.storage.common.StorageCommonTool;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageEfuseTool;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmTool;
import com.ralvelor.swtools.provider.configuration.storage.ice.StorageIceTool;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.provider.configuration.storage.pbl.StoragePBLTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.configuration.storage.power.StoragePowerTool;
import com.ralvelor.swtools.provider.configuration.storage.projectgenerator.StorageProjectGeneratorTool;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPITool;
import com.ralvelor.swtools.provider.configuration.storage.sdkbuilder.StorageSdkBuilderTool;
import com.ralvelor.swtools.provider.configuration.storage.sdkproject.StorageToolchainProjectTool;
import com.ralvelor.swtools.provider.configuration.storage.serdes.StorageSERDESTool;
import com.ralvelor.swtools.provider.configuration.storage.sysmanager.StorageSystemManagerTool;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Stream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

/**
 * Storage group for all tools
 */
@Root(strict = false, name = "tools")
public class StorageTools
{
	static final long serialVersionUID = 1L;

	/**
	 * Storage element for pins tool configuration elements
	 */
	@Element(name = "pins", required = false)
	@Nullable
	StoragePinsTool pins;

	/**
	 * Storage element for clock tool configuration elements
	 */
	@Element(name = "clocks", required = false)
	@Nullable
	StorageClocksTool clock;

	/**
	 * Storage element for power tool configuration elements
	 */
	@Element(name = "power", required = false)
	@Nullable
	StoragePowerTool power;

	/**
	 * Storage element for DDR tool configuration elements
	 */
	@Element(name = "ddr", required = false)
	@Nullable
	StorageDDRTool ddr;

	/**
	 * Storage element for DCD tool configuration elements
	 */
	@Element(name = "dcd", required = false)
	@Nullable
	StorageDCDTool dcd;

	/**
	 * Storage element for DCDx tool configuration elements
	 */
	@Element(name = "dcdx", required = false)
	@Nullable
	StorageDCDxTool dcdx;

	/**
	 * Storage element for IVT tool configuration elements
	 */
	@Element(name = "ivt", required = false)
	@Nullable
	StorageIVTTool ivt;

	/**
	 * Storage element for QuadSPI tool configuration elements
	 */
	@Element(name = "quadspi", required = false)
	@Nullable
	StorageQuadSPITool quadspi;

	/**
	 * Storage element for Efuse tool configuration elements
	 */
	@Element(name = "efuse", required = false)
	@Nullable
	StorageEfuseTool efuse;

	/**
	 * Storage element for GTM tool configuration elements
	 */
	@Element(name = "gtm", required = false)
	@Nullable
	StorageGtmTool gtm;

	/**
	 * Storage element for ICE tool configuration elements
	 */
	@Element(name = "ice", required = false)
	@Nullable
	StorageIceTool ice;


	/**
	 * Storage element for SDK builder tool configuration elements
	 */
	@Element(name = "sdk_builder", required = false)
	@Nullable
	StorageSdkBuilderTool sdkBuilder;

	/**
	 * Storage element for project generator tool configuration elements
	 */
	@Element(name = "prjgen", required = false)
	@Deprecated
	@Nullable
	StorageProjectGeneratorTool projectGenerator;

	/**
	 * Storage element for peripherals tool configuration elements
	 */
	@Element(name = "periphs", required = false)
	@Nullable
	StoragePeriphsTool peripherals;

	/**
	 * Storage element for system manager tool configuration elements
	 */
	@Element(name = "system_manager", required = false)
	@Nullable
	StorageSystemManagerTool systemManager;

	/**
	 * Storage element for TEE tool configuration elements
	 */
	@Element(name = "tee", required = false)
	@Nullable
	StorageTeeTool tee;

	/**
	 * Storage element for PBL tool configuration elements
	 */
	@Element(name = "pbl", required = false)
	@Nullable
	StoragePBLTool pbl;

	/**
	 * Storage element for SERDES tool configuration elements
	 */
	@Element(name = "serdes", required = false)
	@Nullable
	StorageSERDESTool serdes;

	/**
	 * Storage element for common tool configuration elements
	 */
	@Element(name = "common", required = false)
	@Nullable
	StorageCommonTool common;

	/**
	 * Storage element describing toolchain project tool; not serialized
	 */
	@Transient
	@NonNull
	StorageToolchainProjectTool sdkProject = StorageToolchainProjectTool.STORAGE_TOOLCHAIN_PROJECT_TOOL;

	@Nullable
	public StoragePinsTool getPins()
	{
		return pins;
	}

	public void setPins(@Nullable StoragePinsTool pins)
	{
		this.pins = pins;
	}

	@Nullable
	public StorageClocksTool getClock()
	{
		return clock;
	}

	public void setClock(@Nullable StorageClocksTool clock)
	{
		this.clock = clock;
	}

	@Nullable
	public StoragePowerTool getPower()
	{
		return power;
	}

	public void setPower(@Nullable StoragePowerTool power)
	{
		this.power = power;
	}

	@Nullable
	public StorageSdkBuilderTool getSdkBuilder()
	{
		return sdkBuilder;
	}

	public void setSdkBuilder(@Nullable StorageSdkBuilderTool sdkBuilder)
	{
		this.sdkBuilder = sdkBuilder;
	}

	@Deprecated
	@Nullable
	public StorageProjectGeneratorTool getProjectGenerator()
	{
		return projectGenerator;
	}

	// clears project generator
	public void clearProjectGenerator() {
		// This field has no setter, so this is the only way to change it after it is read.
		this.projectGenerator = null;
	}

	@Nullable
	public StoragePeriphsTool getPeripherals()
	{
		return peripherals;
	}

	public void setPeripherals(@Nullable StoragePeriphsTool periphs)
	{
		this.peripherals = periphs;
	}

	@Nullable
	public StorageSystemManagerTool getSystemManager()
	{
		return systemManager;
	}

	public void setSystemManager(StorageSystemManagerTool systemManager)
	{
		this.systemManager = systemManager;
	}

	@Nullable
	@Deprecated
	public StorageCommonTool getCommon()
	{
		return common;
	}

	@Nullable
	public StorageDCDTool getDCDTool()
	{
		return dcd;
	}

	/**
	 * Sets DCD tool configuration
	 *
	 * @param dcd - tool to be set
	 */
	public void setDCDTool(@Nullable StorageDCDTool dcd)
	{
		this.dcd = dcd;
	}

	@Nullable
	public StorageDCDxTool getDCDxTool()
	{
		return dcdx;
	}

	/**
	 * Sets DCDx tool configuration
	 *
	 * @param dcdx - tool to be set
	 */
	public void setDCDxTool(@Nullable StorageDCDxTool dcdx)
	{
		this.dcdx = dcdx;
	}

	/**
	 * @return IVT tool configuration
	 */
	@Nullable
	public StorageIVTTool getIVTTool()
	{
		return ivt;
	}

	/**
	 * Setter for IVT tool configuration
	 *
	 * @param ivt - new IVT tool configuration
	 */
	public void setIVTTool(@Nullable StorageIVTTool ivt)
	{
		this.ivt = ivt;
	}

	/**
	 * @return Quad SPI tool configuration
	 */
	@Nullable
	public StorageQuadSPITool getQuadSPITool()
	{
		return quadspi;
	}

	/**
	 * Setter for Quad SPI tool configuration
	 *
	 * @param quadspi - new Quad SPI tool configuration
	 */
	public void setQuadSPITool(@Nullable StorageQuadSPITool quadspi)
	{
		this.quadspi = quadspi;
	}

	/**
	 * @return Efuse tool configuration
	 */
	@Nullable
	public StorageEfuseTool getEfuseTool()
	{
		return efuse;
	}

	/**
	 * Setter for Efuse tool configuration
	 *
	 * @param efuse - new Efuse tool configuration
	 */
	public void setEfuseTool(@Nullable StorageEfuseTool efuse)
	{
		this.efuse = efuse;
	}

	/**
	 * @return GTM tool configuration
	 */
	@Nullable
	public StorageGtmTool getGtmTool()
	{
		return gtm;
	}

	/**
	 * Setter for GTM tool configuration
	 *
	 * @param gtm - new GTM tool configuration
	 */
	public void setGtmTool(@Nullable StorageGtmTool gtm)
	{
		this.gtm = gtm;
	}
	
	/**
	 * @return ICE tool configuration
	 */
	@Nullable
	public StorageIceTool getIceTool()
	{
		return ice;
	}

	/**
	 * Setter for ICE tool configuration
	 *
	 * @param ice - new ICE tool configuration
	 */
	public void setIceTool(@Nullable StorageIceTool ice)
	{
		this.ice = ice;
	}
		
	
	/**
	 * Setter for TEE tool configuration
	 *
	 * @param teeTool
	 */
	public void setTeeTool(@Nullable final StorageTeeTool teeTool)
	{
		this.tee = teeTool;
	}

	/**
	 * @return TEE tool configuration
	 */
	@Nullable
	public StorageTeeTool getTeeTool()
	{
		return tee;
	}

	/**
	 * Setter for PBL tool configuration
	 *
	 * @param pblTool
	 */
	public void setPBLTool(@Nullable final StoragePBLTool pblTool)
	{
		this.pbl = pblTool;
	}

	/**
	 * @return PBL tool configuration
	 */
	@Nullable
	public StoragePBLTool getPBLTool()
	{
		return pbl;
	}

	/**
	 * Setter for SERDES tool configuration
	 *
	 * @param serdesTool
	 */
	public void setSERDESTool(@Nullable final StorageSERDESTool serdesTool)
	{
		this.serdes = serdesTool;
	}

	/**
	 * @return SERDES tool configuration
	 */
	@Nullable
	public StorageSERDESTool getSERDESTool()
	{
		return serdes;
	}

	/**
	 * Function returns NOT NULL list of StorageTool elements stored in this structure.
	 * <p>
	 * Whenever new tool is added and it should be stored in this structure, it need to be added to this list of tools
	 *
	 * @return - list of configuration tools.
	 */
	public @NonNull Collection<@NonNull StorageTool> getTools()
	{
		// The fields are gathered in this fixed order, and callers of getTools see that order.
		// Absent tools are dropped, so the result never contains null.
		ArrayList<StorageTool> result = new ArrayList<>();

		// XXX: When adding new tool, here you'll also have to add it into corresponding set of tools.
		result.add(peripherals);
		result.add(systemManager);
		result.add(pins);
		result.add(clock);
		result.add(sdkBuilder);
		result.add(power);
		result.add(common);
		result.add(projectGenerator);

		result.add(dcd);
		result.add(ivt);
		result.add(ddr);
		result.add(efuse);
		result.add(gtm);
		result.add(ice);
		
		result.add(tee);

		result.add(dcdx);
		result.add(quadspi);
		result.add(pbl);
		result.add(serdes);

		result.removeIf(Objects::isNull);
		return result;
	}

	/**
	 * @param id - identification of tool to be searched in storage
	 * @return {@link StorageTool} of searched tool, <code>null</code> when not found.
	 */
	public @Nullable StorageTool getTool(@NonNull String id)
	{
		// The match is on the tool's own name, and the result is null when no present tool has
		// that name.
		return CollectionsUtils.findAny(getTools(), t -> t.getName().equals(id));
	}

	/**
	 * Sets given tool to storage list.
	 *
	 * @param strgTool - tool to be set/changed in storage.
	 */
	public void setTool(@NonNull StorageTool strgTool)
	{
		// The field is chosen by the tool's own name, so that name must match one of the branches
		// in setTool(String, StorageTool).
		setTool(strgTool.getName(), strgTool);
	}

	/**
	 * Storage setter for function to set tool
	 *
	 * @param name    - name of tool
	 * @param storage - tool to added (null for removing tool)
	 */
	public void setTool(@NonNull String name, @Nullable StorageTool storage)
	{
		// Dispatch is on the tool name. The cast throws ClassCastException when storage is not the
		// class belonging to that name, and passing null clears the field.
		if ("Clocks".equals(name))
		{
			setClock((StorageClocksTool) storage);
		}
		else if ("Pins".equals(name))
		{
			setPins((StoragePinsTool) storage);
		}
		else if ("Peripherals".equals(name))
		{
			setPeripherals((StoragePeriphsTool) storage);
		}
		else if ("SystemManager".equals(name))
		{
			setSystemManager((StorageSystemManagerTool) storage);
		}
		else if ("DCD".equals(name))
		{
			setDCDTool((StorageDCDTool) storage);
		}
		else if ("IVT".equals(name))
		{
			setIVTTool((StorageIVTTool) storage);
		}
		else if ("DDR".equals(name))
		{
			setDDRTool((StorageDDRTool) storage);
		}
		else if ("TEE".equals(name))
		{
			setTeeTool((StorageTeeTool) storage);
		}
		else if ("DCDx".equals(name))
		{
			setDCDxTool((StorageDCDxTool) storage);
		}
		else if ("QuadSPI".equals(name))
		{
			setQuadSPITool((StorageQuadSPITool) storage);
		}
		else if ("PBL".equals(name))
		{
			setPBLTool((StoragePBLTool) storage);
		}
		else if ("SERDES".equals(name))
		{
			setSERDESTool((StorageSERDESTool) storage);
		}
		else if ("eFUSE".equals(name))
		{
			setEfuseTool((StorageEfuseTool) storage);
		}
		else if ("GTM".equals(name))
		{
			setGtmTool((StorageGtmTool) storage);
		}
		else if ("ICE".equals(name))
		{
			setIceTool((StorageIceTool) storage);
		}
		else
		{
			// A name without a branch fails here only when assertions are enabled; otherwise the
			// call changes nothing.
			assert false : "Tool with name '" + name + "' is not supported"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @return Getter for DDR tool configuration
	 */
	@Nullable
	public StorageDDRTool getDDRTool()
	{
		return ddr;
	}

	/**
	 * Setter for DDR tool configuration
	 *
	 * @param ddr - DDR tool configuration to be set
	 */
	public void setDDRTool(@Nullable StorageDDRTool ddr)
	{
		this.ddr = ddr;
	}

	/**
	 * @return shallow copy of this container
	 */
	public StorageTools createShallowCopy()
	{
		// Tool objects are shared with this container, not copied. The common field is assigned
		// directly because getConfigurableTools leaves out a tool named "common", so setTool never
		// sees it. Power, SDK builder and project generator are also assigned directly, since
		// setTool has no branch for them.
		StorageTools copy = new StorageTools();
		copy.common = common;
		copy.power = power;
		copy.sdkBuilder = sdkBuilder;
		copy.projectGenerator = projectGenerator;
		getConfigurableTools().filter(t -> t != power && t != sdkBuilder && t != projectGenerator)
				.forEach(copy::setTool);
		return copy;
	}

	public Stream<@NonNull StorageTool> getConfigurableTools()
	{
		// This excludes any tool named "common". Every other present tool is routed through
		// setTool by name in createShallowCopy and clearAll, except those they assign directly.
		return getTools().stream().filter(t -> !"common".equals(t.getName())); //$NON-NLS-1$
	}

	public void clearAll()
	{
		// Each tool is cleared through setTool with null, and common is left untouched. Power, SDK
		// builder and project generator have no setTool branch, so they are cleared directly first.
		// The stream runs over a list newly built by getTools, so setting fields to null during the
		// loop does not alter it.
		power = null;
		sdkBuilder = null;
		projectGenerator = null;
		getConfigurableTools().forEach(t -> setTool(t.getName(), null));
	}

}
