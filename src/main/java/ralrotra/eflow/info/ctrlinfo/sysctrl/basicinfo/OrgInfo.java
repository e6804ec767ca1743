/*
 * Org record whose toXMLLikeString outputs an Org element without its id.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

public class OrgInfo extends AbsBasicInfo
{
    private static final long serialVersionUID = 1L;

    /**
     * 输出Org节点的类XML字符串
     */
    public String toXMLLikeString()
    {
        return super.toXMLLikeString("Org", false, true, true, true, true, true, true);
    }
}
