/*
 * Gives each caller its own copy of src/main/ralrotra under target/test-ralrotra, with the
 * Hibernate config's database switched to TEST_DB. Tests can then change settings files without
 * touching the shipped ones or each other's copies.
 */
package ralrotra;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/** Copies the shipped settings folder for a test, pointed at the tests' own database. */
public final class TestSettings {
	/**
	 * Can be overridden with -Deflow.testdb and defaults to eflow_test.
	 */
	public static final String TEST_DB = System.getProperty("eflow.testdb", "eflow_test");
	private static int count = 0;

	public static String newRoot() throws IOException {
		Path src = new File("src/main/ralrotra").toPath();
		// nanoTime plus a counter keeps folder names distinct even when two calls read the same
		// nanoTime.
		Path dst = new File("target/test-ralrotra/" + System.nanoTime() + "_" + (count++)).toPath();
		try (Stream<Path> s = Files.walk(src)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				// Files.walk visits a directory before its contents, so each file's parent folder
				// already exists when it is copied.
				Path t = dst.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(t);
				else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		Path cfg = dst.resolve("hbcenter/hibernate.cfg.xml");
		// Every occurrence of "/eflow?" in the config is rewritten; with the default,
		// ".../eflow?x" becomes ".../eflow_test?x".
		Files.write(cfg, new String(Files.readAllBytes(cfg), "UTF-8").replace("/eflow?", "/" + TEST_DB + "?").getBytes("UTF-8"));
		return dst.toAbsolutePath().toString();
	}
}
