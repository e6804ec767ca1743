/*
 * onDelete and deletePropertyDoc share docIdList: the first fills it while a session deletes
 * entities, the second drains it, so they must run in that order on the same instance.
 */
package ralrotra.eflow.server.impl.hb.orm.misc;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.IHavePropertyDoc;
import ralrotra.service.elds.ELDS;
import ralrotra.service.elds.interfaces.ILiteDocSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/**
 * Remembers the property documents of the objects a session deletes. deletePropertyDoc removes
 * them from ELDS once the session is committed and closed.
 */
public class DeleteInterceptor4PropertyDoc extends EmptyInterceptor {
	private static final long serialVersionUID = 1L;

	/**
	 * A plain list, so an id recorded twice is removed twice; it belongs to this one interceptor
	 * instance.
	 */
	private List docIdList = new ArrayList();

	public DeleteInterceptor4PropertyDoc() {
	}

	public void onDelete(Object entity, Serializable id, Object[] state,
			String[] propertyNames, Type[] types) {
		// Only entities implementing IHavePropertyDoc with a non-empty document id are recorded;
		// all others are ignored.
		if (entity instanceof IHavePropertyDoc) {
			String docId = ((IHavePropertyDoc) entity).getPropertyDocId();
			if (StringUtil.isNotNullEmptyStr(docId)) {
				docIdList.add(docId);
			}
		}
	}

	public void deletePropertyDoc() {
		if (docIdList.size() == 0) {
			return;
		}
		try {
			ILiteDocSet ds = ELDS.getDocSetByCode(ELDS.RALROTRA_DOCSET_CODE);
			for (Iterator it = docIdList.iterator(); it.hasNext();) {
				String docId = (String) it.next();
				if (!ds.removeDocumentById(docId)) {
					EFlowHBUtil.getEFlowLogger().logErr("删除属性文档〖" + docId + "〗失败");
				}
			}
		} catch (Exception ex) {
			EFlowHBUtil.getEFlowLogger().logErr("删除属性文档失败", ex);
		}
		// Runs after the catch as well, so the list is emptied even when removal failed part way,
		// and the failed ids are not tried again.
		docIdList.clear();
	}
}
