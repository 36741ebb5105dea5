package page

/**
 * Every field defaults to an empty string or list, so a partially filled result never holds nulls.
 */
data class PageResult(
    // 阶段
    var stamp: String = "",
    // 标识ID
    var id: String = "",
    // 包名
    var packageName: String = "",
    // 标题
    var title: String = "",
    // 链接
    var url: String = "",
    // 正文
    var content: String = "",
    // 网页内容
    var html: String = "",
    // 副标题
    var subTitle: String = "",
    // 主页链接
    var deeplink: String = "",
    // url图片
    var cover: String = "",
    // 页面类型
    var type: String = "",
    // url图片列表
    var images: MutableList<String> = mutableListOf(),
    // 错误信息
    var error: String = ""
)
