/*
 * Describes one microcontroller by family, series, id, version, part number, SDK version and an
 * optional variant. fromSharedConfig builds one from a shared configuration by looking up
 * processor info for the selected MCU and SDK, and gives null when that lookup finds nothing.
 * equals and hashCode both use all seven fields, so two descriptors are interchangeable as map
 * keys only when every field matches.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;

import java.util.Objects;

public class McuDescriptor implements IMcuDescriptor {

	/**
	 * These six fields are read directly in equals and hashCode, so a null passed to the
	 * constructor makes those calls throw NullPointerException.
	 */
	@NonNull
	private String id, family, series, version, partNumVersion, sdkVersion;
	/**
	 * The only field allowed to be null; equals and hashCode reach it through Objects helpers.
	 */
	@Nullable
	private String mexVariant;

	public McuDescriptor(@NonNull String family, @NonNull String series, @NonNull String id,
			@NonNull String version, @NonNull String partNumVer, @NonNull String sdkVersion, @Nullable String mexVariant) {
		this.family = family;
		this.series = series;
		this.id = id;
		this.version = version;// version
		this.partNumVersion = partNumVer;// part number version
		this.sdkVersion = sdkVersion;
		this.mexVariant = mexVariant;
	}

	@Nullable
	public static McuDescriptor fromSharedConfig(@NonNull ICommonConfig mcuSelection) {
		ISupportedDerivativesForSwTools prvSupportedDerivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		McuDescriptor descriptor = null;
		final String mcu = UtilsText.safeString(mcuSelection.getMcu());
		final String sdk = UtilsText.safeString(mcuSelection.getSdkVersion());
		IProcessorMasterToolInfo info = prvSupportedDerivatives.getProcessorMasterToolInfo(mcu, sdk);
		
		if (info != null) {
			String partNumber = mcuSelection.getPackage();

			descriptor = new McuDescriptor(info.getFamily(), info.getSeries(), info.getId(), info.getVersion(),
					partNumber, sdk, mcuSelection.getMexVariant());
		}
		return descriptor;
	}

	@Override
	public String getFamily() {
		return family;
	}

	@Override
	public String getSeries() {
		return series;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String getPartNumber() {
		return partNumVersion;
	}

	@Override
	public int hashCode() {
		// Starts at 1 and folds in each field as 31 * result + hash, in the same field set equals
		// compares. A null variant goes through Objects.hash and adds 31 rather than throwing.
		final int prime = 31;
		int result = 1;
		result = prime * result + family.hashCode();
		result = prime * result + id.hashCode();
		result = prime * result + series.hashCode();
		result = prime * result + partNumVersion.hashCode();
		result = prime * result + version.hashCode();
		result = prime * result + sdkVersion.hashCode();
		result = prime * result + Objects.hash(mexVariant);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a plain McuDescriptor.
		if (getClass() != obj.getClass())
			return false;
		McuDescriptor other = (McuDescriptor) obj;
		if (!family.equals(other.family))
			return false;
		if (!id.equals(other.id))
			return false;
		if (!series.equals(other.series))
			return false;
		if (!version.equals(other.version))
			return false;
		if (!partNumVersion.equals(other.partNumVersion))
			return false;
		if (!sdkVersion.equals(other.sdkVersion))
			return false;
		// Null-tolerant, so two descriptors that both lack a variant still compare equal here.
		if (!Objects.equals(mexVariant, other.mexVariant))
			return false;
		return true;

	}

	@Override
	public @NonNull String getVersion() {
		return version;
	}

	@Override
	public @NonNull String getSDKVersion() {
		return sdkVersion;
	}
	
	@Override
	public @Nullable String getMexVariant() {
		return mexVariant;
	}
	
}
