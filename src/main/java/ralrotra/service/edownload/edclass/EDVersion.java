/*
 * Orders downloadable versions by their version string so that older versions sort first. Apart
 * from compareTo the class only stores fields through setters, with a getter for url alone.
 */
package ralrotra.service.edownload.edclass;

import ralrotra.service.edownload.EDConst;

import java.io.Serializable;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * ED版本，按版本号排序（旧的在前）
 */
public abstract class EDVersion implements Serializable, Comparable{

    protected String id ;

    // 版本号，如 1.2.10
    protected String version ;

    protected String desc ;

    protected String updateBy ;

    protected Date updateTime ;

    // 压缩方式
    protected String Compress ;

    // 网络地址
    protected String url ;

    protected String file ;

    public void setId(String id) {
        this.id = id ;
    }

    public void setVersion(String version) {
        this.version = version ;
    }

    public void setDesc(String desc) {
        this.desc = desc ;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy ;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime ;
    }

    public void setCompress(String compress) {
        Compress = compress ;
    }

    public String getUrl() {
        return url ;
    }

    public void setUrl(String url) {
        this.url = url ;
    }

    public void setFile(String file) {
        this.file = file ;
    }

    /**
     * 按EDConst.VERSION_SEPERATOR分段比较版本号：数字段按数值，其它按字符串；null最小
     */
    public int compareTo(Object o) {
        // o must be an EDVersion; anything else throws ClassCastException.
        String other = ((EDVersion) o).version ;
        if (version == null || other == null) {
            return version == null ? (other == null ? 0 : -1) : 1 ;
        }
        // Pattern.quote makes the separator literal, and limit -1 keeps trailing empty segments,
        // so a trailing separator yields an empty last segment.
        String[] a = version.split(Pattern.quote(EDConst.VERSION_SEPERATOR), -1) ;
        String[] b = other.split(Pattern.quote(EDConst.VERSION_SEPERATOR), -1) ;
        for (int i = 0; i < a.length && i < b.length; i++) {
            int c ;
            try {
                // When both segments are numeric they compare by value: with separator ".", 1.2.10
                // against 1.2.9 stops at 10 versus 9 and sorts 1.2.10 later. If either fails to
                // parse, an empty segment included, both compare as strings.
                c = Long.valueOf(a[i]).compareTo(Long.valueOf(b[i])) ;
            }
            catch (NumberFormatException ex) {
                c = a[i].compareTo(b[i]) ;
            }
            if (c != 0) {
                return c ;
            }
        }
        // When all shared segments are equal the longer version sorts later: 1.2 against 1.2.0
        // gives -1.
        return a.length - b.length ;
    }
}
