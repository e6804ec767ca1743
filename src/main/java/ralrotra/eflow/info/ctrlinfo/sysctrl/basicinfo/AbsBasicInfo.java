/*
 * Base class for the named configuration records in this package, such as orgs, users, flows and
 * apps, extending AbsInfo. Each subclass inherits an id, a unique name, a code, a name, an alias,
 * a sequence number, a property map and a validity flag, all with plain getters and setters. The
 * two toXMLLikeString overloads render these values as one tag-like element. Each value appears as
 * an attribute only when the caller's flag asks for it. The overloads differ only in how the
 * element is closed.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.AbsInfo;

/**
 * 基本信息的公共基类
 */
public abstract class AbsBasicInfo extends AbsInfo
{
    //必要信息
    protected String id;
    
    //必须唯一的信息
    protected String uniqueName;
    
    //基本可用的信息
    protected String code;
    protected String name;
    protected String alias;
    /**
     * Defaults to 1000 when never set; both toXMLLikeString overloads write it as sn whenever
     * snFlag is true.
     */
    protected int sequenceNum = 1000;
    
    //属性
    protected EPropertyMap propertyMap;
    
    /**
     * Starts true, so a new object counts as valid until setValidFlag(false) is called.
     */
    protected boolean validFlag = true;
    
    public boolean isValidFlag()
    {
        return validFlag;
    }
    
    public void setValidFlag(boolean validFlag)
    {
        this.validFlag = validFlag;
    }
    
    public void setPropertyMap(EPropertyMap propertyMap)
    {
        this.propertyMap = propertyMap;
    }
    
    public String getCode()
    {
        return code;
    }
    
    public void setCode(String code)
    {
        this.code = code;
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
    
    public EPropertyMap getPropertyMap()
    {
        return propertyMap;
    }
    
    public String getUniqueName()
    {
        return uniqueName;
    }
    
    public void setUniqueName(String uniqueName)
    {
        this.uniqueName = uniqueName;
    }
    
    public String getAlias()
    {
        return alias;
    }
    
    public void setAlias(String alias)
    {
        this.alias = alias;
    }
    
    public int getSequenceNum()
    {
        return sequenceNum;
    }
    
    public void setSequenceNum(int sequenceNum)
    {
        this.sequenceNum = sequenceNum;
    }
    
    /**
     * 生成类XML字符串，middleStr非空时作为节点内容
     */
    public String toXMLLikeString(String nodeName, boolean idFlag, boolean unFlag, boolean codeFlag, boolean nameFlag, boolean aliasFlag, boolean snFlag, String middleStr)
    {
        StringBuffer sb = new StringBuffer();
        // The tag name is followed by a space and each attribute adds its own leading space, so
        // two spaces precede the first attribute; e.g. nodeName Org, only code c1 passing, snFlag
        // true and no middleStr gives <Org  code='c1' sn='1000' />.
        sb.append("<").append(nodeName).append(" ");
        // A string attribute needs both its flag and a value accepted by
        // StringUtil.isNotNullEmptyStr; the value is put between single quotes as stored.
        if (idFlag && StringUtil.isNotNullEmptyStr(id))
        {
            sb.append(" ").append("id=").append("'").append(this.id).append("'");
        }
        if (unFlag && StringUtil.isNotNullEmptyStr(uniqueName))
        {
            sb.append(" ").append("un=").append("'").append(this.uniqueName).append("'");
        }
        if (codeFlag && StringUtil.isNotNullEmptyStr(code))
        {
            sb.append(" ").append("code=").append("'").append(this.code).append("'");
        }
        if (nameFlag && StringUtil.isNotNullEmptyStr(name))
        {
            sb.append(" ").append("name=").append("'").append(this.name).append("'");
        }
        if (aliasFlag && StringUtil.isNotNullEmptyStr(alias))
        {
            sb.append(" ").append("alias=").append("'").append(this.alias).append("'");
        }
        // sn has no emptiness check because sequenceNum is a primitive int, so the flag alone
        // decides.
        if (snFlag)
        {
            sb.append(" ").append("sn=").append("'").append(this.sequenceNum).append("'");
        }
        // Non-empty content gets an explicit end tag around it; otherwise the element is
        // self-closing, so middleStr alone picks the element form.
        if (StringUtil.isNotNullEmptyStr(middleStr))
        {
            sb.append(">");
            sb.append(middleStr);
            sb.append("</").append(nodeName).append(">");
        }
        else
        {
            sb.append(" ").append("/>");
        }
        return sb.toString();
    }
    
    /**
     * 生成类XML字符串
     * @param pMapFlag 是否按有属性的形式输出节点
     */
    public String toXMLLikeString(String nodeName, boolean idFlag, boolean unFlag, boolean codeFlag, boolean nameFlag, boolean aliasFlag, boolean snFlag, boolean pMapFlag)
    {
        StringBuffer sb = new StringBuffer();
        // Attribute building is the same as in the String overload; only the closing step below
        // differs, and passing a boolean literal last, as OrgInfo does, selects this overload.
        sb.append("<").append(nodeName).append(" ");
        if (idFlag && StringUtil.isNotNullEmptyStr(id))
        {
            sb.append(" ").append("id=").append("'").append(this.id).append("'");
        }
        if (unFlag && StringUtil.isNotNullEmptyStr(uniqueName))
        {
            sb.append(" ").append("un=").append("'").append(this.uniqueName).append("'");
        }
        if (codeFlag && StringUtil.isNotNullEmptyStr(code))
        {
            sb.append(" ").append("code=").append("'").append(this.code).append("'");
        }
        if (nameFlag && StringUtil.isNotNullEmptyStr(name))
        {
            sb.append(" ").append("name=").append("'").append(this.name).append("'");
        }
        if (aliasFlag && StringUtil.isNotNullEmptyStr(alias))
        {
            sb.append(" ").append("alias=").append("'").append(this.alias).append("'");
        }
        if (snFlag)
        {
            sb.append(" ").append("sn=").append("'").append(this.sequenceNum).append("'");
        }
        // Both pMapFlag and a non-null propertyMap give an empty open and close pair such as <Org
        // ...></Org>; a null map falls back to the self-closing form even when pMapFlag is true.
        if (pMapFlag && propertyMap!=null)
        {
            sb.append(">");
            
            //属性内容暂不输出
            
            sb.append("</").append(nodeName).append(">");
        }
        else
        {
            sb.append(" ").append("/>");
        }
        return sb.toString();
    }
   
    
}
