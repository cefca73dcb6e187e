package com.garneno.im.core.util;

import com.maxmind.geoip2.DatabaseReader;
import com.maxmind.geoip2.exception.GeoIp2Exception;
import com.maxmind.geoip2.model.CityResponse;

import java.io.IOException;
import java.net.InetAddress;

/**
 * GeoIP2 城市库查询: 省份与城市的中文名.
 */
public class IPUtils {

    private static final String LANGUAGE = "zh-CN";

    private IPUtils() {
    }

    /**
     * Chinese name of the province (most specific subdivision), or null when unknown.
     */
    public static String getProvince(DatabaseReader reader, String ip) throws IOException, GeoIp2Exception {
        return city(reader, ip).getMostSpecificSubdivision().getNames().get(LANGUAGE);
    }

    /**
     * Chinese name of the city, or null when unknown.
     */
    public static String getCity(DatabaseReader reader, String ip) throws IOException, GeoIp2Exception {
        return city(reader, ip).getCity().getNames().get(LANGUAGE);
    }

    private static CityResponse city(DatabaseReader reader, String ip) throws IOException, GeoIp2Exception {
        return reader.city(InetAddress.getByName(ip));
    }
}
