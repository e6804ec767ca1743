/*
 * Declares the fixed set of flow commands as AbsEnum instances, each pairing a display name with
 * an int. The constants are gathered in the values array and passed with tagMap to clinit, and its
 * result becomes VALUES, which family() returns. Through family(), each constant reports the
 * shared list of all commands it belongs to, and the class also serves as an IECommand.
 */
package ralrotra.eflow.operation;

import ralrotra.basic.lang.enum14.AbsEnum;
import ralrotra.eoperation.IECommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EFlowCommand extends AbsEnum implements IECommand {

	/**
	 * The constructor is protected rather than private, so subclasses can declare further
	 * commands, though only the constants below are listed in values.
	 */
	protected EFlowCommand(String name, int ordinal) {
		super(name, ordinal);
	}
	
	private static final int INT_CREATE=0;
	private static final String STR_CREATE="Create";
	public static final EFlowCommand CREATE=new EFlowCommand(STR_CREATE,INT_CREATE);
	
	private static final int INT_DELETE=1;
	private static final String STR_DELETE="Delete";
	public  static final EFlowCommand DELETE=new EFlowCommand(STR_DELETE,INT_DELETE);
	
	private static final int INT_SET=2;
	/**
	 * Only some name strings are public (Set, SetList, SetAuth, SetFlowXML, SetProcessInfo,
	 * AddProcessInfo), so other code can refer to those names without holding a constant.
	 */
	public  static final String STR_SET="Set";
	public  static final EFlowCommand SET=new EFlowCommand(STR_SET,INT_SET);
	
	
	private static final int INT_MOVE=3;
	private static final String STR_MOVE="Move";
	public  static final EFlowCommand MOVE=new EFlowCommand(STR_MOVE,INT_MOVE);
	
	
	private static final int INT_SET_PROPERTY=4;
	private static final String STR_SET_PROPERTY="SetProperty";
	public  static final EFlowCommand SET_PROPERTY=new EFlowCommand(STR_SET_PROPERTY,INT_SET_PROPERTY);

	private static final int INT_SET_LIST=5;
	public  static final String STR_SET_LIST="SetList";
	public  static final EFlowCommand SET_LIST=new EFlowCommand(STR_SET_LIST,INT_SET_LIST);
	
	
	private static final int INT_SET_AUTH=6;
	public  static final String STR_SET_AUTH="SetAuth";
	public  static final EFlowCommand SET_AUTH=new EFlowCommand(STR_SET_AUTH,INT_SET_AUTH);
	
	
	private static final int INT_SET_FLOWXML=7;
	public static final String STR_SET_FLOWXML="SetFlowXML";
	public static final EFlowCommand SET_FLOWXML = new EFlowCommand(STR_SET_FLOWXML,INT_SET_FLOWXML);
	
	private static final int INT_SET_PROCESSINFO=7;
	public static final String STR_SET_PROCESSINFO="SetProcessInfo";
	public static final EFlowCommand SET_PROCESSINFO = new EFlowCommand(STR_SET_PROCESSINFO,INT_SET_PROCESSINFO);
	
	private static final int INT_ADD_PROCESSINFO=8;
	public static final String STR_ADD_PROCESSINFO="AddProcessInfo";
	public static final EFlowCommand ADD_PROCESSINFO = new EFlowCommand(STR_ADD_PROCESSINFO,INT_ADD_PROCESSINFO);
	
	/**
	 * Lists the constants in declaration order. Static fields initialize top to bottom, so every
	 * constant already exists when this array is built.
	 */
	private static EFlowCommand[] values=new EFlowCommand[]{
			CREATE
			,DELETE
			,SET
			,MOVE
			,SET_PROPERTY
			,SET_LIST
			,SET_AUTH
			,SET_FLOWXML
			,SET_PROCESSINFO
			,ADD_PROCESSINFO
			};
	
	/**
	 * tagMap must be declared above VALUES, because clinit receives it during the same static
	 * initialization and would get null if the order were swapped.
	 */
	private static final Map tagMap= new HashMap();
	public static final List VALUES=clinit(values,tagMap);

	public List family() {
		return VALUES;
	}

	private static final long serialVersionUID = 1L;

}
