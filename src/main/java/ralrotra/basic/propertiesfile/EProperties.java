package ralrotra.basic.propertiesfile;

import ralrotra.basic.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

/**
 * Properties whose file is text in GBK, so Chinese values are read and written as they are
 * (\\uXXXX escapes are still understood when loading).
 */
public class EProperties extends Properties {
	private static final long serialVersionUID = 1L;

	public synchronized void load(InputStream in) throws IOException {
		load(new InputStreamReader(in, StringUtil.CHRSET_GBK));
	}

	public void store(OutputStream out, String comments) throws IOException {
		Writer w = new OutputStreamWriter(out, StringUtil.CHRSET_GBK);
		store(w, comments);
		w.flush();
	}
}
