/*
 * Holds one delegation record, naming by unique name the user who hands work over and the user who
 * takes it, with a start and end time, a name, a description and the owning app; the setters store
 * values without checking that the start precedes the end.
 */
package ralrotra.eflow.server.impl.hb.orm;

import java.util.Date;

public class HConsign 
{
	private String id;

	private String name;
	
	// 拜托人
	private String sourceUserUN;
	
	// 受托人
	private String consignUserUN;
	
	// 开始时间
	private Date startedTime;
	
	// 结束时间
	private Date endedTime;
	
	private String description;
	
	/**
	 * Protected rather than private, so subclasses can reach the app directly as well as through
	 * getApp.
	 */
	protected HApp app;
			
	public HApp getApp() 
	{
		return app;
	}

	public void setApp(HApp app) 
	{
		this.app = app;
	}

	public String getConsignUserUN() 
	{
		return consignUserUN;
	}

	public void setConsignUserUN(String consignUserUN) 
	{
		this.consignUserUN = consignUserUN;
	}

	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public Date getEndedTime() 
	{
		return endedTime;
	}

	public void setEndedTime(Date endedTime) 
	{
		this.endedTime = endedTime;
	}

	public String getId() 
	{
		return id;
	}

	public void setId(String id) 
	{
		this.id = id;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public String getSourceUserUN()
	{
		return sourceUserUN;
	}

	public void setSourceUserUN(String sourceUserUN) 
	{
		this.sourceUserUN = sourceUserUN;
	}

	public Date getStartedTime() 
	{
		return startedTime;
	}

	public void setStartedTime(Date startedTime) 
	{
		this.startedTime = startedTime;
	}
	
}
