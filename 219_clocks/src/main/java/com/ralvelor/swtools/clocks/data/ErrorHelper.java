/*
 * Builds the user-facing error texts for clock frequency constraints and divider errors, and turns
 * clock-tree nodes or element IDs into a text of element names. The frequency overloads chain from
 * BigRational hertz to Frequency to formatted bound texts, and end in the String overload that
 * picks the message template. Node and ID lookups go through IMcu, drop entries that resolve to
 * null and hand the remaining names to Text.collectionToString. addErrorIfNotPresent builds up
 * newline-separated messages per ID in a caller-owned map.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.model.EDividerError;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.clocks.utils.Text;
import com.ralvelor.swtools.clocks.utils.ToolTipFormatter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Helper class for generating error messages.
 *
 */
public class ErrorHelper {
	/**
	 * Picks the template in a fixed order: both bounds present, then only min, then only max, then
	 * rangesText; rangesText is used only when neither bound is given, and the result is null when
	 * all three are null. For example, min "8 MHz" with max "8 MHz" gives the Equals template with
	 * one argument.
	 */
	public static @Nullable String extractFrequencyErrorMessage(boolean isOnInput, @Nullable String minFreqText,
			@Nullable String maxFreqText, @Nullable String rangesText) {
		if (minFreqText != null && maxFreqText != null) {
			// The check compares the formatted texts, so two bounds that format to the same string
			// are reported as one exact frequency.
			if (minFreqText.equals(maxFreqText)) {
				String unformated = isOnInput ? Messages.get().ErrorHelper_InputFrequencyEquals
						: Messages.get().ErrorHelper_OutputFrequencyEquals;
				return MessageFormat.format(unformated, minFreqText);
			} else {
				String unformated = isOnInput ? Messages.get().ErrorHelper_InputFrequencyInRange
						: Messages.get().ErrorHelper_OutputFrequencyInRange;
				return MessageFormat.format(unformated, minFreqText, maxFreqText);
			}
		} else if (minFreqText != null) {
			String unformated = isOnInput ? Messages.get().ErrorHelper_InputFrequencyGreaterOrEqual
					: Messages.get().ErrorHelper_OutputFrequencyGreaterOrEqual;
			return MessageFormat.format(unformated, minFreqText);
		} else if (maxFreqText != null) {
			String unformated = isOnInput ? Messages.get().ErrorHelper_InputFrequencyLowerOrEqual
					: Messages.get().ErrorHelper_OutputFrequencyLowerOrEqual;
			return MessageFormat.format(unformated, maxFreqText);
		} else if (rangesText != null) {
			String type = isOnInput ? Messages.get().Constraint_Input : Messages.get().Constraint_Output;
			return MessageFormat.format(Messages.get().Constraint_FrequencyMustBeInRange, type, rangesText);
		}
		return null;
	}

	/**
	 * The same accuracy suffix is added to both bound texts. rangesText is passed as null, so the
	 * result is null when both frequencies are null.
	 */
	public static @Nullable String extractFrequencyErrorMessage(boolean isOnInput, @Nullable Frequency minFreq,
			@Nullable Frequency maxFreq, @Nullable BigRational accuracy) {
		String minFreqText = null;
		String maxFreqText = null;
		// Starting from "" makes the concat calls below change nothing when no accuracy is given.
		String accuracyText = "";
		if (accuracy != null) {
			accuracyText = Text.accuracyToPercent(accuracy);
		}
		if (minFreq != null) {
			minFreqText = FrequencyCalculator.normalize(minFreq, 1L).toString();
			minFreqText = minFreqText.concat(accuracyText);
		}
		if (maxFreq != null) {
			maxFreqText = FrequencyCalculator.normalize(maxFreq, 1L).toString();
			maxFreqText = maxFreqText.concat(accuracyText);
		}
		return extractFrequencyErrorMessage(isOnInput, minFreqText, maxFreqText, null);
	}

	/**
	 * A null hertz value stays null rather than being converted. The accuracy is null, so the
	 * texts carry no accuracy suffix.
	 */
	public static @Nullable String extractFrequencyErrorMessage(boolean isOnInput, @Nullable BigRational minHertz,
			@Nullable BigRational maxHertz) {
		Frequency min = minHertz == null ? null : Converter.toFrequency(minHertz);
		Frequency max = maxHertz == null ? null : Converter.toFrequency(maxHertz);
		return extractFrequencyErrorMessage(isOnInput, min, max, null);
	}

	/**
	 * Starts from "" and fills it per error type. Both master/slave ratio cases share one text. An
	 * error type with no case leaves the message empty, and the result always goes through
	 * safeString and ToolTipFormatter.
	 */
	public static @NonNull String extractDivisionErrorMessage(EDividerError errorType, @NonNull Node device,
			@NonNull IMcu mcu, @NonNull IClocksConfig config, @Nullable ISetting setting) {
		String message = "";
		switch (errorType) {
		case ScaleOutOfRange:
			message = Messages.get().ErrorHelper_ScaleOutOfRange;
			// The setting editor tooltip is appended after a space only when a setting is given
			// and its tooltip is non-empty.
			if (setting != null) {
				String editorTooltip = SettingEditorHelper.getEditorToolTip(setting, config);
				if (!UtilsText.isEmpty(editorTooltip)) {
					message = message + " " + editorTooltip;
				}
			}
			break;
		case MasterSlaveRatioInSlave:
			message = Messages.get().ErrorHelper_WrongDivisionRatio;
			break;
		case MasterSlaveRatioInMaster:
			message = Messages.get().ErrorHelper_WrongDivisionRatio;
			break;
		case RatioNotIntegralInSlave:
			// The names of the device's masters fill the template placeholder. The master case
			// below uses the device's slave dividers instead.
			message = MessageFormat.format(Messages.get().ErrorHelper_SlaveNotIntegerDivideOfMaster,
					nodesToElementNames(device.getMasters(), mcu));
			break;
		case RatioNotIntegralInMaster:
			message = MessageFormat.format(Messages.get().ErrorHelper_MasterNotIntegerDivideOfSlaves,
					nodesToElementNames(device.getSlaveDividers(), mcu));
			break;
		}
		return ToolTipFormatter.format(UtilsText.safeString(message));
	}

	/**
	 * A null node yields an empty string, not an exception.
	 */
	public static @NonNull String nodeToElementName(@Nullable Node node, @NonNull IMcu mcu) {
		if (node == null) {
			return "";
		} else {
			return elementsToString(nodeToElement(node, mcu));
		}
	}

	public static @NonNull String nodesToElementNames(@NonNull Collection<? extends @NonNull Node> nodes,
			@NonNull IMcu mcu) {
		return elementsToString(nodesToElements(nodes, mcu));
	}

	public static @NonNull Stream<@Nullable IClockElement> nodeToElement(@NonNull Node node, @NonNull IMcu mcu) {
		return nodesToElements(Stream.of(node), mcu);
	}

	public static @NonNull Stream<@Nullable IClockElement> nodesToElements(
			@NonNull Collection<? extends @NonNull Node> nodes, @NonNull IMcu mcu) {
		return nodesToElements(StreamsUtils.safeStream(nodes), mcu);
	}

	public static @NonNull Stream<@Nullable IClockElement> nodesToElements(
			@NonNull Stream<? extends @NonNull Node> nodes, @NonNull IMcu mcu) {
		// Each node is looked up by its ID in the MCU. An unknown ID gives a null element, which
		// elementsToString later drops.
		return StreamsUtils.safeStream(nodes.map(device -> mcu.getClockElement(device.getID())));
	}

	public static @NonNull String elementsToString(@NonNull Collection<? extends @Nullable IElement> elements) {
		return elementsToString(StreamsUtils.safeStream(elements.stream()));
	}

	public static @NonNull String elementsToString(@NonNull Stream<? extends @Nullable IElement> elements) {
		// Null elements are removed before names are taken, so unresolved entries are left out of
		// the text without notice.
		return Text.collectionToString(elements.filter(Objects::nonNull).map(IElement::getName).collect(CollectorsUtils.toList()));
	}

	public static @NonNull String elementsIdsToNames(@NonNull Collection<@NonNull String> elementsIds,
			@NonNull IMcu elementsMcu) {
		return elementsIdsToNames(StreamsUtils.safeStream(elementsIds), elementsMcu);
	}

	public static @NonNull String elementsIdsToNames(@NonNull Stream<@NonNull String> elementsIds,
			@NonNull IMcu elementsMcu) {
		// Resolves each ID as a clock element first. Failing that, it uses the element of the
		// first config element setting whose element ID matches. If neither matches, the null is
		// dropped and the ID does not appear in the text.
		return elementsToString(StreamsUtils.safeStream(elementsIds.map(id -> {
			IElement element = elementsMcu.getClockElement(id);
			if (element == null) {
				// Try to look for element name among global settings
				elementsMcu.getSettings().getAllConfigElementSettings();
				Optional<@NonNull ISetting> first = elementsMcu.getSettings().getAllConfigElementSettings().stream()
						.filter(x -> x.getElement().getID().equals(id)).findFirst();
				ISetting setting = CollectionsUtils.nullableOptionalGet(first);
				if (setting != null) {
					element = setting.getElement();
				}
			}
			return element;
		})));
	}

	/**
	 * Keeps one entry per ID that holds a newline-separated list of distinct messages. With
	 * {"PLL": "A"}, adding "B" gives "A\nB", and then adding "A" leaves "A\nB" unchanged.
	 */
	public static void addErrorIfNotPresent(@NonNull String id, @NonNull String message,
			@NonNull Map<@NonNull String, String> errors) {
		String error = errors.get(id);
		if (error == null || UtilsText.isEmpty(error)) {
			//Error not found -- use new one
			error = message;
		} else {
			// Duplicates are found by comparing whole lines for exact equality, not by substring.
			@NonNull String @NonNull [] errorLines = error.split("\n");
			if (! ArraysUtils.contains(errorLines, message)) {
				error = error + "\n" + message;
			}
		}
		// The put happens on every call, even when the text is unchanged.
		errors.put(id, error);
	}

	/**
	 * Only static members are used, so instances are not allowed.
	 */
	private ErrorHelper() {
		// NOP
	}
}
