/*
 * Content provider authority and path segments for rules, URLs, JavaScript rules and HTML
 * templates; each update path is its base path followed by "/update", e.g. PATH_RULE_UPDATE is
 * "rule/update".
 */
package cn.renberix.free.anteater.update;

/**
 * <p>URI常量</p>
 */

public class UriConstants {

    public final static String AUTHORITY = "cn.renberix.free.anteater.den.provider";

    public final static String PATH_RULE = "rule";
    public final static String PATH_RULE_UPDATE = PATH_RULE + "/update";

    public final static String PATH_URL = "url";
    public final static String PATH_URL_UPDATE = PATH_URL + "/update";

    public final static String PATH_JAVASCRIPT_RULE = "javascript_rule";
    public final static String PATH_JAVASCRIPT_RULE_UPDATE = PATH_JAVASCRIPT_RULE + "/update";

    public final static String PATH_HTML_TEMPLATE = "html_template";

}
