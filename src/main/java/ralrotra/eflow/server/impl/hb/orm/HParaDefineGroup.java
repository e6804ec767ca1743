/*
 * Stores a group of parameter definitions tied to an owner by owerId and owerType, and renders
 * them as XML-like or EML-like text. Each definition is converted through HParaDefine.toParaDefine
 * and appended to one shared StringBuffer in the set's iteration order.
 */
package ralrotra.eflow.server.impl.hb.orm;

import java.util.Iterator;
import java.util.Set;

public class HParaDefineGroup {
    private String id;
    private Set paraDefineSet;

    private String owerId;
    private String owerType;			
    
    
    /**
     * Starts with a buffer sized for 100 characters, which grows as the definitions are appended.
     */
    public String toXmlFormattedString(){
    	return this.addXmlFormattedString(new StringBuffer(100)).toString();
    }
    public String toEmlFormattedString(){
    	return this.addEmlFormattedString(new StringBuffer(100)).toString();
    }
    /**
     * Appends to the caller's buffer and returns that same buffer, so output can go into a larger
     * string; paraDefineSet must not be null.
     */
    public StringBuffer addEmlFormattedString(StringBuffer sb){
		for(Iterator pIt=this.getParaDefineSet().iterator();pIt.hasNext();){
	        HParaDefine pd=(HParaDefine)pIt.next();
	        pd.toParaDefine().addToEMLLikeString(sb);
	    }
		return sb;
	}
    public StringBuffer addXmlFormattedString(StringBuffer sb){
    	for(Iterator pIt=this.getParaDefineSet().iterator();pIt.hasNext();){
            HParaDefine pd=(HParaDefine)pIt.next();
            pd.toParaDefine().addToXMLLikeString(sb);
        }
    	return sb;
    }
	
    public String getOwerType() {
    	return owerType;
    }

    public void setOwerType(String owerType) {
    	this.owerType = owerType;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getOwerId() {
    	return owerId;
    }
    public void setOwerId(String owerId) {
    	this.owerId = owerId;
    }
	public Set getParaDefineSet() {
		return paraDefineSet;
	}
	public void setParaDefineSet(Set paraDefineSet) {
		this.paraDefineSet = paraDefineSet;
	}


}
