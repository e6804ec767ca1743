/*
 * Turns an action control into client script text appended to a caller's buffer.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl.script;

import ralrotra.eflow.info.ctrlinfo.processctrl.ActCtrl;

public interface IScriptGenerator {

	public StringBuffer genScript(StringBuffer sb, ActCtrl act);

	public StringBuffer genVScript(StringBuffer sb, ActCtrl act);
}
