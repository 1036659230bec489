/*
 * Central holder of app-wide settings as static fields: constant keys, request and result codes,
 * route strings and package names, plus mutable fields that other code reads and writes at run
 * time. setEnvironment writes the mode-dependent fields. It stores the integer mode, switches
 * ResourceConfig and, through the private configureLog, BmLogUtils, and sets the video hosts. It
 * then builds the H5 and help URLs by joining domain strings read from ResourceConfig.
 * pickByEnvironment reads the mode back through ChannelConfig, so its answer follows the last
 * setEnvironment call.
 */
package com.pellanix.basecommonlib;

import android.app.Application;
import android.os.Environment;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ChannelConfig;
import com.torvenix.resource.ResourceConfig;

public class AppConfig {

    /**
     * Both are mutable defaults, and no method in this class reassigns either field, so any change
     * comes from code elsewhere.
     */
    public static String bbsLoginUrl = "http://bbs.appmain.example/reglogin.php";   //论坛地址
    public static String bbsAppKey = "YOUR_BBS_APP_KEY";     //论坛KEY

    /**
     * Never assigned in this class, so it holds null until other code stores the running
     * Application.
     */
    public static Application currentApplication;
    /**
     * Both stay null until setEnvironment assigns them.
     */
    public static String beanIntroUrl;
    public static String mianzeIntroUrl;

    /**
     * A static final int or String with a constant initializer is inlined at compile time into
     * every class that reads it. A changed value here therefore reaches other modules only when
     * they are rebuilt, and this holds for every such constant in this class.
     */
    public static final int appVersionCode = 21401003;

    public static final String sourceKey = "source";

    /**
     * Code that writes a jump value and code that reads it must both use these constants, because
     * matching compares the literal text, spelling included.
     */
    public static final String commonIndicatorJump = "jump_tab_commoninsicator";
    public static final String commonListDetailJump = "jump_common_list_detaid";
    public static final String commonListFilterJump = "jump_common_list_filter";
    public static final String commonOtherListHttpJump = "jump_common_ohter_list_http";


    public static final String commonNoRefreshJump = "jump_common_no_refresh";
    public static final String commonListKeywordJump = "jump_common_list_keyword";


    /**
     * Type names are compared as text, so callers need equals; == on strings built elsewhere
     * compares references, not contents.
     */
    public static final String commonType = "common";
    public static final String shareAppType = "shareapp";
    public static final String searchType = "search";
    public static final String openServerType = "kaifu";
    public static final String iosType = "ios";

    public static final int shareCodeFour = 4;


    public static final String appShareKey = "APP_SHARE";
    public static final String androidPlatform = "android";
    public static final String csustTag = "2018-CSUST";


    /**
     * Starts as the empty string rather than null, so reads can call String methods on it before
     * anything sets it.
     */
    public static String selectedChannel = "";

    public static final String signKey = "sign";

    public static final int defaultErrorCode = 40100;


    /**
     * The numbers do not follow the word in the name: appVersionTwo is 3 and appVersionSix is 2.
     * Code must compare against the constants, not against a number taken from the name.
     */
    public static final int appVersionOne = 1;
    public static final int appVersionTwo = 3;
    public static final int appVersionThree = 4;
    public static final int appVersionFour = 5;
    public static final int appVersionFive = 6;
    public static final int appVersionSix = 2;
    public static final int appVersionSeven = 7;


    public static final int codeOneAgain = 1;

    public static final String selectSellingKey = "selectSelling";

    public static final int loginRequestCode = 2002;

    public static final int replyCodeThousand = 3005;
    public static final int replyCodeSix = 3006;
    public static final int replyCodeSeven = 3007;


    public static final int codeFiveThousandTwo = 5002;
    public static final int codeFiveThousandOne = 5001;


    public static final int taskCodeOne = 3001;
    public static final int taskCodeTwo = 3002;
    public static final int taskCodeThree = 3003;

    public static final int taskTypeOne = 1;
    public static final int taskTypeTwo = 2;
    public static final int taskTypeThree = 3;


    /**
     * The stored key is the String value, not the field name, so renaming a field is harmless but
     * changing a value is not.
     */
    public static final String homeOneDataKey = "homeOneData";
    public static final String homeBoutiqueDataKey = "homeBoutiqueData";
    public static final String homeCollectionDataKey = "homeCollectionData";


    /**
     * Task identifiers are matched by their exact text, so the literal strings must stay stable
     * even if the field names change.
     */
    public static final String taskShareApp = "task_share_app";
    public static final String taskWatchVideo = "task_watch_video";
    public static final String taskDailyLoginGame = "task_daily_login_game";
    public static final String taskDailyRechargeAmount = "task_daily_recharge_enough_amount";
    public static final String taskCustomUserAvatar = "task_custom_user_avatar";
    public static final String taskExperienceApp = "task_experience_app";

    public static final String taskUserSettingNickname = "task_user_setting_nickname";
    public static final String taskUserPerfectingPersonal = "task_user_perfecting_personal";


    public static final String forumTab = "forum";
    /**
     * Non-final: setEnvironment rewrites it only for modes 2 and 1. With mode 3 or 4 it keeps its
     * previous value, which on a first call is this main-host default.
     */
    public static String etiquetteUrl = "https://h5.appmain.example/app/video/etiquette/index.html";
    public static String etiquetteUrlMirror = "https://h5.appmirror.example/app/video/etiquette/index.html";

    public static final String downloadTab = "download";
    public static final String grabRedPacketTab = "grabredpacket";
    public static final String biuShareTab = "biuShare";
    public static final String modTab = "mod";

    /**
     * These are non-final and never reassigned here, so unlike the final constants above they are
     * read at run time rather than inlined.
     */
    public static String wechatPlatform = "wechat";
    public static String weiboPlatform = "weibo";
    public static String qqPlatform = "qq";

    public static final int codeFourThousandSix = 4006;
    public static final String bmdMallUrlMirror = "https://h5.appmirror.example/app-h5/bmdmall/";

    public static final int reviewCodeFive = 4007;
    public static final int reviewCodeSix = 4008;

    public static final int rewardRequestCode = 3001;
    public static final int rewardCodeOne = 3002;
    public static final int rewardCodeTwo = 3003;
    public static final int rewardCodeThree = 3004;

    public static final String foreignIdKey = "b_foreign_id";
    public static final String rewardTypeKey = "reward_type";
    public static final String userStateKey = "user_state";

    public static final String platformTab = "platform";

    //账号交易跳转
    public static final String soldAccountEvent = "somebody_sold_account";
    public static final String transFailureEvent = "somebody_trans_failure";
    public static final String transPassEvent = "somebody_trans_pass";
    //取消出售
    public static final String transSoldCancelEvent = "somebody_trans_sold_cancel";
    //取消审核
    public static final String transAuditCancelEvent = "somebody_trans_audit_cancel";

    public static final String accountTransactionTab = "account_transaction";
    /**
     * Each flag comes as an int and, for 0, 1 and 2, as a String with the same digit. Numeric
     * fields compare to flagOne and text fields to flagOneText.
     */
    public static final int flagMinusOne = -1;
    public static final int flagOne = 1;
    public static final int flagTwo = 2;
    public static final String flagOneText = "1";
    public static final String flagTwoText = "2";
    public static final int flagZero = 0;
    public static final String flagZeroText = "0";
    public static final String stateZeroText = "0";
    public static final String pageCodeKey = "pageCode";


    public static final String telScheme = "tel";


    public static final int pageOne = 1;
    public static final int pageTwo = 2;
    public static final int pageFour = 4;

    public static final int categoryOne = 1;
    public static final int categoryTwo = 2;
    public static final int categoryThree = 3;

    public static final int statusOne = 1;
    public static final int statusTwo = 2;
    public static final int statusThree = 3;

    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    public static final int typeFour = 4;
    public static final int typeFive = 5;
    public static final int typeSix = 6;

    public static final String myAppChannel = "myapp";
    public static final String baiduChannel = "baidu";
    public static final String mgdxChannel = "mgdx4";

    public static final int levelZero = 0;
    public static final int levelOne = 1;
    public static final int levelTwo = 1;
    public static final int levelThree = 1;

    public static final String playReviewTab = "playReview";

    public static final int reviewLimit = 125;
    public static final String replyCommentKey = "reply_comment";

    public static final String incomeTab = "income";
    public static final String expenditureTab = "expenditure";

    public static final String videoIdKey = "video_id";
    public static final String headFragmentUrlKey = "head_fragme_url";


    public static final String userNickKey = "user_nick";
    public static final String headUrlKey = "head_url";
    public static final String videoUserIdKey = "video_user_id";
    public static final String shangTypeKey = "shangType";

    public static final String positionKey = "position";
    public static final String headUrlCamelKey = "headUrl";
    public static final String nickNameKey = "nikeName";
    public static final String targetIdKey = "targetId";
    public static final String targetUserIdKey = "targetUserId";
    public static final int forumCodeOne = 4001;
    public static final int forumCodeTwo = 4002;
    public static final int forumCodeThree = 4003;
    public static final int forumCodeFour = 4004;
    public static final String isLoadDraftKey = "isLoadDraft";
    public static final String fidKey = "fid";
    public static final String topicKey = "topic";
    public static final String forumIdKey = "forumId";
    public static final String forumNameKey = "forumName";

    public static final String replyCommentsIdKey = "b_reply_comments_id";
    public static final String commentIdKey = "b_comment_id";
    public static final String stateKey = "state";
    public static final String byUserIdKey = "by_user_id";
    public static final String byUserNickKey = "by_user_nick";

    public static final int replyStateZero = 0;
    public static final int replyStateOne = 1;
    public static final int replyStateTwo = 2;
    public static final int replyStateThree = 3;
    public static final int replyStateFour = 4;
    public static final int replyStateFive = 5;

    //礼包
    public static final String giftBagTab = "gift_bag";

    public static final String stateOneText = "1";
    public static final int stateOne = 1;
    public static final int stateTwo = 1;
    public static final int pageLimit = 10;

    //专区
    public static final String specialTopicTab = "special-topic";

    public static final String newUserWelfareTab = "newUser-Welfare";
    public static final String newUsersExclusiveTab = "exclusiv_for_new_users";

    public static final String choiceOne = "1";
    public static final String choiceTwo = "1";
    public static final String choiceThree = "2";
    public static final String choiceFour = "3";

    public static final String lostUserFeedbackTab = "2020-LostUserFeedback";
    public static final String accountTransactionReturnTab = "account-transaction-return-bmd";

    public static final String appSourceCode = "pellanix";
    public static final String moduleCodeKey = "moduleCode";


    /**
     * These are separate from runningMode. setEnvironment writes runningMode and
     * ChannelConfig.environment and leaves these two at their defaults of 1 and "1".
     */
    public static int environmentMode = 1;
    public static String environmentCode = "1";


    /**
     * setEnvironment assigns only h5Domain. mainDomain, cdnDomain and apiDomain are not assigned
     * anywhere in this class and stay null until other code sets them.
     */
    public static String h5Domain, mainDomain, cdnDomain, apiDomain;


    public static String earnBeanTitle = "赚豆";
    public static String rebateGuideTitle = "返利指南";
    public static String applyGuideTitle = "申请指南";
    public static String transferGuideTitle = "转游指南";

    public static final String specialIdKey = "specialId";

    /**
     * Starts at 2 and is non-final, as are the two key strings beside it, so all three can be
     * changed at run time.
     */
    public static int payFormStatusMode = 2;
    public static String payFormStatusKey = "payformstatus";
    public static String payAppIdKey = "pay_appid";



    /**
     * All of these are built by setEnvironment from the SYVIMEX_H5_DOMAIN resource and are null
     * before the first call.
     */
    public static String bmdBeanUrl, bmdBeanUrlAlt;
    public static String bmdGuideUrl;
    public static String bmdMallDetailUrl;
    public static String bmdCardIntroUrl, bmdVipIntroUrl;
    public static String bmdInviteRuleUrl;



    //-----help start ----------------------

    public static String beanHelpUrl, lianxiHelpUrl, mianzeHelpUrl, userAgreementHelpUrl;
    public static String cloudPcUrl;
    public static String agreementBaseUrl;
    /**
     * These join h5Domain directly instead of bmdBeanUrl, so they fall under syvimex-h5/ rather
     * than syvimex/.
     */
    public static String oemApplyUrl, oemGuideUrl, transferGuideUrl;
    /**
     * Ends with "?id=" so callers append only the id value. With domain D and id 42 the result is
     * D + "syvimex/message/message_detail.html?id=42".
     */
    public static String messageDetailUrl;


    //-----help end ------------------------



    public static final int helpChannel = 1;

    public static final String imageUrlKey = "imageurl";

    /**
     * Fixed application IDs; the environment switch does not change them.
     */
    public static final String helpPackageName = "com.torvenix.pellanix.help";

    public static final String pointType = "point";
    public static final String cardType = "card";
    public static final String voucherType = "voucher";

    public static final String tabNameKey = "tab_name";
    public static final String listArrayKey = "listarry";




    /**
     * Route names are dot-separated strings matched by their exact text.
     */
    public static final String postDetailsRoute = "post.details";
    public static final String postReplyDetailsRoute = "post.reply.details";

    public static final String rebateApplicationListRoute = "rebate.application.list";
    public static final String accountOrderDetailRoute = "account.order.detail";

    public final static String forumPackageName = "com.torvenix.pellanix.forum";
    public final static String cnMcPackageName = "cn.mc.sq";
    public final static String zhangkongPackageName = "com.drasalia.joke.pellanix";
    public final static String baiduStorePackageName = "com.baidu.appsearch";
    public final static String yingyonghuiPackageName = "com.yingyonghui.market";
    public final static String tencentStorePackageName = "com.tencent.android.qqdownloader";
    public final static String sogouStorePackageName = "com.sogou.androidtool";
    public final static String meizuStorePackageName = "com.flyme.meizu.store";
    public final static String qihooStorePackageName = "com.qihoo.appstore";
    public final static String xiaomiStorePackageName = "com.xiaomi.market";
    public final static String coolapkPackageName = "com.coolapk.market";
    public final static String huaweiStorePackageName = "com.huawei.appmarket";
    public final static String bbkStorePackageName = "com.bbk.appstore";
    public final static String googleServicesPackageName = "com.google.android.gms";
    public final static String googlePlayPackageName = "com.android.vending";

    /**
     * setEnvironment leaves both at their default of false; the log switches are set on BmLogUtils
     * by configureLog instead.
     */
    public static boolean debugEnabled;
    public static boolean logEnabled;
    public static final String vipPrivilegeScheme = "bm://vip.privilege.open";
    public static final int openTypeOne = 1;
    public static final int openTypeTwo = 2;


    public static final String commentsDetailsRoute = "app.comments.details";
    public static final String userPointsRoute = "user.points";
    public static final String vipPrivilegeRoute = "vip.privilege";
    public static final String giftDetailRoute = "gift.detail";
    public static final String cardVoucherRoute = "card.voucher";
    public static final String invitationFriendsRoute = "invitation.friends";
    public static final String myShareAppDetailsRoute = "myShare.app.details";
    public static final String rewardAppRoute = "reward.app";
    public static final String videoPlayRoute = "video.play";
    public static final String videoPlayCommentRoute = "video.play.comment";
    public static final String videoMyFansRoute = "video.my.fans";
    public static final String videoHomeAuditRoute = "video.home.audit";
    public static final String appDetailsRoute = "app.details";
    public static final int channelOne = 1;


    public static final int channelTwo = 2;
    public static final int channelThree = 3;
    public static final int channelFour = 4;


    /**
     * Holds the last mode passed to setEnvironment, and 0 before the first call. It is always
     * written together with ChannelConfig.environment.
     */
    public static int runningMode;
    public static final int shareCodeOne = 1;
    public static final int shareCodeTwo = 2;
    public static final int shareCodeThree = 3;
    public static final int shareCodeFive = 1;

    public static final int experienceCodeOne = 1;
    public static final int experienceCodeFour = 4;
    public static final String experienceType = "experience";
    public static final String rechargeType = "recharge";
    /**
     * Both are null until setEnvironment runs, and they stay unchanged if it gets a mode other
     * than 1 to 4, since its switch has no default branch.
     */
    public static String videoDownloadBaseUrl;
    public static String videoPublicBaseUrl;

    /**
     * Main and mirror variants sit side by side; this class does not choose between them.
     */
    public static String vowAnswerUrl = "https://h5.appmain.example/app-h5/vow/answer/";
    public static String vowAnswerUrlMirror = "https://h5.appmirror.example/app-h5/vow/answer/";


    /**
     * These final URLs name a fixed host and are not rebuilt by setEnvironment, so the environment
     * mode does not affect them.
     */
    public static final String lianxiTransactionUrl = "https://h5.appmain.example/app/help/lianxi_transaction/index.html";
    public static final String bmdMallUrl = "https://h5.appmain.example/app-h5/bmdmall/";
    public static final String discountGameUrl = "https://h5.appmain.example/app-h5/h5-static/discountgame";//特价专区h5地址
    public static final String discountGameUrlMirror = "https://h5.appmirror.example/app-h5/h5-static/discountgame";//特价专区h5地址


    public static final String authenticationTypeKey = "authentication_type";
    public static final String commonRealNameTypeKey = "common_real_name_type";
    public static final String rewardRealNameTypeKey = "reward_real_name_type";
    public static final String exchangeRealNameTypeKey = "exchange_real_name_type";
    public static final String communityRealNameTypeKey = "community_real_name_type";
    public static final int authTypeOne = 1;
    public static final int authTypeTwo = 2;


    public static final String tdCodeNameKey = "tdCodeName";
    public static final String codeKey = "code";
    public static final String titleKey = "title";

    /**
     * Text forms of 0, 1 and 2 for comparing switches and options held as strings.
     */
    public static final String optionOneText = "1";
    public static final String optionTwoText = "2";
    public static final String switchOffText = "0";
    public static final String switchOnText = "1";
    /**
     * Mutable shared state with empty-string defaults, so reads before any write get "" rather
     * than null. isAuthenticated likewise defaults to false.
     */
    public static String sharedValue = "";
    public static String sharedExtra = "";
    public static boolean isAuthenticated;
    public static final String idAuthenticationKey = "isIdAuthentication";
    public static final String googleIgnoreVersionKey = "google_ignore_version";
    public static final String valueOneText = "1";
    public static final String valueZeroText = "0";
    public static final int checkStateOne = 1;
    public static final int checkStateTwo = 2;
    public static final int checkStateThree = 3;
    public static final int checkResultZero = 0;
    public static final int checkResultOne = 1;

    // ---------------------------------------接口域名切换--------------------------------------------

    public static void setEnvironment(int environment) {
        // Both fields are written before the switch, so even a mode the switch does not handle is
        // recorded and later seen by pickByEnvironment.
        AppConfig.runningMode = environment;
        ChannelConfig.environment = environment;

        // Mode 1 selects PRODUCT with logging off, while modes 2 (TEST), 3 (JOIN) and 4 (RELEASE)
        // turn logging on. For any other value no case matches, so ResourceConfig, logging and the
        // video hosts keep their earlier state, but the URL lines after the switch still run.
        switch (environment) {
            case 2:
                ResourceConfig.setEnvironment("TEST");
                configureLog(true);
                // Only modes 2 and 1 reassign etiquetteUrl, and mode 2 moves it to the mirror
                // host.
                etiquetteUrl = "https://h5.appmirror.example/app/video/etiquette/index.html";//视频礼仪页面
                videoDownloadBaseUrl = "http://public.test.appmain.example/";
                videoPublicBaseUrl = "http://public.test.appmain.example/";
                break;


            case 3:
                ResourceConfig.setEnvironment("JOIN");
                configureLog(true);
                // Mode 3 shares mode 2's test video hosts but leaves etiquetteUrl as it was.
                videoDownloadBaseUrl = "http://public.test.appmain.example/";
                videoPublicBaseUrl = "http://public.test.appmain.example/";
                break;

            case 1:
                ResourceConfig.setEnvironment("PRODUCT");
                configureLog(false);
                etiquetteUrl = "https://h5.appmain.example/app/video/etiquette/index.html";//视频礼仪页面
                videoDownloadBaseUrl = "http://dl.video.appmain.example/";
                videoPublicBaseUrl = "http://public.video.appmain.example/";
                break;

            case 4:
                ResourceConfig.setEnvironment("RELEASE");
                configureLog(true);
                // Mode 4 uses the same video hosts as mode 1, but with logging on.
                videoDownloadBaseUrl = "http://dl.video.appmain.example/";
                videoPublicBaseUrl = "http://public.video.appmain.example/";
                break;
        }

        // Every URL below is rebuilt on each call, so switching mode again refreshes them from
        // whatever ResourceConfig returns at that moment. The lines that call getString directly
        // read the resource again instead of using h5Domain.
        h5Domain = ResourceConfig.getString("SYVIMEX_H5_DOMAIN");
        // bmdBeanUrl has to be assigned before the lines that append to it. Paths are joined with
        // no separator, so a domain value D gives D + "syvimex/help/mianze.html" for mianzeHelpUrl.
        bmdBeanUrl = ResourceConfig.getString("SYVIMEX_H5_DOMAIN") + "syvimex/";
        // With domain D this gives D + "syvimex-h5/bmbmall/", while bmdGuideUrl on the next line
        // uses the bmdmall path.
        bmdBeanUrlAlt = h5Domain + "syvimex-h5/bmbmall/";
        bmdGuideUrl = h5Domain + "syvimex-h5/bmdmall/";
        bmdMallDetailUrl = h5Domain + "syvimex-h5/bmdmall/detail.html";
        // These extend bmdBeanUrl, so with domain D the card page becomes D +
        // "syvimex/bmdsc/cardintr.html".
        bmdCardIntroUrl = bmdBeanUrl + "bmdsc/cardintr.html";
        bmdVipIntroUrl = bmdBeanUrl + "bmdsc/vipintr.html";
        bmdInviteRuleUrl = bmdBeanUrl + "bmdsc/inviterule.html";
        beanHelpUrl = bmdBeanUrl + "help/bamendou.html";
        lianxiHelpUrl = bmdBeanUrl + "help/lianxi.html";
        mianzeHelpUrl = bmdBeanUrl + "help/mianze.html";
        userAgreementHelpUrl = bmdBeanUrl + "help/yonghu.html";
        // Ends with a slash so a page name can be appended directly.
        agreementBaseUrl = bmdBeanUrl + "xieyi/";
        oemApplyUrl = h5Domain + "syvimex-h5/oem/apply.html";
        oemGuideUrl = h5Domain + "syvimex-h5/oem/guide.html";

        transferGuideUrl = h5Domain +  "syvimex-h5/transference/guide.html";
        // Built from the H5 domain resource like bmdBeanUrl, giving D + "yundiannao/".
        cloudPcUrl = ResourceConfig.getString("SYVIMEX_H5_DOMAIN") + "yundiannao/";
        // These two use SYVIMEX_DOMAIN, not the H5 domain the others use.
        beanIntroUrl = ResourceConfig.getString("SYVIMEX_DOMAIN") + "api/static/bamendou";
        mianzeIntroUrl = ResourceConfig.getString("SYVIMEX_DOMAIN") + "api/static/mianze";

        messageDetailUrl = ResourceConfig.getString("SYVIMEX_H5_DOMAIN") + "syvimex/message/message_detail.html?id=";
    }

    /**
     * Applies one switch to the BmLogUtils log, console output and log button together. File
     * logging is always off, tag output is off, and the count limit is set to 1. The directory is
     * the external storage path plus "/Download".
     */
    private static void configureLog(boolean enabled) {
        String path  = Environment.getExternalStorageDirectory().getPath();
        BmLogUtils.getConfig()
                .setLogSwitch(enabled)
                .setLogFileSwitch(false)
                .setConsoleSwitch(enabled)
                .setLogButtonSwitch(enabled)
                .setDir(path + "/Download")
                .setGlobalTag("syvimex")
                .setLogViewTag("syvimex")
                .setTagSwitch(false)
                .setMaxCount(1);
    }


    // Returns testValue in the TEST and JOIN environments, releaseValue otherwise
    public static String pickByEnvironment(String testValue, String releaseValue) {
        // Reads ChannelConfig.environment, which setEnvironment keeps equal to runningMode; before
        // any setEnvironment call the result depends on that field's own initial value. For
        // example, 2 or 3 give testValue, while 1, 4 or any other number give releaseValue.
        int environment = ChannelConfig.environment;
        return (environment != 2 && environment != 3) ? releaseValue : testValue;
    }

    /**
     * Interface fields are implicitly public static final, so these three are constants, each a
     * #RRGGBB hex color string.
     */
    public interface ColorPalette {
        String primaryColor = "#00b6ec";
        String backgroundColor = "#fafafa";
        String textColor = "#4d4d4d";
    }
}
