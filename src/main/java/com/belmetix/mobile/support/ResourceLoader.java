/*
 * Locates SDK resources and loads them: strings and version properties from XML, and numeric
 * resource ids by name. A resource is read from its entry in belmetix_sdk.jar in the app assets
 * when that jar exists, otherwise from the app's raw resources; XML files are parsed by
 * StringsXmlHandler into Properties. loadLocalizedStrings loads the base strings and then overlays
 * the best locale file onto the same Properties. The single instance is created by getInstance.
 */
package com.belmetix.mobile.support;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ResourceLoader {

	private static ResourceLoader instance;
	
	/**
	 * Throws IllegalStateException until getInstance has created the instance.
	 */
	public static ResourceLoader requireInstance() {
		if(instance == null) {
			throw new IllegalStateException();
		}
		return instance;
	}
	
	/**
	 * Lines are joined with no separator, so "a\nb" becomes "ab"; UTF-8 is assumed. The reader and
	 * the given stream are both closed even on error, and a null stream gives an empty string.
	 */
	public static String readAll(InputStream inputStream) throws IOException {
		String config = "";
		if (inputStream != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader in = null; 
			try {
				in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 256);
				String line;
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
			}
			finally {
				if(in != null) {
					in.close();
				}
				inputStream.close();
			}
			config = sb.toString();
		}
		return config;
	}
	
	/**
	 * The handler writes into the given Properties, so a later file overrides keys set by an
	 * earlier one. On a parser or XML error the entries stored so far stay in props and are
	 * returned, so a failed locale file still leaves the base strings.
	 */
	private Properties parseStringsXml(InputStream inputStream, Properties props) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which StringsXmlHandler matches on.
		factory.setNamespaceAware(true);
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			StringsXmlHandler handler = new StringsXmlHandler(props);
			reader.setContentHandler(handler);
			try (inputStream) {
				reader.parse(new InputSource(inputStream));
				props = handler.getProperties();
			} catch (IOException e) {
				// Read errors are ignored; the given properties are returned unchanged
			}
		} catch (ParserConfigurationException e) {
			Log.e("Belmetix SDK", "Error parsing string properties", e);
		} catch (SAXException e) {
			Log.e("Belmetix SDK", "Error on SAX parsing string properties", e);
		}
		return props;
	}
	
	public static ResourceLoader getInstance() {
		if(instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}
	
	/**
	 * Finds a resource by name. If the sdk jar is present in the assets, the
	 * entry is taken from it; otherwise the raw resource of that name is used.
	 */
	private InputStream openResource(String name, Context context) {
		InputStream inputStream = null;
		JarInputStream jarInputStream = openSdkJar(context);
		if(jarInputStream == null) {
			// getIdentifier returns 0 for an unknown name, so id > 0 means the raw resource
			// exists; otherwise null is returned.
			int id = getResourceId(name, "raw", context);
			if (id > 0) {
				inputStream = context.getResources().openRawResource(id);
			}
		}
		else {
			inputStream = findJarEntry(jarInputStream, name); 
		}
		return inputStream;
	}

	/**
	 * Each call opens a new jar stream from the assets and returns null when the asset is missing.
	 */
	private JarInputStream openSdkJar(Context context) {
		JarInputStream inputStream = null;
		try {
			inputStream = new JarInputStream(context.getAssets().open("belmetix_sdk.jar"));
		} catch (IOException e) {
			// No sdk jar in the assets
		}
		return inputStream;
	}
	
	/**
	 * Each cache stores ids by name, including 0 for names not found, so each name reaches
	 * getIdentifier at most once per loader.
	 */
	private HashMap layoutCache = new HashMap();
	public int getLayoutId(String layoutName, Context context) {
		Integer id = (Integer) layoutCache.get(layoutName);
		if(id == null) {
			id = getResourceId(layoutName,"layout",context);
			layoutCache.put(layoutName, id);
		}
		return id;
	}	

	private HashMap drawableCache = new HashMap();
	public int getDrawableId(String drawableName, Context context) {
		Integer id = (Integer) drawableCache.get(drawableName);
		if(id == null) {
			id = getResourceId(drawableName,"drawable",context);
			drawableCache.put(drawableName, id);
		}
		return id;
	}	
	
	private HashMap idCache = new HashMap();
	public int getViewId(String viewName, Context context) {
		Integer id = (Integer) idCache.get(viewName);
		if(id == null) {
			id = getResourceId(viewName,"id",context);
			idCache.put(viewName, id);
		}
		return id;
	}

	/**
	 * Searches the app's own package and returns 0 when no resource of that name and type exists;
	 * a null context throws IllegalArgumentException.
	 */
	public int getResourceId(String name, String resourceType, Context context) {
		if(context == null) {
			throw new IllegalArgumentException();
		}
		return context.getResources().getIdentifier(name, resourceType, context.getPackageName());
	}
	
	/**
	 * Matching is by substring of the entry path, so the first entry containing the name wins;
	 * "pflx_strings" also matches "pflx_strings_fr.xml" if that comes first. The returned stream
	 * is the jar stream positioned at that entry, and closing it closes the jar. A jar without
	 * such an entry is closed here.
	 */
	public InputStream findJarEntry(JarInputStream jarInputStream, String name) {
		try {
		    JarEntry jarEntry;
			while (true) {
				jarEntry = jarInputStream.getNextJarEntry();
				if(jarEntry == null) {
					jarInputStream.close();
					return null;
				}
				if(jarEntry.getName().contains(name)) {
					return jarInputStream;
				}
			}
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Unknown jar resource", e);
			return null;
		}
	}
	
	public Properties loadVersion(Context context) {
		if(context == null) {
			throw new IllegalArgumentException();
		}
		// Reads the version resource in the same strings XML format into fresh Properties.
		String name = "pflx_version";
		InputStream inputStream = openResource(name, context);
		Properties props = new Properties();
		return parseStringsXml(inputStream, props);
	}
	
	public Properties loadLocalizedStrings(Context context) {
		if(context == null) {
			throw new IllegalArgumentException();
		}
		// Base strings load first so locale files override them key by key and keys missing from a
		// locale keep their base text.
		Properties props = loadStrings(context);
		props = applyLocaleStrings(props, context);
		return props;
	}

	public Properties loadStrings(Context context) {
		if(context == null) {
			throw new IllegalArgumentException();
		}
		String name = "pflx_strings";
		InputStream inputStream = openResource(name, context);
		Properties props = new Properties();
		return parseStringsXml(inputStream, props);
	}

	/**
	 * With default locale "fr" and "CA", pflx_strings_fr_CA is tried first and applied alone if
	 * found; otherwise pflx_strings_fr is tried. Because jar lookup matches substrings and opens
	 * the jar anew each time, the language-only name may also match a country file such as
	 * pflx_strings_fr_CA.xml if that entry comes first.
	 */
	private Properties applyLocaleStrings(Properties props, Context context) {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if (language != null) {
			if (country != null) {
				String name = "pflx_strings_" + language + "_" + country;
				InputStream inputStream = openResource(name, context);
				if (inputStream != null) {
					props = parseStringsXml(inputStream, props);
					return props;
				}
			}
			String name = "pflx_strings_" + language;
			InputStream inputStream = openResource(name, context);
			if (inputStream != null) {
				props = parseStringsXml(inputStream, props);
			}
		}
		return props;
	}
}
