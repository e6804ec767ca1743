// Stand-in for Lotus Domino's Java API.
package lotus.domino;

import java.security.SecureRandom;
import java.util.Base64;

/** A signed-in user's session, made by NotesFactory.createSession. */
public class Session {
	private static final SecureRandom RANDOM = new SecureRandom();

	private String token;
	private boolean recycled;

	Session() {
	}

	/** A random token, made on the first call and kept until recycle. */
	public synchronized String getSessionToken() throws NotesException {
		if (recycled) {
			throw new NotesException("Session has been recycled");
		}
		if (token == null) {
			byte[] b = new byte[24];
			RANDOM.nextBytes(b);
			token = Base64.getEncoder().encodeToString(b);
		}
		return token;
	}

	public synchronized void recycle() throws NotesException {
		recycled = true;
		token = null;
	}
}
