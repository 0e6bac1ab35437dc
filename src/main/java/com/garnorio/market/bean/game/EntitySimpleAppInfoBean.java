/*
 * Builds a game entry from a server JSON object, trying several alternate key names for many
 * fields through JsonUtils, then derives values: a property label from the property flag, a crack
 * flag from coop_flag, defaults for age and violence text, nested UC and test-version beans, and
 * finally a possibly swapped display title through setTitle. The subscription checks combine the
 * release time, download URL and two status strings, and the constructor calls them once to cache
 * relation flags. The bean also travels through Android Parcels, where writeToParcel and the
 * Parcel constructor must keep one field order, and clone gives a shallow copy.
 */
package com.garnorio.market.bean.game;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garnorio.market.appupdate.CrackTipManager;
import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.utils.TimeUtils;
import com.garnorio.util.JsonUtils;
import com.garnorio.util.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 游戏信息实体对象
 *
 */
public class EntitySimpleAppInfoBean extends BaseBean implements Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    // 游戏豆状态
    public static final int SCORE_GET = 2;
    public static final int SCORE_IDE = 0;
    public static final int SCORE_INSTALL = 1;

    // 游戏预约状态
    public static final String SEARCH_TYPE_PUBLISHED = "published";
    /**
     * Values of gameSubscribeStatus compared by isSubscribe and the relation checks: published
     * counts as released, foreshow as pre-release.
     */
    public static final String SEARCH_TYPE_SUBSCRIBE = "foreshow";

    // 属性标记类型
    public static final String TYPE_ACTIVITY = "activity";
    /**
     * Possible values of status; the constructor maps each except news to a display label in
     * propertyFlag, and sets news itself when the flag is empty and the open time is recent.
     */
    public static final String TYPE_EXCLUSIVE = "exclusive";
    public static final String TYPE_FIRST = "first";
    public static final String TYPE_GIFT = "giftbag";
    public static final String TYPE_HOT = "hot";
    public static final String TYPE_NEW = "news";
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_TEST = "test";

    // 预约类型
    public static final String TYPE_SUBSCRIBE = "1";
    public static final String TYPE_SUBSCRIBE_ABOUT = "2";
    public static final String TYPE_SUBSCRIBE_NOT = "0";

    /**
     * app类型
     */
    public String appType;
    /**
     * 开发者
     */
    public String author_name;
    // 分类名称
    public String categoryName;
    // 版本名称
    public String versionName;
    // 介绍
    public String summary;

    // 图标
    public String icon;
    // 名字
    public String title;
    // 游戏审核中标题显示
    public String gfTitle;
    // 文件类型
    public String fileType;
    // 下载地址
    public String downloadUrl;
    // 包名
    public String pkg;
    // 版本id
    public int latestVersionId;
    // 版本id
    public int versionId;
    // 星级
    public float rating;
    // 包id
    public int appId;
    // 版本号
    public int versionCode;
    // 下载个数
    public int downCount;
    /**
     * Raw text from releasedDatetime, kept apart from the numeric released_datetime that the
     * subscription logic reads.
     */
    public String releasedDatetime;

    // 热度
    public int hotRate;

    // 占用空间
    public long downloadSize;

    // 是否破解
    public boolean isCrack;

    // 属性标记
    public String status;

    // 标准分类名称
    public String standardCategoryName;

    // 二级标准分类名称
    public String secStandardCategoryName;

    // 加速下载地址
    public String speedUrl;

    // 封面
    public String cover;

    // 视频地址
    public String videoUrl;

    // 是否可点击
    public boolean clickable = true;

    // 加速下载信息
    public String speed_download_md5;
    public String speed_version_name;
    public String speed_download_sign;
    public long speed_download_size;
    public int speed_version_code;

    // 上线时间
    public long openServiceTime;

    public String smallCover;

    // 对应新游戏豆的分值
    public int awardPoint;

    // 游戏豆状态
    public int scoreStatus;

    public String downFrom;

    public String source;

    public String sourceObject;

    /**
     * 下载标信息
     */
    public String downloadFlag;
    /**
     * 下载方式
     */
    public int downloadType;

    public static final String CHANNEL_BAIDU = "baidu";
    public static final String CHANNEL_UC = "uc";

    // 游戏渠道
    public String game_channel;

    /**
     * Also mapped to a display label by the constructor, alongside the TYPE constants above.
     */
    public static final String TYPE_SUPERB = "superb";
    // 属性标记
    public String propertyFlag;

    // 确认上线时间标识
    public String confirm_publish_time_flag;
    /**
     * Taken as seconds when it has ten digits or fewer and as milliseconds otherwise; see
     * isSubscribe.
     */
    public long released_datetime;
    // 预约人数
    public int foreshow_amout;
    // 合作标识
    public String coop_flag;
    // UC文件路径
    public String mFilePathUC;

    // 文件路径
    public String mFilePath;

    // apk路径
    public String mApkPath;

    // 是否有加速信息
    public boolean mHasSpeed;

    public boolean isWorthPlay;
    public String grade;

    public boolean isCPS;

    public boolean subscribe;

    // 游戏预约状态
    public String gameSubscribeStatus;

    public String crack_tags_text;

    // 真实包名
    public String realPkg;
    // 禁止下载标识
    private int banDownloadFlag;

    // BT游戏标识
    private int btGameFlag;

    // 是否有礼包 1：礼包 2：预约礼包
    public int hasGift;

    // 游戏语言
    public String language;

    // 友情提示
    public String reminder;

    /**
     * One of the FOR_AGE values below; the JSON constructor never leaves it empty, falling back to
     * upon_six.
     */
    public String forAges;

    public static final String FOR_AGE_UPON_SIX = "upon_six";

    public static final String FOR_AGE_UPON_12 = "upon_12";

    /**
     * The only age value isShowCheckAgeDialog reacts to; upon_12 gives false there just like
     * upon_six.
     */
    public static final String FOR_AGE_UPON_18 = "upon_18";

    // 是否暴力
    public String containViolence;

    // UC下载信息
    public EntitySimpleAppInfoBean mUCDownloadBean;

    /**
     * Related bean parsed from testVersionGameDto; its gameSubscribeStatus drives the relation
     * checks.
     */
    public EntitySimpleAppInfoBean mTestVersionGameBean;

    /**
     * Cached at parse time only when testVersionGameDto is present, otherwise false; later field
     * changes do not refresh it, unlike isRelativeGame.
     */
    public boolean isRelativeTestVersionGame;

    public boolean isRelativeSubscribeGame;

    /**
     * Marks a placeholder made by buildDefault rather than parsed from JSON.
     */
    public boolean isDefault;

    public String gmCenterUrl;


    /**
     * Leaves every field at its Java default, except clickable which its initializer sets to true;
     * used by buildDefault.
     */
    public EntitySimpleAppInfoBean() {
    }

    /**
     * 是否时间未知
     */
    public boolean isOnlineTimeUnkown() {
        // Null, empty or any value other than exactly "0" yields false.
        return "0".equals(confirm_publish_time_flag);
    }

    /**
     * 是否显示年龄校验弹窗 18岁以上
     */
    public boolean isShowCheckAgeDialog() {
        // A bean made by the no-arg constructor has null forAges and returns here; after JSON
        // parsing the value is never empty.
        if (TextUtils.isEmpty(forAges)) {
            return false;
        }
        return forAges.equals(FOR_AGE_UPON_18);
    }

    /**
     * Reads fields in an order that matters: the subscription fields must be set before the
     * test-version block calls isSubscribe, and title and gfTitle must be read before setTitle
     * runs as the last step.
     */
    public EntitySimpleAppInfoBean(JSONObject jsonObject) {
        // 类型
        appType = JsonUtils.optFirstString(jsonObject, "app_type");
        // 作者
        author_name = JsonUtils.optFirstString(jsonObject, "author_name");
        // 分类名称
        categoryName = JsonUtils.optFirstString(jsonObject, "categoryName");
        // 版本名称
        versionName = JsonUtils.optFirstString(jsonObject, "version_name", "appVersionName", "versionName");
        // 简介
        summary = JsonUtils.optFirstString(jsonObject, "summary");
        // 图标
        icon = JsonUtils.optFirstString(jsonObject, "icon");
        // app名称
        title = JsonUtils.optFirstString(jsonObject, "title", "appTitle");
        // Alternate title shown instead of title when inspection mode is on; see setTitle.
        gfTitle = JsonUtils.optFirstString(jsonObject, "gfTitle");
        // 地址
        downloadUrl = JsonUtils.optFirstString(jsonObject, "download_url", "downloadUrl");
        // 包名
        pkg = JsonUtils.optFirstString(jsonObject, "package_name", "packageName");
        realPkg = JsonUtils.optFirstString(jsonObject, "realPackageName");
        // 版本id
        latestVersionId = jsonObject.optInt("latest_version_id");
        // 包id
        appId = JsonUtils.optFirstInt(jsonObject, "app_id", "appId", "packageId", "package_id");

        // 版本号
        versionCode = JsonUtils.optFirstInt(jsonObject, "version_code","versionId");
        versionId = JsonUtils.optFirstInt( jsonObject,"versionId");
        // versionCode first takes version_code or versionId, then any nonzero value under the key
        // verionCode overrides it: version_code 5 with verionCode 7 gives 7, while a missing
        // verionCode reads as 0 and keeps 5.
        int serviceCode = jsonObject.optInt("verionCode");
        if (serviceCode != 0) {
            versionCode = serviceCode;
        }
        // 下载人数
        downCount = JsonUtils.optFirstInt(jsonObject, "download_count", "downloadCount");
        // 热点
        hotRate = JsonUtils.optFirstInt(jsonObject, "hotRate");

        // 占用空间
        downloadSize = JsonUtils.optFirstLong(jsonObject, "download_size", "downloadSize");

        // 小图标
        smallCover = StringUtils.normalize(jsonObject.optString("small_cover"));
        // 状态
        status = StringUtils.normalize(jsonObject.optString("property_flag"));
        // Read before the status check below, which needs it.
        openServiceTime = jsonObject.optLong("openServiceTime");

        // TextUtils.isEmpty covers null and empty, so after this block status is never null: a
        // real flag, news for a recent open time, or an empty string.
        if (TextUtils.isEmpty(status)) {
            // 状态为空 需要判断是否为最新时间
            if (TimeUtils.getInstance().isRecent(openServiceTime)) {
                status = TYPE_NEW;
            } else {
                status = "";
            }
        }

        fileType = StringUtils.normalize(jsonObject.optString("download_type"));
        // optString yields an empty string for a missing key, so the equals calls below never meet
        // null; only crack or modSoftware sets isCrack.
        coop_flag = jsonObject.optString("coop_flag");
        isCrack = coop_flag.equals("crack");
        if (!isCrack) {
            isCrack = coop_flag.equals("modSoftware");
        }
        speed_version_name = JsonUtils.optFirstString(jsonObject, "speed_version_name");
        // 标准分类名称
        standardCategoryName = JsonUtils.optFirstString(jsonObject, "standard_category_name", "standardCategoryName");
        secStandardCategoryName = JsonUtils.optFirstString(jsonObject, "sec_standard_category_name");
        // 加速地址
        speedUrl = JsonUtils.optFirstString(jsonObject, "speed_download_url");
        cover = JsonUtils.optFirstString(jsonObject, "cover");
        videoUrl = JsonUtils.optFirstString(jsonObject, "video");
        // -------speed
        speed_download_size = jsonObject.optLong("speed_download_size");
        speed_download_md5 = JsonUtils.optFirstString(jsonObject, "speed_download_md5");
        speed_download_sign = JsonUtils.optFirstString(jsonObject, "speed_download_sign");

        // 更新时间
        releasedDatetime = jsonObject.optString("releasedDatetime");
        // 1 means a gift bag and 2 a subscription gift bag, as read by hasGift and
        // hasSubscribeGift.
        hasGift = JsonUtils.optFirstInt(jsonObject, "has_gift_bag_flag");
        btGameFlag = JsonUtils.optFirstInt(jsonObject, "btGameFlag");

        grade = JsonUtils.optFirstString(jsonObject, "grade");

        // A star text that is not a number, such as 4.5x, throws in parseFloat and the empty catch
        // leaves rating at 0; 4.5 gives 4.5f.
        try {
            String ratingString = JsonUtils.optFirstString(jsonObject, "star");

            if (!TextUtils.isEmpty(ratingString)) {
                rating = Float.parseFloat(ratingString);
            } else {
                rating = 0f;
            }
        } catch (Exception e) {
        }


        speed_version_code = jsonObject.optInt("speed_version_code");

        // 游戏豆
        awardPoint = jsonObject.optInt("awardPoint");

        // 是否可下载
        banDownloadFlag = jsonObject.optInt("banDownloadFlag");

        // 游戏语言
        language = JsonUtils.optFirstString(jsonObject, "supported_languages", "supportLanguage");

        // Only the listed flags get a label; news, an empty status and any unknown flag leave
        // propertyFlag null.
        if (TYPE_ACTIVITY.equals(status)) {
            // 活动
            propertyFlag = "活动";
        } else if (TYPE_EXCLUSIVE.equals(status)) {
            // 独家
            propertyFlag = "独家";
        } else if (TYPE_FIRST.equals(status)) {
            // 首发
            propertyFlag = "首发";
        } else if (TYPE_GIFT.equals(status)) {
            // 礼包
            propertyFlag = "礼包";
        } else if (TYPE_HOT.equals(status)) {
            // 热门
            propertyFlag = "热门";
        } else if (TYPE_RECOMMEND.equals(status)) {
            // 推荐
            propertyFlag = "推荐";
        } else if (TYPE_TEST.equals(status)) {
            // 封测
            propertyFlag = "封测";
        } else if (TYPE_SUPERB.equals(status)) {
            // 变态
            propertyFlag = "变态";
        }

        game_channel = jsonObject.optString("game_channel");

        confirm_publish_time_flag = JsonUtils.optFirstString(jsonObject, "confirm_publish_time_flag");
        released_datetime = jsonObject.optLong("released_datetime");
        foreshow_amout = jsonObject.optInt("foreshow_amout");
        // ucRetDto
        JSONObject jsonObjectUCDownload = jsonObject.optJSONObject("ucRetDto");
        if (jsonObjectUCDownload != null) {
            // The nested object is parsed as EntityGameDetailBean, which must be a subtype of this
            // class since it is stored in this field.
            mUCDownloadBean = new EntityGameDetailBean(jsonObjectUCDownload);
        }

        // The JSON status key feeds the subscription state, while the field named status came from
        // property_flag above.
        gameSubscribeStatus = jsonObject.optString("status");

        crack_tags_text = JsonUtils.optFirstString(jsonObject, "crack_tags_text");

        reminder = StringUtils.normalize(jsonObject.optString("reminder"));

        forAges = JsonUtils.optFirstString(jsonObject, "forAges");
        if (TextUtils.isEmpty(forAges)) {
            forAges = FOR_AGE_UPON_SIX;
        }

        containViolence = JsonUtils.optFirstString(jsonObject, "containViolence");
        if (TextUtils.isEmpty(containViolence)) {
            containViolence = "无";
        }

        // testVersionGameDto
        JSONObject testVersionGameObject = jsonObject.optJSONObject("testVersionGameDto");
        // Must stay after downloadUrl, released_datetime, gameSubscribeStatus and
        // confirm_publish_time_flag are set, since both checks call isSubscribe; the nested bean
        // is assigned first because both checks return false while it is null. Each result is
        // written into the nested bean and into this bean.
        if (testVersionGameObject != null) {
            mTestVersionGameBean = new EntityGameDetailBean(testVersionGameObject);
            isRelativeTestVersionGame = mTestVersionGameBean.isRelativeTestVersionGame = isRelativeTestVersionGame();
            isRelativeSubscribeGame = mTestVersionGameBean.isRelativeSubscribeGame = isRelativeSubscribeGame();
        }

        // 中心URL地址 默认为空
        gmCenterUrl = JsonUtils.optFirstString(jsonObject, "gmCenterUrl");
        // 加上标题的变更
        setTitle();
    }

    /**
     * 设置标题
     */
    protected void setTitle() {
        // 审核模式下 如果审核标题不为空 切换当前游戏名称显示
        boolean isGovInspectOn = CrackTipManager.getInstance().isGovInspectOn();
        // Runs last in the JSON constructor so title and gfTitle are both read; the Parcel
        // constructor does not call it, so a parcelled title keeps whatever was written. An empty
        // gfTitle keeps the original title even in inspection mode.
        if (isGovInspectOn) {
            if (!TextUtils.isEmpty(gfTitle)) {
                title = gfTitle;
            }
        }
    }

    // 获取标题
    public String getTitle() {
        return title;
    }

    // 是否禁止下载
    public boolean isUnAllowDownload() {
        // Any value other than 1, including 0 from a missing key, allows download.
        return banDownloadFlag == 1;
    }

    // 是否BT游戏
    public boolean isBtGame() {
        return btGameFlag == 1;
    }

    // 是否有礼包
    public boolean hasGift() {
        // Any other hasGift value, including 0, makes both this and hasSubscribeGift false.
        return hasGift == 1;
    }

    // 是否有预约礼包
    public boolean hasSubscribeGift() {
        return hasGift == 2;
    }

    /**
     * 判断是否是预约游戏
     */
    public boolean isSubscribe() {
        // 判断预约游戏
        boolean isSubscribe = true;
        long onlineTime = released_datetime;
        // released_datetime may be in seconds or milliseconds; by digit count, a 10-digit seconds
        // value is scaled by 1000 and a 13-digit millisecond value is kept. Zero has one digit and
        // stays 0.
        if ((onlineTime + "").length() <= 10) {
            onlineTime = onlineTime * 1000;
        }

        // 判断是否是预约游戏
        if (!TextUtils.isEmpty(downloadUrl)) {
            // A known release time already in the past settles it as released; a future or zero
            // time falls through to the status checks.
            if (onlineTime > 0) {
                long nowTime = System.currentTimeMillis();
                isSubscribe = (nowTime - onlineTime) > 0 ? false : true;
            }
            // Then published means released; otherwise it stays pre-release only if the status is
            // foreshow or confirm_publish_time_flag is non-empty. Example: URL present, time 0,
            // status empty and flag empty gives false.
            if (isSubscribe) {
                isSubscribe = !SEARCH_TYPE_PUBLISHED.equals(gameSubscribeStatus);
                if (isSubscribe) {
                    // 非预约状态且上线时间标识为空 视为已上线
                    isSubscribe = SEARCH_TYPE_SUBSCRIBE.equals(gameSubscribeStatus)
                            || !TextUtils.isEmpty(confirm_publish_time_flag);
                }
            }
        }
        return isSubscribe;
    }

    /**
     * 是否有相关联游戏
     */
    public boolean isRelativeGame() {
        // Combines the two private checks below but reads the current fields on each call instead
        // of the values cached during parsing: true when a pre-release game has a published test
        // version, or a published game has a foreshow one.
        if (mTestVersionGameBean != null) {
            // 一、主游戏为未上线预约游戏 相关测试游戏已上线
            if (isSubscribe()) {
                if (!TextUtils.isEmpty(mTestVersionGameBean.gameSubscribeStatus)) {
                    return SEARCH_TYPE_PUBLISHED.equals(mTestVersionGameBean.gameSubscribeStatus);
                }
            } else {
                // 二、主游戏已上线 相关游戏为预约游戏
                if (!isSubscribe() && !TextUtils.isEmpty(gameSubscribeStatus)) {
                    if (SEARCH_TYPE_PUBLISHED.equals(gameSubscribeStatus)) {
                        if (!TextUtils.isEmpty(mTestVersionGameBean.gameSubscribeStatus)) {
                            return SEARCH_TYPE_SUBSCRIBE.equals(mTestVersionGameBean.gameSubscribeStatus);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否相关测试已上线游戏
     */
    private boolean isRelativeTestVersionGame() {
        // True only when this game is pre-release and the test-version bean reports published;
        // called once from the JSON constructor.
        if (mTestVersionGameBean != null) {
            if (isSubscribe()) {
                if (!TextUtils.isEmpty(mTestVersionGameBean.gameSubscribeStatus)) {
                    return SEARCH_TYPE_PUBLISHED.equals(mTestVersionGameBean.gameSubscribeStatus);
                }
            }
        }
        return false;
    }

    /**
     * 是否相关预约游戏
     */
    private boolean isRelativeSubscribeGame() {
        // True only when isSubscribe says released, this game's own status is published and the
        // test-version bean is foreshow.
        if (mTestVersionGameBean != null) {
            if (!isSubscribe()) {
                if (!TextUtils.isEmpty(gameSubscribeStatus)) {
                    if (SEARCH_TYPE_PUBLISHED.equals(gameSubscribeStatus)) {
                        if (!TextUtils.isEmpty(mTestVersionGameBean.gameSubscribeStatus)) {
                            return SEARCH_TYPE_SUBSCRIBE.equals(mTestVersionGameBean.gameSubscribeStatus);
                        }
                    }
                }
            }
        }
        return false;
    }

    public static EntitySimpleAppInfoBean buildDefault() {
        // Built through the no-arg constructor, so nothing is parsed and setTitle does not run;
        // callers can tell it apart by isDefault.
        EntitySimpleAppInfoBean entitySimpleAppInfoBean = new EntitySimpleAppInfoBean();
        entitySimpleAppInfoBean.isDefault = true;
        return entitySimpleAppInfoBean;
    }

    @Override
    public Object clone() {
        EntitySimpleAppInfoBean beanClone = null;
        try {
            // Object.clone copies fields one to one, so nested beans and strings are shared with
            // the original; if the superclass throws CloneNotSupportedException the trace is
            // printed and null is returned.
            beanClone = (EntitySimpleAppInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return beanClone;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly.
        dest.writeInt(this.appId);
        dest.writeInt(this.latestVersionId);
        dest.writeString(this.icon);
        dest.writeString(this.smallCover);
        dest.writeString(this.title);
        dest.writeInt(this.downCount);
        dest.writeLong(this.downloadSize);
        dest.writeString(this.summary);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.pkg);
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.standardCategoryName);
        dest.writeString(this.secStandardCategoryName);
        dest.writeString(this.fileType);
        dest.writeString(this.status);
        // Booleans go out as one byte, 1 or 0, and are read back as nonzero; adding a field needs
        // a write here and a read at the same position in the Parcel constructor.
        dest.writeByte(this.isCrack ? (byte) 1 : (byte) 0);
        dest.writeString(this.speedUrl);
        dest.writeString(this.cover);
        dest.writeString(this.videoUrl);
        dest.writeFloat(this.rating);
        dest.writeByte(this.clickable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.speed_download_size);
        dest.writeString(this.speed_download_md5);
        dest.writeString(this.speed_download_sign);
        dest.writeInt(this.speed_version_code);
        dest.writeString(this.speed_version_name);
        dest.writeLong(this.openServiceTime);
        dest.writeInt(this.awardPoint);
        dest.writeInt(this.scoreStatus);
        dest.writeString(this.downFrom);
        dest.writeString(this.source);
        dest.writeString(this.sourceObject);
        dest.writeString(this.downloadFlag);
        dest.writeInt(this.downloadType);
        dest.writeString(this.propertyFlag);
        dest.writeString(this.mFilePath);
        dest.writeString(this.mApkPath);
        dest.writeByte(this.mHasSpeed ? (byte) 1 : (byte) 0);
        dest.writeString(this.game_channel);
        dest.writeString(this.gfTitle);
        dest.writeString(this.releasedDatetime);
        dest.writeString(this.grade);
        dest.writeInt(this.btGameFlag);
        dest.writeString(this.appType);
        dest.writeString(this.author_name);
        dest.writeString(this.categoryName);
        dest.writeInt(this.versionId);
        dest.writeInt(this.hotRate);
        dest.writeInt(this.foreshow_amout);
        dest.writeString(this.confirm_publish_time_flag);
        dest.writeLong(this.released_datetime);
        dest.writeString(this.coop_flag);
        dest.writeString(this.mFilePathUC);
        dest.writeByte(this.isWorthPlay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCPS ? (byte) 1 : (byte) 0);
        dest.writeByte(this.subscribe ? (byte) 1 : (byte) 0);
        dest.writeString(this.gameSubscribeStatus);
        dest.writeString(this.crack_tags_text);
        dest.writeString(this.realPkg);
        dest.writeInt(this.banDownloadFlag);
        dest.writeInt(this.hasGift);
        dest.writeString(this.language);
        dest.writeString(this.reminder);
        dest.writeString(this.forAges);
        dest.writeString(this.containViolence);
        // Nested beans are written together with their class, so the reader can rebuild the
        // EntityGameDetailBean subtype; a null bean is also accepted.
        dest.writeParcelable(this.mUCDownloadBean, flags);
        dest.writeParcelable(this.mTestVersionGameBean, flags);
        dest.writeByte(this.isRelativeTestVersionGame ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRelativeSubscribeGame ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.gmCenterUrl);
        // The last five values are inherited from the superclass and close the stream; the reader
        // takes them last as well.
        dest.writeString(this.msg);
        dest.writeString(this.code);
        dest.writeString(this.clickId);
        dest.writeString(this.downId);
        dest.writeInt(this.eventPosition);
    }

    /**
     * Mirrors writeToParcel read for read; one missing or extra read shifts every later field. No
     * JSON derivation or setTitle runs here, so propertyFlag and the cached relation flags come
     * back exactly as written.
     */
    protected EntitySimpleAppInfoBean(Parcel in) {
        this.appId = in.readInt();
        this.latestVersionId = in.readInt();
        this.icon = in.readString();
        this.smallCover = in.readString();
        this.title = in.readString();
        this.downCount = in.readInt();
        this.downloadSize = in.readLong();
        this.summary = in.readString();
        this.downloadUrl = in.readString();
        this.pkg = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.standardCategoryName = in.readString();
        this.secStandardCategoryName = in.readString();
        this.fileType = in.readString();
        this.status = in.readString();
        this.isCrack = in.readByte() != 0;
        this.speedUrl = in.readString();
        this.cover = in.readString();
        this.videoUrl = in.readString();
        this.rating = in.readFloat();
        this.clickable = in.readByte() != 0;
        this.speed_download_size = in.readLong();
        this.speed_download_md5 = in.readString();
        this.speed_download_sign = in.readString();
        this.speed_version_code = in.readInt();
        this.speed_version_name = in.readString();
        this.openServiceTime = in.readLong();
        this.awardPoint = in.readInt();
        this.scoreStatus = in.readInt();
        this.downFrom = in.readString();
        this.source = in.readString();
        this.sourceObject = in.readString();
        this.downloadFlag = in.readString();
        this.downloadType = in.readInt();
        this.propertyFlag = in.readString();
        this.mFilePath = in.readString();
        this.mApkPath = in.readString();
        this.mHasSpeed = in.readByte() != 0;
        this.game_channel = in.readString();
        this.gfTitle = in.readString();
        this.releasedDatetime = in.readString();
        this.grade = in.readString();
        this.btGameFlag = in.readInt();
        this.appType = in.readString();
        this.author_name = in.readString();
        this.categoryName = in.readString();
        this.versionId = in.readInt();
        this.hotRate = in.readInt();
        this.foreshow_amout = in.readInt();
        this.confirm_publish_time_flag = in.readString();
        this.released_datetime = in.readLong();
        this.coop_flag = in.readString();
        this.mFilePathUC = in.readString();
        this.isWorthPlay = in.readByte() != 0;
        this.isCPS = in.readByte() != 0;
        this.subscribe = in.readByte() != 0;
        this.gameSubscribeStatus = in.readString();
        this.crack_tags_text = in.readString();
        this.realPkg = in.readString();
        this.banDownloadFlag = in.readInt();
        this.hasGift = in.readInt();
        this.language = in.readString();
        this.reminder = in.readString();
        this.forAges = in.readString();
        this.containViolence = in.readString();
        // This class's loader resolves the nested bean class recorded by writeParcelable.
        this.mUCDownloadBean = in.readParcelable(EntitySimpleAppInfoBean.class.getClassLoader());
        this.mTestVersionGameBean = in.readParcelable(EntitySimpleAppInfoBean.class.getClassLoader());
        this.isRelativeTestVersionGame = in.readByte() != 0;
        this.isRelativeSubscribeGame = in.readByte() != 0;
        this.isDefault = in.readByte() != 0;
        this.gmCenterUrl = in.readString();
        this.msg = in.readString();
        this.code = in.readString();
        this.clickId = in.readString();
        this.downId = in.readString();
        this.eventPosition = in.readInt();
    }

    /**
     * Android finds this object by the name CREATOR; createFromParcel and newArray delegate to the
     * helpers below, which call the Parcel constructor and allocate a null-filled array.
     */
    public static final Creator<EntitySimpleAppInfoBean> CREATOR = new Creator<EntitySimpleAppInfoBean>() {
        @Override
        public EntitySimpleAppInfoBean createFromParcel(Parcel source) {
            return parseBean(source);
        }

        @Override
        public EntitySimpleAppInfoBean[] newArray(int size) {
            return newBeanArray(size);
        }

        public EntitySimpleAppInfoBean parseBean(Parcel in) {
            return new EntitySimpleAppInfoBean(in);
        }

        public EntitySimpleAppInfoBean[] newBeanArray(int size) {
            return new EntitySimpleAppInfoBean[size];
        }
    };
}
