/*
 * Shared tag-name delimiters and a default sequence number. The private constructor blocks
 * instantiation.
 */
package ralrotra.etag;

/**
 * <p>Title: ETag常量类</p>
 * 
 */
public class ETagConst {
  /**
   * ETag的路径分割符
   */
  public final static String SEPARATOR = "/";

  public final static String EQUAL_MARK = "=";

  public final static int DEFAULT_SEQUENCE_NUMBER = 1000; 
  
  private ETagConst() {
    
  }
}
