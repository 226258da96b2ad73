package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.RapMarkupValidator;
import com.ralvelor.swtools.derivative.swt.TextContent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Special purpose filter to present most common html-style sheets on a styled
 * text widget
 */
public class HtmlStyledText extends TextContent {

	/**
	 * the Logger for this class
	 */
	@NonNull
	static final Logger LOGGER = LogManager.getLogger(HtmlStyledText.class);

	/** 150 charaters - maximum line length for RAP tooltip*/
	private static final int RAP_TOOLTIP_MAX_LINE_LENGTH = 150;

	/** just a constant for tag br */
	@NonNull
	private static final String BR_TAG = "<br/>";

	/**
	 * Parses one tag starting at a '<': its name, its quoted attributes and the number of
	 * characters it spans, so callers can skip past it. Comments beginning "<!--" are consumed up
	 * to the first '>' with no attributes read.
	 */
	public static class TagInformation {

		/**
		 * characters skipped between tokens
		 */
		@NonNull
		private static final String WHITE_CHARS = " \t\r\n";

		/**
		 * characters terminating a name
		 */
		@NonNull
		private static final String NAME_SEP_CHARS = " \t\r\n<>=";

		/**
		 * original text
		 */
		private String text;
		/**
		 * current parse position inside the text
		 */
		private int workPos;
		/**
		 * name of the tag
		 */
		private String name;
		/**
		 * attributes of the tag, keyed by lower-case name
		 */
		protected HashMap<String, String> attributes;

		/**
		 * number of characters occupied by the tag
		 */
		private int length;

		/**
		 * read a name from starting position inside text
		 */
		private String readName() {
			StringBuffer sb = new StringBuffer();
			// '/' is not a separator, so "<br/>" first yields "br/"; the constructor strips the
			// trailing slash.
			while ((workPos < text.length()) && (NAME_SEP_CHARS.indexOf(text.charAt(workPos)) == -1))
				sb.append(text.charAt(workPos++));
			return sb.toString();
		}

		/**
		 * skip all whites
		 */
		private void skipWhiteChars() {
			while ((workPos < text.length()) && (WHITE_CHARS.indexOf(text.charAt(workPos)) != -1))
				workPos++;
		}

		/**
		 * If the text at startPos is not '<', nothing is consumed and getLength() is 0. Example:
		 * "<font color='red'>" at 0 gives name "font", attribute "color"="red" and length 18.
		 */
		public TagInformation(String _text, int startPos) {
			this.text = _text;
			this.workPos = startPos;
			length = 0;
			attributes = new HashMap<String, String>();
			try {
				if ((workPos < text.length()) && (text.charAt(workPos) == '<')) {
					workPos++;
					name = readName();
					if (name.endsWith("/"))
						name = name.substring(0, name.length() - 1);
					if (name.startsWith("!--")) {
						// Ignore comments
						while ((workPos < text.length()) && (text.charAt(workPos) != '>'))
							workPos++;

						if ((workPos < text.length()) && (text.charAt(workPos) == '>'))
							workPos++;

						return;
					}
					skipWhiteChars();
					while (workPos < text.length()) {
						String attrName = readName();
						if (attrName.length() == 0)
							break;
						skipWhiteChars();
						// A missing '=' is only logged; the position still advances one character
						// as if '=' were there.
						if ((workPos == text.length()) || text.charAt(workPos) != '=') {
							LOGGER.severe("Error in XML attribute - missing '=' character");
						}
						workPos++;
						// Only quoted values are accepted. An unquoted value ends attribute
						// parsing and leaves the rest of the tag unread.
						if ((workPos < text.length())
								&& ((text.charAt(workPos) == '"') || (text.charAt(workPos) == '\''))) {
							char aposOrQuot = text.charAt(workPos);
							workPos++;
							StringBuffer sb = new StringBuffer();
							while (workPos < text.length() && (text.charAt(workPos) != aposOrQuot))
								sb.append(text.charAt(workPos++));
							if ((workPos < text.length()) && (text.charAt(workPos) == aposOrQuot))
								workPos++;
							// Keys are lower-cased, so getAttributeValue must be called with
							// lower-case names.
							attributes.put(attrName.toLowerCase(), sb.toString());
						} else
							break;
						skipWhiteChars();
					}
					if ((workPos < text.length()) && (text.charAt(workPos) == '>'))
						workPos++;
				}
			} finally {
				// Set in finally so the length reflects the characters consumed even when parsing
				// stops early or throws.
				length = workPos - startPos;
			}
		}

		public int getLength() {
			return length;
		}

		public void dump() {
			System.out.println("Name:" + name);
			System.out.println("Attributes :");
			for (Map.Entry<String, String> attr : attributes.entrySet()) {
				System.out.println(" " + attr.getKey() + "=" + attr.getValue());
			}
		}

		public String getName() {
			return name;
		}

		public @Nullable String getAttributeValue(@NonNull String attributName) {
			return attributes.get(attributName);
		}
	}

	/** HTML color keywords mapped to their RGB values */
	@NonNull
	private static final Map<String, RGB> colorKeywordToRgb = HtmlColor.getColorsMap();

	private boolean debug = false;

	@NonNull
	private FontRegistry fontRegistry;

	@NonNull
	private static final String FONT_SMALL = "small";
	@NonNull
	private static final String FONT_PRE = "pre";
	@NonNull
	private static final String FONT_H1 = "H1font";
	@NonNull
	private static final String FONT_H2 = "H2font";
	@NonNull
	private static final String FONT_H3 = "H3font";

	private Display display;

	@NonNull
	Stack<Object> listStack = new Stack<Object>();

	/**
	 * Baseline shift used by sub, sup and p; StyleRange rise is in pixels.
	 */
	private static int FONT_RISE = 5;

	/**
	 * Like the standard attribute of {@code img} ({@value}).
	 */
	@NonNull
	protected static final String IMG_ATR_WIDTH = "width";
	/**
	 * Like the standard attribute of {@code img} ({@value}).
	 */
	@NonNull
	protected static final String IMG_ATR_HEIGHT = "height";
	/**
	 * Like the standard attribute of {@code img} ({@value}).
	 */
	@NonNull
	protected static final String IMG_ATR_SRC = "src";

	public HtmlStyledText(Display display) {
		super();
		fontRegistry = new FontRegistry(display);
		this.display = display;
		try {
			fontRegistry.put(FONT_PRE, new FontData[] { new FontData("Courier New", 9, SWT.NORMAL) });

			// Derived sizes use integer division on the system font height. For height 9: small
			// 1+27/4=7, H1 1+18=19, H2 1+27/2=14, H3 1+45/4=12.
			FontData data = display.getSystemFont().getFontData()[0];
			fontRegistry.put(FONT_SMALL, new FontData[] { new FontData(data.getName(), 1 + (data.getHeight() * 3 / 4),
					SWT.NORMAL) });

			fontRegistry.put(FONT_H1,
					new FontData[] { new FontData(data.getName(), 1 + (data.getHeight() * 2), SWT.BOLD) });
			fontRegistry.put(FONT_H2,
					new FontData[] { new FontData(data.getName(), 1 + (data.getHeight() * 3 / 2), SWT.BOLD) });
			fontRegistry.put(FONT_H3,
					new FontData[] { new FontData(data.getName(), 1 + (data.getHeight() * 5 / 4), SWT.BOLD) });
		} catch (Exception e) {
			// Fonts not registered before the failure fall back to the registry's default font
			// when fetched.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		anchorColor = display.getSystemColor(SWT.COLOR_BLUE);
	}

	public void setText(String text) {
		content = text;
	}

	public String getText() {
		return content;
	}

	private static final HashMap<String, String> entityTable;
	static {
		entityTable = new HashMap<String, String>();

		entityTable.put("&amp;", "&");
		entityTable.put("&apos;", "'");
		entityTable.put("&quot;", "\"");
		entityTable.put("&lt;", "<");
		entityTable.put("&gt;", ">");
		entityTable.put("&nbsp;", " ");
		entityTable.put("&tilde;", "~");
		entityTable.put("&copy;", "\u00A9");
		entityTable.put("&plusmn;", "\u00B1");
		entityTable.put("&micro;", "\u00B5");
		entityTable.put("&deg;", "\u00B0");
		entityTable.put("&minus;", "\u2212");
		entityTable.put("&ndash;", "\u2013");
		entityTable.put("&mdash;", "\u2014");
		entityTable.put("&#8722;", "\u2212");
		entityTable.put("&#47;", "/");
		entityTable.put("&#92;", "\\");
		entityTable.put("&#124;", "|");
		entityTable.put("&#64;", "@");
	}

	/**
	 * Simple html tag filter (html is stripped, prop. tags are translated in some
	 * style ranges)
	 *
	 * @return return plain text
	 */
	public String toPlainText() {
		// Style ranges are started and ended at plainTextPosition, so every append to sb must add
		// the same count to it.
		StringBuffer sb = new StringBuffer();
		int plainTextPosition = 0;
		char c = ' ';
		int i = 0;

		for (i = 0; i < content.length();) {
			char prevC = c;
			c = content.charAt(i);
			if (c == '&') {
				// must handle entities
				StringBuffer entityBuff = new StringBuffer();
				// The entity runs to ';' or a space, so "&lt;" is read whole, while a bare "& "
				// yields "&;" and is handled below.
				while ((i < content.length()) && (content.charAt(i) != ';') && (content.charAt(i) != ' '))
					entityBuff.append(content.charAt(i++));
				// Skips the ';' or space that ended the entity.
				i++;
				String entityName = entityBuff.append(';').toString();
				if ("&;".equals(entityName)) {
					// Steps back so the space after a bare '&' is processed as ordinary text, and
					// keeps the '&' literally. Example: "a & b" stays "a & b".
					i--;
					sb.append(c);
					plainTextPosition++;
				} else {
					String entitytranslated = entityTable.get(entityName);
					if (entitytranslated != null) {
						sb.append(entitytranslated);
						plainTextPosition += entitytranslated.length();
					} else {
						// Named entities missing from entityTable produce no output at all; only
						// "&#" and "&#x" forms are decoded.
						String string = entityName.replace(";", "");
						try {
							if (entityName.startsWith("&#x")) {
								// hexadecimal entity to char
								string = string.substring(3);
								sb.appendCodePoint(Integer.parseInt(string, 16));
								plainTextPosition++;
							} else if (entityName.startsWith("&#")) {
								// decimal entity to char
								string = string.substring(2);
								sb.appendCodePoint(Integer.parseInt(string));
								plainTextPosition++;
							}
						} catch (NumberFormatException e) {
							LOGGER.log(Level.WARNING, "Could not parse '" + string + "'", e);
						}
					}
				}
			} else if (c == '<') {
				// must handle tags
				TagInformation tag = new TagInformation(content, i);
				if (isDebug())
					tag.dump();

				// Advances past the whole tag. The continue below skips the character handling,
				// and c stays '<' as prevC for the next character.
				i += tag.getLength();

				final String tagName = tag.getName().toLowerCase();
				if ("br".equals(tagName)) {
					// line break
					sb.append('\n');
					plainTextPosition++;
				} else if ("p".equals(tagName)) { // Start paragraph
					// Adds one small, lowered space before the paragraph break as vertical
					// spacing. The rise returns to 0 afterwards (-FONT_RISE + FONT_RISE).
					if (plainTextPosition > 0) {
						// start from preferred position
						startRange(plainTextPosition);
						customFont = fontRegistry.get(FONT_SMALL);
						customFontRise = -FONT_RISE;
						// draw the region with proper style as though it is drawn with whitespace
						sb.append(" ");
						plainTextPosition += " ".length();
						endRange(plainTextPosition);
						customFont = null;
						customFontRise += FONT_RISE;
					}
					if (sb.length() > 0) {
						sb.append('\n');
						plainTextPosition++;
					}
				} else if ("/p".equals(tagName)) { // Close paragraph
					// ignore
				} else if ("ul".equals(tagName)) {
					// The stack top tells li which marker to write: a String bullet for ul, an
					// AtomicInteger counter for ol.
					listStack.push("–"); // use –(ndash) sign as bullet
				} else if ("/ul".equals(tagName)) {
					sb.append('\n');
					plainTextPosition++;
					try {
						Object o = listStack.pop();
						assert o instanceof String;
					} catch (EmptyStackException e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}
				} else if ("ol".equals(tagName)) {
					listStack.push(new AtomicInteger(1));

				} else if ("/ol".equals(tagName)) {
					sb.append('\n');
					plainTextPosition++;
					try {
						Object o = listStack.pop();
						assert o instanceof AtomicInteger;
					} catch (EmptyStackException e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}
				} else if ("li".equals(tagName)) {
					// HTML <li> should be the first for the current
					// line
					if ((sb.length() == 0) || (sb.charAt(sb.length() - 1) != '\n')) {
						sb.append("\n");
						plainTextPosition++;
					}

					// Indents two spaces per open list level, then writes the marker. Example: the
					// third li of an ol nested in a ul gives "    3. ".
					final int signStartPosition = sb.length();
					for (int j = 0; j < listStack.size(); j++)
						sb.append("  ");

					try {
						// Only Strings and AtomicIntegers are pushed above. An li outside any list
						// only logs the empty stack and gets no indentation or marker.
						Object listType = listStack.peek();
						if (listType instanceof String) {
							sb.append(listType);
						} else if (listType instanceof AtomicInteger) {
							int val = ((AtomicInteger) listType).getAndIncrement();
							sb.append(Integer.toString(val));
							sb.append(".");
						} else {
							// unknow type
							throw new RuntimeException("Unsupported HTML list style");
						}

						sb.append(" ");
					} catch (EmptyStackException e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}

					plainTextPosition += (sb.length() - signStartPosition);
				} else if ("/li".equals(tagName)) {
				} else if ("img".equals(tagName)) {
					startRange(plainTextPosition);
					String alterText = handleImageTag(tag);
					sb.append(alterText);
					plainTextPosition += alterText.length();
					endRange(plainTextPosition);
				} else if ("sub".equals(tagName)) {
					// start from preferred position
					startRange(plainTextPosition);
					customFont = fontRegistry.get(FONT_SMALL);
					customFontRise = -FONT_RISE;
				} else if ("sup".equals(tagName)) {
					// start from preferred position
					startRange(plainTextPosition);
					customFont = fontRegistry.get(FONT_SMALL);
					customFontRise = FONT_RISE;
				} else if ("/sub".equals(tagName)) {
					endRange(plainTextPosition);
					customFont = null;
					customFontRise = 0;
				} else if ("/sup".equals(tagName)) {
					endRange(plainTextPosition);
					customFont = null;
					customFontRise = 0;
				} else if ("pre".equals(tagName)) {
					sb.append('\n');
					plainTextPosition++;

					// start from preferred position
					startRange(plainTextPosition);
					customFont = fontRegistry.get(FONT_PRE);
					inRawFormat = true;
				} else if ("code".equals(tagName)) {
					// start from preferred position
					startRange(plainTextPosition);
					customFont = fontRegistry.get(FONT_PRE);
					inRawFormat = true;
				} else if ("/pre".equals(tagName)) {
					endRange(plainTextPosition);
					customFont = null;
					inRawFormat = false;

					sb.append('\n');
					plainTextPosition++;
				} else if ("/code".equals(tagName)) {
					endRange(plainTextPosition);
					customFont = null;
					inRawFormat = false;
				} else if ("font".equals(tagName)) {
					// start from preferred position
					startRange(plainTextPosition);
					String color = tag.getAttributeValue("color");
					if (color != null) {
						if (color.startsWith("#")) {
							try {

								// The "#rgb" short form doubles each digit, so "#f80" becomes
								// 0xff, 0x88, 0x00. Any other length leaves currentColor
								// unchanged.
								if (color.length() == 4) {
									int r = Integer.decode(new String(new char[] { '0', 'x', color.charAt(1),
											color.charAt(1) }));
									int g = Integer.decode(new String(new char[] { '0', 'x', color.charAt(2),
											color.charAt(2) }));
									int b = Integer.decode(new String(new char[] { '0', 'x', color.charAt(3),
											color.charAt(3) }));

									currentColor = JFaceResources.getResources(display).createColor(
											new RGB(r, g, b));
								} else if (color.length() == 7) {
									int r = Integer.decode(new String(new char[] { '0', 'x', color.charAt(1),
											color.charAt(2) }));
									int g = Integer.decode(new String(new char[] { '0', 'x', color.charAt(3),
											color.charAt(4) }));
									int b = Integer.decode(new String(new char[] { '0', 'x', color.charAt(5),
											color.charAt(6) }));

									currentColor = JFaceResources.getResources(display).createColor(
											new RGB(r, g, b));
								}
							} catch (NumberFormatException e) {
								// invalid color value is ignored
							}
						} else if (color.startsWith("rgb(") && color.endsWith(")")) {
							// Each component must be non-negative, since rgbStrValueToInt returns -1
							// for bad input; otherwise currentColor stays as it was. Example:
							// "rgb(100%, 50%, 10)" gives 255, 127, 10.
							String colors = color.substring("rgb(".length(), color.length() - 1);

							StringTokenizer tokenizer = new StringTokenizer(colors, ",");
							if (tokenizer.hasMoreTokens()) {
								int r = rgbStrValueToInt(tokenizer.nextToken().trim());
								if (r >= 0) {
									if (tokenizer.hasMoreTokens()) {
										int g = rgbStrValueToInt(tokenizer.nextToken().trim());
										if (g >= 0) {
											if (tokenizer.hasMoreTokens()) {
												int b = rgbStrValueToInt(tokenizer.nextToken().trim());
												if (b >= 0) {
													currentColor = JFaceResources.getResources(display).createColor(
															new RGB(r, g, b));
												}
											}
										}
									}
								}
							}
						} else {
							// Keywords are matched lower-cased, and an unknown keyword falls back
							// to black.
							RGB rgb = colorKeywordToRgb.get(color.toLowerCase());
							if (rgb != null)
								currentColor = JFaceResources.getResources(display).createColor(rgb);
							else
								currentColor = black;
						}
					}
					// nesting counts open inline tags (font, a, b, i, u, s); each matching closing
					// tag decrements it.
					nesting++;
				} else if ("/font".equals(tagName)) {
					endRange(plainTextPosition);
					currentColor = black;
					nesting--;
				} else if ("a".equals(tagName)) {
					// start from preferred position
					startRange(plainTextPosition);
					String href = tag.getAttributeValue("href");
					if (!UtilsText.isEmpty(href)) {
						try {
							// The URL becomes the data of the range just started. An unparsable
							// href leaves it unset and is only logged at CONFIG.
							curRange.data = new URL(href);
						} catch (MalformedURLException e1) {
							LOGGER.log(Level.CONFIG, e1.getMessage(), e1);
						}
					}
					inAnchor = true;
					nesting++;
				} else if ("/a".equals(tagName)) {
					endRange(plainTextPosition);
					inAnchor = false;
					nesting--;
				} else if ("b".equals(tagName) || "strong".equals(tagName)) {
					startRange(plainTextPosition);
					inBold = true;
					nesting++;
				} else if ("/b".equals(tagName) || "/strong".equals(tagName)) {
					endRange(plainTextPosition);
					inBold = false;
					nesting--;
				} else if ("i".equals(tagName) || "em".equals(tagName)) {
					startRange(plainTextPosition);
					inItalics = true;
					nesting++;
				} else if ("/i".equals(tagName) || "/em".equals(tagName)) {
					endRange(plainTextPosition);
					inItalics = false;
					nesting--;
				} else if ("u".equals(tagName)) {
					startRange(plainTextPosition);
					inUnderline = true;
					nesting++;
				} else if ("/u".equals(tagName)) {
					endRange(plainTextPosition);
					inUnderline = false;
					nesting--;
				} else if ("s".equals(tagName)) {
					startRange(plainTextPosition);
					inStrikeout = true;
					nesting++;
				} else if ("/s".equals(tagName)) {
					endRange(plainTextPosition);
					inStrikeout = false;
					nesting--;
				} else if ("h1".equals(tagName)) {
					// start from preferred position
					if ((sb.length() != 0) && (sb.charAt(sb.length() - 1) != '\n')) {
						sb.append("\n");
						plainTextPosition++;
					}
					startRange(plainTextPosition);
					inBold = true;
					customFont = fontRegistry.get(FONT_H1);
				} else if ("/h1".equals(tagName)) {
					endRange(plainTextPosition);
					sb.append("\n");
					plainTextPosition++;
					inBold = false;
					customFont = null;
				} else if ("h2".equals(tagName)) {
					// start from preferred position
					if ((sb.length() != 0) && (sb.charAt(sb.length() - 1) != '\n')) {
						sb.append("\n");
						plainTextPosition++;
					}
					startRange(plainTextPosition);
					inBold = true;
					customFont = fontRegistry.get(FONT_H2);
				} else if ("/h2".equals(tagName)) {
					endRange(plainTextPosition);
					sb.append("\n");
					plainTextPosition++;
					inBold = false;
					customFont = null;
				} else if ("h3".equals(tagName)) {
					// start from preferred position
					if ((sb.length() != 0) && (sb.charAt(sb.length() - 1) != '\n')) {
						sb.append("\n");
						plainTextPosition++;
					}
					startRange(plainTextPosition);
					inBold = true;
					customFont = fontRegistry.get(FONT_H3);
				} else if ("/h3".equals(tagName)) {
					endRange(plainTextPosition);
					sb.append("\n");
					plainTextPosition++;
					inBold = false;
					customFont = null;
				}
				continue;
			}
			// translate all other characters
			if (inRawFormat) {
				// in raw mode leave all characters to display
				sb.append(c);
				plainTextPosition++;
				i++;
			} else if ((c == '\r') || c == '\n') {
				// don't pass submultiple newlines
				i++;
				// A source line break becomes a single space, unless the previous source character
				// was a space, output is empty, or output already ends with a newline.
				if ((prevC != ' ') && (sb.length() != 0) && (sb.charAt(sb.length() - 1) != '\n')) {
					sb.append(' ');
					plainTextPosition++;
				}
			} else if (((c == ' ') || (c == '\t')) && ((prevC == ' ') || (prevC == '\n') || (prevC == '\t')))
				i++;
			else {
				sb.append(c);
				plainTextPosition++;
				i++;
			}
		}
		String bufferConent = sb.toString();
		// remove leading and trailing whitespace
		String trimCont = bufferConent.trim();
		// get how much characters are skipped
		int styleIndentAfterTrimContent = trimCont.isEmpty() ? 0 : bufferConent.indexOf(trimCont.charAt(0));
		// Trailing whitespace removed by trim must not stay inside the last range, so its length
		// is clipped to the trimmed text.
		if (!styleRanges.isEmpty()) {
			StyleRange lastStyle = styleRanges.get(styleRanges.size() - 1);
			assert lastStyle.start <= styleIndentAfterTrimContent + trimCont.length();
			int trimLengthFromLastStyle = (styleIndentAfterTrimContent + trimCont.length() - lastStyle.start);
			if (lastStyle.length > trimLengthFromLastStyle)
				lastStyle.length = trimLengthFromLastStyle;
		}
		// Ranges ending inside the trimmed prefix are dropped, ranges straddling it are cut to
		// start at 0, and the rest shift left. Example with a prefix of 3: start 1 length 4
		// becomes start 0 length 2, and start 5 becomes start 2.
		if (styleIndentAfterTrimContent > 0) {
			// style range must be consistent: is there is more characters at begin to be
			// trimmed, update style ranges
			List<StyleRange> newStyleRanges = styleRanges.stream()
					.filter(s -> s.start + s.length > styleIndentAfterTrimContent).map(s -> {
						if (s.start < styleIndentAfterTrimContent) {
							// there is some style range which is before these trim characters
							s.length -= styleIndentAfterTrimContent - s.start;
							s.start = 0;
						} else {
							s.start -= styleIndentAfterTrimContent;
						}
						return s;
					}).collect(Collectors.toList());
			styleRanges = newStyleRanges;
		} else if (styleIndentAfterTrimContent < 0) {
			LOGGER.severe("Unexpected style ident on processing html tooltip:" + trimCont);
		}
		return trimCont;
	}

	/**
	 *
	 * If there is any image tag, then it can be suitable to replace that with some
	 * text. This is place of customization, which image complete text to be used
	 * instead of image
	 *
	 * @param tag
	 *            the image tag
	 * @return text to be shown instead of the image
	 */
	protected @NonNull String handleImageTag(@NonNull TagInformation tag) {
		// Subclasses return the text shown in place of an image; that text gets its own style
		// range.
		return "";
	}

	private static int rgbStrValueToInt(String str) {
		try {
			if (str.endsWith("%")) {
				// in this case, value is percent
				String percentStr = str.substring(0, str.length() - 1);
				int percent = Integer.parseInt(percentStr);
				if (percent >= 0 && percent <= 100) {
					// Percentages scale to 0–255 and truncate, so 50% gives 127.
					return (int) ((percent / 100f) * 255);
				} else {
					return -1;
				}
			} else {
				// value given as integer
				String valueStr = str.substring(0, str.length());
				// Out-of-range or non-numeric values give -1, which the rgb() branch rejects.
				int value = Integer.parseInt(valueStr);
				if (value >= 0 && value <= 255) {
					return value;
				} else {
					return -1;
				}
			}
		} catch (NumberFormatException e) {
			assert false;
			return -1;
		}
	}

	static public void test_main(String[] args) {
		HtmlStyledText t = new HtmlStyledText(Display.getDefault());
		t.setDebug(true);

		t.setText("<div class=\"user_text\" style=\"margin-top:10px\">"
				+ "\t\t<ul>"
				+ "\t\t<li>\r\n"
				+ "<a name=\"EventModule\">\r\n"
				+ "<b>EventModule</b>\r\n"
				+ "<!---VER_SPEC #ANSIC#  DON'T CHANGE THIS LINE-->\r\n"
				+ "</a>\r\n"
				+ " - Name of the user module (without extension),  &lt; &gt; &apos; &amp; "
				+ "where the events from this component are placed.\r\n"
				+ "</li>\r\n"
				+ "<li>\r\n"
				+ "<a name=\"BeforeNewSpeed\">\r\n"
				+ "<b>BeforeNewSpeed</b>\r\n"
				+ "</a>\r\n"
				+ " "
				+ "</li>"
				+ "</ul>");

		String plain = t.toPlainText();
		System.out.println(plain);

		convertToRapHtmlFormat(t.getText());
	}

	/**
	 * @param debug
	 *            the debug to set
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * @return the debug
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * @return the black
	 */
	public Color getBlack() {
		return black;
	}

	/**
	 * @param black
	 *            the black to set
	 */
	public void setBlack(Color black) {
		this.black = black;
		// colorKeywordToRgb is static, so this changes the "black" keyword for every instance.
		colorKeywordToRgb.put("black", new RGB(black.getRed(), black.getGreen(), black.getBlue()));
	}

	/**
	 * Converts a standard HTML to the simplified markup accepted by RAP.
	 *
	 * @return HTML representation dedicated for RAP
	 */
	public static @NonNull String convertToRapHtmlFormat(@Nullable String htmltext) {
		if (htmltext == null) {
			return "";
		}

		// simplify html for RAP to be sure it is interpreted the
		// same way in RAP and RCP

		String text = htmltext;

		// remove space before end of tag
		text = text.replaceAll(" +/>", "/>");

		// <CODE> and <PRE> have the same meaning, so we harmonize to <CODE>
		text = text.replaceAll("(?i)<pre>", "<code>");
		text = text.replaceAll("(?i)</pre>", "</code>");

		// <P> seems not to be supported
		text = text.replaceAll("(?i)<p>", "");
		text = text.replaceAll("(?i)</p>", BR_TAG);
		text = text.replaceAll("(?i)<p/>", BR_TAG);

		// harmonize upper-case tags to lower case
		text = text.replaceAll("<BR/>", BR_TAG);
		text = text.replaceAll("<I>", "<i>");
		text = text.replaceAll("</I>", "</i>");

		text = text.replaceAll("(?i)<tt>", "<code>");
		text = text.replaceAll("(?i)</tt>", "</code>");

		// <U> is substituted by <INS> tag that RAP supports.
		text = text.replaceAll("(?i)<u>", "<ins>");
		text = text.replaceAll("(?i)</u>", "</ins>");

		// tilde entity is replaced by its numeric form
		text = text.replaceAll("&tilde;", "&#126;");

		// <OL>, <UL> and <LI> are not supported, so approximate with <br/> and "-"
		text = text.replaceAll("(?i)<ul>", "");
		text = text.replaceAll("(?i)</ul>", "");
		text = text.replaceAll("(?i)<ol>", "");
		text = text.replaceAll("(?i)</ol>", "");
		text = text.replaceAll("(?i)<li>", "–");
		text = text.replaceAll("(?i)</li>", BR_TAG);

		// single "&" has to be replaces by "&amp;", but it must be NOT replaced if
		// exists in "&amp;" form
		text = text.replaceAll(" & ", " &amp; ");

		// harmonize <B> tags to lower case
		text = text.replaceAll("<B ", "<b ");
		text = text.replaceAll("<B>", "<b>");
		text = text.replaceAll("</B>", "</b>");

		// replace HTML heading by simple "big" font tags
		text = text.replaceAll("(?i)<h1[^>]*>", "<b><big><big><big>");
		text = text.replaceAll("(?i)</h1>", "</big></big></big></b>" + BR_TAG);

		text = text.replaceAll("(?i)<h2[^>]*>", "<b><big><big>");
		text = text.replaceAll("(?i)</h2>", "</big></big></b>" + BR_TAG);

		text = text.replaceAll("(?i)<h3[^>]*>", "<b><big>");
		text = text.replaceAll("(?i)</h3>", "</big></b>" + BR_TAG);

		// remove border attribute from image tag
		text = text.replaceAll("(?i)(<img[^>]*)(border\\s*=\\s*[\"']\\d+[\"'])([^<]*>)", "$1$3");
		text = addMandatoryAttributesToImgTagForRAP(text);

		// <FONT COLOR=\"DarkSlateBlue\"> and the likes are not supported so replace by
		// <span style='color:...;'>
		int fontBegin = -1;
		// 13 is the length of "<FONT COLOR=\"". Only this exact upper-case form is converted, and
		// every "</FONT>" after the tag becomes "</span>" at once. Searching again from fontBegin
		// finds the next tag because the current one now starts with "<span".
		while ((fontBegin = text.indexOf("<FONT COLOR=\"", fontBegin)) != -1) {
			int fontEnd = text.indexOf("\">", fontBegin);
			String color = text.substring(fontBegin + 13, fontEnd);
			if (color.equals("DarkSlateBlue")) {
				// DarkSlateBlue is changed to blue
				color = "blue";
			}
			text = text.substring(0, fontBegin) + "<span style='color:" + color + ";'>"
					+ text.substring(fontEnd + 2).replace("</FONT>", "</span>");
		}

		// ensure the tooltip is compliant with RAP markup validator
		boolean valid = false;
		String oldText = null;
		// Each round removes the first unsupported element or attribute named in the validator's
		// message and retries. If nothing changed or the message is not recognised, valid stays
		// false and the text is returned as it is.
		while (true) {
			try {
				// now some tests to be sure that it is valid for RAP
				new RapMarkupValidator().validate(text);
				valid = true; // if no exception thrown, content is markup
			} catch (IllegalArgumentException iae) {
				// not a valid markup
				LOGGER.log(Level.WARNING, iae.getMessage(), iae);

				// patch some UNSUPPORTED attribute
				String message = iae.getMessage();

				// patch some UNSUPPORTED elements
				if ((message != null)) {
					if (message.startsWith("Unsupported element in markup text: ")) {
						final String element = message.substring("Unsupported element in markup text: ".length());

						// Every copy of that exact opening tag is removed, along with all matching
						// closing tags.
						final int tagBegin = text.indexOf("<" + element);
						final int tagEnd = text.indexOf(">", tagBegin) + 1;
						final String tag = text.substring(tagBegin, tagEnd);

						// the tag is quoted as it may contain regular expression characters
						text = text.replaceAll(Pattern.quote(tag), "");

						text = text.replaceAll("</" + element + ">", "");

						if (!text.equals(oldText)) {
							oldText = text;
							continue;
						}
					}

					if (message.startsWith("Unsupported attribute")) {
						final int attributeBegin = message.indexOf("attribute \"");
						// 11 is the length of "attribute \""; the name runs up to the next quote.
						final String attribute = message.substring(attributeBegin + 11, message.indexOf("\"",
								attributeBegin + 11));

						final int beginAttribute = text.indexOf(attribute);
						// Removes text from the first occurrence of the attribute name through the
						// closing quote of its value, which assumes a double-quoted value.
						final int endAttribute = text.indexOf("\"", text.indexOf("\"", beginAttribute) + 1) + 1;
						String textToBeRemoved = text.substring(beginAttribute, endAttribute);

						assert textToBeRemoved != null;
						// plain replace as the text may contain regular expression characters
						text = text.replace(textToBeRemoved, "");

						if (!text.equals(oldText)) {
							oldText = text;
							continue;
						}
					}
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			}

			if (!valid) {
				return text;
			}

			// Line lengths are counted in markup characters, tags included, between successive br
			// tags.
			int brTag = text.indexOf(BR_TAG);
			if (brTag > RAP_TOOLTIP_MAX_LINE_LENGTH) {
				// the first line is already too long, start from the beginning
				brTag = -1;
			}

			// ensure that there is no too long line
			boolean whileLoop = false;
			// Caps the number of break checks so the loop always ends.
			int maxIters = 100;
			while (true) {
				if (--maxIters <= 0) {
					// avoid endless loop
					LOGGER.log(Level.WARNING, "Cannot format html for rap: {0}", htmltext);
					return text;
				}
				int nextBrTag = text.indexOf(BR_TAG, brTag + 1);
				int the2ndNextBr = -1;
				boolean enter = false;
				if (nextBrTag != -1) {
					the2ndNextBr = text.indexOf(BR_TAG, nextBrTag + 1);
				}

				// Moves to the next br when the current line is short but the following line is
				// too long, or when the tail after the last br exceeds the limit, so that line is
				// split next.
				if ((nextBrTag - brTag) < RAP_TOOLTIP_MAX_LINE_LENGTH) {
					if ((the2ndNextBr != -1 && (the2ndNextBr - nextBrTag) > RAP_TOOLTIP_MAX_LINE_LENGTH)
							|| (nextBrTag != -1 && the2ndNextBr == (-1) && (nextBrTag + RAP_TOOLTIP_MAX_LINE_LENGTH) < text
							.length())) {
						brTag = nextBrTag;
						enter = true;
					}
				}
				// When the segment after brTag fits, steps to the next br. With no br left and a
				// short tail, formatting is done.
				if (!enter && (nextBrTag == (-1) || (nextBrTag - brTag) <= RAP_TOOLTIP_MAX_LINE_LENGTH)
						&& (nextBrTag != (-1) || (brTag + RAP_TOOLTIP_MAX_LINE_LENGTH) >= text.length())) {
					brTag = nextBrTag;
					if (nextBrTag == (-1)) {
						// no further br tag, leave from tooltip fix
						return text;
					}
					// we can continue
					continue;
				}

				// no: introduce a manual line break
				int offset = 0;
				// Breaks at the last space before brTag + 150 - offset. If the result fails
				// validation, for example because the space lies inside a tag, it backs off 10
				// characters at a time and gives up at offset 140.
				do {
					try {
						if ((brTag + RAP_TOOLTIP_MAX_LINE_LENGTH - offset) < text.length()) {
							int space = text.substring(0, brTag + RAP_TOOLTIP_MAX_LINE_LENGTH - offset).lastIndexOf(" ");
							if (space != (-1)) {
								// The space is replaced rather than kept, so the text grows by 4
								// characters.
								String preText = text.substring(0, space) + BR_TAG + (text.substring(space + 1));
								new RapMarkupValidator().validate(preText);
								text = preText;
								brTag = space;
							}
						}
						whileLoop = false;
					} catch (IllegalArgumentException e) {
						if (offset + 10 < RAP_TOOLTIP_MAX_LINE_LENGTH) {
							whileLoop = true;
							offset += 10;
						} else {
							// avoid endless loop
							whileLoop = false;
							LOGGER.log(Level.WARNING, "Cannot format html for rap: {0}", htmltext);
							return text;
						}
					}
				} while (whileLoop);
			}
		}
	}

	/**
	 * Scans {@code htmlText} for occurrences of {@code "<img"} and adds
	 * {@value IMG_ATR_WIDTH} and/or {@value IMG_ATR_HEIGHT} attributes if they are
	 * missing. The {@code htmlText} is left unmodified if all images already have
	 * those attributes.
	 * <p>
	 * Note: fills in the missing attributes after reading an image from the
	 * {@value IMG_ATR_SRC} attribute to extract the missing dimensions.
	 *
	 * @param htmlText
	 *            The HTML input.
	 * @return The HTML input with the replaced {@code img} tags. The {@code htmlText} is left unmodified if all images already have
	 *         those attributes.
	 */
	protected static @NonNull String addMandatoryAttributesToImgTagForRAP(@NonNull String htmlText) {
		// A space must follow "<img", so a bare "<img>" is not matched.
		final Pattern imgPatern = Pattern.compile("(<img)( [^>]*>)", Pattern.CASE_INSENSITIVE);
		final Matcher imgAttrMatcher = imgPatern.matcher(htmlText);
		StringBuffer resultContent = new StringBuffer();

		while (imgAttrMatcher.find()) {
			// parse the whole img tag
			final TagInformation tag = new TagInformation(htmlText, imgAttrMatcher.start());

			// TagInformation lower-cases attribute keys, so "WIDTH" also counts as present.
			final boolean reqWidth = !tag.attributes.containsKey(IMG_ATR_WIDTH);
			final boolean reqHeight = !tag.attributes.containsKey(IMG_ATR_HEIGHT);

			// No change if both are present.
			if (!(reqWidth || reqHeight)) {
				// Skipped tags are copied unchanged by the next appendReplacement or by
				// appendTail.
				continue;
			}

			// On failure this match gets no replacement and is copied unchanged by a later append.
			try {
				// read back the image to extract its size
				final String src = tag.getAttributeValue(IMG_ATR_SRC);
				Image image;
				try {
					final URL url = new URL(src);
					image = UtilsImage.getImage(url, false);
				} catch (MalformedURLException e) {
					// The attribute is not an URL => use default size
					LOGGER.log(Level.WARNING, e.getMessage(), e);
					image = null;
				}
				final Rectangle rect;
				if (image != null) {
					rect = image.getBounds();
					// Only the bounds are needed, so the loaded image is disposed at once.
					image.dispose();
				} else {
					// Defaults to 16x16 when src is not a URL or no image was loaded.
					rect = new Rectangle(0, 0, 16, 16);
				}

				final StringBuffer sb = new StringBuffer();

				if (reqWidth) {
					sb.append((" " + IMG_ATR_WIDTH + "=\"" + rect.width + "\""));
				}
				if (reqHeight) {
					sb.append((" " + IMG_ATR_HEIGHT + "=\"" + rect.height + "\""));
				}

				// The inserted text holds only attribute names, digits and quotes, so it contains
				// no '$' or '\' for appendReplacement to interpret. Example: "<img src=..."
				// becomes "<img  width=\"16\" height=\"16\" src=...".
				imgAttrMatcher.appendReplacement(resultContent, "$1 " + sb.toString() + "$2");
			} catch (IllegalStateException | IllegalArgumentException | IndexOutOfBoundsException e) {
				// Cannot extract image size => leave HTML unmodified
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		imgAttrMatcher.appendTail(resultContent);

		return resultContent.toString();
	}

}
