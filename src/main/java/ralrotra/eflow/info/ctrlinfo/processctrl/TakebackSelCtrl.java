/*
 * Describes one flow item that can be taken back and writes it as a Takeback element. The id,
 * name, object type and layer range become attributes. The confirm text and a UArray of the
 * collected users become children, and each user writes both itself and its parent department.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.sendselect.SendSelectLayerType;
import ralrotra.eflow.misc.sendselect.UserSelectObjectType;
import ralrotra.eflow.misc.userandparent.UserResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 流程中可收回的信息
 */
public class TakebackSelCtrl extends AbsToXmlString {
	
	private static final long serialVersionUID = 1L;
	
	// 可收回流程id
	private String id;
	// 可收回流程的名称
	private String name;
	// 确认收回流程
	private String confirm;
	
	// 选择的对象（人或部门）
	private UserSelectObjectType objType = UserSelectObjectType.USER;
	
	// 选择对象的层次
	private SendSelectLayerType topLayer;
	private SendSelectLayerType bottomLayer;	

	// 用户，以用户代码为key
	private Map userMap = new HashMap();
	
	public void addUserResult(UserResult ur) {
		userMap.put(ur.getUserUniqueName(), ur);
	}
	
	public SendSelectLayerType getBottomLayer() {
		return bottomLayer;
	}
	public void setBottomLayer(SendSelectLayerType bottomLayer) {
		this.bottomLayer = bottomLayer;
	}
	
	public UserSelectObjectType getObjType() {
		return objType;
	}
	public void setObjType(UserSelectObjectType objType) {
		this.objType = objType;
	}
	public SendSelectLayerType getTopLayer() {
		return topLayer;
	}
	public void setTopLayer(SendSelectLayerType topLayer) {
		this.topLayer = topLayer;
	}
	
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<Takeback");
		sb.append(" id='").append(id).append("'");
		sb.append(" name='").append(name).append("'");		
		sb.append(" obj='").append(objType.name).append("'");
		// topLayer is read directly and must be set before this runs.
		sb.append(" topLayer='").append(topLayer.name).append("'");
		// bottomLayer is written only when neither layer is NONE and the two differ; for example,
		// a range that starts and ends on the same layer is sent as topLayer alone.
		if((topLayer != SendSelectLayerType.NONE)
			&& (bottomLayer != SendSelectLayerType.NONE)
			&& (topLayer != bottomLayer)) {
			sb.append(" bottomLayer='").append(bottomLayer.name).append("'");
		}
		sb.append(">");
		
		// 确认收回
		if(StringUtil.isNotNullEmptyStr(confirm)) {
			StringUtil.xmlLikeStrAppend(sb, "Confirm", confirm, true);
		}
		
		if(userMap.size() > 0) {
			// 用户和部门
			sb.append("<UArray>");
			
			UserResult ur;
			// Users come out in HashMap order, which can differ from the order they were added in.
			for(Iterator it = userMap.values().iterator(); it.hasNext(); ) {
				ur = (UserResult) it.next();
				ur.addUserAndUserParentToXMLLikeString(sb);
			}
		
			sb.append("</UArray>");
		}
		
		sb.append("</Takeback>");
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
	public String getConfirm() {
		return confirm;
	}
	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}
	
}
