/*
 * Masks and detects banned words in message content, and lets operators add, edit, enable, disable
 * and delete them. Words with status 1 are loaded from the database into an IllegalMatchUtil kept
 * in imuMap under the key ILLEGAL_WORD. Every write method saves the row and then calls
 * reSetMatchUtil, so the change takes effect at once. get also starts a background rebuild once
 * cacheTime has passed since the last one, so rows changed elsewhere appear within one interval.
 * Detection runs on the plain text Jsoup extracts from the HTML, while masking replaces hits in
 * the raw HTML.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dao.IllegalwordsMapper;
import com.garneno.im.core.entity.Illegalwords;
import com.garneno.im.core.entity.ImLineOfBusiness;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IIllegalwordsService;
import com.garneno.im.core.service.WorkOrderService;
import com.garneno.im.core.util.IllegalMatchUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class IllegalwordsServiceImpl extends ServiceImpl<IllegalwordsMapper, Illegalwords> implements IIllegalwordsService {

    private static final Logger log = LoggerFactory.getLogger(IllegalwordsServiceImpl.class);

    @Autowired
    private WorkOrderService workOrderService;

    /**
     * A ConcurrentHashMap because the rebuild thread started by get writes this map while request
     * threads read it. Readers see the old matcher, the new one, or none after a removal.
     */
    Map<String, IllegalMatchUtil> imuMap = new ConcurrentHashMap<>();

    /**
     * Guards only the expiry check and the lasttime update in get, so concurrent callers start at
     * most one rebuild thread per interval.
     */
    private final Object refreshLock = new Object();

    /**
     * Mask strings indexed by hit length: index n holds n asterisks for n from 0 to 10, so a
     * 3-character hit becomes "***". They contain no $ or backslash, so replaceAll inserts them
     * literally.
     */
    static List<String> starts = new ArrayList<>();

    /**
     * Epoch milliseconds when the last rebuild was scheduled; starting at 0 makes the first get
     * call schedule one.
     */
    volatile long lasttime = 0;

    /**
     * Seconds between background rebuilds; get multiplies by 1000 as an int, so the default 3600
     * becomes 3,600,000 ms.
     */
    @Value("${illegal-words.cache.time:3600}") // 默认缓存 1小时
    private int cacheTime;


    static {
        starts.add("");
        starts.add("*");
        starts.add("**");
        starts.add("***");
        starts.add("****");
        starts.add("*****");
        starts.add("******");
        starts.add("*******");
        starts.add("********");
        starts.add("*********");
        starts.add("**********");
    }

    /**
     * Set in the constructor to the instance Spring creates, giving static code access to this
     * bean; it is null before that.
     */
    public static IIllegalwordsService illegalwordsService = null;

    @Autowired
    private StringRedisTemplate redisTemplate;

    public IllegalwordsServiceImpl() {
        illegalwordsService = this;
    }

    /**
     * Builds the matcher once after injection, when workOrderService and the mapper are ready; the
     * background thread in get calls this same method.
     */
    @PostConstruct
    public void init() {
        reSetMatchUtil();
    }

    /**
     * Rebuilds the matcher from every active word. Every business line writes to the same
     * ILLEGAL_WORD key, so the map keeps the matcher from the last business line that has words.
     * If a line has no words, the entry is removed.
     */
    private synchronized void reSetMatchUtil() {
        //Initialize check tool
        List<ImLineOfBusiness> imLineOfBusinesses = workOrderService.findImLineOfBusiness();
        imLineOfBusinesses.stream().forEach(imLineOfBusiness -> {
            IllegalMatchUtil temp = new IllegalMatchUtil();
            List<Illegalwords> words = getEffectiveWorlds(imLineOfBusiness.getBusinessPartCode());
            if (!CollectionUtils.isEmpty(words)) {
                List<String> dic = words.stream().map(Illegalwords::getWords).collect(Collectors.toList());
                temp.init(dic);
                imuMap.put("ILLEGAL_WORD", temp);
            } else {
                imuMap.remove("ILLEGAL_WORD");
            }
        });
    }


    // 返回有效的非法词
    private List<Illegalwords> getEffectiveWorlds(String businessPartCode){
        // The query filters on status alone, so the result is the same whichever businessPartCode
        // is passed.
        QueryWrapper qw = new QueryWrapper();
        // 状态 ：1生效 2失效
        qw.eq("status", 1);
        return list(qw);
    }

    @Override
    public String get(String businessPartCode, String source) {
        // 缓存过期后, 异步更新一次
        synchronized (refreshLock) {
            // Example with the default 3600: if the last rebuild was scheduled at t and this call
            // comes at t plus 3,600,001 ms, the difference exceeds 3,600,000 and a rebuild thread
            // starts.
            if (System.currentTimeMillis() - lasttime > cacheTime * 1000) {
                new Thread(new Runnable() {
                    public void run() {
                        init();
                    }
                }).start();

                // lasttime is set when the thread starts, not when it finishes, so this call and
                // later ones keep using the current matcher until the rebuild replaces it.
                lasttime = System.currentTimeMillis();
            }
        }

        // Taking only the text strips tags and decodes entities, so words split by markup can
        // still be found by check.
        Document doc = Jsoup.parse(source);

        String s = doc.text();

        // 检测
        IllegalMatchUtil illegalMatchUtil = imuMap.get("ILLEGAL_WORD");
        // With no active words loaded, the content is returned unchanged.
        if(illegalMatchUtil == null){
            return source;
        }
        String pattern = illegalMatchUtil.check(s);

        // A non-null result is taken as comma-separated hits. The loop re-parses and re-checks
        // until no hit remains or a pass changes nothing, which catches words that only form once
        // other words are masked.
        while (pattern != null) {
            String before = source;
            String pts[] = pattern.split(",");
            for ( String pt : pts) {
                // Pattern.quote makes regex characters in a hit match literally. A 4-character hit
                // becomes "****" and a 15-character hit becomes ten asterisks, so the mask never
                // shows more than ten.
                source = source.replaceAll(Pattern.quote(pt), pt.length() < 11 ? starts.get(pt.length()) : "**********");
            }
            // A hit found in the extracted text may not occur literally in the raw source, for
            // instance when a tag or entity sits inside it; then nothing is replaced and the next
            // check would report the same hit again.
            if (source.equals(before)) {
                break;
            }
            doc = Jsoup.parse(source);


            pattern = illegalMatchUtil.check(doc.text());
        }

        return source;
    }

    /**
     * 新增非法词
     *
     * @param words
     * @return
     */
    @Deprecated
    @Override
    public int addIllegalWorlds(String businessPartCode, String words) {
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        // Returns 0 when the row was saved, 1 when words is null or empty after reWords, and 2
        // when a row with exactly the same normalized string exists. The matcher is rebuilt only
        // on 0.
        int stat = 1;
        if (words != null) {
            words = reWords(words);
            stat = check(words);
            if (stat == 0) {
                Illegalwords illegalWords = new Illegalwords();
                // 非法词
                illegalWords.setWords(words);
                //状态  1生效 2失效
                illegalWords.setStatus(1);
                // 业务线归属编码
                illegalWords.setBusinessPartCode(businessPartCode);
                // 创建时间
                illegalWords.setCreateTime(new Date());
                // 创建人 登陆的客服id
                illegalWords.setCreatorId(currentUserId);
                // 创建人名称 登陆的姓名
                illegalWords.setCreatorName(loginUserName);

                // The whole normalized string, commas included, is stored as one row and later
                // handed to the matcher as one dictionary entry.
                save(illegalWords);

                // 初始化
                reSetMatchUtil();
            }
        }
        return stat;
    }

    /**
     * 编辑非法词
     *
     * @param id
     * @param words
     * @return
     */
    @Deprecated
    @Override
    public int updateIllegalWords(String businessPartCode, int id, String words) {
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        int stat = 1;
        if (words != null) {
            words = reWords(words);
            // Resubmitting a row's current words counts as an existing match, so check returns 2
            // and nothing is saved.
            stat = check(words);
            if (stat == 0) {
                // id must name an existing row; for any other id getById returns null and the
                // setter below throws.
                Illegalwords illegalWords = getById(id);
                // 非法词
                illegalWords.setWords(words);
                // 业务线归属编码
                illegalWords.setBusinessPartCode(businessPartCode);
                // 修改人id 登陆的客服id
                illegalWords.setModifyId(currentUserId);
                // 修改人 登陆的姓名
                illegalWords.setModifyName(loginUserName);
                updateById(illegalWords);

                // 初始化
                reSetMatchUtil();
            }
        }
        return stat;
    }

    /**
     * 更新状态
     *
     * @param id
     * @param status
     */
    @Override
    public void updateIllegalWordsStatus(String businessPartCode, int id, int status) {

        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        // id must name an existing row. The business part code is overwritten along with the
        // status, and the rebuild then loads only status 1 rows.
        Illegalwords illegalWords = getById(id);
        // 状态 ：1生效 2失效
        illegalWords.setStatus(status);
        // 业务线归属编码
        illegalWords.setBusinessPartCode(businessPartCode);
        // 修改人
        illegalWords.setModifyId(currentUserId);
        // 修改人 登陆的姓名
        illegalWords.setModifyName(loginUserName);

        updateById(illegalWords);

        // 初始化
        reSetMatchUtil();
    }

    @Override
    public void deleteIllegalWords(int id) {
        log.info("删除禁用词  id:{}", id);
        // The rebuild follows the removal so the deleted word stops matching immediately.
        removeById(id);

        // 初始化
        reSetMatchUtil();
    }

    /**
     * 处理非法词
     *
     * @param words
     * @return
     */
    private String reWords(String words) {
        // Example: "  b，a,,a, " becomes "b,a,,a" after trimming, turning full-width commas into
        // ASCII ones and stripping leading and trailing commas.
        words = words.trim().replaceAll("，", ",");
        words = words.replaceAll(",+$", "").replaceAll("^,+", "");
        if (words.contains(",")) {
            String wordsArr[] = words.split(",");
            // The TreeSet drops blanks and duplicates and sorts the rest, so "b,a,,a" becomes
            // "a,b", and "a,b" and "b,a" normalize alike. A string without commas is only trimmed.
            Set<String> wordSet = new TreeSet<>();
            for (String word : wordsArr) {
                word = word.trim();
                if (word.length() > 0 && !word.equals(",")) {
                    wordSet.add(word);
                }
            }
            words = "";
            for (String w : wordSet) {
                words = words + "," + w;
            }
            if (words.length() > 0) {
                words = words.substring(1);
            }
        }
        return words;
    }

    /**
     * 检查
     *
     * @param words
     * @return
     */
    private int check(String words) {
        int res = 0;
        // An empty string gives 1. Otherwise the count of rows whose words column equals the whole
        // string gives 0 when there are none and 2 when there are any.
        if (words.length() < 1) {
            res = 1;
        } else {
            QueryWrapper qw = new QueryWrapper();
            qw.eq("words", words);
            int count = count(qw);
            res = count == 0 ? 0 : 2;
        }
        return res;
    }

    @Override
    public String checkContent (String businessPartCode, String source) {
        // Returns "1" if any active word appears in the text of the HTML source, and "0"
        // otherwise, including when no matcher is loaded. Unlike get, it never schedules a
        // rebuild.
        Document doc = Jsoup.parse(source);

        String s = doc.text();

        // 检测
        IllegalMatchUtil illegalMatchUtil = imuMap.get("ILLEGAL_WORD");
        if (illegalMatchUtil == null) {
            return "0";
        }
        String pattern = illegalMatchUtil.check(s);

        if (pattern != null) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * 禁用词列表
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @Deprecated
    @Override
    public PageInfo<Illegalwords> illegalWordsPage(int pageNum, int pageSize) {
        log.info("查询禁用词列表 pageNum:{},pageSize:{}", pageNum, pageSize);
        // Pages start at 1; a non-positive page number becomes 1 and a non-positive size becomes
        // 10.
        if (pageNum < 1) {
            pageNum = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        Illegalwords illegalwords = new Illegalwords();

        // 1.下级用户会返回 下级可看的业务线的对应的业务线编码 ，
        // 2、全局管理员会返回 业务线的对应的业务线编码
        // 3、 渠道管理员 和 客服管理员  业务线编码则是他们所服务的业务线编码
        SaTokenUtil.setBusinessPartCodeList(3, 2, "", illegalwords);

        // PageHelper applies to the next query run on this thread, so startPage must come directly
        // before the mapper call.
        PageHelper.startPage(pageNum, pageSize);
        List<Illegalwords> illegalwordsList = baseMapper.illegalWordsPage(illegalwords);

        SaTokenUtil.setOrganizationName(illegalwordsList);
        return new PageInfo<>(illegalwordsList);
    }

    @Override
    public PageInfo<Illegalwords> queryIllegalWordsPage(int pageNum, int pageSize) {
        log.info("查询禁用词列表  pageNum:{},pageSize:{}", pageNum, pageSize);
        if (pageNum < 1) {
            pageNum = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        Illegalwords illegalwords = new Illegalwords();

        // The same query as illegalWordsPage, but with an empty filter entity: SaTokenUtil adds no
        // business-line scope and no organization names.
        PageHelper.startPage(pageNum, pageSize);
        List<Illegalwords> illegalwordsList = baseMapper.illegalWordsPage(illegalwords);

        return new PageInfo<>(illegalwordsList);
    }

    @Override
    public int addIllegalWorlds(String words) {
        log.info("添加禁用词 words:{}", words);
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        int stat = 1;
        if (words != null) {
            words = reWords(words);
            stat = check(words);
            if (stat == 0) {
                Illegalwords illegalWords = new Illegalwords();
                // 非法词
                illegalWords.setWords(words);
                //状态  1生效 2失效
                illegalWords.setStatus(1);
                // 创建时间
                illegalWords.setCreateTime(new Date());
                // 创建人 登陆的客服id
                illegalWords.setCreatorId(currentUserId);
                // 创建人名称 登陆的姓名
                illegalWords.setCreatorName(loginUserName);

                save(illegalWords);

                // 初始化
                reSetMatchUtil();
            }
        }
        return stat;
    }

    @Override
    public int updateIllegalWords(int id, String words) {
        log.info("编辑禁用词 id:{},words:{}", id, words);
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        int stat = 1;
        if (words != null) {
            words = reWords(words);
            stat = check(words);
            if (stat == 0) {
                Illegalwords illegalWords = getById(id);
                // 非法词
                illegalWords.setWords(words);
                // 修改人id 登陆的客服id
                illegalWords.setModifyId(currentUserId);
                // 修改人 登陆的姓名
                illegalWords.setModifyName(loginUserName);
                updateById(illegalWords);

                // 初始化
                reSetMatchUtil();
            }
        }
        return stat;
    }

    @Override
    public void updateIllegalWordsStatus(int id, int status) {
        log.info("编辑禁用词状态 id:{},status:{}", id, status);
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Illegalwords illegalWords = getById(id);
        // 状态 ：1生效 2失效
        illegalWords.setStatus(status);

        // 修改人
        illegalWords.setModifyId(currentUserId);
        // 修改人 登陆的姓名
        illegalWords.setModifyName(loginUserName);
        updateById(illegalWords);

        // 初始化
        reSetMatchUtil();
    }

    @Override
    public int count(String businessPartCode) {
        // Counts the rows of one business line; this is a separate overload from the inherited
        // count(Wrapper) used in check.
        return count(new QueryWrapper<Illegalwords>().eq("business_part_code", businessPartCode));
    }

    @Override
    public List<Illegalwords> getIllegalWordsByPage(String businessPartCode, int pageNum, int pageSize) {
        // pageNum and pageSize are passed to PageHelper without the bounds the list methods apply;
        // rows come newest id first.
        PageHelper.startPage(pageNum, pageSize);
        return list(new QueryWrapper<Illegalwords>().eq("business_part_code", businessPartCode).orderByDesc("id"));
    }
}
