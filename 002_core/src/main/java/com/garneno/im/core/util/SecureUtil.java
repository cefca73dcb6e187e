/*
 * Sanitizes user-supplied rich-text HTML for display and also offers two smaller text helpers.
 * html runs safeStr: bare http and https URLs in the text are first wrapped in anchors, then jsoup
 * removes everything outside the shared whitelist. The reparsed document then has its images and
 * span styles adjusted before the body markup is returned. htmlToText extracts plain text, and sql
 * backslash-escapes single quotes. The whitelist is built once in the static initializer.
 */
package com.garneno.im.core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 处理过滤非常规标签
 */
public class SecureUtil {
    private static final Logger log = LoggerFactory.getLogger(SecureUtil.class);
    /**
     * Starting from none means only the tags and attributes added below survive cleaning.
     * addAttributes also admits the tag itself, so img, a, span, video and div are allowed along
     * with p and br. Anchors keep only http and https hrefs and are always given target="_blank".
     */
    private static Whitelist whiteList = Whitelist.none();

    static {
        whiteList.addTags("p");
        whiteList.addTags("br");
        whiteList.addAttributes("img", "src", "alt", "style", "data-filename");
        whiteList.addAttributes("a", "href");
        whiteList.addProtocols("a", "href", "http", "https");
        whiteList.addEnforcedAttribute("a", "target", "_blank");
        //添加一些样式的过滤
        whiteList.addAttributes("span", "style");
        whiteList.addAttributes("video",
                "src", "style", "muted", "poster", "controls", "width", "height", "proload", "x5-video-player-type", "autoplay"
                , "class", "x-webkit-airplay", "playsinline", "x5-video-player-fullscreen"
                , "x5-video-orientation", "webkit-playsinline", "x5-playsinline");
        whiteList.addAttributes("div", "class", "style", "width", "data-filename");
    }

    /**
     * @param sourcehtml
     * @param onclickFlag
     * @return String 返回类型
     * @Title: html
     * @Description: 获取的原始数据里面有些是用href， 有些是用onclick，考虑兼容处理下来全是onclick;
     */
    public static String html(String sourcehtml, boolean onclickFlag) {
        // onclickFlag true gives each image that has no onclick a showRaw handler; false leaves
        // images as cleaned.
        return safeStr(sourcehtml, onclickFlag);
    }

    public static String html(String sourcehtml) {
        return safeStr(sourcehtml, true);
    }
    
    /**
 	 * @Title htmlToText
 	 * @Description 将富文本格式的内容剥离成纯文本格式 返回
 	 * <p>筛选逻辑：样式去除</p>
 	 * @param strHtml :
 	 * @return String
	 */
   public static String htmlToText(String strHtml) {
	   // Null or blank input is returned unchanged. Otherwise all tags are dropped and any literal
	   // "&nbsp;" left in the extracted text is removed.
	   if (StringUtils.isNotBlank(strHtml)) {
		   Document doc = Jsoup.parse(strHtml);
		   return doc.text().replaceAll("&nbsp;", "");
	   }
       return strHtml;
   }

    /**
     * @param sourcehtml
     * @return String 返回类型
     * @Title: sql
     */
    public static String sql(String sourcehtml) {
        // Each single quote gets a preceding backslash, so it's becomes it\'s; a null argument
        // throws NullPointerException.
        sourcehtml = sourcehtml.replace("'", "\\'");
        return sourcehtml;
    }

    /**
     * This runs after Jsoup.clean, so the onclick attributes it adds are not stripped by the
     * whitelist, which allows no onclick.
     */
    private static void safeImg(Document doc, boolean onclickFlag) {
        Elements imgs = doc.select("img");
        if (imgs == null || imgs.size() <= 0) {
            return;
        }
        for (Element img : imgs) {
            String src = img.attr("src");
            if (src == null) {
                img.remove();
                continue;
            }
            String[] urls = null;
            if (src.matches(BASE64_PREFIX)) {//处理base64 图片
                // The encoded payload starts after the first comma of the data URI.
                int start = src.indexOf(',');
                String bash64Code = src.substring(start + 1);//取逗号之后的字符串
                byte[] imgBytes = BASE64.decodeBuffer(bash64Code);
                String type = Image.getImgFileType(imgBytes);
                if (type != "other") {//暂不支持base64图片
                    log.error("SecureUtil 暂时还没有对base64图片的支持");
                    throw new IllegalArgumentException("不支持的图片类型");
                }
                if (urls != null) {
                    String orgImgUrl = urls[0];
                    String smallImgUrl = urls[1];
                    img.attr("src", smallImgUrl);//显示小图
                    img.attr("onclick", "showRaw('" + jsQuote(orgImgUrl) + "')");//显示大图
                } else {
                    img.remove();
                }
                continue;
            } else if (src.trim().equals("")) {
                img.remove();
            } else if (onclickFlag) {
                // Existing onclick values are kept. Only images without one get showRaw with the
                // src escaped by jsQuote, so a src of a'b becomes showRaw('a\'b').
                String clicke = img.attr("onclick");
                if (clicke == null || clicke.trim().equals("")) {
                    img.attr("onclick", "showRaw('" + jsQuote(img.attr("src")) + "')");
                }
            }
        }
    }

    private static String jsQuote(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\\' || ch == '\'' || ch == '"') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Matches data URIs whose part before ";base64," contains no comma or dot.
     */
    public static final String BASE64_PREFIX = "^data:[^,.]*;base64,.*";

    /**
     * Reduces each span style to its color and font-size declarations, cutting the trailing
     * semicolon. For example, "color:red; margin:0; font-size:12px" becomes "color:red;
     * font-size:12px", with the kept pieces keeping their original spacing. A span with neither
     * declaration ends up with an empty style attribute.
     */
    private static void safeSpan(Document doc) {
        //只保留字体颜色和字号
        Elements es = doc.select("span[style]");
        if (es == null || es.isEmpty()) {
            return;
        }
        for (Element e : es) {
            String style = e.attr("style");
            String[] styles = style.split(";");
            StringBuilder sb = new StringBuilder();
            for (String val : styles) {
                if (val.trim().startsWith("color") || val.trim().startsWith("font-size")) {
                    sb.append(val).append(";");
                }
            }
            style = sb.toString();
            if (style.endsWith(";")) {
                style = style.substring(0, style.length() - 1);
            }
            e.attr("style", style);
        }
    }

    private static String safeStr(String src, boolean onclickFlag) {
        // Null or blank input returns an empty string.
        if (src == null || "".equals(src.trim())) {
            return "";
        }
        // Links are created before cleaning so the generated anchors pass through the whitelist
        // and pick up its protocol check and enforced target.
        src = textToLinks(src);
        String temp = Jsoup.clean(src, whiteList);
        Document doc = Jsoup.parse(temp);
        safeImg(doc, onclickFlag);
        safeSpan(doc);
        // Returns the inner markup of body, dropping the html and head wrapper that parse adds.
        return doc.select("body").html();
    }

    /**
     * Wraps each http: or https: URL found in the text in an anchor whose href and text are both
     * the URL. quoteReplacement keeps any $ or backslash in a URL literal for appendReplacement.
     */
    private static String urlToLink(String value) {
        String regex = "(http:|https:)//[^[A-Za-z0-9\\._\\?:%&amp;+\\-=/#]]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(value);

        StringBuffer result = new StringBuffer();

        while (matcher.find()) {
            StringBuffer replace = new StringBuffer();
            String url = matcher.group();
            replace.append("<a href=\"").append(url);
            replace.append("\" target=\"_blank\">").append(url).append("</a>");
            matcher.appendReplacement(result, Matcher.quoteReplacement(replace.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String textToLinks(String note) {
        String tmp = null;

        String linkNote = "/a>" + note + "<a ";
        String regexp = "(?<=/a>|/>).*?(?=<a |<img |<video)";
        Pattern pattern = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(linkNote);

        StringBuffer stringbuffer = new StringBuffer();
        String tempString = null;
        while (matcher.find()) {
            tmp = matcher.group();
            tempString = urlToLink(tmp);
            matcher.appendReplacement(stringbuffer, Matcher.quoteReplacement(tempString));
        }
        matcher.appendTail(stringbuffer);
        String result = stringbuffer.toString();
        // The padding sits outside every lookaround match, so it survives the replacements
        // unchanged, and cutting three characters from each end removes exactly it.
        return result.substring(3, result.length() - 3);
    }



}
