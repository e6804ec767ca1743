/*
 * Holds one typed value of a document item in storage slots: an int shared by INT and BOOL, a
 * string, a date, and a decimal kept both as BigDecimal and as its string. Each typed setter
 * clears every slot, sets the type and its ordinal together, stores the value and marks the item
 * modified. LiteDocumentByHB.save reads that flag to decide whether to write the item. The Pv*
 * setters, setDataTypeInt and setId assign fields directly without marking the item modified.
 * toEProperty turns the item into an EProperty.
 */
package ralrotra.service.elds.impl.hb;

import ralrotra.basic.property.EDataType;
import ralrotra.basic.property.EProperty;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.service.elds.absclass.AbsLiteItem;
import ralrotra.service.elds.interfaces.ILiteDocument;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class LiteItemByHB extends AbsLiteItem{
    private String id;//主键
    private String code;
    /**
     * dataType and dataTypeInt are kept in step by setDataType and setDataTypeInt; both start as
     * STRING.
     */
    private EDataType dataType=EDataType.STRING;
    private int dataTypeInt=EDataType.STRING.ordinal;//数据序数 
    private int pvInt=0;
    private String pvString;
    /**
     * String form of pvBD; setPvBigDecimal rebuilds pvBD from it, so it must parse as a number or
     * be null.
     */
    private String pvBigDecimal;
    private BigDecimal pvBD;
    private Date pvDate;
    private String docId;
    /**
     * Set by each typed setter and not cleared in this class.
     */
    private boolean modified=false;
    private LiteDocumentByHB parentDoc;

    public ILiteDocument getParentDoc() {
        return this.parentDoc;
    }

    public void setParentDoc(LiteDocumentByHB parentDoc) {
        this.parentDoc = parentDoc;
        // docId takes the parent's id as it is at this call; parentDoc must be non-null.
        this.docId=this.parentDoc.getId();
    }
    public EDataType getDataType() {
        return this.dataType;
    }
    /**
     * 返回数据的字符串；
     * 整数和大数返回其字符串形式，日期按DateTimeUtil.formatDateTime格式化
     */
    public String getValueString() {
        // For BOOL the last branch returns pvString, which setValueBool has cleared to null.
        if(this.dataType == EDataType.INT)
            return String.valueOf(this.pvInt);
        else if(this.dataType==EDataType.BIGDECIMAL){
            // pvBigDecimal is already a String, so toString yields the same text.
            if(this.pvBigDecimal==null) return null;
            else
                return this.pvBigDecimal.toString();
        }else if(this.dataType==EDataType.DATE)
            return DateTimeUtil.formatDateTime(this.pvDate);
        else
            return this.pvString;
    }

    public int getValueInt() {
        return this.pvInt;
    }

    public Date getValueDate() {
        return this.pvDate;
    }

    public BigDecimal getValueBigDecimal() {
        return this.pvBD;
    }
    
    private void clearValue(){
        // Resets every slot so a value of an earlier type cannot linger; a date stays null after a
        // switch to INT, for example.
        this.pvInt=0; this.pvDate=null; this.pvBigDecimal=null; this.pvBD=null; this.pvString=null;
    }

    public void setValueString(String value) {
        clearValue();
        this.setDataType(EDataType.STRING);
        this.pvString=value;
        this.modified=true;
    }

    public void setValueInt(int value) {
        clearValue();
        this.setDataType(EDataType.INT);
        this.pvInt=value;
        this.modified=true;
    }

    public void setValueBigDecimal(BigDecimal value) {
        clearValue();
        this.setDataType(EDataType.BIGDECIMAL);
        this.pvBD=value;
        // Both decimal forms are set together so getValueString and getValueBigDecimal agree.
        if(value==null) this.pvBigDecimal=null;
        else
            this.pvBigDecimal=value.toString();
        this.modified=true;
    }

    public void setValueDate(Date date) {
        clearValue();
        this.setDataType(EDataType.DATE);
        this.pvDate=date;
        this.modified=true;
    }

    public int getDataTypeInt() {
        return this.dataTypeInt;
    }

    public void setDataTypeInt(int dataTypeInt) {
        this.dataTypeInt = dataTypeInt;
        // EDataType.valueOf maps the stored ordinal back to the type, keeping both fields in step
        // when the int is loaded.
        this.dataType=EDataType.valueOf(dataTypeInt);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDataType(EDataType dataType) {
        this.dataType=dataType;
        this.dataTypeInt=dataType.ordinal;
    }

    public String getPvBigDecimal() {
        return this.pvBigDecimal;
    }

    public void setPvBigDecimal(String bigDecimal) {
        // Keeps pvBD in step with the string; a non-numeric string makes the BigDecimal
        // constructor throw NumberFormatException.
        if(bigDecimal==null){
            this.pvBigDecimal=null;this.pvBD=null;
        }else{
            this.pvBigDecimal=bigDecimal; this.pvBD=new BigDecimal(bigDecimal);
        }
    }

	public void setValue(EProperty property) {
		// A null property or null type leaves the item unchanged and unmarked, as does any type
		// not matched below.
		if(property == null || property.getDataType() == null) return;
		else if(property.getDataType() == EDataType.STRING)
			this.setValueString(property.getValueString());
		else if(property.getDataType() == EDataType.DATE)
			this.setValueDate(property.getValueDate());
		else if(property.getDataType() == EDataType.BIGDECIMAL)
			this.setValueBigDecimal(property.getValueBigDecimal());
		else if(property.getDataType() == EDataType.INT)
			this.setValueInt(property.getValueInt());
		else if(property.getDataType() == EDataType.BOOL)
			this.setValueBool(property.getValueBool());
	}

    public Date getPvDate() {
        return pvDate;
    }

    public void setPvDate(Date date) {
        this.pvDate = date;
    }

    public int getPvInt() {
        return pvInt;
    }

    public void setPvInt(int vlong) {
        this.pvInt = vlong;
    }

    public String getPvString() {
        return pvString;
    }

    public void setPvString(String string) {
        this.pvString = string;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code=code;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }    
    
    /**
     * INT and BOOL give null here because their value goes to toEProperty separately as pvInt.
     */
    private Serializable getValueObj() {
        if(this.dataType == EDataType.STRING)
            return this.pvString;
        else if(this.dataType==EDataType.BIGDECIMAL)
            return this.getValueBigDecimal();
        else if(this.dataType==EDataType.DATE)
            return this.pvDate;
        else
            return null;
    }
    
	public EProperty toEProperty() {
		return EProperty.newProperty(code, null, dataType, getValueObj(), pvInt);
	}

	@Override
	public boolean getValueBool() {
		// Any non-BOOL type reads as false, even when pvInt is non-zero.
		if(EDataType.BOOL == this.dataType) //如果指定了是BOOL型
			return BoolUtil.intToBool(pvInt);
		else
			return false;
	}

	@Override
	public void setValueBool(boolean bool) {
		// The order does not matter, since clearValue touches only the value slots, not the type
		// fields.
		this.setDataType(EDataType.BOOL); this.clearValue();
		this.pvInt=BoolUtil.boolToInt(bool);   
		this.modified=true;
	}
    
}
