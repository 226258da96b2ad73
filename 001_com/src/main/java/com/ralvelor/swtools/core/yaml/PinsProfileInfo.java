/*
 * Extends ProfileInfo with pin label and power domain data, exposed as bean properties named
 * pin_labels and power_domains through getter and setter pairs. Both stay null until set.
 * PinDetail holds one pin's number, signal, label and optional identifier, and can be filled from
 * a StoragePinLabel.
 */
package com.ralvelor.swtools.core.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

import java.util.List;
import java.util.Map;

public class PinsProfileInfo extends ProfileInfo {
	
	/**
	 * Null means no pin labels were set, which is distinct from an empty list.
	 */
	@Nullable private List<PinDetail> pin_labels = null;

	@Nullable private Map<String, String> power_domains = null;
	
	public @Nullable List<PinDetail> getPin_labels() {
		return pin_labels;
	}
	public void setPin_labels(@Nullable List<PinDetail> pin_labels) {
		this.pin_labels = pin_labels;
	}
	public @Nullable Map<String, String> getPower_domains() {
		return power_domains;
	}
	public void setPower_domains(@Nullable Map<String, String> power_domains) {
		this.power_domains = power_domains;
	}


	public static class PinDetail {
		/**
		 * Empty defaults keep every non-null field valid after the no-argument constructor, before
		 * any setter runs.
		 */
		@NonNull private String pin_num = ""; 
		@NonNull private String pin_signal = "";
		@NonNull private String label = "";
		@Nullable private String identifier = null;
		
		public PinDetail() {}
		
		/**
		 * Copies the four label fields one to one, so identifier may still end up null.
		 */
		public PinDetail(@NonNull StoragePinLabel pinLabel) {
			this.pin_num = pinLabel.pinNum;
			this.pin_signal = pinLabel.pinSignal;
			this.label = pinLabel.label;
			this.identifier = pinLabel.labelIdentifier;
		}
		/**
		 * @return the pin_num
		 */
		public @NonNull
		String getPin_num() {
			return pin_num;
		}
		/**
		 * @param pin_num the pin_num to set
		 */
		public void setPin_num(@NonNull String pin_num) {
			this.pin_num = pin_num;
		}
		/**
		 * @return the pin_signal
		 */
		public @NonNull
		String getPin_signal() {
			return pin_signal;
		}
		/**
		 * @param pin_signal the pin_signal to set
		 */
		public void setPin_signal(@NonNull String pin_signal) {
			this.pin_signal = pin_signal;
		}
		/**
		 * @return the label
		 */
		public @NonNull
		String getLabel() {
			return label;
		}
		/**
		 * @param label the label to set
		 */
		public void setLabel(@NonNull String label) {
			this.label = label;
		}
		/**
		 * @return the identifier
		 */
		public @Nullable
		String getIdentifier() {
			return identifier;
		}
		/**
		 * @param identifier the identifier to set
		 */
		public void setIdentifier(@Nullable String identifier) {
			this.identifier = identifier;
		} 
	}
}
