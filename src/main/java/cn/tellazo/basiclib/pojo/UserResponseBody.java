/*
 * Has no fields of its own; it only groups TokenBean, the serializable token triple that
 * BindKidResponse extends.
 */
package cn.tellazo.basiclib.pojo;

import java.io.Serializable;

/**
 * Holds the session tokens of the bound child (see BindKidResponse).
 */
public class UserResponseBody {

    public static class TokenBean implements Serializable {

        private String accessToken;
        /**
         * Kept as the server's text; nothing here parses it or compares it with the clock.
         */
        private String expiryTime;
        private String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}
