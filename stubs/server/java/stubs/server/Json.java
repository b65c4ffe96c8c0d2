// Stand-in for the EvlaTia app's backend server (not the real backend): minimal JSON writer and parser.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Writes Map/List/String/Number/Boolean as ASCII-only JSON (null is written as ""); parses JSON text. */
final class Json {
	private Json() {
	}

	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v instanceof Map<?, ?> m) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : m.entrySet()) {
				if (!first)
					sb.append(',');
				first = false;
				string(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof List<?> l) {
			sb.append('[');
			for (int i = 0; i < l.size(); i++) {
				if (i > 0)
					sb.append(',');
				write(sb, l.get(i));
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else {
			string(sb, v == null ? "" : v.toString());
		}
	}

	private static void string(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"' -> sb.append("\\\"");
				case '\\' -> sb.append("\\\\");
				case '\n' -> sb.append("\\n");
				case '\r' -> sb.append("\\r");
				case '\t' -> sb.append("\\t");
				default -> {
					if (c < 0x20 || c > 0x7e)
						sb.append(String.format("\\u%04x", (int) c));
					else
						sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	/** Parses JSON text: objects become LinkedHashMap, arrays ArrayList, numbers their text, literals Boolean or null. */
	static Object parse(String text) {
		Parser p = new Parser(text == null ? "" : text);
		p.ws();
		Object v = p.value();
		p.ws();
		if (p.i != p.s.length())
			throw new IllegalArgumentException("trailing text at " + p.i);
		return v;
	}

	/** Parses, returning null instead of throwing. */
	static Object tryParse(String text) {
		try {
			return parse(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A JSON array of values (or a string that holds one) as a list of strings; null when not an array. */
	static List<String> stringList(Object v) {
		if (v instanceof String s)
			v = tryParse(s);
		if (!(v instanceof List<?> l))
			return null;
		List<String> out = new ArrayList<>();
		for (Object o : l)
			if (o != null && !(o instanceof Map) && !(o instanceof List))
				out.add(o.toString().trim());
		return out;
	}

	private static final class Parser {
		final String s;
		int i;

		Parser(String s) {
			this.s = s;
		}

		void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		char peek() {
			if (i >= s.length())
				throw new IllegalArgumentException("unexpected end");
			return s.charAt(i);
		}

		void expect(char c) {
			if (peek() != c)
				throw new IllegalArgumentException("expected " + c + " at " + i);
			i++;
		}

		Object value() {
			char c = peek();
			if (c == '{') {
				i++;
				Map<String, Object> m = new LinkedHashMap<>();
				ws();
				if (peek() == '}') {
					i++;
					return m;
				}
				while (true) {
					ws();
					String k = str();
					ws();
					expect(':');
					ws();
					m.put(k, value());
					ws();
					if (peek() == ',') {
						i++;
						continue;
					}
					expect('}');
					return m;
				}
			}
			if (c == '[') {
				i++;
				List<Object> l = new ArrayList<>();
				ws();
				if (peek() == ']') {
					i++;
					return l;
				}
				while (true) {
					ws();
					l.add(value());
					ws();
					if (peek() == ',') {
						i++;
						continue;
					}
					expect(']');
					return l;
				}
			}
			if (c == '"')
				return str();
			int start = i;
			while (i < s.length() && "{}[],:\" \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String word = s.substring(start, i);
			switch (word) {
				case "true":
					return Boolean.TRUE;
				case "false":
					return Boolean.FALSE;
				case "null":
					return null;
				default:
					if (word.isEmpty() || !word.matches("-?[0-9.eE+-]+"))
						throw new IllegalArgumentException("bad value at " + start);
					return word;
			}
		}

		String str() {
			expect('"');
			StringBuilder sb = new StringBuilder();
			while (true) {
				char c = peek();
				i++;
				if (c == '"')
					return sb.toString();
				if (c != '\\') {
					sb.append(c);
					continue;
				}
				char e = peek();
				i++;
				switch (e) {
					case 'n' -> sb.append('\n');
					case 't' -> sb.append('\t');
					case 'r' -> sb.append('\r');
					case 'b' -> sb.append('\b');
					case 'f' -> sb.append('\f');
					case 'u' -> {
						if (i + 4 > s.length())
							throw new IllegalArgumentException("bad escape");
						sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
						i += 4;
					}
					default -> sb.append(e);
				}
			}
		}
	}
}
