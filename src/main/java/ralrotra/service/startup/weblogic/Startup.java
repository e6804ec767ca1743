/*
 * Startup hook that starts the service layer from an optional path in the argument table and
 * reports the outcome as text.
 */
package ralrotra.service.startup.weblogic;

import ralrotra.basic.result.IResult;
import ralrotra.service.ServiceManager;

import java.util.Hashtable;

public class Startup {

	public static final String ARG_NAME_PATH = "path";

	/**
	 * 启动EABnP系统
	 * @param args  Hashtable
	 * 参数列表：
	 *   path：配置文件的地址 String
	 *
	 * @return String，启动结果
	 */
	public String startup(String name, Hashtable args) throws Exception {
		Object obj = args.get(ARG_NAME_PATH);
		IResult r = null;

		// Without a path entry, the no-argument start is used.
		if (obj == null) {
			r = ServiceManager.start();
		} else {
			r = ServiceManager.start(obj.toString());
		}

		if (r.isSuccess()) {
			return "简单结果：成功";
		} else {
			return r.toGResult().getErrMsg();
		}
	}

}
