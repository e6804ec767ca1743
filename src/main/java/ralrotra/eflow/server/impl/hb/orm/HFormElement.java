/*
 * Persistent form element that belongs to an HForm and is ordered by sequenceNum, holding content,
 * a property code and a hidden formula. Its type is stored as the int typeInt and exposed as a
 * FormElementType through getType and setType.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.eform.FormElementType;

public class HFormElement{
	private String id;
	private HForm form;
	/**
	 * Defaults to the ordinal of FormElementType.TEXT, so a new element reads back as TEXT until a
	 * type is set.
	 */
	private int typeInt = FormElementType.TEXT.ordinal;
	private int sequenceNum = 0;
	private String content;
	private String propertyCode;
	private String hiddenFormula;
	public FormElementType getType(){
		// Maps the stored int back through FormElementType.valueOf, while setTypeInt writes the
		// raw number without going through the enum.
		return FormElementType.valueOf(this.typeInt);
	}
	public void setType(FormElementType type){
		this.typeInt = type.ordinal;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHiddenFormula() {
		return hiddenFormula;
	}
	public void setHiddenFormula(String hiddenFormula) {
		this.hiddenFormula = hiddenFormula;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPropertyCode() {
		return propertyCode;
	}
	public void setPropertyCode(String propertyCode) {
		this.propertyCode = propertyCode;
	}
	public int getTypeInt() {
		return typeInt;
	}
	public void setTypeInt(int typeInt) {
		this.typeInt = typeInt;
	}
	public int getSequenceNum() {
		return sequenceNum;
	}
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
	public HForm getForm() {
		return form;
	}
	public void setForm(HForm form) {
		this.form = form;
	}
}
