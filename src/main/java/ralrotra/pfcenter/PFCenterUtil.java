package ralrotra.pfcenter;

import ralrotra.basic.result.GResult;

/**
 * <p>Title: PF通知工具类</p>
 * 
 */
public class PFCenterUtil {
	/**
	 * add 请求码定义
	 */
	public static String ADD = "add";
	/**
	 * update 请求码定义
	 */
	public static String UPDATE = "update";
	/**
	 * delete 请求码定义
	 */
	public static String DELETE = "delete";
	/**
	 * setItem 请求码定义
	 */
	public static String SETITEM = "setItem";
	/**
	 * login 请求码定义
	 */
	public static String LOGING = "login";

	/**
	 * 接口类数组
	 */
	private String[] pfArray;

	/**
	 * 
	 * login 
	 * @param obj Object
	 * @return GResult
	 */
	public GResult login(Object obj){
		// login passes no second object to the handlers.
		return command(LOGING, obj, null);
	}
	/**
	 * add org,user,role,agent add event
	 * 
	 * @param obj
	 *            Object 需要添加的对象
	 * @return GResult 通常情况只需判断第一个参数
	 */
	public GResult add(Object obj) {
		return command(ADD, obj, null);
	}

	/**
	 * org,user,role,agent update event
	 * 
	 * @param newObj
	 *            Object 更新后的对象
	 * @param oldObj
	 *            Object 更新前的对象
	 * @return GResult 通常情况只需判断第一个参数
	 */
	public GResult update(Object newObj, Object oldObj) {
		return command(UPDATE, newObj, oldObj);
	}

	/**
	 * org,user,role,agent delete event
	 * 
	 * @param obj
	 *            Object 需要删除的对象
	 * @return GResult 通常情况只需判断第一个参数
	 */
	public GResult delete(Object obj) {

		return command(DELETE, obj, null);
	}

	/**
	 * org,user,role,agent setItem event
	 * 
	 * @param obj
	 *            Object 需要设置的对象
	 * @param objSet
	 *            Object 需要设置的对象关联的对象
	 * @return GResult 通常情况只需判断第一个参数
	 */
	public GResult setItem(Object obj, Object objSet) {
		return command(SETITEM, obj, objSet);
	}

	/**
	 * org,user,role,agent command
	 * 
	 * @param op
	 *            String 操作名
	 * @param newObj
	 *            Object 新对象
	 * @param oldObj
	 *            Object 旧对象
	 * @return GResult
	 */
	public GResult command(String op, Object newObj, Object oldObj) {
		// With no configured classes nothing is called and the result is success.
		if (pfArray == null)
			return GResult.newSuccessResult();
		try {
			GResult result = new GResult();
			IOrgUserRoleAct Iour = null;
			for (int i = 0; i < pfArray.length; i++) {
				// A new instance is created for each class on every call, so handlers keep no
				// state between events.
				Iour = (IOrgUserRoleAct) Class.forName(pfArray[i])
						.newInstance();
				if (ADD.equals(op)) {
					result = Iour.add(newObj);
				} else if (UPDATE.equals(op)) {
					result = Iour.update(newObj, oldObj);
				} else if (DELETE.equals(op)) {
					result = Iour.delete(newObj);
				} else if (SETITEM.equals(op)) {
					result = Iour.setItem(newObj, oldObj);
				}else if (LOGING.equals(op)) {
					result = Iour.login(newObj);
				}

				// The first failure stops the loop, and the remaining classes are not called. The
				// order follows the configured list.
				if (result.isFailure()) {
					// 如果异常，则返回异常
					return result;
				}

			}

		} catch (Exception ex) {
			// Any exception, whether from loading, casting or a handler, becomes one generic
			// failure. Handlers that ran earlier are not undone.
			ex.printStackTrace();
			return GResult.newFailureResult("调用接口错误");
		}

		// The handlers' own success results are discarded and a new success is returned.
		return GResult.newSuccessResult();
	}

	/**
	 * 
	 * getPfArray
	 * 
	 * @return String[]
	 */
	public String[] getPfArray() {
		return pfArray;
	}

	/**
	 * 
	 * setPfArray
	 * 
	 * @param pfArray
	 *            String[]
	 */
	public void setPfArray(String[] pfArray) {
		this.pfArray = pfArray;
	}
}
