package com.lorvotor.faces.shared.renderkit.html;

/**
 * Builds inline CSS styles.
 */
public class StyleRenderer
{
	/**
	 * @return the style with the property appended
	 */
	public static String addCssProperty(String style, String name, String value)
	{
		String result = style == null ? "" : style.trim();
		// A null or blank style yields only the new property; "color:red" becomes
		// "color:red;overflow:auto;".
		if (result.length() > 0 && !result.endsWith(";"))
			result += ";";
		return result + name + ":" + value + ";";
	}

	/**
	 * @return the style, made to scroll its content when it sets a height or width and no overflow
	 */
	public static String getScrollableStyle(String style)
	{
		if (style == null)
			return null;
		String lower = style.toLowerCase();
		// These are plain substring checks, so "line-height" or "max-width" also counts, and any
		// mention of overflow blocks the addition.
		if ((lower.indexOf("height") >= 0 || lower.indexOf("width") >= 0) && lower.indexOf("overflow") < 0)
			return addCssProperty(style, "overflow", "auto");
		return style;
	}
}
