/*
 * Abstract tag base for the flow module that adds nothing to AbsETag.
 */
package ralrotra.eflow.tag;

import ralrotra.etag.AbsETag;

public abstract class AbsEFlowTag extends AbsETag {

}
