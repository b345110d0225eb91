package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * this class defines category model, which stands for channel item of category page<br/>
 * 
 * 
 */
public class Category implements Serializable
{
    /** All channel ids */
    /** 电影、综艺、动漫、电视剧、纪录片(因为配置表默认显示为0)，电视剧和动漫在配置表合并，无效ID*/
    public static final int CATEGORY_INDEX_ID = 0;
    
    /** 电影，频道id为"1"*/
    public static final int CATEGORY_INDEX_MOIVE = 1;
    
    /** 电视剧，频道id为"2"*/
    public static final int CATEGORY_INDEX_TV = 2;
    
    /** 纪录片，频道id为"3"*/
    public static final int CATEGORY_INDEX_DOCUMENTARY = 3;
    
    /** 动漫，频道id为"4"*/
    public static final int CATEGORY_INDEX_COMIC = 4;
    
    /** 音乐，频道id为"5"*/
    public static final int CATEGORY_INDEX_MUSIC = 5;
    
    /** 综艺，频道id为"6"*/
    public static final int CATEGORY_INDEX_VARIETY = 6;
    
    /** 娱乐，频道id为"7"*/
    public static final int CATEGORY_INDEX_ENT = 7;
    
    /** 游戏，频道id为"8"*/
    public static final int CATEGORY_INDEX_GAME = 8;
    
    /** 旅游，频道id为"9"*/
    public static final int CATEGORY_INDEX_TRAVEL = 9;
    
    /** 预告片，频道id为"10"*/
    public static final int CATEGORY_INDEX_TRAILERS = 10;

    /** 3D，频道id为"10"*/
    public static final int CATEGORY_INDEX_3D = 10;
    
    /** 公开课，频道id为"11"*/
    public static final int CATEGORY_INDEX_OPENCOURSES = 11;
    
    /** 教育，频道id为"12"*/
    public static final int CATEGORY_INDEX_EDUCATION = 12;
    
    /** 	时尚，频道id为"13"*/
    public static final int CATEGORY_INDEX_FASHION = 13;
    
    /** 时尚综艺，频道id为"14"*/
    public static final int CATEGORY_INDEX_FASHION_VARIETY = 14;
    
    /** 儿童，频道id为"15"*/
    public static final int CATEGORY_INDEX_CHILD = 15;
    
    /** 微电影，频道id为"16"*/
    public static final int CATEGORY_INDEX_MICROFILM = 16;
    
    /** 体育，频道id为"17"*/
    public static final int CATEGORY_INDEX_SPORTS = 17;
    
    /** 奥运，频道id为"18"*/
    public static final int CATEGORY_INDEX_OLYMPUS = 18;

    /** 广告，频道id为"20"*/
    public static final int CATEGORY_INDEX_AD = 20;
    
    /** 汽车，频道id为"26"*/
    public static final int CATEGORY_INDEX_CAR = 26;
    
    /** 原创，频道id为"27"*/
    public static final int CATEGORY_INDEX_ORIGINAL = 27;

    /** 军事，频道id为"28"*/
    public static final int CATEGORY_INDEX_WAR = 28;
    
    /** 健康养生，频道id为"32"*/
    public static final int CATEGORY_INDEX_HEALTHY = 32;
    
    /** 福利，频道id为"33"*/
    public static final int CATEGORY_INDEX_WELFARE = 33;

    /** 超清，频道id为"-2"*/
    public static final int CATEGORY_INDEX_SUPERHD= -2;
    
    /** 搞笑，频道id为"22"*/
    public static final int CATEGORY_INDEX_FUNNY = 22;

    /** 科技，频道id为"30"*/
    public static final int CATEGORY_INDEX_TECHNOLOGY = 30;

    /** 语录，频道id为"31"*/
    public static final int CATEGORY_INDEX_TALK_SHOW = 31;

    /** 母婴，频道id为"29"*/
    public static final int CATEGORY_INDEX_INFANT = 29;

    /** 经济，频道id为"24"*/
    public static final int CATEGORY_INDEX_ECONOMIC = 24;

    /** 资讯，频道id为"25"*/
    public static final int CATEGORY_INDEX_INFORMATION = 25;

    /** 影视资讯，频道id为"8202"*/
    public static final int CATEGORY_INDEX_FILM_NEWS = 8202;
    /** 生活，频道id为"21"*/
    public static final int CATEGORY_INDEX_LIFE = 21;

    /** 爱奇艺，（个人主页）频道id为"102"*/
    public static final int CATEGORY_INDEX_QIYI = 102;

    /**全片，频道id为"8191"*/
    public static final int CATEGORY_INDEX_WHOLE_MOVIE = 8191;
    /**
     * Not to be confused with CATEGORY_INDEX_HOTSPOT (8196); these are two separate ids.
     */
    public static final int CATEGORY_INDEX_HOT_SPOT = 8193;
    /**
     * Ids in this block are not in numeric order: 8191, 8193, 8192, 8204, then 8194 to 8196
     * follow.
     */
    public static final int CATEGORY_INDEX_BILLBOARD = 8192;
    public static final int CATEGORY_INDEX_READ = 8204;

    /** 频道id为"8194"*/
    public static final int CATEGORY_INDEX_GUESS = 8194;

    /** 爱情 频道id为"8195"*/
    public static final int CATEGORY_INDEX_LOVE = 8195;

    /** 热点，频道id为"8196"*/
    public static final int CATEGORY_INDEX_HOTSPOT = 8196;

    /**vip专区频道id="94"*/
    public static final int CATEGORY_INDEX_VIPHOME = 94;
    /** 其他，频道id为"97"*/
    public static final int CATEGORY_INDEX_OTHER = 97;

    /** 测试，频道id为"99"*/
    public static final int CATEGORY_INDEX_TEST = 99;

    /**
     * 频道id=4998
     */
    public static final int CATEGORY_INDEX_NEW = 4998;

    /**podcast，频道id为"1012"*/
    public static final int CATEGORY_INDEX_PICSUU = 1012;

    /**杜比，频道id为"1015"*/
    public static final int CATEGORY_INDEX_DOLBY = 1015;

    /**直播，频道id为"1017"*/
    public static final int CATEGORY_INDEX_LIVE = 1017;
    
    /**应用推荐，频道id = "-102"*/
    public static final int CATEGORY_INDEX_APP_RECOMMEND = -102;
    
    /** 第二屏游戏*/
    public static final int CATEGORY_INDEX_GAME_HOME_PAGE = -101;

    /** 票务，频道id为"-100"*/
    public static final int CATEGORY_INDEX_TICKET = -100;
    
    /**
     * 精品首页，1080p，频道id为"1014"
     */
    public static final int CATEGORY_INDEX_1080P = 1014;
    /**
     * 底部提示，频道id为"1001"
     */
    public static final int CATEGORY_INDEX_BOTTOM_TIPS_ID = 1001;

    /**
     * GPS 频道id为"1023"
     */
    public static final int CATEGORY_INDEX_GPS = 1023;
    
    /**
     * 订阅频道
     */
    public static final int CATEGORY_INDEX_SUBSCRIBE = 1024;

    /**
     * 新版大V号 1025
     */
    public static final int CATEGORY_INDEX_BIG_HEAD = 1025;
    public String mLeafCategories;
    /**
     * Numeric id kept apart from the string mCategoryId; toString prints both, so they need not
     * match.
     */
    public int _id;
    
    /** id can be "0"(default), "1", "2", etc */
    public String mCategoryId;
    
    /** category name is dependent on channel id like "综艺","电影","音乐","全部"*/
    public String mCategoryName;
    
    /** page number  ,the value have to be "1" in our requirement*/
    public String mPageNo;
    
    /** sort type:1  -- time , 2 -- pay attention to the degree*/
    @Deprecated
    public String mSort;
    
    /**
     * Debug form only. For _id=3, mCategoryId="1" and mCategoryName="电影" it gives "id::3,
     * mCategoryId::1, name::电影". Unset string fields print as "null".
     */
    @Override
    public String toString(){
    	return new StringBuffer().append("id::").append(_id).append(", mCategoryId::").append(mCategoryId)
    	.append(", name::").append(mCategoryName).toString();
    }
}
