/*
 * Reports whether a path exists, returning false instead of throwing when the check fails.
 */
package ralrotra.basic.util;

import java.io.File;

public class FilePathUtil {
	
	private FilePathUtil(){}
	
	public static boolean isFileExists(String fileName){
		File file = new File(fileName);
		try{
			if(!file.exists()){
				return false;
			}
		}catch(Exception ex){
			return false;
		}
		return true;
	}

}
