/*
 * Holds two lists of AgentInfo that are created on first use and filled by addAgent and
 * addAgented. It writes both into one XML-like string, with the agented list first.
 */
package ralrotra.eflow.info.ctrlinfo.agent;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.MiscUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserAgentInfo 
extends AbsToXmlString {
    private static final long serialVersionUID = 1L;
    
    /**
     * Both lists stay null until their first add, so the getters can return null.
     */
    private List agentList;
    private List agentedList;
    
    public void addAgent(AgentInfo info) {
        if(agentList == null) {
            agentList = new ArrayList();
        }
        agentList.add(info);
    }
    
    public void addAgented(AgentInfo info) {
        if(agentedList == null) {
            agentedList = new ArrayList();
        }
        agentedList.add(info);
    }
    
    /* （非 Javadoc）
     * @see ralrotra.basic.misc.AbsToXmlString#addToXMLLikeString(java.lang.StringBuffer)
     */
    public StringBuffer addToXMLLikeString(StringBuffer sb) {
        sb.append("<AgentedArray>");
        // The wrapper tags are written whether or not entries exist, and each AgentInfo appends
        // its own element to the same buffer.
        Iterator it = MiscUtil.getIterator(agentedList);
        AgentInfo info;
        while(it.hasNext()) {
            info = (AgentInfo) it.next();
            info.addToXMLLikeString(sb);
        }
        sb.append("</AgentedArray>");
        
        sb.append("<AgentArray>");
        it = MiscUtil.getIterator(agentList);
        while(it.hasNext()) {
            info = (AgentInfo) it.next();
            info.addToXMLLikeString(sb);
        }
        sb.append("</AgentArray>");
        
        return sb;
    }
    /**
     * @return Returns the agentedList.
     */
    public List getAgentedList() {
        // Returns the field itself, so changes made by callers affect what is later serialized.
        return agentedList;
    }
    /**
     * @return Returns the agentList.
     */
    public List getAgentList() {
        return agentList;
    }
}
