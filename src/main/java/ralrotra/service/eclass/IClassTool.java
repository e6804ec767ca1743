/*
 * Contract for creating or loading a subclass by name, with the outcome reported through a
 * GResult.
 */
package ralrotra.service.eclass;

import ralrotra.basic.result.GResult;

public interface IClassTool {

    GResult newSubClass(String subClassName, String parentClassName) ;

}
