package ralrotra.eoperation;

import ralrotra.basic.lang.enum14.IEnum;

/**
 * <p>Title: 外部操作指令</p>
 */
public  interface  IECommand extends IEnum {
	
	 
}
