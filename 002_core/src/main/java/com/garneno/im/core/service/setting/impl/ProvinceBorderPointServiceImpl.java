/*
 * Finds which area's border polygon contains a longitude and latitude point. Polygons are built
 * from border points stored in MongoDB and held in a static map keyed by area code. The map is
 * filled at startup through CommandLineRunner, but only when app.id equals jzt-im-web-client. A
 * lookup that finds the map empty starts a load and returns null for that call.
 */
package com.garneno.im.core.service.setting.impl;

import com.alibaba.fastjson.JSON;
import com.garneno.im.core.entity.setting.ProvinceBorderPoint;
import com.garneno.im.core.service.setting.ProvinceBorderPointService;
import com.garneno.im.core.util.IsPtInPoly;
import com.garneno.im.core.util.path.ScopeRequest;

import java.awt.geom.Path2D;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class ProvinceBorderPointServiceImpl implements ProvinceBorderPointService , CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(ProvinceBorderPointServiceImpl.class);

    /**
     * The map is static, so every instance shares it. Lookups iterate it while loads put into it,
     * which is why it is a concurrent map.
     */
    private static Map<Integer, Path2D.Double> path2DMap = new ConcurrentHashMap<>();

    /**
     * The default value does not equal the web-client name, so a service left on the default never
     * loads any polygons.
     */
    @Value("${app.id:jzt-im-core}")
    public String serviceName;


    @Autowired
    private MongoTemplate mongoTemplate;

    @Override
    public Integer getAreaCodeByPoint(ScopeRequest scopeRequest) {
        if(MapUtils.isEmpty(path2DMap)){
            // 边界点集合尚未加载时先加载，本次返回null
            initPath2DMap();
            return null;
        }
        Integer[] resultAreaCode = {null};
        // Every polygon is tested. If more than one contains the point, the last match in map
        // iteration order wins. Returns null when none matches.
        path2DMap.forEach((areaCode, path2D) -> {
            boolean isPoint = IsPtInPoly.isPoint(path2D,scopeRequest.getLongitude(),scopeRequest.getLatitude());
            if(isPoint){
                resultAreaCode[0] = areaCode;
            }
        });
        log.info("getAreaCodeByPoint scopeRequest:{} ,areaCode:{}",JSON.toJSON(scopeRequest),resultAreaCode[0]);
        return resultAreaCode[0];
    }

    private void initPath2DMap() {
        //只在web-client初始化边界点集合
        if(StringUtils.equals(serviceName,"jzt-im-web-client")) {
            List<Integer> areaCodes = getAllAreaCode();
            areaCodes.stream().forEach(areaCode -> {
                List<ProvinceBorderPoint> borderPoints = getByAreaCode(areaCode);

                // Each area's points are joined in the order the query returns them. No sort is
                // applied, so that order sets the polygon's shape.
                List<ScopeRequest> scopeRequests = borderPoints.stream().map(ProvinceBorderPoint::getScopeRequest).collect(Collectors.toList());
                Path2D.Double path2D = IsPtInPoly.create(scopeRequests);
                // Overlapping loads write the same key, and a later put replaces the earlier
                // polygon for that area.
                path2DMap.put(areaCode, path2D);
            });
        }
    }

    private List<Integer> getAllAreaCode() {
        // Gets every distinct areaCode in the provinceBorderPoint collection. The query has no
        // filter, so each area present in the collection gets a polygon.
        return mongoTemplate.findDistinct(new Query(),"areaCode","provinceBorderPoint",Integer.class);
    }

    private List<ProvinceBorderPoint> getByAreaCode(Integer areaCode) {
        Criteria criteria = Criteria.where("areaCode").is(areaCode);
        return mongoTemplate.find(new Query(criteria), ProvinceBorderPoint.class);
    }

    @Override
    public void run(String... strings) throws Exception {
        initPath2DMap();

    }

}
