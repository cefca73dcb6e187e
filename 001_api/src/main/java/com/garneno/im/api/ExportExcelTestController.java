/*
 * Serves a GET test endpoint that either returns a supplied error message as an error result, or
 * builds a one-row table and hands it to the inherited ExportExcel helper.
 */
package com.garneno.im.api;

import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/export-excel-test")
public class ExportExcelTestController extends BaseController {
	@GetMapping("/test")
	public ResponseResult export(@RequestParam(required = false) String errorMessage) {
		// Any non-empty errorMessage returns before the table is built, so nothing reaches
		// ExportExcel.
		if (StringUtil.isNotEmpty(errorMessage)) {
			return ResponseResult.error(errorMessage);
		}

		List<Map<String, String>> list = new ArrayList<>();
		Map<String, String> data = new HashMap<>();
		data.put("title", "测试导出");
		list.add(data);

		// The keys in headerAlias match the row map's keys, which pairs the "title" column with
		// its display header.
		Map<String, String> headerAlias = new HashMap<>();
		headerAlias.put("title", "标题");

		ExportExcel(headerAlias, list, "excel测试");
		return ResponseResult.success();
	}
}
