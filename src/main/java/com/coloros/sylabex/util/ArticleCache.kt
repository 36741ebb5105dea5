package com.coloros.sylabex.util

import java.util.concurrent.ConcurrentHashMap

/**
 * 按网址缓存解析过的文章（标题与正文），同一篇文章再次触发时不必重新解析网页
 */
object ArticleCache {

    /**
     * 只有微信文章的网址会被收藏解析
     */
    private const val SUPPORTED_APP = "com.tencent.mm"

    private val articles = ConcurrentHashMap<String, ArticleBean>()

    @JvmStatic
    fun isSupportedApp(appName: String?): Boolean = SUPPORTED_APP == appName

    /**
     * 标题、正文或网址为空的文章不缓存
     */
    @JvmStatic
    fun put(article: ArticleBean?) {
        if (article != null && article.isAvailed) {
            articles[article.url] = article.copy()
        }
    }

    @JvmStatic
    fun save(article: ArticleBean?) = put(article)

    @JvmStatic
    fun get(url: String?): ArticleBean? = url?.let { articles[it]?.copy() }
}
