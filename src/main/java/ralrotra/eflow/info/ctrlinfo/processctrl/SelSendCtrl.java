/*
 * Describes one send option for a step, covering receivers by group or user and by OU, exclusions,
 * a layer range, tip and confirm text and parameters, and writes it as a Send element. formula,
 * querySendScript and the formula flag are kept for callers through accessors and are not written
 * by addToXMLLikeString.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.misc.OrgOUUserLevel;
import ralrotra.eflow.misc.sendselect.SendSelectLayerType;
import ralrotra.eflow.misc.sendselect.SendSelectStyleType;
import ralrotra.eflow.misc.sendselect.UserSelectObjectType;
import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelSendCtrl extends AbsToXmlString {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String confirm;
	private String tip;
	private String formula;
	private String querySendScript;  //查询发送脚本
	private boolean isFormulaTrue = true; 
	
	/**
	 * Defaults to true, so the current user is excluded unless turned off; the value is always
	 * written on Receiver.
	 */
	private boolean excludeCurUser = true;
	private OrgOUUserLevel excludeCurEditor = null;
	private String excludeGroup = null;
	private UserSelectObjectType objType = null;
	
	private SendSelectStyleType styleType;
	/**
	 * Both layers default to NONE; bottomLayer is written only in the case checked in
	 * addToXMLLikeString.
	 */
	private SendSelectLayerType topLayer = SendSelectLayerType.NONE;
	private SendSelectLayerType bottomLayer = SendSelectLayerType.NONE;
	private List orgOUList = new ArrayList();
	/**
	 * When specialGroup is true every entry is cast to AbsHasUserAndUserParent, so entries must be
	 * of that type; otherwise each entry is written as text.
	 */
	private List groupOrUserList = new ArrayList();
	private boolean specialGroup = false;
	private EPropertyMap parameters;

	/**
	 * objType and styleType have no default; each is written only when set (select-receiver sends).
	 * id and name are appended as they are, so a null one is written as the text null.
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<Send");
		sb.append( " id='").append(id).append("'");
		sb.append( " name='").append(name).append("'");
		if( objType != null )
			sb.append( " obj='").append(objType.name).append("'");
		if( styleType != null )
			sb.append( " style='").append(styleType.name).append("'");
		// topLayer is always written, even as NONE, so it must not be null. bottomLayer is added
		// only when both layers are set and differ: equal layers give no bottomLayer attribute,
		// and neither does NONE on either side.
		sb.append( " topLayer='").append(topLayer.name).append("'");
		if( topLayer != SendSelectLayerType.NONE && 
			bottomLayer != SendSelectLayerType.NONE && 
			topLayer != bottomLayer )
			sb.append( " bottomLayer='").append(bottomLayer.name).append("'");
		sb.append(">");
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb,"Tip", tip, true);
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb,"Confirm", confirm, true);
		// excludeCurUser is always present; excludeCurEditor and excludeGroup appear only when set
		// or non-empty, each followed by a space before the closing '>'.
		sb.append("<Receiver excludeCurUser='").append(BoolUtil.boolToStr(this.isExcludeCurUser()));
        sb.append("' ");
        if (this.excludeCurEditor != null) {
            sb.append("excludeCurEditor='").append(this.excludeCurEditor.name).append("' ");
        }
        if (StringUtil.isNotNullEmptyStr(this.excludeGroup)) {
            sb.append("excludeGroup='").append(this.excludeGroup).append("' ");
        }
        sb.append(">");
		// An empty list writes no Group element. With specialGroup each entry writes its own user
		// and parent markup; otherwise entries are joined by ';'.
		if( groupOrUserList.size() > 0 ) {
			sb.append("<Group ");
			sb.append("special='").append(BoolUtil.boolToStr(specialGroup)).append("'>");
			if( specialGroup ) { //特殊地具有父子结构的 用户或者组
				Iterator it = groupOrUserList.iterator();
				AbsHasUserAndUserParent obj;
				while(it.hasNext()) {
					obj = (AbsHasUserAndUserParent)it.next();
					obj.addUserAndUserParentToXMLLikeString(sb);
				}
			}else {
		        MiscUtil.implodeCollectionEx(sb, groupOrUserList, null, null, ";");
			}
			sb.append("</Group>");
		}
		// The first entry is written before the loop so ';' falls only between entries, e.g. a and
		// b give a;b.
		if( orgOUList.size() > 0 ) {
			sb.append("<OU>");
			Iterator it = orgOUList.iterator();
			sb.append(it.next().toString());
			while(it.hasNext()) {
				sb.append(";");
				sb.append(it.next().toString());
			}
			sb.append("</OU>");
		}
		sb.append("</Receiver>");
		// Para appears only when parameters are present and hold at least one entry.
		if( this.parameters != null && parameters.getSize() > 0 ) {
			sb.append("<Para>");
			parameters.addToXMLLikeString(sb);
			sb.append("</Para>");
		}
		sb.append("</Send>");
		return sb;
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

	public UserSelectObjectType getObjType() {
		return objType;
	}

	public void setObjType(UserSelectObjectType objType) {
		this.objType = objType;
	}


	public SendSelectStyleType getStyleType() {
		return styleType;
	}

	public void setStyleType(SendSelectStyleType styleType) {
		this.styleType = styleType;
	}

	public boolean isExcludeCurUser() {
		return excludeCurUser;		
	}

	public void setExcludeCurUser(boolean excludeCurUser) {
		this.excludeCurUser = excludeCurUser;
	}

	public EPropertyMap getParameters() {
		return parameters;
	}

	public void setParameters(EPropertyMap parameters) {
		this.parameters = parameters;
	}

	public List getGroupOrUserList() {
		return groupOrUserList;
	}

	public List getOrgOUList() {
		return orgOUList;
	}

	public SendSelectLayerType getBottomLayer() {
		return bottomLayer;
	}

	public void setBottomLayer(SendSelectLayerType bottomLayer) {
		this.bottomLayer = bottomLayer;
	}

	public SendSelectLayerType getTopLayer() {
		return topLayer;
	}

	public void setTopLayer(SendSelectLayerType topLayer) {
		this.topLayer = topLayer;
	}

	public String getConfirm() {
		return confirm;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public boolean isFormulaTrue() {
		return isFormulaTrue;
	}

	public void setFormulaTrue(boolean isFormulaTrue) {
		this.isFormulaTrue = isFormulaTrue;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public OrgOUUserLevel getExcludeCurEditor() {
		return excludeCurEditor;
	}

	public void setExcludeCurEditor(OrgOUUserLevel excludeCurEditor) {
		this.excludeCurEditor = excludeCurEditor;
	}

	public boolean isSpecialGroup() {
		return specialGroup;
	}

	public void setSpecialGroup(boolean specialGroup) {
		this.specialGroup = specialGroup;
	}

	public String getQuerySendScript() {
		return querySendScript;
	}

	public void setQuerySendScript(String querySendScript) {
		this.querySendScript = querySendScript;
	}

	public String getExcludeGroup() {
		return excludeGroup;
	}

	public void setExcludeGroup(String excludeGroup) {
		this.excludeGroup = excludeGroup;
	}

	

	
}
