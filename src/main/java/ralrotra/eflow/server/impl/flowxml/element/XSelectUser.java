/*
 * Holds how users are picked: a selection style, an object type, and a top and a bottom layer.
 * XSend and XTakeback each hold one.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.misc.sendselect.SendSelectLayerType;
import ralrotra.eflow.misc.sendselect.SendSelectStyleType;
import ralrotra.eflow.misc.sendselect.UserSelectObjectType;

public class XSelectUser extends AbsXElement{
	
	private static final long serialVersionUID=1;

	/**
	 * Defaults are single selection of users, with both layers NONE. An element read with no
	 * attributes is usable as it is, though the setters still accept null.
	 */
	private SendSelectStyleType selectStyle=SendSelectStyleType.SINGLE;
	private UserSelectObjectType objectType=UserSelectObjectType.USER;
	private SendSelectLayerType topLayer=SendSelectLayerType.NONE;
	private SendSelectLayerType bottomLayer=SendSelectLayerType.NONE;
	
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

	public UserSelectObjectType getObjectType() {
		return objectType;
	}

	public void setObjectType(UserSelectObjectType objectType) {
		this.objectType = objectType;
	}

	public SendSelectStyleType getSelectStyle() {
		return selectStyle;
	}

	public void setSelectStyle(SendSelectStyleType selectStyle) {
		this.selectStyle = selectStyle;
	}
}
