/*
 * Carries just the identity and naming fields of AbsBasicInfo.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

public class CGInfo extends AbsBasicInfo
{
    private static final long serialVersionUID = 1L;
    
}
