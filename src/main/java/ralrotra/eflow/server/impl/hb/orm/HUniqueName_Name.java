package ralrotra.eflow.server.impl.hb.orm;

/**
 * Read-only (unique name, name) pair over all tagged objects.
 */
public class HUniqueName_Name {
	private String uniqueName;
	private String name;

	public String getUniqueName() {
		return uniqueName;
	}
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
