/*
 * Default IClassTool used by EClass. It loads the named subclass through EClass.loadClass, ignores
 * the parent class name and returns that load result.
 */
package ralrotra.service.eclass.impl.asm1;

import ralrotra.basic.result.GResult;
import ralrotra.service.eclass.EClass;
import ralrotra.service.eclass.IClassTool;

public class ClassToolByASM1 implements IClassTool{
    private ClassToolByASM1() {}

    private static final IClassTool instance = new ClassToolByASM1() ;

    public static final IClassTool getInstance() {
        return instance ;
    }

    public GResult newSubClass(String subClassName, String parentClassName) {
        // 只加载子类, 不处理父类
        return EClass.loadClass(subClassName) ;
    }
}
