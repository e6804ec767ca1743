/*
 * Holds one function group of an app as a bean and exports its function list as a command. funSet
 * is the only many-to-many list: getManyToManySet, setManyToManySet and the funSet accessors all
 * read or write that same field. On export, setOtherProperty walks funSet, takes the unique name
 * of each linked function and writes the joined names into a command map that resets the group's
 * list.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FunGroupInfo;
import ralrotra.eflow.operation.SetPLMode;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETagType;

import java.util.Iterator;
import java.util.Set;

/**
 * Function group of an app. funSet holds HFunGroupFun links; authSet the HAuthorization rows
 * that grant this group.
 */
public class HFunGroup extends AbsAppChildObj implements IHaveManyToManySet,IAuthObj{

	private static final long serialVersionUID = 1L;

	private String id;
	private String uniqueName;
	private String code;
	private String name;
	private String alias;
	private int sequenceNum = 1000;
	private int validInt = 1;
	private String description;
	private String propertyDocId;

	private HApp app;
	private String appId;

	private Set funSet;
	private Set authSet;

	/**
	 * Creates a new FunGroupInfo on each call, filled only by the inherited setBasicInfo; neither
	 * funSet nor authSet is copied into it.
	 */
	public FunGroupInfo toCtrlInfo() {
		FunGroupInfo info = new FunGroupInfo();
		this.setBasicInfo(info);
		return info;
	}

	public IETagType getType() {
		return EFlowTagType.FUNGROUP;
	}

	/**
	 * The only list of a function group is its functions, so the type is ignored.
	 */
	public Set getManyToManySet(EFlowTagType type) {
		return this.funSet;
	}

	/**
	 * Replaces funSet whatever type is passed, so it has the same effect as setFunSet.
	 */
	public void setManyToManySet(EFlowTagType type, Set set) {
		this.funSet = set;
	}

	/**
	 * The function list is exported as a SetFunGroupFunList command that resets the list.
	 */
	@Override
	public void setOtherProperty(EPropertyMap pMap) {
		Set set = this.getFunSet();
		// A null or empty function set writes no command at all, rather than a reset to an empty
		// list.
		if(set != null && set.size() > 0){
			EPropertyMap sp = this.genCommandPMap(pMap, "Fun", "SetFunGroupFunList");
			StringBuffer sb = new StringBuffer(50);
			boolean first = true;
			// Each element must be an HFunGroupFun whose fun is set; names are joined with ";" in
			// the set's iteration order, so functions with unique names a, b and c give "a;b;c".
			for(Iterator it = set.iterator(); it.hasNext();){
				HFunGroupFun fgf = (HFunGroupFun)it.next();
				if(first) first = false; else sb.append(";");
				sb.append(fgf.getFun().getUniqueName());
			}
			sp.setStringProperty("list2Set", sb.toString());
			sp.setStringProperty("un", this.uniqueName);
			// The command names the group by its unique name under the key un and passes the mode
			// as its ordinal number.
			sp.setIntProperty("setMode", SetPLMode.RESET.ordinal);
		}
	}

	public Set getFunSet() {
		return funSet;
	}
	public void setFunSet(Set funSet) {
		this.funSet = funSet;
	}
	public Set getAuthSet() {
		return authSet;
	}
	public void setAuthSet(Set authSet) {
		this.authSet = authSet;
	}
	public HApp getApp() {
		return app;
	}
	public void setApp(HApp app) {
		this.app = app;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPropertyDocId() {
		return propertyDocId;
	}
	public void setPropertyDocId(String propertyDocId) {
		this.propertyDocId = propertyDocId;
	}
	public int getSequenceNum() {
		return sequenceNum;
	}
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
	public String getUniqueName() {
		return uniqueName;
	}
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	public int getValidInt() {
		return validInt;
	}
	public void setValidInt(int validInt) {
		this.validInt = validInt;
	}
}
