package ralrotra.service.elds.impl.hb.ormclass;

import ralrotra.service.elds.impl.hb.LiteItemByHB;

/**
 * 继承自 LiteItemByHB 的类，直接使用父类。
 */
public class Item_RALROTRA extends LiteItemByHB  {
}
