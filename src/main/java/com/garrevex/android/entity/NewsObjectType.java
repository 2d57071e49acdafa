/*
 * Lists news categories, each with a tab position, a type string and a string resource id.
 * getTabType turns a tab index into a type string through a fixed switch.
 */
package com.garrevex.android.entity;

import com.garrevex.android.R;

public enum NewsObjectType {

    /**
     * 城事新闻
     */
    CITY_NEWS(0, "cityNews", R.string.news_tab_city_news),
    /**
     * 政府发布
     */
    GOVERNMENT_RELEASE(1, "affair", R.string.news_tab_government_release),
    /**
     * 视频
     */
    NEWS_VIDEO(2, "partyBuilding", R.string.news_tab_video),
    /**
     * 党建新闻
     */
    PARTY_BUILDING(3, "partyBuilding", R.string.news_tab_party_building),
    /**
     * 舆情监督
     */
    OPINION(4, "consensus", R.string.news_tab_opinion),
    /**
     * 滚动新闻
     */
    ROLL_NEWS(0, "rollNews", 0),
    /**
     * 党建视频
     */
    RPARTY_VIDEO(0, "partyVideo", 0),
    /**
     * 新闻搜索历史
     */
    NEWS_SEARCH_HISTORY(0, "searchHistory", 0);

    /**
     * Not unique: CITY_NEWS and the last three constants all use 0.
     */
    public int tabPos;

    public String type;

    /**
     * Constants that are not tabs use 0 here in place of a string resource id.
     */
    public int contentResId;

    NewsObjectType(int tabPos, String type, int contentResId){
        this.tabPos = tabPos;
        this.type = type;
        this.contentResId = contentResId;
    }

    /**
     * Does not read the tabPos fields, so changing a constant's tabPos does not change this
     * mapping. Index 2 returns PARTY_BUILDING's "partyBuilding" and 3 returns "consensus"; 4,
     * negatives and any other value fall back to "cityNews".
     */
    public static String getTabType(int tabPos){
        switch (tabPos){
            case 0:
                return CITY_NEWS.type;
            case 1:
                return GOVERNMENT_RELEASE.type;
            case 2:
                return PARTY_BUILDING.type;
            case 3:
                return OPINION.type;
            default:
                return CITY_NEWS.type;
        }
    }
}
