/*
 * Base for link records that join two ORM entities, holding an id, a sequence number and a mapping
 * parameter string. Subclasses supply and set the two entities, and equality is delegated to
 * ManyToManyUtil.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.misc.manytomany.IManyToMany;
import ralrotra.basic.misc.manytomany.ManyToManyUtil;
import ralrotra.eflow.tag.EFlowTagType;

public abstract class AbsManyToMany  implements IManyToMany{
	protected String id;
	protected int sequenceNum;
	protected String mapPara;
	
	/**
	 * True only when entity A's unique name equals the first argument and entity B's equals the
	 * second, so argument order matters. Both entities must be AbsORMObj instances with non-null
	 * unique names, or the cast or the equals call throws.
	 */
	public boolean equalsByUN(String uniqueNameA,String uniqueNameB){
		AbsORMObj logicObjA=(AbsORMObj) this.getEntityA();
		AbsORMObj logicObjB=(AbsORMObj) this.getEntityB();

		if(logicObjA.getUniqueName().equals(uniqueNameA)
				&&logicObjB.getUniqueName().equals(uniqueNameB)
				){
			return true;
		}
		return false;
	}
	
	public abstract void setEntity(EFlowTagType entityType,AbsORMObj logicObj);
	
	public int getSequenceNum() {
		return sequenceNum;
	}
	public void setSequenceNum(int sn) {
		this.sequenceNum = sn;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	@Override
	public boolean equals(Object obj) {
		return ManyToManyUtil.equalsWith(this, obj);
	}
	public String getMapPara() {
		return mapPara;
	}

	public void setMapPara(String mapPara) {
		this.mapPara = mapPara;
	}

}
