package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.PlatformType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfo extends AbsBasicInfo
{
    private static final long serialVersionUID = 1L;
    
    private String leaderGroupUN;
    //此应用所在的平台
    private PlatformType platformType;
    //应用的部门级别
    private int departmentLevel = 0;
    
    //常用快捷词
    private List usualWordList;
    
    //应用所针对部门名称
    private String orgUN;
    
    //应用所针对单位名称
    private String orgUnitUN;
    
    //待办事宜参数，由"名=值"以分号分隔的串解析而来
    private Map todoParaMap;
    
    //针对其它系统服务的信息
    private String dominoServer;
    private String dominoPort;
    private String dominoUser;
    private String dominoPwd;
    
    /**
     * 获取应用的归属部门或单位UN，即如果有单位UN使用单位UN，否则使用部门UN
     */
    public String getRelatedUN()
    {
        // An empty orgUnitUN is treated the same as null, so orgUN is returned, and it may itself
        // be null.
        if (StringUtil.isNullOrEmptyStr(orgUnitUN))
        {
            return orgUN;
        }
        else
        {
            return orgUnitUN;
        }
    }
    
    public String getDominoPort()
    {
        return dominoPort;
    }
    
    public void setDominoPort(String dominoPort)
    {
        this.dominoPort = dominoPort;
    }
    
    public String getDominoPwd()
    {
        return dominoPwd;
    }
    
    public void setDominoPwd(String dominoPwd)
    {
        this.dominoPwd = dominoPwd;
    }
    
    public String getDominoServer()
    {
        return dominoServer;
    }
    
    public void setDominoServer(String dominoServer)
    {
        this.dominoServer = dominoServer;
    }
    
    public String getDominoUser()
    {
        return dominoUser;
    }
    
    public void setDominoUser(String dominoUser)
    {
        this.dominoUser = dominoUser;
    }
    
    public List getUsualWordList()
    {
        return usualWordList;
    }
    
    /**
     * Takes one semicolon-separated string rather than a list; a null or empty input clears the
     * list to null instead of leaving the old one.
     */
    public void setUsualWordList(String usualWord)
    {
        if (StringUtil.isNullOrEmptyStr(usualWord))
        {
            usualWordList = null;
            return;
        }
        
        usualWordList = StringUtil.splitToList(usualWord, ";");
    }
    
    public void setTodoParaMap(String todoPara)
    {
        if (StringUtil.isNullOrEmptyStr(todoPara))
        {
            todoParaMap = null;
            return;
        }
        // Each semicolon segment is split at '=' into a name and a value; null or empty input
        // clears the map to null.
        String s[] = StringUtil.split(todoPara, ";");
        int max = s.length;
        Map map = new HashMap();
        for (int i = 0; i < max; i++)
        {
            String pn = StringUtil.getLeftString(s[i], "=");
            // Segments whose name part is empty are skipped; a repeated name keeps the value of
            // its last segment because HashMap.put replaces.
            if (StringUtil.isNotNullEmptyStr(pn))
            {
                String pv = StringUtil.getRightString(s[i], "=");
                // A missing value part is stored as an empty string, so values in this map are
                // never null.
                if (pv == null) pv = "";
                map.put(pn, pv);
            }
        }
        
        // The map is built fully and then swapped in, so each call replaces the earlier map rather
        // than merging with it.
        todoParaMap = map;
    }
    
    public PlatformType getPlatformType()
    {
        return platformType;
    }
    
    public void setPlatformType(PlatformType platformType)
    {
        this.platformType = platformType;
    }
    
    public int getDepartmentLevel()
    {
        return departmentLevel;
    }
    
    public void setDepartmentLevel(int departmentLevel)
    {
        this.departmentLevel = departmentLevel;
    }
    
    public String getLeaderGroupUN()
    {
        return leaderGroupUN;
    }
    
    public void setLeaderGroupUN(String leaderGroupUN)
    {
        this.leaderGroupUN = leaderGroupUN;
    }
    
    public String getOrgUN()
    {
        return orgUN;
    }
    
    public void setOrgUN(String orgUN)
    {
        this.orgUN = orgUN;
    }
    
    public void setOrgUnitUN(String orgUnitUN)
    {
        this.orgUnitUN = orgUnitUN;
    }

    public String getOrgUnitUN()
    {
        return orgUnitUN;
    }

    public Map getTodoParaMap()
    {
        return todoParaMap;
    }
    
    
}
