/*
 * Models the startup configuration response: server domains and IM port, upload settings, VIP
 * images, an upgrade descriptor, a large block of app strings and lists, and the real-name auth
 * state. Gson fills it by field name, so each Java field name is its JSON key unless
 * @SerializedName overrides it. Nested objects arrive as the four static inner classes. When the
 * response omits a key, the field keeps its Java default: null for objects, strings and lists, and
 * 0 for the long version. Nothing here validates or converts values, so callers must parse numeric
 * text and check for null themselves.
 */
package com.talrotro.cn.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitConfigBean {

    private String apiDomain;
    private String imDomain;
    /**
     * The port is kept as text and must be parsed before numeric use. For example,
     * Integer.parseInt("8080") gives 8080, while a non-numeric value throws NumberFormatException.
     */
    private String imPort;
    private String imagesDomain;
    /**
     * Null when the response has no upload object, so check it before dereferencing.
     */
    private UploadBean upload;
    private VipImageBean vipImage;
    private UpgradeBean upgrade;
    private SkInfoBean skInfo;
    /**
     * Compared against AUTH_FAIL, IN_AUTH, AUTH_SUCCESS and CAN_NOT_AUTH below.
     */
    private String authStatus;//实名认证状态
    private String authRemark;

    /**
     * INIT_FAIL and IN_AUTH share the value "1", so each check must use the constant meant for the
     * field it tests. Comparing authStatus against INIT_FAIL would also match the in-auth state.
     */
    public static final String INIT_FAIL = "1";
    public static final String AUTH_FAIL = "0";
    public static final String AUTH_SUCCESS = "2";
    public static final String IN_AUTH = "1";//	认证中
    public static final String CAN_NOT_AUTH = "3";//不能认证

    /**
     * apiDomain and imDomain are returned exactly as received; no scheme or trailing slash is
     * added here.
     */
    public String getApiDomain() {
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public String getImDomain() {
        return imDomain;
    }

    public void setImDomain(String imDomain) {
        this.imDomain = imDomain;
    }

    public String getImPort() {
        return imPort;
    }

    public void setImPort(String imPort) {
        this.imPort = imPort;
    }

    public String getImagesDomain() {
        return imagesDomain;
    }

    public void setImagesDomain(String imagesDomain) {
        this.imagesDomain = imagesDomain;
    }

    public UploadBean getUpload() {
        return upload;
    }

    public void setUpload(UploadBean upload) {
        this.upload = upload;
    }

    public VipImageBean getVipImage() {
        return vipImage;
    }

    public void setVipImage(VipImageBean vipImage) {
        this.vipImage = vipImage;
    }

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    public SkInfoBean getSkInfo() {
        return skInfo;
    }

    public void setSkInfo(SkInfoBean skInfo) {
        this.skInfo = skInfo;
    }

    public String getAuthRemark() {
        return authRemark;
    }

    public void setAuthRemark(String authRemark) {
        this.authRemark = authRemark;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    /**
     * Upload target settings: a URL, a bucket name and an endpoint. Any of them may be null if the
     * server leaves it out.
     */
    public static class UploadBean {

        private String url;
        private String bucket;
        private String endPoint;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }
    }

    /**
     * Holds one image string per level, named silverVip, goldVip and normal; nothing in this class
     * chooses between them.
     */
    public static class VipImageBean {

        private String silverVip;
        private String goldVip;
        private String normal;

        public String getGoldVip() {
            return goldVip;
        }

        public void setGoldVip(String goldVip) {
            this.goldVip = goldVip;
        }

        public String getSilverVip() {
            return silverVip;
        }

        public void setSilverVip(String silverVip) {
            this.silverVip = silverVip;
        }

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }
    }

    /**
     * Upgrade descriptor. version is numeric, so ordering needs no parsing (for example, 12 > 11),
     * whereas version_name and the status fields are plain text.
     */
    public static class UpgradeBean {

        /**
         * Defaults to 0 when the key is missing, so any comparison treats an absent version as
         * lower than every positive one.
         */
        private long version;
        /**
         * package is a Java keyword and cannot be a field name, so the field is packageX and this
         * annotation maps the JSON key package onto it. Without the annotation, packageX would
         * stay null after parsing.
         */
        @SerializedName("package")
        private String packageX;
        private String content;
        private String url;
        private String ostype;
        /**
         * status and versionStatus are two separate text fields; neither is derived from the
         * other.
         */
        private String status;
        private String version_name;
        private String versionStatus;

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOstype() {
            return ostype;
        }

        public void setOstype(String ostype) {
            this.ostype = ostype;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVersionStatus() {
            return versionStatus;
        }

        public void setVersionStatus(String versionStatus) {
            this.versionStatus = versionStatus;
        }
    }

    /**
     * Holds a large set of server-driven strings and lists: wait values, message tips, agreement
     * texts, coin values, price ranges, customer and video entries, a platform and a strategy.
     * Waits and coin values all arrive as text and need parsing before arithmetic.
     */
    public static class SkInfoBean {

        private String applyWait;
        private String matchWait;
        private String anchorMsgTip;
        private String normalMsgTip;
        private String goldBuyWx;
        private String silverBuyWx;
        private String rcAgreement;
        private String rgAgreement;
        /**
         * userMatchWait and anchorMatchWait are separate from matchWait and applyWait; all four
         * are independent strings.
         */
        private String userMatchWait;
        private String anchorMatchWait;
        private String promptText;
        /**
         * These lists may be null when absent or empty when sent as [], so check both before
         * indexing.
         */
        private List<String> matchInlandImg;
        private List<String> matchForeignImg;
        private String checkoutCommonTip;
        private String checkoutShareTip;
        /**
         * The abroad coin values sit beside the other coin fields, and nothing in this class
         * selects between them.
         */
        private String abroadOrdinaryCoin;
        private String abroadVipCoin;
        private String systemCustomer;
        private String indexVideo;
        /**
         * ordinaryCoin and vipCoin are stored independently of the abroad pair; updating one pair
         * leaves the other untouched.
         */
        private String ordinaryCoin;
        private String vipCoin;
        /**
         * Price ranges are lists of strings, and nothing here gives meaning to element order or
         * count, so callers decide how to read them.
         */
        private List<String> wxPriceRange;
        private List<String> videoPriceRange;
        private String platform;//渠道标识
        private String strategy;

        public String getStrategy() {
            return strategy;
        }

        public void setStrategy(String strategy) {
            this.strategy = strategy;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public List<String> getWxPriceRange() {
            return wxPriceRange;
        }

        public void setWxPriceRange(List<String> wxPriceRange) {
            this.wxPriceRange = wxPriceRange;
        }

        public List<String> getVideoPriceRange() {
            return videoPriceRange;
        }

        public void setVideoPriceRange(List<String> videoPriceRange) {
            this.videoPriceRange = videoPriceRange;
        }

        public String getVipCoin() {
            return vipCoin;
        }

        public void setVipCoin(String vipCoin) {
            this.vipCoin = vipCoin;
        }

        public String getOrdinaryCoin() {
            return ordinaryCoin;
        }

        public void setOrdinaryCoin(String ordinaryCoin) {
            this.ordinaryCoin = ordinaryCoin;
        }

        public String getIndexVideo() {
            return indexVideo;
        }

        public void setIndexVideo(String indexVideo) {
            this.indexVideo = indexVideo;
        }

        public String getSystemCustomer() {
            return systemCustomer;
        }

        public void setSystemCustomer(String systemCustomer) {
            this.systemCustomer = systemCustomer;
        }

        public String getAbroadVipCoin() {
            return abroadVipCoin;
        }

        public void setAbroadVipCoin(String abroadVipCoin) {
            this.abroadVipCoin = abroadVipCoin;
        }

        public String getAbroadOrdinaryCoin() {
            return abroadOrdinaryCoin;
        }

        public void setAbroadOrdinaryCoin(String abroadOrdinaryCoin) {
            this.abroadOrdinaryCoin = abroadOrdinaryCoin;
        }

        public String getApplyWait() {
            return applyWait;
        }

        public void setApplyWait(String applyWait) {
            this.applyWait = applyWait;
        }

        public String getMatchWait() {
            return matchWait;
        }

        public void setMatchWait(String matchWait) {
            this.matchWait = matchWait;
        }

        public String getUserMatchWait() {
            return userMatchWait;
        }

        public void setUserMatchWait(String userMatchWait) {
            this.userMatchWait = userMatchWait;
        }

        public String getAnchorMatchWait() {
            return anchorMatchWait;
        }

        public void setAnchorMatchWait(String anchorMatchWait) {
            this.anchorMatchWait = anchorMatchWait;
        }

        public String getPromptText() {
            return promptText;
        }

        public void setPromptText(String promptText) {
            this.promptText = promptText;
        }

        public List<String> getMatchInlandImg() {
            return matchInlandImg;
        }

        public void setMatchInlandImg(List<String> matchInlandImg) {
            this.matchInlandImg = matchInlandImg;
        }

        public List<String> getMatchForeignImg() {
            return matchForeignImg;
        }

        public void setMatchForeignImg(List<String> matchForeignImg) {
            this.matchForeignImg = matchForeignImg;
        }

        public String getAnchorMsgTip() {
            return anchorMsgTip;
        }

        public void setAnchorMsgTip(String anchorMsgTip) {
            this.anchorMsgTip = anchorMsgTip;
        }

        public String getNormalMsgTip() {
            return normalMsgTip;
        }

        public void setNormalMsgTip(String normalMsgTip) {
            this.normalMsgTip = normalMsgTip;
        }

        public String getGoldBuyWx() {
            return goldBuyWx;
        }

        public void setGoldBuyWx(String goldBuyWx) {
            this.goldBuyWx = goldBuyWx;
        }

        public String getSilverBuyWx() {
            return silverBuyWx;
        }

        public void setSilverBuyWx(String silverBuyWx) {
            this.silverBuyWx = silverBuyWx;
        }

        public String getRcAgreement() {
            return rcAgreement;
        }

        public void setRcAgreement(String rcAgreement) {
            this.rcAgreement = rcAgreement;
        }

        public String getRgAgreement() {
            return rgAgreement;
        }

        public void setRgAgreement(String rgAgreement) {
            this.rgAgreement = rgAgreement;
        }


        /**
         * The checkout tips for the common and share cases are plain text and may be null.
         */
        public String getCheckoutCommonTip() {
            return checkoutCommonTip;
        }

        public void setCheckoutCommonTip(String checkoutCommonTip) {
            this.checkoutCommonTip = checkoutCommonTip;
        }

        public String getCheckoutShareTip() {
            return checkoutShareTip;
        }

        public void setCheckoutShareTip(String checkoutShareTip) {
            this.checkoutShareTip = checkoutShareTip;
        }
    }
}
