/*
 * Tests whether a longitude/latitude point lies inside a polygon. create turns a vertex list into
 * a closed Path2D with longitude as x and latitude as y. isPoint asks that path for containment.
 * getPointReadFile loads a vertex list from a JSON file.
 */
package com.garneno.im.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.util.path.ScopeRequest;

import java.awt.geom.Path2D;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class IsPtInPoly {
    /**
     * 创建对象
     */
    public static Path2D.Double create(List<ScopeRequest> polygon){
        // 创建图形
        Path2D.Double generalPath = new Path2D.Double();

        // 起点
        ScopeRequest first = polygon.get(0);
        // The list must be non-empty and modifiable: the first vertex is removed from the caller's
        // list, so a second create on the same list starts from the next vertex.
        generalPath.moveTo(first.getLongitude(), first.getLatitude());
        polygon.remove(0);

        // 画线
        for(ScopeRequest d : polygon){
            generalPath.lineTo(d.getLongitude(), d.getLatitude());
        }
        // 终点
        generalPath.lineTo(first.getLongitude(), first.getLatitude());
        // The first vertex is joined again before closing, so callers need not repeat it at the
        // end of the list.
        generalPath.closePath();
        return generalPath;
    }

    /**
     * 查询点是否在范围内
     */
    public static boolean isPoint(Path2D path2D ,double longitude,double latitude){
        // Arguments go longitude then latitude, matching the x/y order used by create.
        return path2D.contains(longitude,latitude);
    }

    public static List<ScopeRequest> getPointReadFile(String fileName) {
        // Reads fileName plus ".js" from a fixed local directory with the platform default
        // charset, joining lines without separators; the text must be a JSON object whose key
        // equal to fileName holds an array of two-number arrays, each passed in order to the
        // ScopeRequest constructor.
        try (InputStream inputStream = new FileInputStream("D:\\tools\\map\\js\\" + fileName + ".js")) {
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String line = br.readLine();
            StringBuilder sb = new StringBuilder();
            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            Map map = JSON.parseObject(sb.toString(), Map.class);
            JSONArray jsonArray = (JSONArray) map.get(fileName);
            return jsonArray.stream().map(m -> (JSONArray) m).map(m -> new ScopeRequest(((Number) m.get(0)).doubleValue(),((Number) m.get(1)).doubleValue())).collect(Collectors.toList());
        } catch (Exception e) {
            // Any failure, such as a missing file, a missing key or a non-numeric element, becomes
            // this BizException, and the original exception is not attached.
            throw new BizException("读文件异常");
        }
    }
}
