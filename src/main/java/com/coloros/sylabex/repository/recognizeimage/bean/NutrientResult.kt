package com.coloros.sylabex.repository.recognizeimage.bean

/**
 * Every field is a nullable String, so values keep whatever text the source sent, and an absent
 * field stays null rather than zero. Callers must parse numbers themselves.
 */
class NutrientResult {
    var foodName: String? = null
    var confidence: String? = null

    //可食部
    var ediblePart: String? = null

    //蛋白质
    var protein: String? = null

    //水分
    var moisture: String? = null
    //脂肪
    var fat: String? = null

    //碳水化合物
    var carbohydrate: String? = null

    //总膳食纤维
    var solkfloc: String? = null

    //热量 cal
    var heat: String? = null

    //热量 kj
    var heatKJ: String? = null

    /**
     * Kept as text like its sibling fields; no arithmetic ties it to fat or totalFattyAcid here.
     */
    var sfaPercent: String? = null

    //胆固醇
    var cholesterol: String? = null

    //饱和脂肪酸
    var saturatedFattyAcid: String? = null

    //单不饱和脂肪酸
    var monounsaturatedFattyAcid: String? = null

    //多不饱和脂肪酸
    var polyunsaturatedFattyAcid: String? = null

    //总脂肪酸
    var totalFattyAcid: String? = null

    /**
     * Like sfaPercent, stored as sent with no check against the other fatty-acid fields.
     */
    var mfaPercent: String? = null

    var pfaPercent: String? = null

    //维生素 A
    var vitaminA: String? = null

    var carotene: String? = null

    //硫胺素
    var vitaminB1: String? = null

    //核黄素维生素
    var vitaminB2: String? = null

    //烟酸维生素
    var vitaminB3: String? = null

    //抗坏血酸维生素
    var vitaminC: String? = null

    //α-生育酚当量
    var vitaminE: String? = null

    //吡哆醇维生素
    var vitaminB6: String? = null

    //总叶酸
    var vitaminB9: String? = null

    /**
     * Unlike most fields it has no label comment; it is filled the same way as the other vitamins.
     */
    var vitaminB12: String? = null

    //维生素 D
    var vitaminD: String? = null

    //泛酸维生素
    var vitaminB5: String? = null

    //钠
    var sodium: String? = null

    //钙
    var calcium: String? = null

    /**
     * Placed among the minerals but parsed like the rest, as an optional string.
     */
    var manganese: String? = null

    //铁
    var iron: String? = null

    //锌
    var zinc: String? = null

    //钾
    var potassium: String? = null

    //维生素 K
    var vitaminK: String? = null

    //赖氨酸
    var lysine: String? = null

    //亮氨酸
    var leucine: String? = null

    //异亮氨酸
    var isoleucine: String? = null

    //苯丙氨酸
    var phenylalanine: String? = null

    //蛋氨酸
    var methionine: String? = null

    //苏氨酸
    var threonine: String? = null

    //色氨酸
    var tryptophan: String? = null

    //缬氨酸
    var valine: String? = null

    //丙氨酸
    var alanine: String? = null

    //精氨酸
    var arginine: String? = null

    //天门冬氨酸
    var aspartic: String? = null

    //谷氨酸
    var glutamic: String? = null

    //甘氨酸
    var glycine: String? = null

    //组氨酸
    var histidine: String? = null

    //脯氨酸
    var proline: String? = null

    //丝氨酸
    var serine: String? = null

    //铜
    var copper: String? = null

    //磷
    var phosphorus: String? = null

    //碘
    var iodine: String? = null

    //硒
    var selenium: String? = null

    //铬
    var chromium: String? = null

    //氟
    var fluorine: String? = null

    //升糖指数
    var gi: String? = null

    //大豆异黄酮
    var soyIsoflavone: String? = null

    /**
     * The two keys name where parsing starts: the result object first, then the food array inside
     * it. Renaming either breaks lookup of every field above.
     */
    companion object {
        private const val TAG = "NutrientResult"
        const val JSON_RESULT_BEGIN_OBJECT = "resData"
        const val JSON_FOOD_BEGIN_ARRAY = "topFoodNutrientBeanList"
    }
}
