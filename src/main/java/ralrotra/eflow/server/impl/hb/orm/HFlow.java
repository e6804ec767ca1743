/*
 * Holds one flow definition linked to its app, main form, main comment group and app object, with
 * sets of reader groups and versions and a map of steps. A subflow flag stored as an int decides
 * whether getType reports SUBFLOW or FLOW. The loader user scope lives in two places: an in-memory
 * UserScopeInfo and a Blob field, which the IHaveBlob getBlob and setBlob pair exposes to the
 * HBCenter blob handle. toBasicInfo and setOtherProperty export the flow's fields and the unique
 * names of its linked objects into a FlowInfo or an EPropertyMap.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.array.FixedArray;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FlowInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionTool;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETagType;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.bclob.IHaveBlob;

import java.sql.Blob;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

public class HFlow extends AbsAppChildObj implements IHaveProperty,IHaveBlob
{
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	private String uniqueName;

	private String code;

	private String name;
	
	private String alias;
	
	private int sequenceNum=1000;

	private int validInt=1;
	
	private String description;
	
	private String propertyDocId;
	
	private HApp app;
	
	private String appId;
		
	// 待办标签
	private String todoLabel;
	
	// 是否子流程 1-是子流程; 0-是独立流程
	private int subflowFlagInt=0;
	
	private HAppObj appObj;
	
	private HForm mainForm;
	
	private HCommentGroup mainCommentGroup;
	
	/**
	 * Assigned only through setLoaderScope, and getLoaderScope prefers it over the blob.
	 */
	private UserScopeInfo loaderScope;
	
	private Blob loaderScopeBlob;
	
	// 部门层级
	private int departmentLevel=0;
	
	private Set readerGroupSet;
	
	private Set deptReaderGroupSet;
	
	
	private Set versionSet;
	
	private Map stepMap;
	
	
	public Set getReaderGroupSet()
	{
		return readerGroupSet;
	}

	public void setReaderGroupSet(Set readerGroupSet)
	{
		this.readerGroupSet = readerGroupSet;
	}
	
	public FlowInfo toBasicInfo()
	{
		FlowInfo info=new FlowInfo();
		
		setBasicInfo(info);
		info.setDepartmentLevel(departmentLevel);
		
		info.setTodoLabel(this.todoLabel);
		
		HForm mainForm=getMainForm();
		if(mainForm!=null)
			info.setMainFormUN(mainForm.getUniqueName());
		
		HCommentGroup mainCG=getMainCommentGroup();
		if(mainCG!=null)
			info.setMainCGUN(mainCG.getUniqueName());
		
		return info;
	}

	
	
	public Map getStepMap() 
	{
		return stepMap;
	}

	public void setStepMap(Map stepMap)
	{
		this.stepMap = stepMap;
	}

	/**
	 * Any int that BoolUtil.intToBool maps to true marks a subflow, and setSubflow stores whatever
	 * int BoolUtil.boolToInt returns.
	 */
	public boolean isSubflow() 
	{
		return BoolUtil.intToBool(this.subflowFlagInt);
	}

	public void setSubflow(boolean b)
	{
		this.subflowFlagInt=BoolUtil.boolToInt(b);
	}



	public int getSubflowFlagInt() 
	{
		return subflowFlagInt;
	}

	public void setSubflowFlagInt(int subflowFlagInt) 
	{
		this.subflowFlagInt = subflowFlagInt;
	}


	/**
	 * Chooses the tag type from the subflow flag on each call, so changing the flag changes the
	 * type reported for the same flow.
	 */
	public ralrotra.etag.IETagType getType()
	{
		if(this.isSubflow())
			return EFlowTagType.SUBFLOW;
		else
			return EFlowTagType.FLOW;
	}
	

	public HCommentGroup getMainCommentGroup() 
	{
		return mainCommentGroup;
	}

	public void setMainCommentGroup(HCommentGroup mainCommentGroup) 
	{
		this.mainCommentGroup = mainCommentGroup;
	}

	public HForm getMainForm() 
	{
		return mainForm;
	}

	public void setMainForm(HForm mainForm) 
	{
		this.mainForm = mainForm;
	}

	public FixedArray getBasicPropertyName()
	{
		return null;
	}

	public HAppObj getAppObj() 
	{
		return appObj;
	}

	public void setAppObj(HAppObj resource) 
	{
		this.appObj = resource;
	}

	/**
	 * Returns the cached object when it is set; otherwise it converts loaderScopeBlob through
	 * HBUtil.blobToObj and casts the result without caching it, so each call on a flow that holds
	 * only the blob converts again. The result is null when neither is present.
	 */
	public UserScopeInfo getLoaderScope() 
	{
		if(loaderScope!=null)
			return loaderScope;
		
		if(loaderScopeBlob==null)
			return null;
		
		return (UserScopeInfo)HBUtil.blobToObj(loaderScopeBlob);
	}

	/**
	 * Updates the cached scope first and then the blob. A null scope clears loaderScopeBlob;
	 * otherwise the session and this flow, as an IHaveBlob, go to HBCenter's blob handle. Both
	 * must change together so that getLoaderScope and the stored blob agree.
	 */
	public void setLoaderScope(Session session, UserScopeInfo loaderScope) 
	{
		this.loaderScope = loaderScope;

		if(loaderScope==null)
			setLoaderScopeBlob(null);
		else
			HBCenter.getBClobHandle().setBlob(session, this, loaderScope);
	}

	public int getDepartmentLevel() 
	{
		return departmentLevel;
	}

	public void setDepartmentLevel(int departmentLevel) 
	{
		this.departmentLevel = departmentLevel;
	}

	public String getTodoLabel() 
	{
		return todoLabel;
	}

	public void setTodoLabel(String todoLabel) 
	{
		this.todoLabel = todoLabel;
	}

	public Blob getLoaderScopeBlob() 
	{
		return loaderScopeBlob;
	}

	public void setLoaderScopeBlob(Blob loaderScopeBlob) 
	{
		this.loaderScopeBlob = loaderScopeBlob;
	}

	@Override
	public void setOtherProperty(EPropertyMap pMap) 
	{
		pMap.setStringProperty("todoLabel", this.todoLabel);
		pMap.setBoolProperty("subFlowFlag", this.isSubflow());
		
		HForm form=getMainForm();
		if(form!=null)
			pMap.setStringProperty("mainFormUN", form.getUniqueName());
		
		HCommentGroup cg=getMainCommentGroup();
		if(cg!=null)
			pMap.setStringProperty("mainCGUN", cg.getUniqueName());
		
		pMap.setIntProperty("deptLevel", this.departmentLevel);
		
		UserScopeInfo ui=getLoaderScope();
		if(ui!=null)
		{
			pMap.setStringProperty("loaderScope", ConditionTool.userScopetoFomattedString(ui, new StringBuffer(100)).toString());
		}
	}

	public Set getDeptReaderGroupSet() 
	{
		return deptReaderGroupSet;
	}

	public void setDeptReaderGroupSet(Set globalReaderGroupSet) 
	{
		this.deptReaderGroupSet = globalReaderGroupSet;
	}

	public Set getVersionSet() 
	{
		return versionSet;
	}

	public void setVersionSet(Set versionSet) 
	{
		this.versionSet = versionSet;
	}

	/**
	 * IHaveBlob view of the loader scope: getBlob and setBlob just delegate to the loaderScopeBlob
	 * accessors.
	 */
	public Blob getBlob() 
	{
		return this.getLoaderScopeBlob();
	}

	public void setBlob(Blob blob) 
	{
		this.setLoaderScopeBlob(blob);
	}

	@Override
	public String getAlias() 
	{
		return alias;
	}

	@Override
	public void setAlias(String alias) 
	{
		this.alias=alias;
	}

	@Override
	public HApp getApp() 
	{
		return app;
	}

	@Override
	public void setApp(HApp app) 
	{
		this.app = app;
	}

	@Override
	public String getAppId() 
	{
		return appId;
	}

	@Override
	public void setAppId(String appId) 
	{
		this.appId = appId;
	}

	@Override
	public String getCode() 
	{
		return code;
	}

	@Override
	public void setCode(String code) 
	{
		this.code= code;
	}

	@Override
	public String getDescription() 
	{
		return description;
	}

	@Override
	public void setDescription(String description) 
	{
		this.description = description;
	}

	@Override
	public String getId() 
	{
		return id;
	}

	@Override
	public void setId(String id) 
	{
		this.id=id;
	}

	@Override
	public String getName() 
	{
		return name;
	}

	@Override
	public void setName(String name) 
	{
		this.name = name;
	}

	@Override
	public String getPropertyDocId() 
	{
		return propertyDocId;
	}

	@Override
	public void setPropertyDocId(String propertyDocId) 
	{	
		this.propertyDocId = propertyDocId;
	}

	@Override
	public int getSequenceNum() 
	{
		return sequenceNum;
	}

	@Override
	public void setSequenceNum(int sequenceNum) 
	{
		this.sequenceNum = sequenceNum;
	}

	@Override
	public String getUniqueName() 
	{
		return uniqueName;
	}

	@Override
	public void setUniqueName(String uniqueName) 
	{
		this.uniqueName = uniqueName;
	}

	@Override
	public int getValidInt() 
	{
		return validInt;
	}

	@Override
	public void setValidInt(int validInt) 
	{
		this.validInt = validInt;
	}
}
