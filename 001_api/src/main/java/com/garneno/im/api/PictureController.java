/*
 * Manages the business part's frequently used images. /list returns them for the logged-in agent's
 * business part, and delete removes one only when it belongs to that business part. /adds uploads
 * many files, pairing files[i] with imgfilenames[i], and collects per-file failures while still
 * answering success. /add uploads one file and throws BizException on bad input. Both upload paths
 * share a 10 MB limit and store the bytes under the agent's business part code.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.error.BizError;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.error.ICodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Frequentlyuseimg;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.service.IFrequentlyuseimgService;
import com.garneno.im.core.service.IUserKefuService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/picture")
public class PictureController {
	private static final Logger log = LoggerFactory.getLogger(PictureController.class);
	private static final Logger logger = LoggerFactory.getLogger(MonitorController.class);
	@Autowired
	IUserKefuService iUserKefuService;
	@Autowired
	IFrequentlyuseimgService iFrequentlyuseimgService;

	@GetMapping(value = "/list")
	@ApiAuth
	public ResponseResult<List<Frequentlyuseimg>> getList() {
		UserKefu kefu = UserInfoUtil.getUser();
		List<Frequentlyuseimg> imgList= iFrequentlyuseimgService.getAll(kefu.getBusinessPartCode());
		return ResponseResult.success(imgList);
	}

	@PostMapping(value="/adds")
	public ResponseResult adds(@RequestParam(value="files") MultipartFile [] files,@RequestParam(value="imgfilenames") String imgfilenames [], HttpServletRequest request) {

		iUserKefuService.getKefuCorpid(String.valueOf(UserInfoUtil.getKefuId()));

		ArrayList<Frequentlyuseimg>  addFilesArrayList = new ArrayList<Frequentlyuseimg>();
		ArrayList<HashMap<String,Object>> restErrArrayList = new ArrayList<HashMap<String,Object>>();

		// The response map carries "imgfilenames-len", "failFiles" and "names".
		HashMap<String,Object> restMap = new HashMap<String,Object>();
		String msg = "";
		String names  = "";
		UserKefu kefu = UserInfoUtil.getUser();

		// 使用Arrays.toString()方法格式化输出
		logger.info("imgfilenames:{}", Arrays.toString(imgfilenames));

		// The count of names sent lets the caller compare it with the number of files.
		restMap.put("imgfilenames-len", imgfilenames.length);

		// One file's failure does not stop the loop, and the call answers success even when every
		// file fails.
		for (int i=0;i<files.length;i++){
			// A fresh failure entry is made for each file but is added to the result only when
			// that file is rejected.
			HashMap<String, Object> failHashMap = new HashMap<>();
			MultipartFile file = files[i];
			try {
				String fname = file.getResource().getFilename();
				logger.info("getFilename:{}",fname);
				HashMap<String, Object> faileHashMap = new HashMap<String,Object>();
				if(file!=null  && file.getSize() != 0){
					// The limit is 1024*1024*10 = 10485760 bytes; a file of exactly that size is
					// accepted and one byte more is rejected.
					if (file.getSize() > 1024*1024*10) {
						msg += "第"+(i+1)+"个文件超出10M上限；";
						failHashMap.put("Filename", file.getName());
						failHashMap.put("originalFilename", file.getOriginalFilename());
						failHashMap.put("msgTips","文件超出10M上限!");
						restErrArrayList.add(failHashMap);
					}else {
						logger.info("i:{}",i);
						logger.info("imgfilenames.length:{}",imgfilenames.length);
						//获得文件名
						String imgfilename="";
						// A file with no name at its index gets an empty name and is rejected with
						// the empty-name tip; three files with two names make the third fail.
						if(imgfilenames != null && imgfilenames.length > i) {
							imgfilename  = imgfilenames[i];
							// Each name found is appended with a leading "#", so names "a" and "b"
							// give "#a#b".
							names  =names + "#" +imgfilename;
						}
						if (imgfilename.equals("")) {
							msg += "第"+(i+1)+"个文件超出10M上限；";
							failHashMap.put("Filename", file.getName());
							failHashMap.put("originalFilename", file.getOriginalFilename());
							failHashMap.put("msgTips","文件名不可为空!");
							restErrArrayList.add(failHashMap);
						}else{
							byte[] filebytes = null;
							filebytes = file.getBytes();
							// The image is stored under the agent's business part with the name
							// sent at the same index.
							iFrequentlyuseimgService.add(kefu.getBusinessPartCode(), filebytes,imgfilename);
						}
					}
				}else {
					msg += "第"+(i+1)+"个文件为空；";
					failHashMap.put("Filename", file.getName());
					failHashMap.put("originalFilename", file.getOriginalFilename());
					failHashMap.put("msgTips","文件为空!");
					restErrArrayList.add(failHashMap);
				} 
			} catch (IOException e) {
				logger.error(e.getMessage(),e);
				msg += "第"+(i+1)+"个文件上传异常；";
				failHashMap.put("Filename", file.getName());
				failHashMap.put("originalFilename", file.getOriginalFilename());
				failHashMap.put("msgTips","上传文件异常!");
				restErrArrayList.add(failHashMap);
			}
		}
		// Each entry in failFiles gives the form field name, the original file name and a tip
		// saying why that file was refused.
		restMap.put("failFiles", restErrArrayList);
		restMap.put("names", names);

		return ResponseResult.success(restMap);
	}


	//上传图片
	@PostMapping(value="/add")
	public ResponseResult adds(@RequestParam(value="file") MultipartFile  file ,@RequestParam(value="imgfilename") String imgfilename) {

		// The single upload needs a non-null file, a non-empty name and a non-zero size; otherwise
		// it throws SET_FILENULL_ERR instead of returning a failure list.
		if(file!=null && !imgfilename.equals("") && file.getSize() != 0){
			// This uses the same 10485760-byte limit as /adds but throws SET_FILETOOBIG_ERR
			// instead of collecting the failure.
			if (file.getSize() > 1024*1024*10) {
				throw new BizException((ICodeMsg) (Object) BizError.SET_FILETOOBIG_ERR);
			}
			String name = file.getName();
			name = file.getResource().getFilename();
			UserKefu kefu = UserInfoUtil.getUser();

			byte[] filebytes = new byte[0];
			// A read failure is logged at warn level and rethrown as SYS_IOREAD_ERR, so nothing is
			// stored.
			try {
				filebytes = file.getBytes();
			} catch (IOException e) {
				log.warn(e.getMessage(),e);
				throw new BizException(CodeMsg.SYS_IOREAD_ERR);
			}
			iUserKefuService.getKefuCorpid(String.valueOf(UserInfoUtil.getKefuId()));
			iFrequentlyuseimgService.add(kefu.getBusinessPartCode(), filebytes,imgfilename);
			return  ResponseResult.success();
		}else{
			throw new BizException((ICodeMsg) (Object) BizError.SET_FILENULL_ERR);
		}

	}


	@DeleteMapping("/delete/{imgid}")
	public ResponseResult delete(@PathVariable int imgid) {
		Frequentlyuseimg img = iFrequentlyuseimgService.getById(imgid);
		// The image is deleted only when it exists and its business part matches the agent's;
		// success is returned either way, so the caller cannot tell whether anything was removed.
		if (img != null && Objects.equals(img.getBusinessPartCode(), UserInfoUtil.getUser().getBusinessPartCode())) {
			iFrequentlyuseimgService.delete(imgid);
		}
		return ResponseResult.success();
	}	

}
