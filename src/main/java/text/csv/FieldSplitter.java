/*
 * Splits text into fields on a separator, ignoring separators inside double quotes or after a
 * backslash; quotes and backslashes stay in the returned fields.
 */
package text.csv;

public final class FieldSplitter {
	public final char separator; // 当前分割符
	public final String text; // 要分割的文本
	public int position; // 当前位置
	public final StringBuffer buffer = new StringBuffer(); // 用于读取字段的缓冲区

	public FieldSplitter(String text, char separator) {
		this.text = text;
		// Starting at -1 makes the first field begin at index 0, and empty text still yields one
		// empty field.
		position = -1;
		this.separator = separator;
	}

	/** 是否还有更多的字段 */
	public final boolean hasMore() {
		return position != text.length();
	}

	/** 获取下一字段 */
	public final String nextField() {
		if (position == text.length())
			return null;

		int i = position + 1;
		boolean inQuotes = false, inEscape = false;
		buffer.setLength(0);
		for (; i != text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"' && !inEscape)
				inQuotes = !inQuotes;
			else if (!inEscape && !inQuotes && c == '\\') {
				buffer.append(c);
				inEscape = true;
				continue;
			} else if (c == separator && !inEscape && !inQuotes)
				break; // 不在转义或引号字符串中

			buffer.append(c);
			inEscape = false;
		}
		// position is left on the separator or at text.length(); for a,"b,c" with ',' the calls
		// return a (position 1), then "b,c" (position 7).
		position = i;
		return buffer.toString();
	}
}
