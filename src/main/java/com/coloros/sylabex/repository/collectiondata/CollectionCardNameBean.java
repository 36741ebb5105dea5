/*
 * Gson-mapped bean pairing a card name with a sort value, both kept as strings under the JSON keys
 * cardName and sort; @Keep preserves it under code shrinking.
 */
package com.coloros.sylabex.repository.collectiondata;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

/**
 * 卡片名称bean.
 */
@Keep
public class CollectionCardNameBean {
    /**
     * 卡片名称
     */
    @SerializedName("cardName")
    private String mCardName;

    /**
     * 排序
     */
    @SerializedName("sort")
    private String mSort;

    /**
     * Both values are stored as given, with no null or format check on sort.
     */
    public CollectionCardNameBean(String cardName, String sort) {
        this.mCardName = cardName;
        this.mSort = sort;
    }

    public String getCardName() {
        return mCardName;
    }

    public String getSort() {
        return mSort;
    }

    public void setCardName(String cardName) {
        this.mCardName = cardName;
    }

    public void setSort(String sort) {
        this.mSort = sort;
    }
}
