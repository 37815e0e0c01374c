package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * content: html shown in a web view.
 */
public class ConfigContentResponse implements Serializable {

    /**
     * Raw html text, not a URL, so load it as data in the web view.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
