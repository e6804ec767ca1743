/*
 * Holds one stored document with its items keyed by item code, and writes them through a Hibernate
 * session obtained from LDSManagerByHB. Creating, looking up and removing items happens only in
 * memory: removeItem and removeAllItem move items from itemMap into deletedItemMap. Nothing
 * reaches the database until save, which in one transaction saves or updates the document, writes
 * new or modified items and deletes the queued ones. remove deletes the document and every item
 * row carrying its id. The parent doc set supplies the item class name, used both to create items
 * and in the delete query.
 */
package ralrotra.service.elds.impl.hb;

import ralrotra.basic.result.GResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.service.elds.ELDS;
import ralrotra.service.elds.absclass.AbsLiteDocument;
import ralrotra.service.elds.interfaces.ILiteDocSet;
import ralrotra.service.elds.interfaces.ILiteDocument;
import ralrotra.service.elds.interfaces.ILiteItem;
import ralrotra.service.hbcenter.HBUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

public class LiteDocumentByHB extends AbsLiteDocument {

    private String id;// 主键
    private String code;
    private Date createdTime;
    private Date lastModifiedTime;
    /**
     * Must be supplied through setItemMap before getItem, createItem, removeItem, removeAllItem or
     * save run, since they dereference it; only getItemIterator returns null when it is unset.
     */
    private Map itemMap;// key:ItemCode;
    /**
     * Items removed since the last successful save, keyed by code; save deletes only those that
     * have an id.
     */
    private Map deletedItemMap = new HashMap();
    private LiteDocSetByHB parentDS;

    /**
     * Returns true when id is non-empty, that is once the document has an id; remove uses this to
     * skip a document that has none.
     */
    public boolean isTransient(){
    	return !StringUtil.isNullOrEmptyStr(id);
    }
    
    public boolean remove() {
        // A document without an id has nothing stored, so it counts as removed without opening a
        // session.
        if(!isTransient()) return true;
        GResult gr=LDSManagerByHB.getHibernateSession();
        if(gr.isFailure()){
            ELDS.getInstance().getMyLogger().logErr(gr.addErrMsgPreStr("ELDS删除文档失败"));
            return false;
        }else{
            Session session=(Session)gr.getResultObject();
            try {
                session.beginTransaction();
                // Bulk HQL delete of every row of the parent set's item class whose docId equals
                // this id, run before the document itself is deleted in the same transaction; for
                // an item class X the query reads "delete from X as item where item.docId=:id".
                String sa[]={"delete from ",parentDS.getItemClassName()," as item where " ,"item.docId=:id"};
                String qStr=StringUtil.joinStringArray(sa);  
                
                Query q=session.createQuery(qStr);
                q.setString("id",getId());
                q.executeUpdate();
                session.delete(this);
                session.flush();
                session.getTransaction().commit();
            } catch (Exception ex) {
                // On any failure the transaction is rolled back, the session closed and id kept,
                // so the document still has its id.
                ELDS.getInstance().getMyLogger().logErr(HBUtil.rollBackAndClose(session));
                ELDS.getInstance().getMyLogger().logErr(GResult.newFailureResult("ELDS删除文档失败",ex));
                return false;
            }
            ELDS.getInstance().getMyLogger().logErr(HBUtil.closeSession(session));
                // Clearing id after commit makes isTransient false, so a second remove returns
                // true at once.
                this.id=null;
                return true;
        }
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public ILiteItem getItem(String itemCode) {
        if(StringUtil.isNullOrEmptyStr(itemCode))
            return null;
        Object obj=itemMap.get(itemCode);
        if(obj==null) return null;
        else
            return (ILiteItem)obj;
    }

    public ILiteItem createItem(String itemCode) {
        if(StringUtil.isNullOrEmptyStr(itemCode)){
            ELDS.getInstance().getMyLogger().logErr(
            		GResult.newFailureResult("域代码为空").
            		addErrMsgPreStr("创建域失败"));
            return null;
        }
        // The name is instantiated reflectively and cast to LiteItemByHB, so it must name that
        // class or a subclass or the cast throws.
        GResult gr=ClassUtil.newInstanceOfClass(this.getParentDS().getItemClassName());
        if(gr.isFailure()){
            ELDS.getInstance().getMyLogger().logErr(gr.addErrMsgPreStr("创建域失败"));
            return null;
        }
        LiteItemByHB item=(LiteItemByHB)gr.getResultObject();
        item.setCode(itemCode);
        // setParentDoc copies this document's current id into the item's docId.
        item.setParentDoc(this);
        // An item already stored under the same code is replaced here and is not queued in
        // deletedItemMap.
        itemMap.put(itemCode,item);
        return item;
    }

    public ILiteDocument removeItem(String itemCode) {
        if(StringUtil.isNullOrEmptyStr(itemCode))
            return this;
        Object obj=itemMap.get(itemCode);
        if(obj!=null){
            itemMap.remove(itemCode);
            // Deletion is deferred: the item only moves to deletedItemMap and save issues the
            // delete; an empty or unknown code changes nothing.
            deletedItemMap.put(itemCode,obj);
        }
        return this;
    }

    public boolean save() {
        GResult gr=LDSManagerByHB.getHibernateSession();
        if(gr.isFailure()){
            ELDS.getInstance().getMyLogger().logErr(gr.addErrMsgPreStr("ELDS保存文档失败"));
            return false;
        }
        // The timestamp is set before the transaction starts, so it stays changed on the object
        // even when the save fails.
        setLastModifiedTime(DateTimeUtil.getNow());
        Session session=(Session)gr.getResultObject();
        try{
            session.beginTransaction();
            session.saveOrUpdate(this);
            if(!itemMap.isEmpty()){
                Iterator it=itemMap.values().iterator();
                while(it.hasNext()){
                    LiteItemByHB item=(LiteItemByHB)it.next();
                    // Only items with no id yet or marked modified by a typed setter are written;
                    // untouched stored items are skipped.
                    if(StringUtil.isNullOrEmptyStr(item.getId()) || item.isModified()){
                        session.saveOrUpdate(item);    
                    }
                }
            }
            if(!deletedItemMap.isEmpty()){
                Iterator it=deletedItemMap.values().iterator();
                while(it.hasNext()){
                    LiteItemByHB item=(LiteItemByHB)it.next();
                    // Items without an id were never stored, so they are dropped with no delete.
                    if(!StringUtil.isNullOrEmptyStr(item.getId()))
                        session.delete(item);
                }
            }
            session.flush();
            session.getTransaction().commit();
            // Cleared only after commit, so a failed save keeps the pending deletions for the next
            // attempt.
            deletedItemMap.clear();
        }catch(Exception ex){
            ELDS.getInstance().getMyLogger().logErr(HBUtil.rollBackAndClose(session));
            // The session result object is reused as the failure result carrying the exception.
            gr.setSuccess(false);gr.setErrMsg("保存文档失败");gr.setThrowable(ex);
            ELDS.getInstance().getMyLogger().logErr(gr);
            return false;
        }
        ELDS.getInstance().getMyLogger().logErr(HBUtil.closeSession(session));
        return true;
    }

    public LiteDocSetByHB getParentDS(){
        return this.parentDS;
    }

    @Override
	public ILiteDocSet getParentDocSet() {
		return this.parentDS;
	}

	public void setParentDS(LiteDocSetByHB parentDS){
        this.parentDS=parentDS;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Map getItemMap() {
        return itemMap;
    }

    public void setItemMap(Map itemMap) {
        this.itemMap = itemMap;
    }

    public ILiteDocument removeAllItem() {
        Iterator it=this.itemMap.values().iterator();
        while(it.hasNext()){
            LiteItemByHB item=(LiteItemByHB)it.next();
            // Keyed by code, so a pending deletion under the same code is overwritten.
            this.deletedItemMap.put(item.getCode(),item);
        }
        this.itemMap.clear();
        return this;
    }

    public Iterator getItemIterator() {
        if(this.itemMap==null) return null;
        else
            return this.itemMap.values().iterator();
    }

}
