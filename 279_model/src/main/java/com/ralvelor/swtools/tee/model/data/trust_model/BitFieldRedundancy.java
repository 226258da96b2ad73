package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Commit;

/**
 * Redundant bit field of a bit field identification.
 */
public class BitFieldRedundancy extends BitField {

	private static final Logger LOGGER = LogManager.getLogger(BitFieldRedundancy.class);

	@SuppressWarnings("javadoc")
	public static enum RedundancyType {
		/**
		 * The ids are the strings written to and read from the "type" XML attribute.
		 */
		DUPLICITY("DUPLICITY"), //
		ANTIPOLE("ANTIPOLE"), //
		CUSTOM("CUSTOM")//
		;

		private final String id;

		private RedundancyType(final String name) {
			this.id = name;
		}

		/**
		 * @return the identifier of this redundancy type
		 */
		public String getId() {
			return this.id;
		}

		/**
		 * @param id
		 *            the type as a string
		 * @return {@link RedundancyType} corresponding to the given name (which is the BitField redundancy type), or {@code null} if not found.
		 */
		public static @Nullable RedundancyType fromId(final String id) {
			for (RedundancyType type : values()) {
				if (type.getId().equals(id)) {
					return type;
				}
			}

			return null;
		}
	} // RedundancyType

	// Attributes
	private RedundancyType type = RedundancyType.DUPLICITY;

	/**
	 * Runs after the XML is read. Problems are only logged when verification is on, and the object
	 * is kept either way.
	 */
	@Commit
	@Override
	public void commit() {
		super.commit();
		// Verify the value_expr is defined for RedundancyType.CUSTOM and only for it.
		if (SWToolsProperties.isVerificationOn()) {
			final Expression valueExpr = this.getValueExpr();
			// CUSTOM needs a value expression of its own; the other types must leave it undefined.
			if (this.type == RedundancyType.CUSTOM && valueExpr == null) {
				LOGGER.severe(() -> new StringBuilder().append("For CUSTOM redundancy, valueExpr attribute must be defined: ").append(this).toString());
			}
			if (this.type != RedundancyType.CUSTOM && valueExpr != null) {
				LOGGER.severe(
						() -> new StringBuilder().append("Value_expr attribute cannot be defined for other redundancy types than CUSTOM: ").append(this).toString());
			}
		}
	}

	//// Getters & Setters

	/**
	 * @return the redundancy type
	 */
	public RedundancyType getType() {
		return this.type;
	}

	/**
	 * @param type
	 *            the redundancy type to set
	 */
	public void setType(final RedundancyType type) {
		this.type = type;
	}

	/**
	 * The getter and setter share the attribute name "type", so the enum is stored as its id
	 * string.
	 */
	@Attribute(name = "type", required = true)
	public String getTypeString() {
		return this.type.getId();
	}

	/**
	 * @param str
	 *            the redundancy type to set (string)
	 */
	@Attribute(name = "type", required = true)
	public void setTypeString(final String str) {
		// An unknown type is logged and replaced by DUPLICITY instead of failing the load.
		RedundancyType t = RedundancyType.fromId(str);
		if (t == null) {
			LOGGER.severe(() -> new StringBuilder().append("Unknown bitfield redundancy type: ").append(str).toString());
			t = RedundancyType.DUPLICITY;
		}
		this.type = t;
	}
	/// End of Getters & Setters

	@Override
	public int hashCode() {
		return super.hashCode() + Objects.hash(this.type);
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		final BitFieldRedundancy other = (BitFieldRedundancy) obj;
		// Enum constants are singletons, so == is enough to compare types.
		if (this.type == other.type) {
			return true;
		}

		return false;
	}

	@Override
	public String toString() {
		return String.format("%s [%s, %s=%s]", BitFieldRedundancy.class.getSimpleName(), //
				super.toString(), //
				"type", getType());
	}
} // class
