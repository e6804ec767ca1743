/*
 * Base for steps and step groups. It holds an id, code, name, sequence number, description, form
 * and comment group UNs, the acts, and a flow reference set at construction. isStepGroup is true
 * here and false in XStep, and XFlow keeps both kinds in one code-keyed map.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import java.util.ArrayList;
import java.util.List;

public class XStepGroup extends AbsXElement{
	
	private static final long serialVersionUID=1;
	
	protected XFlow flow;
	protected String id;
	protected String code;
	protected String name;
	protected int sequenceNum;
	/**
	 * getActList returns this list itself, so changes made through it change the element.
	 */
	protected List actList=new ArrayList();
	protected String description;
	
	protected String formUN;
	protected String commentGroupUN;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isStepGroup(){
		return true;
	}
	
	/**
	 * The flow is stored unchecked and can be replaced later through setFlow.
	 */
	public XStepGroup(XFlow flow){
		this.flow=flow;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCommentGroupUN() {
		return commentGroupUN;
	}

	public void setCommentGroupUN(String commentGroupUN) {
		this.commentGroupUN = commentGroupUN;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public XFlow getFlow() {
		return flow;
	}

	public void setFlow(XFlow flow) {
		this.flow = flow;
	}

	public String getFormUN() {
		return formUN;
	}

	public void setFormUN(String formUN) {
		this.formUN = formUN;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSequenceNum() {
		return sequenceNum;
	}

	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	public List getActList() {
		return actList;
	}

}
