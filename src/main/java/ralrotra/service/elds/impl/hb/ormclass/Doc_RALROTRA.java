package ralrotra.service.elds.impl.hb.ormclass;

import ralrotra.service.elds.impl.hb.LiteDocumentByHB;

/**
 * 继承自 LiteDocumentByHB 的类，直接使用父类。
 */
public class Doc_RALROTRA extends LiteDocumentByHB {
}
