/*
 * Implements the administration client for in-process use by forwarding every call straight to a
 * static method and returning its result unchanged: flow, organization, user, process, export and
 * import calls go to EFlow, while the EVar calls go to ServiceManager. The class holds no fields,
 * so no call depends on an earlier one here; any order or state rules are those of the delegates.
 */
package ralrotra.eflow.admclient.impl.local;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.admclient.IEFlowAdmClient;
import ralrotra.eflow.misc.app2eflow.App2EFlowProcess;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.eoperation.IEOperation;
import ralrotra.service.ServiceManager;

public class AdmClientLocal implements IEFlowAdmClient
{

	/**
	 * 用户登陆验证并获取其基本信息
	 * @param userUN 用户英语代码
	 * @param password 密码
	 * @param paraMap 关于该用户其他信息需要获取的参数
	 * @return SGResult = Map(SA_User) + ArrayList < Map(SA_UserGroupUser) > + ArrayList < Map(SA_UserSysRel) > + 
	 * 							 ArrayList < Map(SA_UserAppRel) > + ArrayList < Map(如果获取流程-组织相关流程信息,即agent相关) >
	 */
	public SGResult loginAndGetUserInfo( String userUN , String password , EPropertyMap paraMap )
	{
		// The login goes to EFlow's validating login call, and its result is returned whether it
		// reports success or failure, with no check made here.
		return EFlow.loginValAndGetUserInfo( userUN , password , paraMap );
	}

	public SGResult getOrgArray()
	{
		return EFlow.getOrgArray();
	}

	public SGResult getSysTree( String sysUN )
	{
		return EFlow.getSysTree( sysUN );
	}
	
	public SGResult getOrgOUTree( String orgUN )
	{
		return EFlow.getOrgOUTree( orgUN );
	}
	
	public IResult operate( IEOperation op )
	{
		// This client always gives null as the first argument of EFlow.operate; only op comes from
		// the caller.
		return EFlow.operate( null , op );
	}

	public SGResult getUserArray( EPropertyMap paraMap )
	{
		return EFlow.getUserArray( paraMap );
	}

	public SGResult getInfo( String un )
	{
		return EFlow.getInfo( un );
	}

	public SGResult getSysAppTree( String sysUN )
	{
		return EFlow.getSysAppTree( sysUN );
	}

	public SGResult getSysUserArray( String sysUN )
	{
		return EFlow.getSysUserArray( sysUN );
	}

	public SGResult getUserSysArray( String userUN )
	{
		return EFlow.getUserSysArray( userUN );
	}

	public SGResult getSysAppFlowTree( String sysUN )
	{
		return EFlow.getSysAppFlowTree( sysUN );
	}

	public SGResult getOrgAppTree( String orgUN )
	{
		return EFlow.getOrgAppTree( orgUN );
	}

	public SGResult getOrgAppFlowTree( String orgUN )
	{
		return EFlow.getOrgAppFlowTree( orgUN );
	}

	public SGResult getAppTree( String appUN )
	{
		return EFlow.getAppTree( appUN );
	}

	public IResult delete( String uniqueName )
	{
		// Removal by unique name; deleteById below instead pairs a bare id with an
		// EFlowElementType so both values reach EFlow together.
		return EFlow.delete( uniqueName );
	}
	
	public IResult deleteById( String id , EFlowElementType element )
	{
		return EFlow.deleteById( id , element );
	}

	public SGResult getOrgGroupTree( String orgUN )
	{
		return EFlow.getOrgGroupTree( orgUN );
	}

	public SGResult genEFlowXMLFile()
	{
		return EFlow.genEFlowXMLFile();
	}
	
	public SGResult getFlowXMLFile( String flowUN, int flowVersion )
	{
		// A flow is addressed by its unique name plus an int version, so the same flowUN can yield
		// different files for different flowVersion values.
		return EFlow.getFlowXMLFile( flowUN , flowVersion );
	}

	public SGResult getUN_NameArray( String orgUN , String appUN )
	{
		return EFlow.getUN_NameArray( orgUN , appUN );
	}

	public SGResult addUserUsualComment( String sessionId , String userUN , String theComment , String commentType )
	{
		// Argument order differs from this method's signature: the type is passed before the text.
		// The three methods below make the same swap, so keep both sides in step when changing
		// either.
		return EFlow.addUserUsualComment( sessionId , userUN , commentType , theComment );
	}

	public SGResult addUserUsualWord( String sessionId , String userUN , String theWord , String wordType )
	{
		return EFlow.addUserUsualWord( sessionId , userUN , wordType , theWord );
	}

	public SGResult resetUserUsualComment( String sessionId , String userUN , String commentArray , String commentType )
	{
		return EFlow.resetUserUsualComment( sessionId , userUN , commentType , commentArray );
	}

	public SGResult resetUserUsualWord( String sessionId , String userUN , String wordArray , String wordType )
	{
		return EFlow.resetUserUsualWord( sessionId , userUN , wordType , wordArray );
	}

	public SGResult getProcessRecordInfo( String processId )
	{
		return EFlow.getProcessRecordInfo( processId );
	}
	
	public SGResult getProcessInfo( String id , EFlowElementType rootType , EFlowElementType childrenType )
	{
		return EFlow.getProcessInfo( id , rootType , childrenType );
	}
	
	public SGResult getProcessArray( EPropertyMap paraMap )
	{
		return EFlow.getProcessArray( paraMap );
	}

	public SGResult getFlowStepArray( String flowUN, int flowVersion, String stepType )
	{
		return EFlow.getFlowStepArray( flowUN , flowVersion , stepType );
	}

	public SGResult exportApp( String appUN )
	{
		return EFlow.exportApp( appUN );
	}

	public SGResult exportOrg( String orgUN )
	{
		return EFlow.exportOrg( orgUN );
	}

	public SGResult createEVarClass( String name )
	{
		// From here on the EVar calls go to ServiceManager rather than EFlow; each call is keyed
		// by the class name, with delEVar and setEVar adding a key within that class.
		return ServiceManager.createEVarClass( name );
	}

	public SGResult delEVar( String name , String key )
	{
		return ServiceManager.delEVar( name , key );
	}

	public SGResult delEVarClass( String name )
	{
		return ServiceManager.delEVarClass( name );
	}

	public String getEVarXml()
	{
		// Unlike its neighbours, this returns a plain String rather than an SGResult.
		return ServiceManager.getEVarXml( );
	}

	public SGResult setEVar( String name , String key , String value , int timeOut , String description )
	{
		// timeOut and description are forwarded as given, with no range check on timeOut here.
		return ServiceManager.setEVar( name , key , value , timeOut , description );
	}

	public SGResult importAppProcess( App2EFlowProcess appProcess )
	{
		return EFlow.importAppProcess( appProcess );
	}

	public SGResult genEFlowXMLFile(String orgCodeList) {
		// Overload of the no-argument genEFlowXMLFile that also hands an orgCodeList string
		// through to EFlow.
		return EFlow.genEFlowXMLFile(orgCodeList);
	}

}
