package ralrotra.etag;

import ralrotra.basic.lang.enum14.IEnum;

/**
 * <p>Title: ETag类型</p>
 * 
 */

public interface IETagType extends IEnum {
    /**
     * 得到名称
     *
     * @return String
     */
    public String getName();

    /**
     * get service name
     *
     * @return String
     */
    public String getServiceName();

    /**
     * get description
     *
     * @return String
     */
    public String getDescription();

    /**
     * 获取命令请求名称
     *
     * @return String
     */
    public String getCommandName();

    /**
     * 判断给定类型的标签能否作为本类型的子标签
     *
     * @param thisType IETagType
     * @return boolean
     */
    public boolean isTagCanBeMyChild(IETagType thisType);
}
