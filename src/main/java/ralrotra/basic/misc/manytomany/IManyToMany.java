/*
 * A pairing of two entities, read through getEntityA and getEntityB.
 */
package ralrotra.basic.misc.manytomany;

public interface IManyToMany {
	public Object getEntityA();
	public Object getEntityB();
}
