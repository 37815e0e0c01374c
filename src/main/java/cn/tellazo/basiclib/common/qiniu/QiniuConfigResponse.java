package cn.tellazo.basiclib.common.qiniu;

import java.io.Serializable;

/**
 * The photo store settings of GET app/qiniu: upload_url takes the form upload, http_bucket_domain
 * prefixes the stored keys.
 */
public class QiniuConfigResponse implements Serializable {

    /**
     * UploadHelper sends this as the token form field of every upload.
     */
    private String token;
    /**
     * The field names follow the JSON keys, so they keep their underscores.
     */
    private String upload_url;
    private String http_bucket_domain;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getHttp_bucket_domain() {
        return http_bucket_domain;
    }

    public void setHttp_bucket_domain(String http_bucket_domain) {
        this.http_bucket_domain = http_bucket_domain;
    }

}
