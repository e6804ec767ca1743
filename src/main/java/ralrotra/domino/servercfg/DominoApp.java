/*
 * Serializable bean holding an application's name, an appPost string and the SerConCfg with which
 * its Domino server is reached.
 */
package ralrotra.domino.servercfg;

import java.io.Serializable;

/**
 * <p>
 * Domino上应用配置封装类
 * </p>
 */
public class DominoApp implements Serializable {
    /**
     * A fixed UID keeps serialized forms readable across recompiles as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String appPost;
    /**
     * SerConCfg is also Serializable, so the whole object serializes together.
     */
    private SerConCfg serConCfg;

    public String getAppPost() {
        return appPost;
    }

    public void setAppPost(String appPost) {
        this.appPost = appPost;
    }

    public SerConCfg getSerConCfg() {
        return serConCfg;
    }

    public void setSerConCfg(SerConCfg serConCfg) {
        this.serConCfg = serConCfg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
