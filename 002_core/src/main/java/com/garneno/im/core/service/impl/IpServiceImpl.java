/*
 * Resolves an IP address to a province and city using two bundled databases. The first is an ipip
 * database loaded into the static city field, which getByIp and ipCityOk use. The second is a
 * GeoLite2 reader in the static databaseReader field, which getCityByIp uses. Both are loaded once
 * at startup, and each lookup retries the load if its database is still null. ipCityOk decides
 * whether an IP is allowed by matching the getByIp result against a list of cities.
 */
package com.garneno.im.core.service.impl;

import cn.hutool.core.date.StopWatch;

import com.alibaba.fastjson.JSON;
import com.garneno.im.core.entity.Ip;
import com.garneno.im.core.service.IIpService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.IPUtils;
import com.maxmind.geoip2.DatabaseReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.annotation.PostConstruct;

import net.ipip.ipdb.City;
import net.ipip.ipdb.CityInfo;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service
public class IpServiceImpl implements IIpService {
    private static final Logger log = LoggerFactory.getLogger(IpServiceImpl.class);

    public static final String GEO_LITE_2_CITY_MMDB = "GeoLite2-City.mmdb";

    /**
     * Static, so the loaded databases are shared by every instance and survive across calls.
     */
    private static City city;
    private static DatabaseReader databaseReader;

    @PostConstruct
    public void initIpData() {
        // A missing resource leaves city null without any log entry.
        ClassPathResource pathResource = new ClassPathResource("ipipfree.ipdb");
        try {
            if (pathResource.exists()) {
                InputStream inputStream = pathResource.getInputStream();
                city = new City(inputStream);
            }
        } catch (IOException e) {
            log.warn("ip初始化失败", e);
        }
    }

    @PostConstruct
    public void initIpStream() {
        try {
            log.info("[初始化ip流信息]开始");
            // 读取GeoLite2数据库
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();
            InputStream inputStream = IpServiceImpl.class.getClassLoader().getResourceAsStream(GEO_LITE_2_CITY_MMDB);
            if (null == inputStream) {
                log.error("[初始化ip流信息]初始化ip输入流为空");
                return;
            }
            //创建DatabaseReader对象
            try (InputStream in = inputStream) {
                databaseReader = new DatabaseReader.Builder(in).build();
            }
            stopWatch.stop();
            log.info("[初始化ip流信息]完成,共耗时:{}", stopWatch.getTotalTimeSeconds());
        } catch (IOException e) {
            log.error("[初始化ip流信息]异常", e);
        }
    }

    @Override
    public Ip getByIp(String ip) {
        try {
            if (city == null) {
                initIpData();
            }
            Ip ipModel = new Ip();
            ipModel.setIpAddr(ip);
            // The bracket characters are stripped from the languages() text to form the language
            // argument. If city is still null after the retry, the call throws and the catch below
            // returns null.
            CityInfo cityInfo = city.findInfo(ip, city.languages().replace("[", "").replace("]", ""));
            // An empty result, or a region equal to the literal 局域网, gets a fixed default province
            // and city instead of a lookup value.
            if (cityInfo == null || StringUtils.isEmpty(cityInfo.getRegionName())
                    || cityInfo.getRegionName().equals("局域网")) {
                ipModel.setProvince("湖北");
                ipModel.setCity("武汉");
            } else {
                ipModel.setProvince(cityInfo.getRegionName());
                ipModel.setCity(cityInfo.getCityName());
            }
            log.info("getByIp根据IP获取省市：ip={},所属：{}", ip, JSON.toJSON(ipModel));
            return ipModel;
        } catch (Exception ex) {
            log.warn("ip:" + ip + "获取省市异常", ex);
            return null;
        }
    }

    @Override
    public Ip getCityByIp(String ip) {
        Ip ipModel = new Ip();
        ipModel.setIpAddr(ip);
        try {
            if (null == databaseReader) {
                this.initIpStream();
            }
            String province = IPUtils.getProvince(databaseReader, ip);
            // This local city shadows the static ipip field within this method.
            String city = IPUtils.getCity(databaseReader, ip);
            // When only the province is known, it is copied into city so that callers get a
            // non-empty city.
            if (StringUtils.isEmpty(city) && StringUtils.isNotBlank(province)) {
                city = province;
            }
            ipModel.setProvince(province);
            ipModel.setCity(city);
            return ipModel;
        } catch (Exception ex) {
            log.error("[获取省市方法]异常,ip:{}", ip, ex);
            // On failure, the model is returned with only the IP set, not null.
            return ipModel;
        }
    }

    @Override
    public boolean ipCityOk(String ipAddr, List<String> enableCities) {
        // An empty or null list allows every IP.
        if (CollectionUtil.isEmpty(enableCities)) {
            return true;
        }
        // Uses the ipip lookup, so a LAN address matches when the list contains the default
        // province or city. A failed lookup returns null and is rejected.
        Ip ipArea = this.getByIp(ipAddr);
        if (ipArea == null) {
            return false;
        }
        if (enableCities.contains(ipArea.getProvince()) || enableCities.contains(ipArea.getCity())) {
            return true;
        }
        return false;
    }


}
