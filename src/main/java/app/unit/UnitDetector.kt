/*
 * Finds numbers followed by measurement units (weight, length, area, volume, temperature, power,
 * speed, pressure) in input text and emits each as a UnitResult intent. setSupports fills a
 * per-type regex table, and until it runs nothing is found. process scans that table under the
 * same lock, one type at a time in enum order. Each hit is length- and boundary-checked, split
 * into its numeric part and unit symbol, parsed to a double, normalized, and resolved against
 * UnitSingleton's unit map for its type. detectAll keeps every hit while detectOnce stops at the
 * first; both then hand over to the base detector.
 */
package app.unit

import android.content.Context
import app.detect.BaseDetector
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import app.util3.TimeUtil
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.regex.UnitSingleton
import java.util.EnumMap
import java.util.regex.Pattern

/**
 * Registered with BaseDetector as "UnitDetector"; the context is also used later to load each
 * type's unit map.
 */
class UnitDetector(context: Context) : BaseDetector(context, "UnitDetector") {
    companion object {
        private const val TAG = "UnitDetector"
    }

    // 匹配数字、小数点、逗号
    private val numberPattern = Pattern.compile(
        "\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?"
    )

    /**
     * Filled only by setSupports. EnumMap iterates keys in IntentType declaration order, which
     * decides which type wins in detectOnce; every read and write synchronizes on this map.
     */
    private val unitPatterns = EnumMap<IntentType, Pattern>(IntentType::class.java)

    /**
     * True for cased letters, any digit, or '-', '/', '_'. CJK characters have no case, so a
     * Chinese neighbour never rejects a match. In "abc5kg" the 'c' before "5kg" rejects it.
     */
    private fun isInvalid(char: Char): Boolean {
        return (char.isUpperCase() || char.isLowerCase() || char.isDigit()
                || "(-|/|_)".toRegex().containsMatchIn(char.toString()))
    }

    private fun process(inputIntent: IntentInput, outputIntent: IntentOutput, isAll: Boolean) {
        if (checkSkip(inputIntent, outputIntent)) return
        val text = inputIntent.text
        val excludes = inputIntent.config.disabledTypes
        val intentId = inputIntent.intentId
        TagLog.logDebug(TAG, "process [intentId = $intentId] start.")
        val timeStart = System.currentTimeMillis()
        // Holding the lock keeps setSupports from clearing or refilling the table mid-scan.
        synchronized(unitPatterns) {
            for (entry in unitPatterns.entries) {
                // Types listed in the config's disabledTypes are skipped; a null or empty list
                // disables nothing.
                if (!excludes.isNullOrEmpty() && excludes.contains(entry.key)) continue
                val timeStartEach = System.currentTimeMillis()
                val matcher = entry.value.matcher(text)
                while (matcher.find()) {
                    val group = matcher.group()
                    // Matches longer than 18 characters are logged and dropped instead of parsed.
                    if (group.length <= 18 && "\\d".toRegex().containsMatchIn(group)) {
                        val startIndex = matcher.start()
                        var endIndex = matcher.end()
                        // A match touching a letter, digit, '-', '/' or '_' on either side is
                        // rejected. In UNIT_LENGTH, "10 m/s" matches "10 m", but the following '/'
                        // discards it, leaving that span to UNIT_SPEED.
                        if (startIndex > 0 && isInvalid(text[startIndex - 1])) {
                            TagLog.logWarn(TAG, "process $group skip for letter-en!")
                            continue
                        }
                        if (endIndex < text.length && isInvalid(text[endIndex])) {
                            TagLog.logWarn(TAG, "process $group skip for letter-en!")
                            continue
                        }
                        // group starts with a digit, so numberPattern finds its run at index 0,
                        // and everything after that run is taken as the unit symbol.
                        val numberMatcher = numberPattern.matcher(group)
                        if (!numberMatcher.find()) continue
                        // 数字部分
                        val number = numberMatcher.group()
                        // The full numeric text, magnitude word included, goes to
                        // TimeUtil.parseChineseNumber. Its result multiplies the plain digits
                        // parsed below to give the stored value.
                        val value = TimeUtil.parseChineseNumber(number)
                        // 符号部分
                        val symbol = group.substring(number.length)
                        // Spaces, ASCII and full-width commas, and magnitude words are stripped so
                        // the digits parse as a double. "1,250.5 kg" gives number "1,250.5 "
                        // (trailing space included), symbol "kg" and targetValue "1250.5".
                        var targetValue = number
                            .replace("""(\s|,|，)""".toRegex(), "")
                            .replace("(万|十万|百万|千万|亿|十亿|百亿|千亿)".toRegex(), "")
                        val doubleValue = targetValue.toDoubleOrNull()
                        // Text that still isn't a valid double is logged, and only that match is
                        // skipped; scanning goes on.
                        if (doubleValue == null) {
                            TagLog.logWarn(TAG, "process ${entry.key} for [$group $number] failed!")
                            continue
                        }
                        val unitResult = UnitResult(entry.key).apply {
                            this.startIndex = startIndex
                            // endIndex is stored inclusive. In "重5kg" the match spans 1 until 4,
                            // so the result records 1 to 3.
                            this.endIndex = endIndex - 1
                            this.text = group
                            this.value = doubleValue * value
                            // The symbol is normalized before lookup. Removing "小" turns "英里/小时"
                            // into "英里/时", and compatibility glyphs such as "㎞" become "km".
                            this.symbol = symbol
                                .replace("小","")
                                .replace("㎞","km")
                                .replace("㎝","cm")
                                .replace("㎜","mm")
                                .replace("㎡","m2")
                            // The unit map is fetched again for every accepted match.
                            val baseUnitMap =
                                UnitSingleton.getInstance().getUnitMap(context, entry.key)
                            // An unknown symbol or a missing map keeps the normalized symbol as
                            // calSymbol and sets inMap to false.
                            this.calSymbol = baseUnitMap?.unitMap?.get(this.symbol) ?: this.symbol
                            this.inMap = baseUnitMap?.unitMap?.containsKey(this.symbol) ?: false
                        }
                        outputIntent.addIntent(unitResult, isAll)
                        // In once mode this returns straight out of process, so the recordCost and
                        // updateDetectorState calls after the loop are not reached.
                        if (!isAll) return
                    } else {
                        TagLog.logWarn(TAG, "process ${entry.key} skip for $group invalid!")
                    }
                }

                val timeEachEnd = System.currentTimeMillis()
                // Cost is recorded per type once its scan ends, including types that produced
                // nothing.
                outputIntent.recordCost(entry.key, timeEachEnd - timeStartEach)
                TagLog.logDebug(TAG, "process [intentId = $intentId, type = ${entry.key}] end. cost [${timeEachEnd - timeStartEach}].")
            }
        }

        val timeEnd = System.currentTimeMillis()
        outputIntent.updateDetectorState(name, 0)
        TagLog.logDebug(TAG, "process [intentId = $intentId] end. cost [${timeEnd - timeStart}].")
    }

    /**
     * Collects every accepted match across all supported types, then lets the base class continue.
     */
    override fun detectAll(input: IntentInput, output: IntentOutput) {
        process(input, output, true)
        super.detectAll(input, output)
    }

    /**
     * Stops at the first accepted match in enum order, then calls the base class.
     */
    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output, false)
        super.detectOnce(input, output)
    }

    /**
     * Rebuilds the table from scratch, so types left out of typeList stop being detected;
     * unsupported types are only logged. Each pattern repeats numberPattern's prefix followed by
     * one unit alternation.
     */
    override fun setSupports(typeList: List<IntentType>) {
        super.setSupports(typeList)
        synchronized(unitPatterns) {
            unitPatterns.clear()
            for (type in typeList) {
                when (type) {
                    // Alternation takes the first listed unit that fits, and a shorter pick would
                    // then fail the boundary check, so longer units come before their prefixes,
                    // for example "gr" before "g".
                    IntentType.UNIT_WEIGHT -> {
                        unitPatterns[type] = Pattern.compile("" +
                                "\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?" +
                                "(" + "yg|zg|ag|fg|pg|ng|\u00b5g|mg|kg|KG|Mg|Gg|Tg|Pg|Eg|Zg|Yg|打兰|dr|" +
                                "英石|st|美担|sh|英担|lh|短吨|长吨|lt|格令|gr|盎司|oz|磅|lb|克拉|ct|公担|g|G|q|吨|t|" +
                                "斤|两|担|钱|攸克|介克|阿克|飞克|皮克|奈克|微克|毫克|克|公克|千克|公斤|公吨|百万克|吉克|兆克|太克|拍克|艾克|皆克|泽克|佑克|尧克" +
                                ")")
                    }
                    // Likewise "mi" and "mm" are listed ahead of "m", so "5mi" is not cut to "5m"
                    // and then rejected.
                    IntentType.UNIT_LENGTH -> {
                        unitPatterns[type] = Pattern.compile("" +
                                "\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?" +
                                "(" +
                                "弗隆|fur|英寻|fm|海里|nmi|yd|英尺|ft|英里|mi|" +
                                "英寸|in|天文单位|AU|月球距离|ld|秒差距|pc|光年|ly|" +
                                "皮米|pm|纳米|nm|微米|\u00b5m|毫米|mm|㎜|厘米|cm|㎝|分米|dm|米|m|M|千米|km|㎞|KM|" +
                                "公里|毫|厘|寸|尺|丈|里|码" +
                                ")")
                    }
                    IntentType.UNIT_AREA -> {
                        unitPatterns[type] = Pattern.compile("" +
                                "\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?" +
                                "(" +
                                "平方寸|平方尺|亩|顷|" +
                                "平方竿|rd²|rd2|平方英寸|in²|in2|平方英尺|ft²|ft2|平方码|" +
                                "yd²|yd2|平方英里|mi²|mi2|英亩|ac|平方毫米|" +
                                "mm²|mm2|平方厘米|cm²|cm2|平方分米|dm²|dm2|平方米|" +
                                "m²|㎡|m2|公亩|a|公顷|ha|平方千米|km²|km2|平方公里|平方公尺" +
                                ")")
                    }
                    IntentType.UNIT_VOLUME -> {
                        unitPatterns[type] = Pattern.compile("" +
                                "\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?" +
                                "(" +
                                "美制液量盎司|英制液量盎司|floz|美制加仑|US gal|gal|UK gal|英制加仑|" +
                                "亩英尺|af³|af3|立方码|yd³|yd3|立方英寸|in³|in3|" +
                                "立方英尺|ft³|ft3|毫升|ml|mL|厘升|cl|cL|分升|dl|dL|" +
                                "升|l|L|立方毫米|mm³|mm3|立方厘米|cm³|" +
                                "cm3|立方分米|dm³|dm3|立方米|m³|m3|公石|hl" +
                                ")")
                    }
                    // The longer °R forms are listed before bare "°R", and single-letter "K" comes
                    // last.
                    IntentType.UNIT_TEMPERATURE -> {
                        unitPatterns[type] = Pattern.compile("" +
                                "\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?" +
                                "(" +
                                "开尔文|兰氏度|列氏度|°Ré|°Re|华氏度|华氏摄氏度|℉|°F|摄氏度|℃|°C|" +
                                "罗氏度|°Rø|牛顿度|°N|°De|德氏度|°R|K" +
                                ")")
                    }
                    IntentType.UNIT_POWER -> {
                        unitPatterns[type] = Pattern.compile("" +
                                "\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?" +
                                "(" +
                                "牛顿·米/秒|N·m/s|英尺·磅/秒|ft·lb/s|英热单位/秒|Btu/s|千卡/s|" +
                                "kcal/s|公斤·米/秒|kg·m/s|米制马力|ps|英制马力|hp|" +
                                "焦耳/秒|J/s|瓦|W|千瓦|kW" +
                                ")")
                    }
                    IntentType.UNIT_SPEED -> {
                        unitPatterns[type] = Pattern.compile("" +
                                "\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?" +
                                "(" +
                                "英寸/秒|in/s|马赫|Ma|英里/时|英里/小时|mph|光速|c|" +
                                "千米/时|千米/小时|km/h|千米/秒|km/s|米/秒|m/s" +
                                ")")
                    }
                    IntentType.UNIT_PRESSURE -> {
                        unitPatterns[type] = Pattern.compile("" +
                                "\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?" +
                                "(" +
                                "毫米水柱|公斤力/平方厘米|kgf/cm²|kgf/cm2|公斤力/平方米|" +
                                "kgf/m²|kgf/㎡|kgf/m2|磅力/平方英尺|psf|磅力/平方英寸|" +
                                "psi|毫巴|mbar|bar|英寸汞柱|in Hg|" +
                                "毫米汞柱|mmHg|兆帕|MPa|千帕|kPa|百帕|" +
                                "hPa|帕|Pa|标准大气压|atm|巴" +
                                ")")
                    }
                    else -> {
                        TagLog.logWarn(TAG, "setSupports $type not support!")
                    }
                }
            }
        }
    }
}
