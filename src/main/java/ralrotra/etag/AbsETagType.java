package ralrotra.etag;

import ralrotra.basic.lang.enum14.AbsEnum;

/**
 * <p>Title: 抽象的ETagType类型</p>
 * 
 */

public abstract class AbsETagType extends AbsEnum implements IETagType {

  /**
   * 描述信息
   */
  protected String description;

  /**
   * Set only through the constructor and returned by getCommandName.
   */
  protected String commandName;

  /**
   * get command name
   *
   * @return String
   */
  public String getCommandName() {
    return commandName;
  }

  /**
   * 标签类型构造函数
   * @param name                名称
   * @param ordinal             序号
   * @param description         描述信息
   * @param commandName            命令请求代码
   */
  protected AbsETagType(String name, int ordinal, String description,
                        String commandName) {
    // The name and ordinal are kept by AbsEnum. getName returns that inherited name field.
    super(name, ordinal);
    this.description = description;
    this.commandName = commandName;
  }

  /**
   * 得到标签类型的名称
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * get description
   *
   * @return String
   */
  public String getDescription() {
    return description;
  }

}
