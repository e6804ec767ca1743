// Stand-in for Lotus Domino's Java API.
package lotus.domino;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Signs in against the user table named by the system property lotus.domino.users
 * (a properties file of user=password lines, read on each call).
 */
public class NotesFactory {
	public static final String USERS_PROPERTY = "lotus.domino.users";

	private NotesFactory() {
	}

	public static Session createSession(String host, String user, String password) throws NotesException {
		String file = System.getProperty(USERS_PROPERTY);
		if (file == null) {
			throw new NotesException("No user table: system property " + USERS_PROPERTY + " is not set");
		}
		Properties users = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			users.load(in);
		} catch (IOException ex) {
			throw new NotesException("Cannot read user table " + file + ": " + ex.getMessage());
		}
		String pwd = user == null ? null : users.getProperty(user);
		if (pwd == null || !pwd.equals(password)) {
			throw new NotesException("Invalid user name or password: " + user);
		}
		return new Session();
	}
}
