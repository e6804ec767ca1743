package ralrotra.eflow.admclient;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.eflow.misc.app2eflow.App2EFlowProcess;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.eoperation.IEOperation;

/**
 * Obtain instances from EFlowAdmClientFactory, which currently yields the AdmClientLocal
 * implementation.
 */
public interface IEFlowAdmClient {

	/**
	 * <p>
	 * 将App2EFlowProcess中的信息导入到数据库中，如果流程不存在则自动创建之，返回最终处理的流程的id
	 * </p>
	 * 
	 * @param ap2p
	 * @return
	 */
	public SGResult importAppProcess(App2EFlowProcess ap2p);

	/**
	 * Variables are addressed by class name plus variable name in setEVar and delEVar.
	 */
	public SGResult createEVarClass(String varClassName);

	public SGResult delEVarClass(String varClassName);

	/**
	 * varType is an int code passed through as is.
	 */
	public SGResult setEVar(String varClassName, String varName,
			String varValue, int varType, String varDesc);

	public SGResult delEVar(String varClassName, String varName);

	/**
	 * 以xml格式返回所有定义的流程变量集合
	 * 
	 * @return
	 */
	public String getEVarXml();

	/**
	 * <p>
	 * 获取本部组织架构及其他相关信息
	 * </p>
	 * 
	 * @param needOtherOrg
	 *            是否包含其他组织架构的信息
	 * @return
	 */
	public SGResult exportOrg(String needOtherOrg);

	public SGResult exportApp(String appId);

	/**
	 * 用户登陆并获得用户信息
	 * 
	 * @param userName
	 *            用户登录名
	 * @param pwd
	 *            密码
	 * @param props
	 *            登录相关属性
	 * @return SGResult
	 */
	public SGResult loginAndGetUserInfo(String userName, String pwd,
			EPropertyMap props);

	/**
	 * 获取所有的组织的id、code、name、otherCode、otherName信息；
	 * 
	 * @return SGResultArray.UserObject[id,code,name,otherCode,otherName]
	 */
	public SGResult getOrgArray();

	/**
	 * 获取所有的系统体系的代码、名称、name及其属下部分直接信息
	 * 
	 * @param userId
	 * @return SGResult.UserObject[id,code,name,nameType,nameTypeStr,orgIdofOwner,subCount]
	 *         或者SGResult.SGResultArray.UserObject[id,code,name,nameType,nameTypeStr,orgIdofOwner,subCount]
	 */
	public SGResult getSysTree(String userId);

	/**
	 * 获得指定OU的所有组织及用户的树
	 * 
	 * @param ouId
	 * @return SGResult.SGResultArray.UserObject[id,code,name,nameType,nameTypeStr,orgIdofOwner,subCount]
	 */
	public SGResult getOrgOUTree(String ouId);

	/**
	 * 执行操作
	 * 
	 * @param operation
	 * @return
	 */
	public IResult operate(IEOperation operation);

	/**
	 * 根据属性来获取所有的用户（系统管理员以外）的code、name信息；
	 * 
	 * @param props
	 *            属性包含：orgId（ByOrgId） sysId（bySysId） withOther
	 *            isNeedFirstSysAdmin ownerOrg ownerUserId
	 *            accessibleToUserIdPrefix defaultSelectedUserId
	 * @return
	 */
	public SGResult getUserArray(EPropertyMap props);

	/**
	 * 根据id，获得对应的信息
	 * 
	 * @param id
	 *            对象的id
	 * @return SGResult.UserObject
	 */
	public SGResult getInfo(String id);

	/**
	 * 获得已经为用户指派系统管理权限的系统
	 * 
	 * @param sysId
	 *            系统id
	 * @return SGResult.UserObject
	 */
	public SGResult getSysUserArray(String sysId);

	public SGResult getUserSysArray(String userId);

	public SGResult getSysAppTree(String sysId);

	public SGResult getSysAppFlowTree(String sysId);

	public SGResult getOrgAppTree(String orgId);

	public SGResult getOrgAppFlowTree(String orgId);

	public SGResult getAppTree(String appId);

	public SGResult getProcessRecordInfo(String processId);

	/**
	 * 获得当前流程指定的类型（从 p_process_class表）并排除超时类型的流程列表
	 * 
	 * @param processId
	 *            所指定流程的id
	 * @param type
	 *            要获得的流程类型（EFlowElementType.PROCESS或EFlowElementType.PUBLIC_PROCESS
	 *            或EFlowElementType.APP_PROCESS）
	 * @param excludedType
	 *            超时类型的流程（EFlowElementType.PUBLIC_PROCESS_TIMEOUT
	 *            或EFlowElementType.APP_PROCESS_TIMEOUT）,如果为-1，则不作排除
	 * @return ResultArray.UserObject[id,code,name,processDefineId]
	 */
	public SGResult getProcessInfo(String processId, EFlowElementType type,
			EFlowElementType excludedType);

	/**
	 * The property-bag argument works like getUserArray; which keys are read is up to the
	 * implementation.
	 */
	public SGResult getProcessArray(EPropertyMap props);

	public SGResult getFlowStepArray(String processId, int noOfStep,
			String personId);

	/**
	 * 删除指定的元素
	 * 
	 * @param id
	 * @return
	 */
	public IResult delete(String id);

	/**
	 * Unlike delete(id), the caller states the element type explicitly.
	 */
	public IResult deleteById(String id, EFlowElementType eflowType);

	public SGResult getOrgGroupTree(String orgId);

	/**
	 * 生成整个引擎的xml文件
	 * 
	 * @return 生成的xml文件的绝对路径名
	 */
	public SGResult genEFlowXMLFile();

	/**
	 * 生成整个引擎的xml文件
	 * 
	 * @param dir
	 *            文件所在目录
	 * @return 生成的xml文件的绝对路径名
	 */
	public SGResult genEFlowXMLFile(String dir);

	/**
	 * flowType is an int here, whereas getProcessInfo takes EFlowElementType values.
	 */
	public SGResult getFlowXMLFile(String appId, int flowType);

	/**
	 * Returns the result wrapped in SGResult for the given application and server ids.
	 */
	public SGResult getUN_NameArray(String appId, String serverId);

	/** 添加用户常用审批意见. */
	public SGResult addUserUsualComment(String userId, String content,
			String isPersonal, String sysCode);

	/** 添加用户常用词汇. */
	public SGResult addUserUsualWord(String userId, String content,
			String isPersonal, String sysCode);

	/** 保存用户常用审批意见. */
	public SGResult resetUserUsualComment(String userId, String comments,
			String isPersonal, String pubSysId);

	/** 保存用户常用词汇. */
	public SGResult resetUserUsualWord(String userId, String words,
			String isPersonal, String pubSysId);

}
