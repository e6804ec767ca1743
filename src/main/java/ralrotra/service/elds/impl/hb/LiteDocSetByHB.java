/*
 * Hibernate entity for one document set that holds its persisted attributes and serves its
 * documents. Each set stores documents and items in ORM classes whose names are the fixed prefixes
 * plus the set code, so the code must be set before any document call. Document lookups borrow a
 * session from LDSManagerByHB, query the set's document class, close the session and link each
 * found document back to this set. Bulk removal runs HQL deletes, and createDocument only builds a
 * new document in memory.
 */
package ralrotra.service.elds.impl.hb;

import ralrotra.basic.result.GResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.service.elds.ELDS;
import ralrotra.service.elds.absclass.AbsLiteDocSet;
import ralrotra.service.elds.interfaces.ILiteDocument;
import ralrotra.service.hbcenter.HBUtil;

import java.util.Date;
import java.util.HashMap;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 基于Hibernate实现的ILiteDocSet
 *
 */
public class LiteDocSetByHB extends AbsLiteDocSet{
	/**
	 * Each document set maps to its own ORM classes, named by appending the set code to these
	 * prefixes. For example, code RALROTRA gives ...ormclass.Doc_RALROTRA and ...ormclass.Item_RALROTRA.
	 */
	private static final String DOC_CLASS_PREFIX = "ralrotra.service.elds.impl.hb.ormclass.Doc_";
	private static final String ITEM_CLASS_PREFIX = "ralrotra.service.elds.impl.hb.ormclass.Item_";
	
	private String id;
	private String code;
	private String name;
	private String tablePostfix;
	private int createdFlag=0;
	private Date createdTime;
	private String description;
	
	/**
	 * Cached on first use; a later setCode does not change a name that has already been computed.
	 */
	private String docClassName=null;
	private String itemClassName=null;
	
	public LiteDocSetByHB(){
	}
	
	public String getDocClassName(){
		// Without a code no class name exists, so null is returned and nothing is cached.
		if( StringUtil.isNullOrEmptyStr(code)){
			return null;
		}
		if( docClassName == null ){
			docClassName=DOC_CLASS_PREFIX+code;
		}
		return docClassName;
	}
	
	public String getItemClassName(){
		if( StringUtil.isNullOrEmptyStr(code)){
			return null;
		}
		if( itemClassName == null){
			itemClassName = ITEM_CLASS_PREFIX+code;
		}
		return itemClassName;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public Date getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Any lookup failure is logged and reported as null, the same as a missing document.
	 */
	public ILiteDocument getDocumentById(String docId) {
		ILiteDocument doc=null;
		GResult gr = this.p_getDocumentById(docId);
		if( gr.isFailure()){
			ELDS.getInstance().getMyLogger().logErr(gr);
			return doc;
		}
		Object obj = gr.getResultObject();
		if( obj == null ){
			return doc;
		}
		doc=(LiteDocumentByHB)obj;
		((LiteDocumentByHB)doc).setParentDS(this);
		return doc;
	}
	
	private GResult p_getDocumentById(String docId){
		// An empty id short-circuits to a success with no document, without opening a session.
		if( StringUtil.isNullOrEmptyStr(docId)){
			return GResult.newSuccessResult(null);
		}
		GResult gr = LDSManagerByHB.getHibernateSession();
		if( gr.isFailure()){
			gr.addErrMsgPreStr("按ID"+docId+"获取文档失败");
			return gr;
		}
		Session s = (Session)gr.getResultObject();
		gr = HBUtil.queryUniqueObjById_CatchEx(s, getDocClassName(), docId);
		// Closed right after the query, so no path leaves the session open.
		ELDS.getInstance().getMyLogger().logErr(HBUtil.closeSession(s));
		if( gr.isFailure()){
			gr.addErrMsgPreStr("按ID"+docId+"获取文档失败");
			return gr;
		}
		if( !gr.isNullResult()){
			LiteDocumentByHB doc=(LiteDocumentByHB)gr.getResultObject();
			doc.setParentDS(this);
		}
		
		return gr;
	}

	/**
	 * An empty code returns null without opening a session; failures are logged and also return
	 * null.
	 */
	public ILiteDocument getDocumentByCode(String docCode) {
		ILiteDocument doc=null;
		if( StringUtil.isNullOrEmptyStr(docCode)){
			return doc;
		}
		GResult gr = LDSManagerByHB.getHibernateSession();
		if( gr.isFailure()){
			gr.addErrMsgPreStr("按代码"+docCode+"获取文档失败");
			ELDS.getInstance().getMyLogger().logErr(gr);
			return doc;
		}
		Session s = (Session)gr.getResultObject();
		gr = HBUtil.queryUniqueObjByCode_CatchEx(s, getDocClassName(), docCode);
		ELDS.getInstance().getMyLogger().logErr(HBUtil.closeSession(s));
		if( gr.isFailure()){
			gr.addErrMsgPreStr("按代码"+docCode+"获取文档失败");
			ELDS.getInstance().getMyLogger().logErr(gr);
			return doc;
		}
		Object obj = gr.getResultObject();
		if( obj == null){
			return doc;
		}
		doc = (LiteDocumentByHB)obj;
		((LiteDocumentByHB)doc).setParentDS(this);

		return doc;
	}

	@Override
	public boolean removeDocumentById(String docId) {
		// Missing documents count as removed: an empty id or no match returns true, and only a
		// failed lookup returns false. Otherwise removal is left to the document's own remove.
		GResult gr = this.p_getDocumentById(docId);
		if( gr.isFailure()){
			ELDS.getInstance().getMyLogger().logErr(gr);
			return false;
		}
		ILiteDocument doc = (ILiteDocument)gr.getResultObject();
		if( doc == null ){
			return true;
		}
		return doc.remove();
	}

	@Override
	public boolean removeAllDocument() {
		GResult gr = LDSManagerByHB.getHibernateSession();
		if( gr.isFailure()){
			ELDS.getInstance().getMyLogger().logErr(
					gr.addErrMsgPreStr("ELDS删除文档集"+getCode()+"所有文档失败"));
			return false;
		}
		Session session = (Session)gr.getResultObject();
		
		try{
			// Both deletes run in one transaction, items first and then documents, so an exception
			// rolls back both.
			session.beginTransaction();
			// Bulk HQL deletes clear every row of this set's classes without loading the rows.
			Query q=session.createQuery("delete from "+getItemClassName());
			q.executeUpdate();
			q=session.createQuery("delete from "+getDocClassName());
			q.executeUpdate();
			session.flush();
			session.getTransaction().commit();
		}catch( Exception ex){
			// On any exception the transaction is rolled back and the session closed, then the
			// cause is logged.
			ELDS.getInstance().getMyLogger().logErr(HBUtil.rollBackAndClose(session));
			ELDS.getInstance().getMyLogger().logErr(
					GResult.newFailureResult("ELDS删除文档失败", ex));
			return false;
		}
		ELDS.getInstance().getMyLogger().logErr(HBUtil.closeSession(session));
		return true;
	}

	/**
	 * 1:已经在数据库中创建了相应的表格和需要的数据结构;
	 * 0:代表没有创建
	 */
	public int isCreatedFlag() {
		return createdFlag;
	}

	public void setCreatedFlag(int createdFlag) {
		this.createdFlag = createdFlag;
	}

	public String getTablePostfix() {
		return tablePostfix;
	}

	public void setTablePostfix(String tablePostfix) {
		this.tablePostfix = tablePostfix;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ILiteDocument createDocument(String docCode) {
		// Instantiates the set's own document class, which must extend LiteDocumentByHB for the
		// cast below to succeed.
		GResult gr = ClassUtil.newInstanceOfClass(getDocClassName());
		if( gr.isFailure()){
			gr.addErrMsgPreStr(this.name+"中创建文档失败");
			ELDS.getInstance().getMyLogger().logErr(gr);
			return null;
		}
		LiteDocumentByHB doc=(LiteDocumentByHB)gr.getResultObject();
		doc.setCode(docCode);
		doc.setParentDS(this);
		doc.setCreatedTime(DateTimeUtil.getNow());
		// Both timestamps start equal; the document gets an empty item map and is not saved here.
		doc.setLastModifiedTime(doc.getCreatedTime());
		doc.setItemMap(new HashMap());
		return doc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
