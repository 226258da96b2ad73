/*
 * Turns a model element and a configuration element into bit field information. Each ModelType
 * constant checks that both objects implement its pair of interfaces, takes the bit field
 * definition from the model element and derives a BigInteger value from the configuration element.
 * Booleans become 0 or 1, enums become their int value, and start and end addresses are used as
 * they are. extractBitFields runs every constant in declaration order and hands each matching
 * pair, with the shared resolver, to RegistersUtils.getBitFieldInfos.
 */
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.IEncryptDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2ExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolver;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEal;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEnable;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEncryptEnable;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithLock;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithSemaphore;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithStartEnd;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMemoryRegionConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Extractor of the bit field values.
 *
 */
public class TeeBitFieldExtractor {

	/**
	 * Set once in the constructor and passed unchanged to RegistersUtils for every extracted pair.
	 */
	private BitFieldResolver resolver;

	/**
	 * The declaration order of these constants fixes the order in which their bit field infos
	 * appear in the list returned by extractBitFields.
	 */
	public enum ModelType {
		/**
		 * Uses the Predicate constructor, so a locked configuration yields 1 and an unlocked one
		 * yields 0.
		 */
		LOCK(new ModelConfigDef<IElementWithLock, ILockableConfig>(
				IElementWithLock.class,
				ILockableConfig.class,
				IElementWithLock::getLock,
				ILockableConfig::isLocked
		)),
		/**
		 * Uses the Function constructor: the start address from the configuration becomes the
		 * field value without any conversion.
		 */
		START(new ModelConfigDef<IElementWithStartEnd, IMemRegionConfig>(
				IElementWithStartEnd.class,
				IMemRegionConfig.class,
				IElementWithStartEnd::getStartElement,
				IScriptMemoryRegionConfig::getStartAddr
		)),
		END(new ModelConfigDef<IElementWithStartEnd, IMemRegionConfig>(
				IElementWithStartEnd.class,
				IMemRegionConfig.class,
				IElementWithStartEnd::getEndElement,
				IScriptMemoryRegionConfig::getEndAddr
		)),
		ENCRYPT_ENABLE(new ModelConfigDef<IElementWithEncryptEnable, IEncryptDisableableConfig>(
				IElementWithEncryptEnable.class,
				IEncryptDisableableConfig.class,
				IElementWithEncryptEnable::getEncryptEnable,
				IEncryptDisableableConfig::isEncryptEnabled
		)),
		ENABLE(new ModelConfigDef<IElementWithEnable, IDisableableConfig>(
				IElementWithEnable.class,
				IDisableableConfig.class,
				IElementWithEnable::getEnable,
				IDisableableConfig::isEnabled
		)),
		/**
		 * createForEnum stores the enum's int value, so an exclusive access lock whose getValue
		 * returns 2 gives BigInteger 2.
		 */
		EAL(ModelConfigDef.createForEnum(
				IElementWithEal.class,
				IXrdc2ExclusiveAccessLockableConfig.class,
				IElementWithEal::getEal,
				IXrdc2ExclusiveAccessLockableConfig::getExclusiveAccessLock
		)),
		SEMAPHORE(new ModelConfigDef<IElementWithSemaphore, ISemaphoreConfig>(
				IElementWithSemaphore.class,
				ISemaphoreConfig.class,
				IElementWithSemaphore::getSemaphore,
				ISemaphoreConfig::isSemaphoreRequired
		)),
		;

		/**
		 * Kept raw so that constants with different generic arguments fit one field; the functions
		 * are applied through unchecked types, which is why extract checks isInstance before
		 * calling them.
		 */
		@SuppressWarnings("rawtypes")
		protected ModelConfigDef<Object, Object> modelConfigDefinitionPair;

		ModelType(@SuppressWarnings("rawtypes") ModelConfigDef modelConfigDefinitionPair) {
			this.modelConfigDefinitionPair = modelConfigDefinitionPair;
		}

		/**
		 * Returns null when either object lacks the required interface or the model element has no
		 * bit field for this type; otherwise returns the definition paired with the configured
		 * value.
		 */
		protected CollectionsUtils.@Nullable Pair<IElementWithBitField, BigInteger> extract(@Nullable Object modelElement, @Nullable Object configElement) {

			if (!modelConfigDefinitionPair.modelClass.isInstance(modelElement)
					|| !modelConfigDefinitionPair.configClass.isInstance(configElement) ) {
				return null;
			}
			// Holds because Class.isInstance returns false for null, so both nulls were rejected
			// above.
			assert modelElement != null && configElement != null;
			IElementWithBitField bitFieldDefinition = modelConfigDefinitionPair.bitFieldDefinitionProvider.apply(modelElement);
			// A model element can implement the interface yet return no definition; that type is
			// then skipped rather than producing a pair.
			if (bitFieldDefinition == null) {
				return null;
			}

			BigInteger bitFieldValue = modelConfigDefinitionPair.bitFieldConfigValueProvider.apply(configElement);
			return new CollectionsUtils.Pair<>(bitFieldDefinition, bitFieldValue);
		}

	}

	@SuppressWarnings("javadoc")
	protected static class ModelConfigDef<M, C> {
		protected final Class<? extends M> modelClass;
		protected final Class<? extends C> configClass;
		protected final Function<M, @Nullable IElementWithBitField> bitFieldDefinitionProvider;
		protected final Function<C, BigInteger> bitFieldConfigValueProvider;

		protected ModelConfigDef(
				Class<? extends M> modelClass,
				Class<? extends C> configClass,
				Function<M, @Nullable IElementWithBitField> bitFieldDefinitionProvider,
				Function<C, BigInteger> bitFieldConfigValueProvider
				) {
			this.modelClass = modelClass;
			this.configClass = configClass;
			this.bitFieldDefinitionProvider = bitFieldDefinitionProvider;
			this.bitFieldConfigValueProvider = bitFieldConfigValueProvider;
		}

		/**
		 * Wraps a boolean getter so that true maps to BigInteger.ONE and false to BigInteger.ZERO.
		 */
		protected ModelConfigDef(
				Class<? extends M> modelClass,
				Class<? extends C> configClass,
				Function<M, @Nullable IElementWithBitField> bitFieldDefinitionProvider,
				Predicate<C> configPredicate
				) {
			this.modelClass = modelClass;
			this.configClass = configClass;
			this.bitFieldDefinitionProvider = bitFieldDefinitionProvider;
			this.bitFieldConfigValueProvider =  (config) -> boolToBigInt(configPredicate.test(config));
		}

		protected static <M, C> ModelConfigDef<M, C> createForEnum(
				Class<? extends M> modelClass,
				Class<? extends C> configClass,
				Function<M, @Nullable IElementWithBitField> bitFieldDefinitionProvider,
				Function<C, EnumUtils.IEnumWithIntValue> configToEnumFunction
				) {

			// The enum's int value is widened to a BigInteger when the value is read, not when the
			// definition is built.
			Function<C, BigInteger> bitFieldConfigValueProvider = (config) -> BigInteger.valueOf(configToEnumFunction.apply(config).getValue());
			return new ModelConfigDef<>(modelClass, configClass, bitFieldDefinitionProvider, bitFieldConfigValueProvider);
		}


		protected static BigInteger boolToBigInt(boolean value) {
			return value ? BigInteger.ONE : BigInteger.ZERO;
		}

	}

	/**
	 * @param resolver resolver of unresolved bit fields
	 */
	public TeeBitFieldExtractor(BitFieldResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * @param modelElement model element describing the bit fields
	 * @param configElement configuration element providing the values
	 * @return bit fields information
	 */
	public List<BitFieldInfo> extractBitFields(@Nullable Object modelElement, @Nullable Object configElement) {
		// A pair of objects can match several types; for example, a model element with both lock
		// and enable bit fields contributes both sets of infos, lock first. The list stays empty
		// when no type matches, including when either argument is null.
		List<BitFieldInfo> result = new ArrayList<>();
		for (ModelType modelType : ModelType.values()) {
			CollectionsUtils.Pair<IElementWithBitField, BigInteger> extract = modelType.extract(modelElement, configElement);
			if (extract != null) {
				result.addAll(RegistersUtils.getBitFieldInfos(extract.getFirst(), extract.getSecond(), resolver));
			}

		}

		return result;
	}
}
