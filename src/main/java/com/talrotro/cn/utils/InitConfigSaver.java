/*
 * Copies the init response into shared preferences through PreferenceHelper, one key per setting.
 * saveInitConfig runs six private helpers in order: match settings, upload, domains, price ranges,
 * banners and upgrade. Each helper reads its own part of the bean and skips a part that is null,
 * so the keys from the last save stay in place. initConfig itself must be non-null, because the
 * first helper dereferences it. Every method is static, so the instance returned by getInstance
 * holds no state.
 */
package com.talrotro.cn.utils;

import com.talrotro.cn.bean.InitConfigBean;

import java.util.List;

/**
 * 保存初始化返回参数
 */
public class InitConfigSaver {

    private static InitConfigSaver instance;

    private InitConfigSaver() {

    }

    public static InitConfigSaver getInstance() {
        if (instance == null) {
            instance = new InitConfigSaver();
        }
        return instance;
    }

    /**
     * 保存初始化配置
     *
     * @param initConfig 初始化配置
     */
    public static void saveInitConfig(InitConfigBean initConfig) {
        // 配对相关（金币、超时时间、提示、联系方式、服务协议、银房间购买微信分成、黄金房间购买微信分成）
        saveMatchConfig(initConfig);
        // OSS文件上传相关
        saveUpload(initConfig);
        // 接口和文件相关域名地址
        saveUrls(initConfig);
        // 价格区间设置
        savePriceRanges(initConfig);
        // 搜索动效广告
        saveBanners(initConfig);
        // 版本更新
        saveUpgrade(initConfig);
    }

    /**
     * 保存初始化配置中的服务器地址信息
     */
    private static void saveUrls(InitConfigBean initConfig) {
        // Each putString commits on its own, so this is four separate writes. A null domain or
        // port removes its key, because SharedPreferences treats putting a null string as a
        // remove.
        PreferenceHelper.getInstance().putString("apiDomain", initConfig.getApiDomain());
        PreferenceHelper.getInstance().putString("pictureDomain", initConfig.getImagesDomain());
        PreferenceHelper.getInstance().putString("imDomain", initConfig.getImDomain());
        PreferenceHelper.getInstance().putString("imPort", initConfig.getImPort());
    }

    /**
     * 保存价格区间
     */
    private static void savePriceRanges(InitConfigBean initConfig) {
        // Reads the same SkInfoBean that saveMatchConfig and saveBanners read. When it is null,
        // both ranges keep their earlier stored values.
        InitConfigBean.SkInfoBean skInfo = initConfig.getSkInfo();
        if (skInfo != null) {
            saveWechatQuoteRange(skInfo.getWxPriceRange());
            saveVideoQuoteRange(skInfo.getVideoPriceRange());
        }
    }

    /**
     * 保存版本更新信息
     */
    private static void saveUpgrade(InitConfigBean initConfig) {
        InitConfigBean.UpgradeBean upgrade = initConfig.getUpgrade();
        if (upgrade != null) {
            // The six upgrade fields are saved as six separate commits, in this order.
            PreferenceHelper.getInstance().putLong("upgradeVersion", upgrade.getVersion());
            PreferenceHelper.getInstance().putString("upgradeVersionName", upgrade.getVersion_name());
            PreferenceHelper.getInstance().putString("upgradeUrl", upgrade.getUrl());
            PreferenceHelper.getInstance().putString("upgradeDesc", upgrade.getContent());
            PreferenceHelper.getInstance().putString("upgradeStatus", upgrade.getStatus());
            PreferenceHelper.getInstance().putString("versionStatus", upgrade.getVersionStatus());
        }
    }

    /**
     * 保存OSS上传相关
     */
    private static void saveUpload(InitConfigBean initConfig) {
        // A null UploadBean keeps the previously stored bucket, URL and end point.
        InitConfigBean.UploadBean upload = initConfig.getUpload();
        if (upload != null) {
            PreferenceHelper.getInstance().putString("ossBucket", upload.getBucket());
            PreferenceHelper.getInstance().putString("uploadUrl", upload.getUrl());
            PreferenceHelper.getInstance().putString("ossEndPoint", upload.getEndPoint());
        }
    }

    /**
     * 保存配对相关
     */
    private static void saveMatchConfig(InitConfigBean initConfig) {
        // Coins, timeouts, tips, links and shares are stored exactly as the bean's strings,
        // without parsing.
        InitConfigBean.SkInfoBean skInfo = initConfig.getSkInfo();
        if (skInfo != null) {
            // 保存配对扣费相关
            PreferenceHelper.getInstance().putString("vipMatchCoin", skInfo.getVipCoin());
            PreferenceHelper.getInstance().putString("ordinaryMatchCoin", skInfo.getOrdinaryCoin());
            PreferenceHelper.getInstance().putString("foreignMatchCoin", skInfo.getAbroadOrdinaryCoin());
            PreferenceHelper.getInstance().putString("foreignVipMatchCoin", skInfo.getAbroadVipCoin());
            // 保存配对超时等待时间
            PreferenceHelper.getInstance().putString("userMatchTimeOut", skInfo.getUserMatchWait());
            PreferenceHelper.getInstance().putString("anchorMatchTimeOut", skInfo.getAnchorMatchWait());
            // 保存匹配提示相关（主播/普通）
            PreferenceHelper.getInstance().putString("anchorMsgTips", skInfo.getAnchorMsgTip());
            PreferenceHelper.getInstance().putString("normalMsgTips", skInfo.getNormalMsgTip());
            // 保存攻略、平台管理地址和客服
            PreferenceHelper.getInstance().putString("strategyUrL", skInfo.getStrategy());
            PreferenceHelper.getInstance().putString("platformManageUrl", skInfo.getPlatform());
            PreferenceHelper.getInstance().putString("customerServiceId", skInfo.getSystemCustomer());
            // 保存银、金房分成
            PreferenceHelper.getInstance().putString("silverVipBuyWxDiscount", skInfo.getSilverBuyWx());
            PreferenceHelper.getInstance().putString("goldenVipBuyWxDiscount", skInfo.getGoldBuyWx());
            // 保存充值、注册协议地址
            PreferenceHelper.getInstance().putString("rechargeProtocal", skInfo.getRcAgreement());
            PreferenceHelper.getInstance().putString("registerProtocal", skInfo.getRgAgreement());
            // 保存提现通用以及分销商提示
            PreferenceHelper.getInstance().putString("checkoutCommonTip", skInfo.getCheckoutCommonTip());
            PreferenceHelper.getInstance().putString("checkoutShareTip", skInfo.getCheckoutShareTip());
        }
    }

    /**
     * 保存微信报价区间
     */
    private static void saveWechatQuoteRange(List<String> quoteRange) {
        // Joins items with commas and no trailing comma, so [100, 200, 500] is stored as
        // "100,200,500". An empty list stores an empty string, while a null list leaves the key
        // untouched.
        if (quoteRange != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < quoteRange.size(); i++) {
                String item = quoteRange.get(i);
                if (i == quoteRange.size() - 1) {
                    stringBuilder.append(item);
                } else {
                    stringBuilder.append(item);
                    stringBuilder.append(",");
                }
            }
            PreferenceHelper.getInstance().putString("wechatQuoteRange", stringBuilder.toString());
        }
    }

    /**
     * 保存视频报价区间
     */
    private static void saveVideoQuoteRange(List<String> quoteRange) {
        // Uses the same comma join as the WeChat range, under its own key.
        if (quoteRange != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < quoteRange.size(); i++) {
                String item = quoteRange.get(i);
                if (i == quoteRange.size() - 1) {
                    stringBuilder.append(item);
                } else {
                    stringBuilder.append(item);
                    stringBuilder.append(",");
                }
            }
            PreferenceHelper.getInstance().putString("videoQuoteRange", stringBuilder.toString());
        }
    }

    /**
     * 缓存搜索过程中动效
     */
    private static void saveBanners(InitConfigBean initConfig) {
        InitConfigBean.SkInfoBean skInfo = initConfig.getSkInfo();
        if (skInfo != null) {
            List<String> inlandBanners = skInfo.getMatchInlandImg();
            List<String> foreignBanners = skInfo.getMatchForeignImg();
            // putList itself ignores empty lists, so a null list and an empty list both keep
            // whatever banner list was stored before.
            if (inlandBanners != null) {
                PreferenceHelper.getInstance().putList("inlandBanner", inlandBanners);
            }
            if (foreignBanners != null) {
                PreferenceHelper.getInstance().putList("foreignBanner", foreignBanners);
            }
        }
    }
}
