package com.welvaren.sdk;

import com.welvaren.net.WelvarenLanguage;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Translations of the SDK's texts. The table of a language is the UTF-8 properties resource
 * welvaren_strings_LANG.properties (LANG = WelvarenLanguage.getCurLangInternalSymbol()), keyed by
 * the text the code passes; a text without an entry is handed back unchanged.
 */
public class ResourceStrings {
	private static final Map<String, Properties> tables = new HashMap<String, Properties>();

	public static String getString(String text) {
		if (text == null) {
			return null;
		}
		String value = table(WelvarenLanguage.getCurLangInternalSymbol()).getProperty(text);
		return value != null ? value : text;
	}

	private static synchronized Properties table(String lang) {
		Properties table = tables.get(lang);
		if (table == null) {
			table = new Properties();
			try (InputStream in = ResourceStrings.class.getResourceAsStream("/welvaren_strings_" + lang + ".properties")) {
				if (in != null) {
					table.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				// no table: texts stay as given
			}
			tables.put(lang, table);
		}
		return table;
	}
}
