/*
 * Stores a to-do item with its urgency kept as an int ordinal, and turns a handled item into an
 * HP_Done record. newDone(Date) copies the inherited item fields and stamps the done time. The
 * other two overloads call it first and then add agent details when someone else acted for the
 * user.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.info.ctrlinfo.todone.AbsTodo;
import ralrotra.eflow.misc.UrgentLevel;
import ralrotra.eflow.misc.userandparent.UserResult;

import java.util.Date;

public class HP_Todo extends AbsTodo {
    private static final long serialVersionUID = 1L;
    
    
    /**
     * UrgentLevel ordinal, LEVEL0 by default; the enum accessors convert in both directions and
     * newDone copies the raw int.
     */
    private int urgentLevelInt=UrgentLevel.LEVEL0.ordinal;
    
    
    @Override
    public UrgentLevel getUrgentLevel() {
        return UrgentLevel.valueOf(this.urgentLevelInt);
    }

    @Override
    public void setUrgentLevel(UrgentLevel urgentLevel) {
        this.urgentLevelInt=urgentLevel.ordinal;
    }
    
    public int getUrgentLevelInt() {
        return urgentLevelInt;
    }

    public void setUrgentLevelInt(int urgentLevelInt) {
        this.urgentLevelInt = urgentLevelInt;
    }

    /**
     * Copies the listed fields one by one and sets doneTime to nowTime; agent code and name are
     * left unset here.
     */
    public HP_Done newDone(Date nowTime){
        HP_Done done=new HP_Done();
        
        done.setSysCode(this.sysCode);
        done.setLabel(this.label);
        done.setFlowUN(this.flowUN);
        done.setFlowName(this.flowName);
        done.setProcessId(this.processId);
        done.setSendTime(this.sendTime);
        
        done.setSenderCode(this.senderCode);
        done.setSenderName(this.senderName);
        done.setAgentSenderCode(this.agentSenderCode);
        done.setAgentSenderName(this.agentSenderName);
        
        done.setUserCode(this.userCode);
        done.setUserName(this.userName);
        
        done.setTitle(this.title);
        done.setTip(this.tip);
        done.setLink(this.link);

        done.setComment(this.comment);
        done.setExInfo(this.exInfo);
        
        done.setVisitTime(this.visitTime);
        done.setDoneTime(nowTime);
        
        done.setUrgentLevelInt(this.urgentLevelInt);
        done.setStepName(this.stepName);
        return done;
                
    }
    
    public HP_Done newDone(UserInfo userInfo,Date nowTime){
        HP_Done done=newDone(nowTime);

        if(!this.userCode.equals(userInfo.getCode())){
            //即代理走的，将信息写写
            done.setAgentCode(userInfo.getCode());
            done.setAgentName(userInfo.getName());
        }
        
        return done;
    }
    
    public HP_Done newDone(UserCtrlInfo theUser,UserResult user,Date nowTime){
        HP_Done done=newDone(nowTime);
        
        // Agent fields are filled only when theUser is flagged as acting for another and user is
        // present; otherwise the record carries no agent.
        if(theUser.isAgentedUserFlag()){
        	if(user!=null) {
        		done.setAgentCode(user.getUserCode());
        		done.setAgentName(user.getUserName());
        	}
        }
        
        return done;
    }
}
