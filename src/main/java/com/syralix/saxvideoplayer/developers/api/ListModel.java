/*
 * Gson model of the server reply: status, message and a success flag at the top level, plus a
 * nested Datum of per-app settings such as ad unit keys for two networks, a privacy link, an app
 * link and video fields. @SerializedName binds each field to its JSON key, so Java names can
 * change freely but the key strings must match the server exactly.
 */
package com.syralix.saxvideoplayer.developers.api;

import com.google.gson.annotations.SerializedName;

public class ListModel {
    /**
     * Boxed Integer, so a reply without status leaves this null, and unboxing it into an int would
     * throw.
     */
    @SerializedName("status")
    public Integer status;

    @SerializedName(value = "message")
    public String message;

    /**
     * Stays null when the reply has no data object, so callers of getData must check for null
     * before reading any keys.
     */
    @SerializedName(value = "data")
    public Datum data = null;

    /**
     * Primitive, so a reply that omits success reads as false.
     */
    @SerializedName("success")
    public boolean success;

    /**
     * Non-static inner class, so code that builds one by hand needs an enclosing instance, as in
     * model.new Datum().
     */
    public class Datum {

        @SerializedName("app_id")
        private String id;
        @SerializedName("application_name")
        private String appName;
        /**
         * The key is spelled packege_name, matching the form field that ListApi sends.
         */
        @SerializedName("packege_name")
        private String pkgName;
        @SerializedName("banner_ads")
        private String banner;
        @SerializedName("display_ad")
        private String displayAd;
        /**
         * interstitial_key fills popUp, read through getPopUp, and fb_interstitial_key fills
         * fbPopUp in the same way.
         */
        @SerializedName("interstitial_key")
        private String popUp;
        @SerializedName("fb_banner_ads")
        private String fbBanner;
        @SerializedName("fb_interstitial_key")
        private String fbPopUp;

        @SerializedName("privacypolicy_url")
        private String privacypolicy_url;
        @SerializedName("application_link")
        private String application_link;
        @SerializedName("video")
        private String video;
        /**
         * Admob_Video_ID and FB_Video_ID are capitalised, unlike the other keys. Gson matches keys
         * case-sensitively, so the server must send them exactly in this form.
         */
        @SerializedName("Admob_Video_ID")
        private String videoad;
        /**
         * g_native_key fills mnative and native_key fills fbnative. In this pair, the Java names
         * do not follow the JSON keys.
         */
        @SerializedName("g_native_key")
        private String mnative;
        @SerializedName("FB_Video_ID")
        private String fbvideoad;
        @SerializedName("native_key")
        private String fbnative;

        public String getPkgName() {
            return pkgName;
        }

        public String getId() {
            return id;
        }

        public String getBanner() {
            return banner;
        }

        public String getPopUp() {
            return popUp;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setPopUp(String popUp) {
            this.popUp = popUp;
        }

        public String getFbBanner() {
            return fbBanner;
        }

        public void setFbBanner(String fbBanner) {
            this.fbBanner = fbBanner;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPrivacypolicy_url() {
            return privacypolicy_url;
        }

        public void setPrivacypolicy_url(String privacypolicy_url) {
            this.privacypolicy_url = privacypolicy_url;
        }
        /**
         * The accessors keep the lowercase application_link spelling, so callers must use
         * getapplication_link and setapplication_link.
         */
        public String getapplication_link() {
            return application_link;
        }

        public void setapplication_link(String application_link) {
            this.application_link = application_link;
        }
        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
        public String getVideoad() {
            return videoad;
        }

        public void setVideoad(String videoad) {
            this.videoad = videoad;
        }

        public String getMnative() {
            return mnative;
        }

        public void setMnative(String mnative) {
            this.mnative = mnative;
        }
        public String getFbPopUp() {
            return fbPopUp;
        }

        public void setFbPopUp(String fbPopUp) {
            this.fbPopUp = fbPopUp;
        }
        public String getDisplayAd() {
            return displayAd;
        }

        public void setDisplayAd(String displayAd) {
            this.displayAd = displayAd;
        }

        public String getFbvideoad() {
            return fbvideoad ;
        }

        public void setFbvideoad(String fbvideoad) {
            this.fbvideoad= fbvideoad;
        }
        public String getFbnative() {
            return fbnative;
        }

        public void setFbnative(String fbnative) {
            this.fbnative = fbnative;
        }

    }

    public Datum getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public boolean getSuccess() {
        return success ;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message ;
    }

    public void setStatus(Integer status) {
        this.status = status ;
    }

    public void setData(Datum data) {
        this.data = data ;
    }

    public void setSuccess(boolean success) {
        this.success = success ;
    }

}
