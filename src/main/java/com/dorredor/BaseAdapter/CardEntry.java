/*
 * Holds two int values, iconPic and iconName, behind getters and setters; extending TypeEntry lets
 * RVBaseAdapter keep it as a list entry.
 */
package com.dorredor.BaseAdapter;

public class CardEntry extends TypeEntry {
    private int iconPic;    // 图片
    private int iconName;   // 文字

    public CardEntry(int iconPic, int iconName) {
        this.iconPic = iconPic;
        this.iconName = iconName;
    }

    public int getIconPic() {
        return iconPic;
    }

    public void setIconPic(int iconPic) {
        this.iconPic = iconPic;
    }

    public int getIconName() {
        return iconName;
    }

    public void setIconName(int iconName) {
        this.iconName = iconName;
    }
}
