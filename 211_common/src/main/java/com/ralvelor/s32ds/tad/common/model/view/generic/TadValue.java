package com.ralvelor.s32ds.tad.common.model.view.generic;

import com.ralvelor.s32ds.tad.common.messages.Messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class which processes the string sent by the RTS and prepares it for displaying it as
 * a TadValue.
 */
public class TadValue {
	private Long value;
	private String context;
	
	/**
	 * Constructor.
	 * 
	 * @param rawValue The raw value received from the RTS.
	 */
	public TadValue(String rawValue) {
		// The value is the leading run of non-whitespace, and Long.decode accepts decimal, 0x or #
		// hex and leading-zero octal. For example, "0x1F <main>" gives 31. Leading whitespace or a
		// parse failure leaves value null.
		Pattern p_long = Pattern.compile("^[^\\s]+");
		Matcher m_long = p_long.matcher(rawValue);
		if (m_long.find()) {
			try {
				this.value = Long.decode(m_long.group(0));
			}catch (NumberFormatException e) {}
		}
		
		// The context is the text inside the first <...> pair, for example "main" above.
		Pattern p_str = Pattern.compile("\\<([^>]+)\\>");
		Matcher m_str = p_str.matcher(rawValue);
		if (m_str.find()) {
			this.context = m_str.group(1);
		}else {
			this.context = Messages.Error_Unknown;
		}
	}
	
	/**
	 * Constructor.
	 * 
	 * @param rawValue The raw value received from the RTS.
	 * @param noDisplay Indicates the parser not to extract a value from the string.
	 */
	public TadValue(String rawValue, boolean noDisplay) {
		this.context = rawValue;
		// This constructor always sets the value to 0 and keeps the whole raw string as context.
		this.value = Long.decode("0");
	}
	
	/**
	 * Gets the value.
	 * 
	 * @return The value.
	 */
	public Long getValue() {
		return value;
	}
	
	/**
	 * Gets the context for the value.
	 * 
	 * @return The context.
	 */
	public String getContext() {
		return context;
	}
}
