// Stand-in for Lotus Domino's Java API.
package lotus.domino;

public class NotesException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotesException(String msg) {
		super(msg);
	}
}
