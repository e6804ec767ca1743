/*
 * Keeps a java.util.Properties tied to one file path, loaded when constructed and rewritten in
 * full by storeProperties. With needExist false, a file that cannot be opened is not an error: the
 * object starts empty and reports isFileExist and isFileSaved as false until a store succeeds.
 */
package ralrotra.basic.propertiesfile;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

public class PropertiesFile implements Serializable {
	private static final long serialVersionUID = -4113267286521381255L;

	public Properties getProperties() {
		return properties;
	}

	private boolean fileExist = true;
	private boolean fileSaved = true;
	private String fileName;
	private Properties properties;

	public PropertiesFile(final String fileName, final boolean needExist)
			throws IOException, SecurityException {
		this.fileName = fileName;
		FileInputStream filein = null;
		try {
			filein = new FileInputStream(fileName);
		} catch (IOException ex) {
			filein = null;
			if (needExist) {
				throw ex;
			}
			fileExist = false;
			fileSaved = false;
		} catch (SecurityException ex) {
			filein = null;
			if (needExist) {
				throw ex;
			}
			fileExist = false;
			fileSaved = false;
		}
		// Created even when no file was read, so the getters and setProperty act on an empty set
		// instead of failing.
		properties = new java.util.Properties();

		if (filein != null) {
			try {
				properties.load(filein);
			} finally {
				filein.close();
			}
		}
	}

	public void storeProperties(final String header) throws IOException,
			SecurityException {
		FileOutputStream fileout = new FileOutputStream(fileName);
		try {
			properties.store(fileout, header);
			fileout.flush();
		} finally {
			fileout.close();
		}
		fileExist = true;
		fileSaved = true;
	}

	public String getProperty(final String name, final String defaultValue) {
		if (properties == null) {
			return defaultValue;
		}

		// A null default goes to the one-argument lookup, which returns null for a missing key.
		if (defaultValue != null) {
			return properties.getProperty(name, defaultValue);
		} else {
			return properties.getProperty(name);
		}

	}

	public String getProperty(final String name) {
		return getProperty(name, null);
	}

	public Object setProperty(final String name, final String value) {
		if (properties == null) {
			return null;
		}

		// Returns the key's previous value, or null if it had none; java.util.Properties rejects a
		// null name or value with NullPointerException.
		return properties.setProperty(name, value);
	}

	public void storeProperties() throws IOException, SecurityException {
		storeProperties("");
	}

	public boolean isFileExist() {
		return fileExist;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isFileSaved() {
		return fileSaved;
	}

}
