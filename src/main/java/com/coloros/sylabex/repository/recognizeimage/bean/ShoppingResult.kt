/*
 * Turns a nullable ShoppingBean into per-vendor groups of similar products, and offers helpers
 * that rescale detection rectangles and map vendor string resources to report codes. The init
 * block builds one Group each for Pinduoduo, JD and Taobao data, in that order, through
 * generalGroup. generalGroup fills products and their key/value maps through
 * insertProductDataAdapter, and takes a rectangle from the rectangle object or the box string.
 * addData inserts each group into mSupplierDataList and mSupplierShowInfoList at the same index,
 * so the two lists stay aligned.
 */
package com.coloros.sylabex.repository.recognizeimage.bean

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import com.coloros.sylabex.R
import app.util2.Logger

class ShoppingResult constructor(bean: ShoppingBean?, width: Int, height: Int) {
    companion object {
        const val TAG = "ShoppingResult"

        val PINGDUODUO_RES_ID = R.string.pinduoduo
        val JINGDONG_RES_ID = R.string.jd
        val TAOBAO_RES_ID = R.string.tao_bao

        /**
         * Scales detect from the shown image's coordinates back to the original bitmap's. A shown
         * size of 0 falls back to the original size, which gives a 1:1 copy. Returns null for a
         * null or recycled bitmap or a null detect.
         */
        fun getOriginRatioDetectRect(
            originImage: Bitmap?,
            detect: Rect?,
            showImgWidth: Int,
            showImgHeight: Int
        ): Rect? {
            if (originImage == null || originImage.isRecycled) {
                return null
            }
            val oW = originImage.width
            val oH = originImage.height
            val sW = if (showImgWidth == 0) {
                oW
            } else {
                showImgWidth
            }
            val sH = if (showImgHeight == 0) {
                oH
            } else {
                showImgHeight
            }

            val rectF = RectF()
            if (null != detect) {
                // Integer math multiplies before dividing and truncates each edge: with oW 2000,
                // sW 1000 and left 150, left becomes 300. The float round trip adds no precision.
                rectF.left = (detect.left * oW / sW).toFloat()
                rectF.top = (detect.top * oH / sH).toFloat()
                rectF.right = (detect.right * oW / sW).toFloat()
                rectF.bottom = (detect.bottom * oH / sH).toFloat()
                return Rect(
                    rectF.left.toInt(),
                    rectF.top.toInt(),
                    rectF.right.toInt(),
                    rectF.bottom.toInt()
                )
            }
            return null
        }

        /**
         * Only Pinduoduo maps to "1" and Taobao to "2". JD and any other id give an empty string,
         * which becomes each product's company field.
         */
        fun getReportCompanyNameByResId(id: Int): String {
            if (id == PINGDUODUO_RES_ID) {
                return "1"
            } else if (id == TAOBAO_RES_ID) {
                return "2"
            }
            return ""
        }
    }

    /**
     * Each ordinal is compared with showType in addData: visenze 0 pairs with Taobao, pinduoduo 1
     * with Pinduoduo, and jd 2 with JD.
     */
    enum class Priority {
        visenze, pinduoduo, jd
    }

    class Product {
        var mName: String? = null
        var mUrl: String? = null
        var mDeeplink: String? = null
        var mScore = 0.0
        var mImageUrl: String? = null
        var mPrice: String? = null
        var mVendor: String? = null
        var mPackageName: String? = null
        var mHapUrl: String? = null
        var mCategoryName: String? = null
    }

    class Group {
        var mCompanyNameResId = 0
        var mProducts: MutableList<Product> = ArrayList()
        var mCategoryId: String? = null
        var mCategoryList: String? = null
        var mCategoryName: String? = null
        var mBox: String? = null
        var mRect: Rect? = null
        var mImId: String? = null
        var mSelected = false
        var sort = 0
        var storeSources: MutableList<ShoppingBean.StoreSources> = ArrayList()
        var mSupplierShowInfoList: MutableList<HashMap<String, Any?>> = ArrayList()

        companion object {
            fun getRectFormBox(box: String?, companyNameResId: Int, width: Int, height: Int): Rect? {
                if (!TextUtils.isEmpty(box)) {
                    val boxArray =
                        box!!.split(",").toTypedArray()
                    if (boxArray.size > limit) {
                        //左上角X 左上角Y 预测框宽 预测框高
                        val rect = Rect()
                        if (companyNameResId == TAOBAO_RES_ID) {
                            rect.left = boxArray[index0].toInt()
                            rect.top = boxArray[index1].toInt()
                            rect.right = boxArray[index2].toInt()
                            rect.bottom = boxArray[index3].toInt()
                        } else if (companyNameResId == PINGDUODUO_RES_ID) {
                            // Example: width 1000, height 800 and box "0.1,0.2,0.5,0.25" give left
                            // 100, top 160, right 600, bottom 360.
                            rect.left = (width * boxArray[index0].toDouble()).toInt()
                            rect.top = (height * boxArray[index1].toDouble()).toInt()
                            rect.right = rect.left + (width * boxArray[index2].toDouble()).toInt()
                            rect.bottom = rect.top + (height * boxArray[index3].toDouble()).toInt()
                        }
                        return rect
                    }
                }
                return null
            }

            // These indices and limit are mutable and shared by every call, so changing them
            // changes box parsing for all groups.
            var index0 = 0
            var index1 = 1
            var index2 = 2
            var index3 = 3
            var limit = 3
        }
    }

    /**
     * Appends by default, and a group whose vendor matches showType goes to index 0. Init adds
     * Pinduoduo, JD, Taobao in turn, so showType 0 gives Taobao, Pinduoduo, JD, while showType 1
     * keeps the insertion order.
     */
    private fun addData(showType: Int, group: Group) {
        var position = mSupplierDataList.size
        if (Priority.jd.ordinal == showType && JINGDONG_RES_ID == group.mCompanyNameResId) {
            position = 0
        } else if (Priority.visenze.ordinal == showType && TAOBAO_RES_ID == group.mCompanyNameResId) {
            position = 0
        } else if (Priority.pinduoduo.ordinal == showType && PINGDUODUO_RES_ID == group.mCompanyNameResId) {
            position = 0
        }
        mSupplierDataList.add(position, group)
        mSupplierShowInfoList.add(position, group.mSupplierShowInfoList)
    }

    /**
     * Merges all non-null entries into one Group. Products and store sources accumulate, while
     * category list, box and image id are overwritten, so the last entry wins. Returns null for
     * null or empty input, or when no entry produced a product.
     */
    private fun generalGroup(
        snapShopVisenzeTao: List<ShoppingBean.PublicData?>?,
        companyNameResId: Int
    ): Group? {
        if (snapShopVisenzeTao != null && snapShopVisenzeTao.isNotEmpty()) {
            val group = Group()
            group.mCompanyNameResId = companyNameResId

            for (snapShop in snapShopVisenzeTao) {
                if (null == snapShop) {
                    continue
                }

                group.mCategoryList = snapShop.main_category_list
                if (null != snapShop.rectangle) {
                    group.mRect = Rect(
                        (snapShop.rectangle?.left ?: 0).toInt(),
                        (snapShop.rectangle?.top ?: 0).toInt(),
                        (snapShop.rectangle?.right ?: 0).toInt(),
                        (snapShop.rectangle?.bottom ?: 0).toInt()
                    )
                    group.mCategoryId = snapShop.rectangle?.cls
                    group.mCategoryName = snapShop.rectangle?.clsName
                }
                group.mBox = snapShop.box
                group.mImId = snapShop.imId
                // The box is parsed only while no rectangle has been set, so a rectangle from any
                // earlier entry wins over it.
                if (group.mRect == null && !TextUtils.isEmpty(group.mBox)) {
                    group.mRect = Group.getRectFormBox(group.mBox, companyNameResId, mWidth, mHeight)
                }
                insertProductDataAdapter(snapShop, group, companyNameResId)
                if (null != snapShop.StoreSources && snapShop.StoreSources!!.isNotEmpty()) {
                    for (storeSources in snapShop.StoreSources!!) {
                        val storeSourceSelf = ShoppingBean.StoreSources()
                        // Null or empty names and ids become a single space in the copies.
                        storeSourceSelf.name =
                            if (TextUtils.isEmpty(storeSources.name)) " " else storeSources.name
                        storeSourceSelf.storeId =
                            if (TextUtils.isEmpty(storeSources.storeId)) " " else storeSources.storeId
                        group.storeSources.add(storeSourceSelf)
                    }
                }
            }
            if (group.mSupplierShowInfoList.isNotEmpty()) {
                return group
            }
        }
        return null
    }

    private fun insertProductDataAdapter(
        snapShop: ShoppingBean.PublicData,
        group: Group,
        companyNameResId: Int
    ) {
        // Each sim yields one Product and one map, appended in step, so mProducts and the group's
        // map list stay index-aligned. Vendor and package name become a space when empty, and the
        // map swaps every other null for an empty string.
        if (snapShop.sims != null && snapShop.sims!!.isNotEmpty()) {
            for (sim in snapShop.sims!!) {
                val product = Product()
                product.mScore = sim.similarity
                product.mName = sim.skuName
                product.mUrl = sim.detailAppUrl
                product.mDeeplink = sim.deeplink
                product.mImageUrl = sim.imageUrl
                product.mPrice = sim.skuPrice
                product.mVendor = if (TextUtils.isEmpty(sim.wareLabel)) " " else sim.wareLabel
                product.mPackageName = if (TextUtils.isEmpty(sim.packageName)) " " else sim.packageName
                product.mHapUrl = sim.hapUrl
                product.mCategoryName = sim.categoryName
                group.mProducts.add(product)
                val item = HashMap<String, Any?>()
                item["deeplink"] = if (product.mDeeplink == null) "" else product.mDeeplink
                item["hap_url"] = if (product.mHapUrl == null) "" else product.mHapUrl
                item["url"] = if (product.mUrl == null) "" else product.mUrl
                item["package_name"] =
                    if (product.mPackageName == null) "" else product.mPackageName
                item["price"] = if (product.mPrice == null) "" else product.mPrice
                item["thumburl"] = if (product.mImageUrl == null) "" else product.mImageUrl
                item["title"] = if (product.mName == null) "" else product.mName
                item["vendor"] = if (product.mVendor == null) "" else product.mVendor
                item["class"] = if (product.mCategoryName == null) "" else product.mCategoryName
                item["company"] = getReportCompanyNameByResId(companyNameResId)
                group.mSupplierShowInfoList.add(item)
            }
        }
    }

    /**
     * These properties are declared before init, so they are set before init calls generalGroup
     * and addData, which read them.
     */
    var mSupplierDataList: MutableList<Group> = ArrayList()
    /**
     * Holds one inner list per group, and each inner list is the same object as that group's
     * mSupplierShowInfoList.
     */
    var mSupplierShowInfoList: MutableList<MutableList<HashMap<String, Any?>>> = ArrayList()
    var mWidth: Int = width
    var mHeight: Int = height
    var mShowType: Int = 0
    var mCompany: String? = null

    /**
     * When bean or its data is null, init logs and leaves both lists empty with mShowType 0. The
     * call order below fixes the order of groups not moved to the front.
     */
    init {
        val storeSources = bean?.data
        if (bean == null || storeSources == null) {
            Logger.log(TAG, "ShoppingBean is null")
        } else {
            mShowType = storeSources.showType
            mCompany = bean.company
            var group: Group? = generalGroup(storeSources.snapShopPinduoduo, PINGDUODUO_RES_ID)
            if (group != null) {
                addData(mShowType, group)
            }

            group = generalGroup(storeSources.snapShopJD, JINGDONG_RES_ID)
            if (group != null) {
                addData(mShowType, group)
            }

            group = generalGroup(storeSources.snapShopVisenzeTao, TAOBAO_RES_ID)
            if (group != null) {
                addData(mShowType, group)
            }
        }
    }
}
