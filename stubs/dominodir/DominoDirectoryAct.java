// Stand-in for the OA (Domino) directory: takes PFCenter's user notifications into the user table
// of the lotus.domino stand-in (PFCenter.InterfaceClass=dominodir.DominoDirectoryAct).
package dominodir;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import lotus.domino.NotesFactory;
import ralrotra.basic.result.GResult;
import ralrotra.eflow.dto.DtoUser;
import ralrotra.pfcenter.OrgUserRoleActAdapter;

/**
 * Keeps one user=password line per user, named as the _ahepc validators sign in
 * (CN=name/OU=each part of the parent full name/O=ahepc). Orgs, units, groups and agents are
 * accepted and not kept.
 */
public class DominoDirectoryAct extends OrgUserRoleActAdapter {
	private static final String ORG = "O=ahepc";

	public GResult add(Object newObj) {
		return newObj instanceof DtoUser ? change(null, (DtoUser) newObj) : GResult.newSuccessResult();
	}

	public GResult update(Object newObj, Object oldObj) {
		return newObj instanceof DtoUser ? change((DtoUser) oldObj, (DtoUser) newObj) : GResult.newSuccessResult();
	}

	public GResult delete(Object obj) {
		return obj instanceof DtoUser ? change((DtoUser) obj, null) : GResult.newSuccessResult();
	}

	public GResult login(Object obj) {
		return GResult.newSuccessResult();
	}

	/** Moves old's line to the name of now; now's password, when given, replaces the one kept. */
	private static GResult change(DtoUser old, DtoUser now) {
		String file = System.getProperty(NotesFactory.USERS_PROPERTY);
		if (file == null) {
			return GResult.newFailureResult("No user table: system property " + NotesFactory.USERS_PROPERTY + " is not set");
		}
		Properties users = new Properties();
		try {
			if (new File(file).exists()) {
				try (InputStream in = new FileInputStream(file)) {
					users.load(in);
				}
			}
			String pwd = old == null ? null : (String) users.remove(dominoName(old));
			if (now != null && now.getPassword() != null) {
				pwd = now.getPassword();
			}
			if (now != null && pwd != null) {
				users.setProperty(dominoName(now), pwd);
			}
			try (OutputStream out = new FileOutputStream(file)) {
				users.store(out, null);
			}
		} catch (IOException ex) {
			return GResult.newFailureResult("Cannot write user table " + file + ": " + ex.getMessage());
		}
		return GResult.newSuccessResult();
	}

	private static String dominoName(DtoUser u) {
		StringBuilder sb = new StringBuilder("CN=").append(u.getName());
		for (String ou : u.getParentFN().split("/")) {
			if (!ou.isEmpty()) {
				sb.append("/OU=").append(ou);
			}
		}
		return sb.append('/').append(ORG).toString();
	}
}
