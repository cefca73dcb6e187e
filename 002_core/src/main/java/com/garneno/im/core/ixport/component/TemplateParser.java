/*
 * Turns an uploaded Excel template into metadata. parse downloads the file through S3Handler and
 * reads every sheet as rows of cells. isTemplateFomatCorrect checks that each sheet holds a header
 * row and a field row of equal length. templateToMetadata maps each header to its field, and it
 * indexes both rows without checking, so the format check has to pass first.
 */
package com.garneno.im.core.ixport.component;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.garneno.im.core.exception.BusinessException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class TemplateParser {

    @Resource
    private S3Handler s3Handler;

    @Resource
    private ExcelHandler excelHandler;

    /**
     * 解析上传模板
     * @param excelUrl
     * @return
     * @throws Exception
     */
    public Map<String, List<List<String>>> parse(String excelUrl) throws Exception {
        InputStream inputStream = s3Handler.downloadFile(excelUrl);
        try {
            // The row check consumes the stream, so the file is downloaded a second time for the
            // real parse. A true result aborts with BusinessException before that second download.
            boolean isExceed = excelHandler.isExcelRowsExceed(inputStream,1);
            if(isExceed){
                throw new BusinessException("模板文件最多两行");
            }
            IOUtils.close(inputStream);
            //解析模板
            inputStream = s3Handler.downloadFile(excelUrl);
            Map<String, List<List<String>>> dataList = excelHandler.excelInputStreamToData(inputStream);
            IOUtils.close(inputStream);
            return dataList;
        } finally {
            // On the exception path this closes whichever stream is current. On success it repeats
            // a close that has already been done.
            IOUtils.close(inputStream);
        }
    }

    /**
     * 判断模板是否正确
     * @param templateMetadataListMap
     * @return
     */
    public boolean isTemplateFomatCorrect(Map<String,List<List<String>>> templateMetadataListMap) {
        // An empty or null map fails, and so does any sheet that lacks exactly two rows of equal
        // length.
        if(CollectionUtils.isEmpty(templateMetadataListMap)){
            return false;
        }
        for(String sheetName:templateMetadataListMap.keySet() ) {
            List<List<String>> templateMetadataList = templateMetadataListMap.get(sheetName);
            if(CollectionUtils.isEmpty(templateMetadataList)||templateMetadataList.size()!=2||(templateMetadataList.get(0).size()!=templateMetadataList.get(1).size())){
                return false;
            }
        }
        return true;
    }

    /**
     * 模板转化为元数据
     * @param templateMetadataListMap
     * @return
     */
    public String templateToMetadata(Map<String,List<List<String>>> templateMetadataListMap){
        List<Map<String,Map<String,String>>> mutiSheetList=new ArrayList<>();
        String firstSheetName=null;
        for(String key:templateMetadataListMap.keySet() ) {
            Map<String,Map<String,String>> sheetListMap=new LinkedHashMap<>();
            firstSheetName=key;
            List<List<String>> templateMetadataList = templateMetadataListMap.get(key);
            // The column count comes from the header row. A duplicate header keeps its first
            // position but takes the last field.
            int size = templateMetadataList.get(0).size();
            Map<String,String> result=new LinkedHashMap<>();
            List<String> headList = templateMetadataList.get(0);
            List<String> filedList = templateMetadataList.get(1);
            for(int i=0;i<size;i++){
                result.put(headList.get(i),filedList.get(i));
            }
            sheetListMap.put(key,result);
            mutiSheetList.add(sheetListMap);
        }
        //处理数量为一个excel页签的模板返回结果，为兼容旧式数据，此处返回内容进行处理
        if(mutiSheetList.size()>1){
            return JSONObject.toJSONString(mutiSheetList);
        }
        return JSONObject.toJSONString(mutiSheetList.get(0).get(firstSheetName));
    }



}
