// Stand-in for the UMeng share SDK (com.umeng.socialize.media.UMWeb): a web link to share, with title,
// description and thumbnail; the link and description can be read back (what was shared).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
