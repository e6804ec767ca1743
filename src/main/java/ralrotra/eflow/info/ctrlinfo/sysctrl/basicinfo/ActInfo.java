/*
 * Describes one action on top of the shared basic fields. It stores an action type, an optional
 * flow sub-type with its own flag, the action's script and its validation script, a style, a tip
 * and an attached condition. All members are plain accessors. Nothing here links the fields, so
 * callers must keep them consistent.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionInfo;
import ralrotra.eflow.misc.acttype.ComActType;
import ralrotra.eflow.misc.acttype.FlowActType;

public class ActInfo extends AbsBasicInfo
{
    private static final long serialVersionUID = 1L;
    
    //行为
    private ComActType type;
    //流程行为的子类型
    private FlowActType flowActType;
    //是否为流程行为
    private boolean flowActFlag;
    //运行段本身的代码
    private String script;
    //验证过程的脚本
    private String vScript;
    //样式
    private String style;
    //提示信息
    private String tip;
    //条件信息
    private ConditionInfo conditionInfo;
    
    
    
    public ConditionInfo getConditionInfo()
    {
        return conditionInfo;
    }
    
    public void setConditionInfo(ConditionInfo conditionInfo)
    {
        this.conditionInfo = conditionInfo;
    }
    
    public String getScript()
    {
        return script;
    }
    
    /**
     * The argument, named actCode, is stored in script and read back by getScript.
     */
    public void setScript(String actCode)
    {
        this.script = actCode;
    }
    
    public String getStyle()
    {
        return style;
    }
    
    public void setStyle(String style)
    {
        this.style = style;
    }
    
    public ComActType getType()
    {
        return type;
    }
    
    public void setType(ComActType type)
    {
        this.type = type;
    }
    
    public String getVScript()
    {
        return vScript;
    }
    
    /**
     * The argument, named vCode, is stored in vScript and read back by getVScript.
     */
    public void setVScript(String vCode)
    {
        this.vScript = vCode;
    }
    
    public boolean isFlowActFlag()
    {
        return flowActFlag;
    }
    
    /**
     * Set independently of flowActType; changing one never updates the other.
     */
    public void setFlowActFlag(boolean flowActFlag)
    {
        this.flowActFlag = flowActFlag;
    }
    
    public String getTip()
    {
        return tip;
    }
    
    public void setTip(String tip)
    {
        this.tip = tip;
    }

    public FlowActType getFlowActType()
    {
        return flowActType;
    }

    public void setFlowActType(FlowActType flowActType)
    {
        this.flowActType = flowActType;
    }
    
    
}
