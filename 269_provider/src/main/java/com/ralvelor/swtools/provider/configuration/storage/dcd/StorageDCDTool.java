/*
 * Top-level storage for the DCD tool, bound to the dcd XML root. It carries the deprecated
 * dcd_profile and dcd_commands elements, which may be null, the current dcdx_profile and list of
 * dcdx_configurations, which start non-null, and a self-test flag. The tool version is read once
 * from the product registry when the class loads. Equality runs the base StorageTool comparison
 * first and then checks every field declared here, and hashCode mixes the same fields.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Top level storage class for DCD tool configuration provider
 *
 */
@Root(name = "dcd", strict = false)
@YamlConfiguration(properties = {
		@YamlConfigProperty(name = "dependencies", ignore = true)
})
public class StorageDCDTool extends StorageTool {
	
	
	@NonNull public static final String DCD_TOOL_VERSION;
	static {
		// Resolved once at class load; if no product named "DCD" is registered at that moment, the
		// version is empty for every instance, since the field is final.
		SwToolsProduct dcd = SwToolsProductConfiguration.getRegisteredProduct("DCD");
		DCD_TOOL_VERSION = dcd != null ? dcd.getVersion() : "";
	}
	
	
	@Deprecated
	@Element(name = "dcd_profile", required = false)
	@Nullable private StorageDCDProfile dcdProfile;
	
	@Attribute(name="isSelfTest", required=false)
	boolean isSelfTest = false;
	
	@Deprecated
	@Element(name = "dcd_commands", required = false)
	@Nullable private StorageDCDCommand dcdCommand;
	
	// Optional element; when it is absent, the fresh default profile stays in place.
	@Element(name = "dcdx_profile", required = false)
	@NonNull private StorageDCDxProfile dcdxProfile = new StorageDCDxProfile();
	
	@ElementList(name = "dcdx_configurations", entry = "dcdx_configuration", required = false)
	@NonNull private ArrayList<@NonNull StorageDCDxConfiguration> configurations = new ArrayList<>();
	
	
	public StorageDCDTool() {
		// Hands the tool name and the class-load version to StorageTool.
		super("DCD", DCD_TOOL_VERSION);
	}
	
	
	@Deprecated
	public @Nullable StorageDCDProfile getDcdProfile() {
		return this.dcdProfile;
	}
	
	
	@Deprecated
	public void setDcdProfile(@Nullable StorageDCDProfile dcdProfile) {
		this.dcdProfile = dcdProfile;
	}
	
	
	@Deprecated
	public @Nullable StorageDCDCommand getDcdCommand() {
		return this.dcdCommand;
	}
	
	
	@Deprecated
	public void setDcdCommand(@Nullable StorageDCDCommand dcdCommand) {
		this.dcdCommand = dcdCommand;
	}
	
	
	public @Nullable StorageDCDxProfile getDcdxProfile() {
		return this.dcdxProfile;
	}
	
	
	public void setDcdxProfile(@NonNull StorageDCDxProfile dcdxProfile) {
		this.dcdxProfile = dcdxProfile;
	}
	
	
	public @NonNull ArrayList<@NonNull StorageDCDxConfiguration> getConfigurations() {
		return this.configurations;
	}
	
	
	public void setConfigurations(@NonNull ArrayList<@NonNull StorageDCDxConfiguration> configurations) {
		// Stores the caller's list itself, so later changes to that list show through here.
		this.configurations = configurations;
	}
	
	
	/**
	 * Gets the value of the 'isSelfTest' attribute.
	 * 
	 * @return true if the DCD tool is being run in self-test mode; false otherwise.
	 */
	public boolean isSelfTest() {
		return this.isSelfTest;
	}
	
	/**
	 * Flags the current DCD Tool project as being run in 'Self-test' mode, or not.
	 * 
	 * @param isSelfTest
	 *                   if <code>true</code>, this DCD Tool configuration is to be run in self-test mode
	 */
	public void setSelfTest(boolean isSelfTest) {
		this.isSelfTest = isSelfTest;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Only delegates; the fields declared here are compared in the CompareMode overload.
		return super.equals(obj);
	}
	
	@SuppressWarnings("nls")
	@Override
	public boolean equals(@Nullable StorageTool other, CompareMode mode) {
		if (other == this) {
			return true;
		}
		if (!super.equals(other, mode)) {
			return false;
		}
		// The pattern match rejects null and other tool types and binds the typed reference.
		if (!(other instanceof StorageDCDTool objTool)) {
			return false;
		}
		// Null-aware: two nulls count as equal and one null as different; requireNonNull cannot
		// throw because the null case takes the other branch.
		if (this.dcdProfile == null ? objTool.dcdProfile != null
				: !Objects.requireNonNull(this.dcdProfile).equals(objTool.dcdProfile)) {
			return false;
		}
		if (this.dcdCommand == null ? objTool.dcdCommand != null
				: !Objects.requireNonNull(this.dcdCommand).equals(objTool.dcdCommand)) {
			return false;
		}
		// The mode reaches only the superclass; the fields here compare the same way in every
		// mode.
		if (!Objects.requireNonNull(this.dcdxProfile).equals(objTool.dcdxProfile)) {
			return false;
		}
		if (!Objects.requireNonNull(this.configurations).equals(objTool.configurations)) {
			return false;
		}
		if (this.isSelfTest != objTool.isSelfTest) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// A null deprecated field leaves the result unchanged, matching equals, where two nulls
		// are equal. For example, with both null the result is still super.hashCode() before
		// dcdxProfile is mixed in.
		result = this.dcdProfile == null ? result : result * 31 + Objects.requireNonNull(this.dcdProfile).hashCode();
		result = this.dcdCommand == null ? result : result * 31 + Objects.requireNonNull(this.dcdCommand).hashCode();
		result = result * 31 + Objects.requireNonNull(this.dcdxProfile).hashCode();
		result = result * 31 + Objects.requireNonNull(this.configurations).hashCode();
		result = 31 * result + (this.isSelfTest ? 1231 : 1237);
		return result;
	}
	
	@Override
	public @Nullable List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
		return null;
	}
	
}
