/*
 * Persistent record of one version of a flow, holding its version number, creation and publish
 * data, a main comment group and the flow definition XML as a CLOB. resetFlowVersionCache copies
 * these into a FlowVersionCache and can parse the CLOB into an XFlow through an IFlowXMLParser, so
 * one cache object can be refreshed in place. The published state is kept as an int, and the
 * boolean accessors convert it through BoolUtil.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.parse.IFlowXMLParser;
import ralrotra.eflow.server.impl.hb.EFlowServerByHB;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.bclob.IHaveClob;

import java.sql.Clob;
import java.util.Date;

public class HFlowVersion implements IHaveClob{
	private String id;
	private HFlow flow;
	private Date createTime;
	private int versionInt;
	private HCommentGroup mainCommentGroup;
	private String description;
	private Clob clob;
	
	/**
	 * Stored form of the published flag; it starts at 0 and is read and written as a boolean
	 * through isPublished and setPublished.
	 */
	private int publishedInt = 0;
	private Date publishedTime;
	
	/**
	 * Fills fvCache, or a new cache when it is null, and returns it. The flow definition is only
	 * touched when parseXml is true, so with parseXml false an XFlow set by an earlier call stays
	 * in the cache.
	 */
	public FlowVersionCache resetFlowVersionCache(FlowVersionCache fvCache,
			boolean parseXml,IFlowXMLParser parser) {
		if(fvCache==null){
			fvCache = new FlowVersionCache();
		}
		fvCache.setPublished(this.isPublished());
		fvCache.setVersion(this.versionInt);
		if(this.getMainCommentGroup()!=null){
			fvCache.setMainCGUN(this.getMainCommentGroup().getUniqueName());
		}else{
			fvCache.setMainCGUN(null);
		}
		if(parseXml){
			if(parser==null){
				// A null parser falls back to the server-wide parser, so callers may pass null.
				parser = EFlowServerByHB.getFlowXMLParser();
			}
			if(!HBUtil.isNullClob(this.getClob())){
				Clob clob = this.getClob();
				try{
					XFlow fd = parser.parse(clob);
					fvCache.setFlowDefine(fd);
				}
				catch(Exception ex){
					// On a parse failure the error is logged with the flow's unique name and not
					// rethrown, and the cache keeps whatever flow definition it held before.
					EFlow.getInstance().getMyLogger().logErr("解析〖"+this.flow.getUniqueName()+"〗的流程定义失败", ex);
				}
			}else{
				// An empty CLOB clears the definition, so an XFlow from an earlier version is not
				// left in the cache.
				fvCache.setFlowDefine(null);
			}
		}
		return fvCache;
	}
	
	public void setPublished(boolean published){
		this.publishedInt = BoolUtil.boolToInt(published);
	}
	
	public boolean isPublished(){
		return BoolUtil.intToBool(this.publishedInt);
	}
	
	public int getPublishedInt() {
		return publishedInt;
	}
	public void setPublishedInt(int publishedInt) {
		this.publishedInt = publishedInt;
	}
	public HFlow getFlow() {
		return flow;
	}
	public void setFlow(HFlow flow) {
		this.flow = flow;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public HCommentGroup getMainCommentGroup() {
		return mainCommentGroup;
	}
	public void setMainCommentGroup(HCommentGroup mainCommentGroup) {
		this.mainCommentGroup = mainCommentGroup;
	}
	public Clob getClob() {
		return clob;
	}
	public void setClob(Clob clob) {
		this.clob = clob;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createDate) {
		this.createTime = createDate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String desc) {
		this.description = desc;
	}
	public int getVersionInt() {
		return versionInt;
	}
	public void setVersionInt(int versionInt) {
		this.versionInt = versionInt;
	}

	public Date getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(Date publishedDate) {
		this.publishedTime = publishedDate;
	}
}
