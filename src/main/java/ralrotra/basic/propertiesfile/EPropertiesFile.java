/*
 * Binds an EProperties set to one file path: the constructor loads it, the getters and setters
 * work on it in memory, and storeProperties writes it back. Two flags start true and drop to false
 * when the file cannot be opened and needExist is false. They return to true only after a
 * successful store.
 */
package ralrotra.basic.propertiesfile;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class EPropertiesFile implements Serializable {
	private static final long serialVersionUID = 2767695285003170506L;
	private boolean fileExist = true;
	private boolean fileSaved = true;

	public EProperties getProperties() {
		return properties;
	}

	private String fileName;
	private EProperties properties;

	/**
	 * @param fileName
	 * @param needExist
	 *            文件不存在时是否抛出异常
	 * @throws IOException
	 * @throws SecurityException
	 */
	public EPropertiesFile(final String fileName, final boolean needExist)
			throws IOException, SecurityException {
		this.fileName = fileName;
		FileInputStream filein = null;
		try {
			// A missing or unreadable file surfaces as IOException or SecurityException; with
			// needExist false it is swallowed and the object starts with an empty set.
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
		properties = new EProperties();
		// The stream is closed even when load throws, and that exception still propagates from the
		// constructor.
		try {
			if (filein != null) {
				properties.load(filein);
			}
		} finally {
			if (filein != null) {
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
		// The flags change only after writing and closing succeed; a failing store leaves them as
		// they were.
		fileExist = true;
		fileSaved = true;
	}

	public String getProperty(final String name, final String defaultValue) {
		if (properties == null) {
			return defaultValue;
		}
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
