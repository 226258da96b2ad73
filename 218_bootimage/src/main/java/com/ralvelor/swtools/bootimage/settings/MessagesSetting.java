/*
 * Collects the warning and error messages attached to a component. The XML binding fills both
 * lists from inline child elements. Both start empty, so a messages element with no children
 * leaves two empty lists rather than null. Each message type is a component setting in its own
 * right and has a required text attribute.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = MessagesSetting.LABEL, strict = false)
public class MessagesSetting extends ABaseComponentSetting {

	public static final String LABEL = "messages";

	/**
	 * Inline lists have no wrapping element, so the warning and error entries sit directly under
	 * the messages element.
	 */
	@ElementList(inline = true, required = false)
	private  List<WarningMsgSetting> warningsList;

	@ElementList(inline = true, required = false)
	private List<ErrorMsgSetting> errorsList;

	public MessagesSetting(String id, String label, @Nullable Description description, String initValue,
			String options, @Nullable MessagesSetting associatedMessages) {
		super(id, label, description, initValue, options, associatedMessages, -1, "");
		warningsList = new ArrayList<>();
		errorsList = new ArrayList<>();

	}

	public MessagesSetting() {
		warningsList = new ArrayList<>();
		errorsList = new ArrayList<>();
	}

	/**
	 * Returns the stored list itself, so changes a caller makes change this setting.
	 */
	public List<WarningMsgSetting> getWarningsList() {
		return warningsList;
	}

	public List<ErrorMsgSetting> getErrorsList() {
		return errorsList;
	}

	/**
	 * A missing text attribute makes the XML read fail because the attribute is required. The
	 * no-argument constructor only seeds the field with empty text.
	 */
	@Root(name = WarningMsgSetting.LABEL, strict = false)
	public static class WarningMsgSetting extends ABaseComponentSetting {
		public static final String LABEL = "warning";
		private static final String TEXT_L = "text";

		@Attribute(name = TEXT_L, required = true)
		private String textMsg;

		public WarningMsgSetting(String id, String label, @Nullable Description description, String initValue, String options,
				String textMsg, @Nullable MessagesSetting associatedMessages) {
			super(id, label, description, initValue, options, associatedMessages, -1, "");
			this.textMsg = textMsg;
		}

		public WarningMsgSetting() {
			this.textMsg = "";
		}

		public String getText() {
			return textMsg;
		}
	}

	/**
	 * Same shape as WarningMsgSetting, bound to "error" elements.
	 */
	@Root(name = ErrorMsgSetting.LABEL, strict = false)
	public static class ErrorMsgSetting extends ABaseComponentSetting {
		public static final String LABEL = "error";
		private static final String TEXT_L = "text";

		@Attribute(name = TEXT_L, required = true)
		private String textMsg;

		public ErrorMsgSetting(String id, String label, @Nullable Description description, String initValue, String options,
				String textMsg, @Nullable MessagesSetting associatedMessages) {
			super(id, label, description, initValue, options, associatedMessages, -1, "");
			this.textMsg = textMsg;
		}

		public ErrorMsgSetting() {
			this.textMsg = "";
		}

		public String getText() {
			return textMsg;
		}
	}
}
