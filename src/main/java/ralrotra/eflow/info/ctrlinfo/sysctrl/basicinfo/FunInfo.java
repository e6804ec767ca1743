/*
 * Inherits every field from AbsBasicInfo and declares none.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

public class FunInfo extends AbsBasicInfo
{
    private static final long serialVersionUID = 1L;
    
}
