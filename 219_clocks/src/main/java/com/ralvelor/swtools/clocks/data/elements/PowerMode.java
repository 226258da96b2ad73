package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Object representing a MCI power mode. It parses the '<tt>power_mode</tt>'
 * definition from the mci file.
 *
 */
@org.simpleframework.xml.Root(name = "power_mode")
public class PowerMode implements IElement {

	/**
	 * Possible context (power mode type)
	 */
	public enum Type {
		/** Run power mode */
		RUN("run"), 
		/** Wait power mode */
		WAIT("wait"), 
		/** Stop power mode */
		STOP("stop"), 
		/** Other power mode */
		OTHER("other");

		@NonNull
		private final String mValue;

		/**
		 * Constructor
		 * 
		 * @param val
		 *            the type represented as string (used as value in the
		 *            mci-file)
		 */
		private Type(@NonNull String val) {
			mValue = val;
		}

		/**
		 * Get the type from its string representation
		 * 
		 * @param str
		 *            the string representation
		 * @return the corresponding type. {@link Type#OTHER} if not recognized
		 */
		@NonNull
		public static Type fromValue(final @Nullable String str) {
			// Matching is exact and case-sensitive against the mci value, such as "run". A null
			// str matches nothing and falls through to OTHER.
			for (final Type c : values()) {
				if (c.mValue.equals(str)) {
					return c;
				}
			}
			// The supplier builds the message only if WARNING is logged. An unrecognized value is
			// never rejected, only reported.
			getLogger().warning(() -> "No type for value:'" + str + "'. Using '" + OTHER + "' instead.");
			return OTHER;
		}
	}

	/**
	 * Container for the power modes of a MCU
	 */
	@org.simpleframework.xml.Root(name = "power_modes", strict = false)
	public static class PowerModeFile {

		/**
		 * Inline means each power_mode entry sits directly under power_modes with no wrapper
		 * element. With strict = false, unknown content is ignored.
		 */
		@ElementList(entry = "power_mode", inline = true)
		@NonNull
		private List<@NonNull PowerMode> mAllModes = new ArrayList<>();

		/**
		 * Get the list of the contained modes
		 * 
		 * @return the modes list
		 */
		@NonNull
		public List<@NonNull PowerMode> getModes() {
			return mAllModes;
		}
	}

	/**
	 * Create a default run mode if no mode defined
	 * 
	 * @return the default run mode
	 */
	@NonNull
	public static PowerMode createDefaultRun() {
		// Fallback used when the mci file defines no mode. Its id is "RUN" and it is marked as the
		// default.
		return new PowerMode(Type.RUN, "Default run mode", "RUN", true);
	}

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(PowerMode.class);

	@Attribute(name = "type")
	private @Nullable String mTypeStr;

	@NonNull
	private Type mType;

	@Attribute(name = "description")
	@NonNull
	private String mDescription;

	@Attribute(name = "id")
	@NonNull
	private String mId;

	@Attribute(name = "default", required = false)
	private boolean mIsDefault;

	/**
	 * Constructor from the type, description, id and if it is the default mode
	 * 
	 * @param type
	 *            the type as its string representation
	 * @param description
	 *            the description
	 * @param id
	 *            the id
	 * @param isDefault
	 *            if it is the default mode
	 */
	public PowerMode(@Attribute(name = "type") @NonNull String type, @Attribute(name = "description") @NonNull String description,
			@Attribute(name = "id") @NonNull String id, @Attribute(name = "default") boolean isDefault) {
		// An unrecognized type string becomes OTHER instead of failing deserialization.
		this(Type.fromValue(type), description, id, isDefault);
	}

	/**
	 * Constructor from the type, description id without if it is the default
	 * 
	 * @param type
	 *            the type as its string representation
	 * @param description
	 *            the description
	 * @param id
	 *            the id
	 */
	public PowerMode(@Attribute(name = "type") @NonNull String type, @Attribute(name = "description") @NonNull String description,
			@Attribute(name = "id") @NonNull String id) {
		this(Type.fromValue(type), description, id, false);
	}

	/**
	 * Constructor from the type, description, id and if it is the default mode
	 * 
	 * @param type
	 *            the type
	 * @param description
	 *            the description
	 * @param id
	 *            the id
	 * @param isDefault
	 *            if it is the default mode
	 */
	public PowerMode(@NonNull Type type, @NonNull String description, @NonNull String id, boolean isDefault) {
		super();
		mDescription = description;
		mId = id;
		mType = type;
		// Stores the enum constant name (for example "RUN"), not the lowercase mci value passed to
		// fromValue.
		mTypeStr = type.toString();
		mIsDefault = isDefault;
	}

	/**
	 * @return The current logger
	 */
	protected static Logger getLogger() {
		return LOGGER;
	}

	/**
	 * @return The type of the mode
	 */
	@NonNull
	public Type getType() {
		return mType;
	}

	@Override
	@NonNull
	public String getName() {
		// Name, ID and toString all return the same id.
		return mId;
	}

	/**
	 * @return The ID of the power mode
	 */
	@Override
	@NonNull
	public String getID() {
		return mId;
	}

	@Override
	public boolean isEnabled(@NonNull IClocksConfig config) {
		// Power modes are enabled for every configuration.
		return true;
	}

	@Override
	public String toString() {
		return mId;
	}

	@Override
	public @Nullable EnableSetting getEnableSetting() {
		return null;
	}

	@Override
	public @NonNull String getDescription() {
		return mDescription;
	}

	/**
	 * @return if the mode is the default one
	 */
	public boolean isDefault() {
		return mIsDefault;
	}

	@Override
	public @Nullable String getModuleRef() {
		return null;
	}

	@Override
	public void setModuleRef(@Nullable String moduleRef) {
		// getModuleRef always returns null and the reference cannot be set.
		throw new UnsupportedOperationException();
	}
}
