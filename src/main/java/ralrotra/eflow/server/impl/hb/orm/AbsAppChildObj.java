/*
 * Base for persisted objects owned by an app. Subclasses hold the app reference and its id,
 * getParent reports that app as the tag parent, and a static factory creates an empty subclass
 * instance chosen by tag type.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETag;

public abstract class AbsAppChildObj extends AbsORMObj {

	public abstract String getAppId();

	public abstract void setAppId(String appId);

	public abstract HApp getApp();

	public abstract void setApp(HApp abs);

	/**
	 * The owning app acts as the tag parent, so the basic property export writes the app's unique
	 * name as parentUN.
	 */
	public IETag getParent(){
		return this.getApp();
	}

	public static AbsAppChildObj newAppChild(EFlowTagType tagType) {
		if (EFlowTagType.FLOW == tagType) {
			return new HFlow();
		} else if (EFlowTagType.FORM == tagType) {
			return new HForm();
		} else if (EFlowTagType.ACT == tagType) {
			return new HAction();
		}else if (EFlowTagType.COMMENTCOLUMN == tagType) {
			return new HCommentColumn();
		}else if (EFlowTagType.COMMENTGROUP == tagType) {
			return new HCommentGroup();
		}else if (EFlowTagType.APPOBJ == tagType) {
			return new HAppObj();
		}else if (EFlowTagType.PRINTTEMPLATE == tagType) {
			return new HPrintTemplate();
		}else if (EFlowTagType.OPTIONGROUP == tagType) {
			return new HOptionGroup();
		}
		// Any tag type not listed above, including null, ends here and yields null, so callers
		// must check the result.
		return null;
	}

}
