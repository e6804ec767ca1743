/*
 * Records that one object, identified by authObjId and typed by authType, authorizes another,
 * identified by beAuthedObjId and typed by beAuthedType, under its own id.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.StringUtil;

public class HAuthorization
{
	// 主键
	private String id;
	
	// 授权主体类型
	private String authType;
	// 授权主体id
	private String authObjId;
	// 被授权的类型
	private String beAuthedType;
	// 被授权的id
	private String beAuthedObjId;
	
	public String getAuthObjId() 
	{
		return authObjId;
	}
	public void setAuthObjId(String authObjId)
	{
		this.authObjId = authObjId;
	}
	public String getAuthType() 
	{
		return authType;
	}
	public void setAuthType(String authType)
	{
		this.authType = authType;
	}
	public String getBeAuthedObjId() 
	{
		return beAuthedObjId;
	}
	public void setBeAuthedObjId(String beAuthedObjId) 
	{
		this.beAuthedObjId = beAuthedObjId;
	}
	public String getBeAuthedType() 
	{
		return beAuthedType;
	}
	public void setBeAuthedType(String beAuthedType) 
	{
		this.beAuthedType = beAuthedType;
	}
	public String getId()
	{
		return id;
	}
	public void setId(String id) 
	{
		this.id = id;
	}
	

	
	
	/**
	 * Two records are equal when both object ids match, and id, authType and beAuthedType are
	 * ignored. A non-HAuthorization argument makes the cast throw, and the catch turns that into
	 * false.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)
			return false;
				
		HAuthorization auth=null;
	
		try
		{
			auth=(HAuthorization)obj;
		}
		catch(java.lang.Exception ex)
		{
			return false;
		}
		
		if(StringUtil.isStringEqual(authObjId, auth.authObjId)==true &&
		   StringUtil.isStringEqual(beAuthedObjId, auth.beAuthedObjId)==true)
				return true;
		
		return false;
	}

	/**
	 * Hashes the same two ids joined by a slash, so equal records hash alike; ids a and b hash as
	 * a/b, and a null id is joined as the text null.
	 */
	public int hashCode()
	{
		return (authObjId + "/" + beAuthedObjId).hashCode();
	}
}
