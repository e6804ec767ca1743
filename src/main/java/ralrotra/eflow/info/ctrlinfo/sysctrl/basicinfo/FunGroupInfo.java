/*
 * A distinct AbsBasicInfo type with no added members.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

public class FunGroupInfo extends AbsBasicInfo
{
    private static final long serialVersionUID = -1739158257762429077L;
    
}
