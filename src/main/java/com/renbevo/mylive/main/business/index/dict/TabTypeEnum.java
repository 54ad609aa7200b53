package com.renbevo.mylive.main.business.index.dict;

/**
 * The main screen's bottom tabs, by the type string the server (/v4/init/index) and the "tab_type"
 * extra name them.
 */
public enum TabTypeEnum {
    Home("INDEX", "首页"),
    Square("GROUP", "广场"),
    PrivateRoom("PRIVATE", "私密"),
    Message("MESSAGE", "消息"),
    Personal("PERSONAL", "我的");

    private final String type;
    private final String title;

    TabTypeEnum(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The tab of this type string, or null when there is none.
     */
    public static TabTypeEnum getInstanceByType(String type) {
        for (TabTypeEnum tab : values()) {
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }
}
