// Stand-in for the vendor UI library's popup list entry: icon, title, checked and enabled state and group id.
package com.garberex.appcompat.poplist;

import android.graphics.drawable.Drawable;

public class PopupListItem {
    private final Drawable icon;
    private final String title;
    private final boolean checkable;
    private boolean checked;
    private final boolean enable;
    private int groupId;

    public PopupListItem(Drawable icon, String title, boolean enable) {
        this(icon, title, false, false, enable);
    }

    public PopupListItem(Drawable icon, String title, boolean checkable, boolean checked, boolean enable) {
        this.icon = icon;
        this.title = title;
        this.checkable = checkable;
        this.checked = checked;
        this.enable = enable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /** No entry here carries a sub-menu. */
    public boolean hasSubMenu() {
        return false;
    }

    public static class Builder {
        private Drawable icon;
        private String title;
        private boolean checked;
        private boolean enable = true;
        private int groupId;

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIsChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder setIsEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder setGroupId(int groupId) {
            this.groupId = groupId;
            return this;
        }

        public PopupListItem build() {
            PopupListItem item = new PopupListItem(icon, title, false, checked, enable);
            item.setGroupId(groupId);
            return item;
        }
    }
}
