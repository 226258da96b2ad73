package com.ralvelor.swtools.mem.validation.table.params;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parameter whose options come from bean symbols. Only the first symbol is used, both to apply a
 * value and to look up a range.
 */
public final class BeanPropertyParam extends VParam {
	
	/**
	 * The symbol accepted by Bean property.
	 */
	public static class BeanSymbol {
		
		/**
		 * The symbol name.
		 */
		protected String symbol;
		
		/**
		 * The field names to be configured by symbol configuration.
		 */
		protected String[] regNames;
		
		/**
		 * Creates a duplicate instance.
		 *
		 * @param proto
		 *            The prototype instance
		 */
		public BeanSymbol(final BeanSymbol proto) {
			this.symbol = proto.symbol;
			// Cloned so this copy and the prototype never share the names array. The strings
			// themselves are shared.
			this.regNames = proto.regNames.clone();
		}
		
		/**
		 * Creates a Bean symbol instance.
		 * 
		 * @param _symbol
		 *            The symbol
		 * @param _regNames
		 *            The field names to be configured by symbol configuration
		 */
		public BeanSymbol(final String _symbol, final String[] _regNames) {
			this.symbol = _symbol;
			this.regNames = _regNames.clone();
		}
		
		/**
		 * Getter associated to field names to be configured by symbol configuration.
		 * 
		 * @return The field names
		 */
		public String[] getRegNames() {
			return this.regNames.clone();
		}
		
		/**
		 * Getter associated to symbol.
		 * 
		 * @return The symbol
		 */
		public String getSymbol() {
			return this.symbol;
		}
	}
	
	
	/**
	 * The set of bean symbols to be configured for this parameter.
	 */
	protected BeanSymbol @Nullable [] symbols;
	
	/**
	 * The pattern to identify the option name if pattern has been defined, null otherwise.
	 */
	@Nullable
	protected String pattern;
	
	/**
	 * The prefix to append before any option name if pattern has been defined, null
	 * otherwise.
	 */
	@Nullable
	protected String prefix;
	
	/**
	 * The postfix to append after any option name if pattern has been defined, null
	 * otherwise.
	 */
	@Nullable
	protected String postfix;
	
	/**
	 * The unit to append after any option name if unit has been defined, null
	 * otherwise.
	 */
	@Nullable
	protected String unit;
	
	/**
	 * The list of possible values for attached properties.
	 */
	protected String @Nullable [] optValues;
	
	/**
	 * The list of excluded values for attached properties.
	 */
	protected String @Nullable [] excludedOptValues;
	
	/**
	 * The list of names corresponding to the values.
	 */
	protected String @Nullable [] optNames;
	
	/**
	 * Creates a Bean field parameter instance based on the given prototype.
	 * 
	 * @param proto
	 *            The prototype instance
	 */
	public BeanPropertyParam(final BeanPropertyParam proto) {
		super(proto.id, proto.name, proto.horizontal);
		
		final BeanSymbol[] protoSymbolsLoc = proto.symbols;
		if (protoSymbolsLoc != null) {
			this.symbols = new BeanSymbol[protoSymbolsLoc.length];
			final BeanSymbol[] symbolsLoc = this.symbols;
			int i = 0;
			for (final int symbolsLen = symbolsLoc.length; i < symbolsLen; ++i) {
				// Each symbol is copied, so the two parameters share no BeanSymbol. A null entry
				// in the prototype throws NullPointerException here.
				symbolsLoc[i] = new BeanSymbol(Objects.requireNonNull(protoSymbolsLoc[i]));
			}
		}
		
		this.pattern = proto.pattern;
		this.prefix = proto.prefix;
		this.postfix = proto.postfix;
		this.unit = proto.unit;
		
		if (proto.optValues != null) {
			this.optValues = proto.optValues.clone();
		}
		
		if (proto.excludedOptValues != null) {
			this.excludedOptValues = proto.excludedOptValues.clone();
		}
		
		if (proto.optNames != null) {
			this.optNames = proto.optNames.clone();
		}
	}
	
	/**
	 * Bean field parameter constructor
	 * 
	 * @param _id
	 *            The ID of the parameter
	 * @param _name
	 *            The parameter name
	 * @param _horizontal
	 *            Specifies whether this parameter has to be displayed horizontally or
	 *            vertically
	 */
	public BeanPropertyParam(final String _id, final String _name, final boolean _horizontal) {
		super(_id, _name, _horizontal);
	}
	
	@Override
	public void applyConfiguration(final Object value, final boolean handleChanges, final boolean genCode) {
		final BeanSymbol[] symbolsLoc = this.symbols;
		// Only the first symbol receives the value. With no symbols or no config controller,
		// nothing is applied.
		if (symbolsLoc != null && symbolsLoc.length > 0) {
			final IConfigProvider configController = ValidationContext.getInstance().getConfigController();
			if (configController != null) {
				configController.updatePropertyValue(symbolsLoc[0].getSymbol(), value.toString(), handleChanges,
						genCode);
			}
		}
	}
	
	
	@Override
	public VParam createCopy() {
		return new BeanPropertyParam(this);
	}
	
	@Override
	public String @Nullable [] getOptNames() {
		// A copy is returned, so callers cannot change the stored names.
		return (this.optNames != null ? this.optNames.clone() : null);
	}
	
	@Override
	public Object @Nullable [] getOptValues() {
		return (this.optValues != null ? this.optValues.clone() : null);
	}
	
	/**
	 * Getter associated to the set of bean symbols associated to this parameter.
	 * <p>
	 * These symbols will be configured by parameter configuration.
	 * </p>
	 * 
	 * @return The set of bean symbols
	 */
	public BeanSymbol @Nullable [] getSymbols() {
		// The clone is shallow: the array is new, but the BeanSymbol instances are shared with the
		// caller.
		return (this.symbols != null ? this.symbols.clone() : null);
	}
	
	/**
	 * Populates option values from the range of the first symbol when none have been set,
	 * then builds the option names.
	 */
	@Override
	public void populate(final ValidationContext vContext) {
		// Check if symbols have been defined
		final BeanSymbol[] symbolsLoc = this.symbols;
		// With no symbols, existing option values and names are left unchanged.
		if (symbolsLoc != null && symbolsLoc.length != 0) {
			// Check if values have not been set
			if ((this.optValues == null || this.optValues.length == 0) && this.symbols != null) {
				// Try to find a range attribute associated to the first symbol
				final BeanSymbol symbol = this.symbols[0];
				final IConfigProvider configController = vContext.getConfigController();
				if (configController != null) {
					final List<@Nullable String> optValuesList = configController.getPropertyRange(symbol.getSymbol());
					// The range replaces the values only when none were given. Its entries may be
					// null.
					this.optValues = optValuesList.toArray(new String[optValuesList.size()]);
				}
			}
			
			// Check if values have been correctly collected
			final String[] optValuesLoc = this.optValues;
			if (optValuesLoc != null) {
				// Clone values to create names
				this.optNames = optValuesLoc.clone();
				
				// Check if optional name have to be generated
				final String[] optNamesLoc = this.optNames;
				if (this.pattern != null && optNamesLoc != null) {
					// Fallback name for values the pattern does not match, e.g. prefix "Freq" and
					// postfix "MHz" give "Freq 0 MHz". A null prefix or postfix would print as
					// "null", which is why ParamBuilder defaults them to "".
					final String defaultPatternName = this.prefix + " " + '0' + " " + this.postfix;
					final Pattern p = Pattern.compile(this.pattern);
					for (int i = 0; i < optValuesLoc.length; ++i) {
						// A null value is skipped and keeps a null name.
						if (optValuesLoc[i] == null) {
							continue;
						}
						final Matcher m = p.matcher(optValuesLoc[i]);
						if (m.find()) {
							// Uses the first match anywhere in the value. For example, pattern
							// "\d+" on "CLK_400" with prefix "Freq" and postfix "MHz" gives "Freq
							// 400 MHz".
							optNamesLoc[i] = this.prefix + " " + m.group() + " " + this.postfix;
						} else {
							// Every unmatched value gets this same name, so names can repeat.
							optNamesLoc[i] = defaultPatternName;
						}
					}
				}
				
				// Check if unit have to be added in optional names
				if (this.unit != null && optNamesLoc != null) {
					// Runs after pattern naming, so the unit always ends the name. Without a
					// pattern, "400" with unit "MHz" becomes "400 MHz".
					for (int i = 0; i < optValuesLoc.length; ++i) {
						final String s = optNamesLoc[i];
						optNamesLoc[i] = s + " " + this.unit;
					}
				}
			}
		}
	}
	
	/**
	 * No update is possible
	 */
	@Override
	public void update(final ValidationContext vContext) {
		// Unused method.
	}
}
