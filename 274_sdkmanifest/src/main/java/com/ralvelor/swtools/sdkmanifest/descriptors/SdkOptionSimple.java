/*
 * Represents an option that holds a single string value, such as a boolean, string, state or enum.
 * Both constructors reject STRING_LIST by assertion. Variable resolution and configuration cloning
 * build new instances instead of changing this one. Equality adds the value to the fields compared
 * by the base class.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SdkOptionSimple extends SdkOptionBase {

	@NonNull
	protected final String	value;
	
	public SdkOptionSimple(@NonNull String optionId, @NonNull String name, @NonNull String value, 
			@NonNull String typeAsString,
			@NonNull String @NonNull [] variants) {
		super(optionId, name, typeAsString, variants);
		assert(!getType().equals(SdkOptionType.STRING_LIST));
		this.value = value;
	}
	
	public SdkOptionSimple(@NonNull String optionId, @NonNull String name, @NonNull String value, 
			@NonNull SdkOptionType type,
			@NonNull String @NonNull [] variants) {
		super(optionId, name, type.getId(), variants);
		assert(!getType().equals(SdkOptionType.STRING_LIST));
		this.value = value;
	}

	public @NonNull String getValue() {
		return value;
	}
	
	/**
	 * Throws for any type other than BOOLEAN. Boolean.parseBoolean gives true only for "true" in
	 * any case, so "yes" or "1" give false.
	 */
	public boolean getBooleanValue() {
		if(!type.equals(SdkOptionType.BOOLEAN)) {
			throw new IllegalStateException("Method is applicable only for the BOOLEAN type. Current type is: " + type.toString());
		}
		return Boolean.parseBoolean(getValue());
	}
	
	@Override
	public SdkOptionBase resolveVariables(SdkManifestDescriptor.ManifestHelper variablesResolver) {
		// Boolean values are never resolved. For the string-like types the same instance is
		// returned when resolution leaves the text unchanged.
		switch (getType()) {
			case BOOLEAN:
				return this;
			case STRING:
			case STATE:
			case ENUM:
				final String resolvedValue = variablesResolver.resolveVariables(getValue());
				if(resolvedValue.equals(getValue())) {
					return this;
				}
				// The copy is built from the enum, so its type string becomes type.getId().
				return new SdkOptionSimple(optionId, name, resolvedValue, type, variants);
			default:
				assert(false);
				return this;
		}
	}

	@Override
	public SdkOptionBase clone4Configuration(@NonNull String configuration) {
		assert((getConfigurationName() == null || getConfigurationName().isEmpty()) && !configuration.isEmpty());
		ArrayList<@NonNull String> list4arr = new ArrayList<>();
		list4arr.addAll(Arrays.asList(this.variants));
		list4arr.add(CONFIGURATION_VARIANT_PREFIX + configuration);
		return new SdkOptionSimple(this.optionId, this.name, this.value, this.type, CollectionsUtils.toStringArr(list4arr));
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof SdkOptionSimple)) {
			return false;
		}
		if(obj == this) {
			return true;
		}

		SdkOptionSimple opt = (SdkOptionSimple) obj;
		// The value is compared before delegating to the base fields, whose own check expects the
		// identity case to have been handled just above.
		if(!this.value.equals(opt.value)) {
			return false;
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 11 + value.hashCode();
	}

	@Override
	public String toString() {
		// Produces text such as "opt1/Optimize:boolean=true".
		return getId() + '/' + getName() + ':' + typeString + '=' + value;
	}

}
