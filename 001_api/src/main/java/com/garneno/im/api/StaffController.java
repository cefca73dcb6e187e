/*
 * Spring REST controller under /staff that manages agent (kefu) staff records. The list endpoint
 * loads every staff row for a business part and counts them by role and state. It then filters
 * them in memory by search type and state, and either pages the result or, when fileType is 1,
 * streams the whole filtered list as an .xls workbook built by buildStatExcel. saveOrUpdate
 * validates a posted value object, checks username uniqueness and active subordinates, then
 * inserts a new record or updates an existing one. It refuses updates while the agent is online
 * and logs out agents whose new state is not normal. Other endpoints return one record with its
 * superior and app ids, upload avatars, query OA users through the TGC cookie, and list statuses,
 * users, roles and apps.
 */
package com.garneno.im.api;

import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.api.vo.UserKefuVo;
import com.garneno.im.core.annotation.PreventRepeatCommit;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.error.BizError;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.dto.KefuStatus;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.UserParam;
import com.garneno.im.core.enums.Role;
import com.garneno.im.core.enums.StaffStatusEnum;
import com.garneno.im.core.service.IImageService;
import com.garneno.im.core.service.IKefuAppRelationService;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.service.IRoleService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.ImAppService;
import com.garneno.im.core.type.UserState;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.ConstantMap;
import com.garneno.im.core.util.ContentDispositionFileNameUtil;
import com.garneno.im.core.util.ConverterUtils;
import com.garneno.im.core.util.CookieUtil;
import com.garneno.im.core.util.IP;
import com.garneno.im.core.util.Pinyin4jUtil;
import com.garneno.im.core.util.StringUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "人员管理")
@RestController
@RequestMapping("/staff")
public class StaffController {

	private static final Logger logger = LoggerFactory.getLogger(StaffController.class);

	/**
	 * 10485760 is 10 × 1024 × 1024 bytes. uploadImg rejects only files strictly larger than this,
	 * so a file of exactly 10485760 bytes passes.
	 */
	private static final long maxFileSize = 10485760L;// 10M

	@Autowired
	private IUserKefuService kefuService;

	@Autowired
	private IRoleService roleService;

	/**
	 * apiurl and sysMenuCode are only passed through to getOaUser; the defaults after the colon
	 * apply when the properties are not configured.
	 */
	@Value("${authority.apiurl:123}")
	String apiurl;
	@Value("${authority.menuRootCode:234}")
	String  sysMenuCode;

	@Autowired
	private IImageService imageService;

	@Autowired
	private IKefuAppRelationService appRelationService;

	@Autowired
	private IKefuStatusService iIKefuStatusService;

	@Autowired
	private ImAppService imAppService;

	@Autowired
	private IUserKefuService iUserKefuService;


	/**
	 * Returns role counts plus one page of filtered staff, or writes an Excel download and returns
	 * null; any exception thrown outside the download block is logged and turned into a generic
	 * error result.
	 */
	@GetMapping("/list")
	public Object stafflist(@RequestParam(value = "page", defaultValue = "1") int page,
							@RequestParam(value = "pagesize", defaultValue = "10") int pagesize,
							@RequestParam(value = "searchtype", required = false, defaultValue = "") String searchtype,
							@RequestParam(value = "searchval", required = false, defaultValue = "") String searchval,
							@RequestParam(value = "userstate", required = false, defaultValue = "") String userstate,
							@RequestParam(value = "groupIds", required = false, defaultValue = "") String[] groupIds,
							@RequestParam(value = "orderBy", required = false, defaultValue = "2") int orderBy,
							@RequestParam(value = "fileType",required = true,defaultValue = "0") int fileType,
							@RequestParam(value = "businessPartCode",required = false) String businessPartCode,
							HttpServletRequest request, HttpServletResponse response) {
		Page<UserKefu> datas = null;
		ResponseResult<Object> responseResult = null;
		// Matching uses the trimmed value, but the emptiness test below checks the raw searchval.
		// A value of only spaces therefore takes the search branch with an empty string: "name"
		// then matches every non-null name, while "code" matches only empty codes.
		String vSearchval = searchval.trim();

		try {
			// 当前用户信息
			UserKefu userKefu = kefuService.getByOaid(UserInfoUtil.getOaId(),"S00009999");
			if (userKefu == null)
			{
				return ResponseResult.error(BizError.NON_AUTHORIZED.getMsg());
			}

			long kefuId = userKefu.getId();
			if (kefuId == 0)
			{
				return ResponseResult.error(BizError.NON_AUTHORIZED.getMsg());
			}

			// All staff are loaded in a single call, already ordered by orderBy; every filter and
			// the paging below run in memory on this list.
			List<UserKefu> users = kefuService.queryAllByParams(businessPartCode, orderBy);


			long countRole_1 = 0, countRole_10 = 0, countRole_20 = 0, countRole_30 = 0, countRole_40 = 0, countRole_50 = 0, countRole_60 = 0, countRole_70 = 0, countRole_1_1 = 0,
					countRole_1_2 = 0;
			List<UserKefu> excelList = new ArrayList<UserKefu>();

			
			// With no staff the page has total 0 and all counts stay 0, and excelList stays empty,
			// so a download holds only the header row and a total of 0.
			if (users == null || users.size() == 0) {
				datas = new Page<UserKefu>(0, page, pagesize, users);
			} else {

				long count = 0;
				List<UserKefu> userList = new ArrayList<UserKefu>(pagesize);
				
				
				// Counts are taken from the full, unfiltered list, so they do not change with
				// searchtype, searchval or userstate; the disabled and deleted counts cover only
				// the STAFF role.
				countRole_1 = users.stream().filter(q -> q.getRole() == Role.STAFF.getId()).count(); //坐席
				countRole_1_1 = users.stream().filter(q -> q.getRole() == Role.STAFF.getId() && q.getState() == StaffStatusEnum.UNUSE.getCode()).count(); //已禁用
				countRole_1_2 = users.stream().filter(q -> q.getRole() == Role.STAFF.getId() && q.getState() == StaffStatusEnum.DELETED.getCode()).count(); //已删除
				countRole_10 = users.stream().filter(q -> q.getRole() == Role.TEAM_LEADER.getId()).count(); //系统管理员--小组长
				countRole_20 = users.stream().filter(q -> q.getRole() == Role.SUPERVISOR.getId()).count();  //负责人--总监
				countRole_30 = users.stream().filter(q -> q.getRole() == Role.MANAGER.getId()).count();  //管理
				countRole_40 = users.stream().filter(q -> q.getRole() == Role.BOSS.getId()).count();     // 老板
				countRole_50 = users.stream().filter(q -> q.getRole() == Role.QA_SPECIALIST.getId()).count();// qa专员
				countRole_60 = users.stream().filter(q -> q.getRole() == Role.QA_SUPERVISOR.getId()).count(); // qa主管
				countRole_70 = users.stream().filter(q -> q.getRole() == Role.DATA_CLERK.getId()).count();// 数据专员
				
				

				// Without a search type or value only the state filter applies: an empty userstate
				// keeps everyone, otherwise it must equal the state's string form, so "1" keeps
				// rows whose state is 1.
				if (searchtype.equals("") || StringUtils.isEmpty(searchval)) {
					excelList = users.stream().filter(q -> StringUtils.isEmpty(userstate) || userstate.equals(q.getState().toString())).collect(Collectors.toList());
				} else {
					// code and role need an exact match, while the name, username, nickname and
					// group cases use substring matching and skip null fields. role compares
					// searchval with the numeric role id as text. An unknown searchtype leaves
					// excelList empty, giving an empty page and a total of 0.
					switch (searchtype) {
						case "code":
							excelList = users.stream().filter(
									q -> (StringUtils.isEmpty(userstate) || userstate.equals(q.getState().toString()))
											&& vSearchval.equals(q.getCode()))
									.collect(Collectors.toList());
							break;
						case "name":
							excelList = users.stream()
									.filter(q -> (StringUtils.isEmpty(userstate)
											|| userstate.equals(q.getState().toString()))
											&& q.getName() != null && q.getName().contains(vSearchval))
									.collect(Collectors.toList());
							break;
						case "username":
							excelList = users.stream()
									.filter(q -> (StringUtils.isEmpty(userstate)
											|| userstate.equals(q.getState().toString()))
											&& q.getUsername() != null && q.getUsername().contains(vSearchval))
									.collect(Collectors.toList());
							break;
						case "nickname":
							excelList = users.stream()
									.filter(q -> (StringUtils.isEmpty(userstate)
											|| userstate.equals(q.getState().toString()))
											&& q.getNickname() != null && q.getNickname().contains(vSearchval))
									.collect(Collectors.toList());
							break;
						case "role":
							excelList = users.stream().filter(q -> (StringUtils.isEmpty(userstate)
									|| userstate.equals(q.getState().toString()))
									&& vSearchval.equals(String.valueOf(q.getRole()))).collect(Collectors.toList());
							break;
						case "员工组":
							excelList = users.stream()
									.filter(q -> (StringUtils.isEmpty(userstate)
											|| userstate.equals(q.getState().toString()))
											&& q.getKefuGroupName() != null
											&& q.getKefuGroupName().contains(vSearchval))
									.collect(Collectors.toList());
							break;
						default:
							break;
					}
				}
				// Example: page 3 with pagesize 10 skips 20 rows and keeps up to 10, i.e. rows
				// 21–30. A page below 1 makes the skip negative, which Stream.skip rejects, ending
				// in the generic error result.
				userList = excelList.stream().skip(pagesize * (page - 1)).limit(pagesize)
						.collect(Collectors.toList());
				// The total is the size of the filtered list, not of the current page, so clients
				// can compute the page count.
				count = excelList.stream().count();

				datas = new Page<UserKefu>(ConverterUtils.toInt(count), page, pagesize, userList);
			}

			//人员统计下载
			if(fileType==1){
				try{
					HSSFWorkbook wb = buildStatExcel(excelList, Role.getRoleMap());

					response.setCharacterEncoding("UTF-8");
					response.setHeader("Content-disposition", "attachment;" + ContentDispositionFileNameUtil
							.buildFileName("人员统计表"+".xls", request.getHeader("User-Agent")));
					OutputStream output = response.getOutputStream();

					wb.write(output);

					output.flush();
					output.close();
				}catch (Exception e){
					logger.error("下载人员名单",e);
					// Once bytes have been sent the response cannot be reset, so the error is only
					// logged and null is returned; before that, the reset clears headers so the
					// JSON error can be sent instead.
					if (!response.isCommitted()) {
						response.reset();
						return ResponseResult.error("下载人员名单异常");
					}
				}
				return null;
			}


			// These keys are what the client reads for the per-role counters; the values are the
			// stream counts computed above.
			Map<String, Object> count = new HashMap<String, Object>();
			count.put("seats", countRole_1);// 坐席
			count.put("teamLeader", countRole_10);// 组长
			count.put("charge", countRole_20);// 负责人
			count.put("manager", countRole_30);// 管理
			count.put("admin", countRole_40);// 老板
			count.put("qaSpecialist", countRole_50);// qa专员
			count.put("qaSupervisor", countRole_60); // qa主管
			count.put("dataClerk", countRole_70);// 数据专员
			count.put("disabled", countRole_1_1);
			count.put("delete", countRole_1_2);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("countRole", count);
			map.put("page", datas);
			map.put("searchtype", searchtype);
			map.put("searchval", vSearchval);
			map.put("userstate", userstate);
			map.put("groupIds", groupIds);
			map.put("orderBy", orderBy);
			// roleval echoes the untrimmed search value only for role searches, and is an empty
			// string otherwise.
			map.put("roleval", searchtype.equals("role") ? searchval : "");
			map.put("orderBy", orderBy);
			// The corp id is looked up with the caller's id converted to a string.
			map.put("corpid", kefuService.getKefuCorpid(kefuId + ""));
			responseResult = ResponseResult.success(map);

		} catch (Exception e) {
			logger.error("人员管理列表异常", e);
			responseResult = ResponseResult.error("人员管理列表异常");
		}

		return responseResult;
	}


	/**
	 * Header order must match the column indexes 0–7 written in buildStatExcel; adding a column
	 * means changing both.
	 */
	private static String headnames[] = {  "用户名", "姓名", "昵称", "工号", "角色", "员工组", "是否禁用","服务数" };

	/**
	 * Row 0 holds the headers, user i goes to row i + 1, and a total row follows in column 6. For
	 * example, 3 users fill rows 1–3 and the total "合计：3人" lands on row 4. Any exception in the
	 * data loop is logged and the partly filled workbook is still returned.
	 */
	private HSSFWorkbook buildStatExcel(List<UserKefu> datas, Map<Integer, Role> role) {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("人员统计表");
		HSSFFont font = wb.createFont();

		HSSFCellStyle headerStyle = wb.createCellStyle();
		headerStyle.setAlignment(HorizontalAlignment.CENTER);
		headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		headerStyle.setWrapText(true);
		headerStyle.setFont(font);
		HSSFRow head = sheet.createRow(0);

		for (int i = 0; i < headnames.length; i++) {
			HSSFCell headcell0 = head.createCell(i);
			HSSFRichTextString cell0Value = new HSSFRichTextString(headnames[i]);
			headcell0.setCellStyle(headerStyle);
			headcell0.setCellValue(cell0Value);
		}
		try {
			if (datas != null) {
				int len = datas.size();
				for (int i = 0; i < len; i++) {
					UserKefu data = datas.get(i);
					HSSFRow row = sheet.createRow(i + 1);

					HSSFCell cell0 = row.createCell(0);
					cell0.setCellValue(new HSSFRichTextString(data.getUsername()));

					HSSFCell cell1 = row.createCell(1);
					cell1.setCellValue(new HSSFRichTextString(data.getName()));

					HSSFCell cell2 = row.createCell(2);
					cell2.setCellValue(data.getNickname());

					HSSFCell cell3 = row.createCell(3);
					cell3.setCellValue(data.getCode());

					HSSFCell cell4 = row.createCell(4);
					// The role cell stays blank when there is no map or the role id is not in it.
					if (role != null && role.get(data.getRole()) != null) {
						cell4.setCellValue(new HSSFRichTextString(role.get(data.getRole()).getDesc()));
					}

					HSSFCell cell5 = row.createCell(5);
					cell5.setCellValue(data.getKefuGroupName() != null ? data.getKefuGroupName() : "");

					HSSFCell cell6 = row.createCell(6);
					// The state label comes from ConstantMap.STATE_TYPE; a state missing from that
					// map throws here, which the surrounding catch logs.
					cell6.setCellValue(ConstantMap.STATE_TYPE.get(data.getState()).toString());

					HSSFCell cell7 = row.createCell(7);
					cell7.setCellValue(data.getMaxdialog());

				}

				HSSFRow row = sheet.createRow(len + 1);
				HSSFCell cell8 = row.createCell(6);
				cell8.setCellValue(new HSSFRichTextString("合计：" + datas.size()+"人"));

			}
		} catch (Exception e) {
			logger.error("", e);
		}
		return wb;
	}

	/**
	 * 
	 * 人员管理新增、修改页 参数信息
	 * 
	 */
	@GetMapping("/detail")
	public Object detail(@RequestParam(value = "kefuid", defaultValue = "0") int kefuid, HttpServletRequest request) {
		ResponseResult<Object> responseResult = null;

		try {
			Map<String, Object> result = new HashMap<String, Object>();
			UserKefu kefu = null;
			// kefuid 0 or an unknown id leaves kefu null, and the response still succeeds with
			// userKefu set to null.
			if (kefuid != 0) {
				kefu = kefuService.getUser(kefuid);
			}
			if (kefu != null) {
				int superior = kefu.getSuperior();
				// The superior is loaded only for a positive id, so 0 means there is no boss to
				// attach.
				if (superior > 0) {
					kefu.setBoss(kefuService.getUser(superior));
				}
			}
			if (kefu != null){
				List<Integer> list = appRelationService.getByKefuId(kefu.getId());
				// appIds is overwritten only when the relation list is non-empty; otherwise it
				// keeps whatever getUser returned.
				if (CollectionUtils.isNotEmpty(list))
					kefu.setAppIds(list);
			}
			result.put("userKefu", kefu);
			responseResult = ResponseResult.success(result);
		} catch (Exception e) {
			logger.error("人员管理新增、修改页 参数信息 异常", e);
			responseResult = ResponseResult.error("人员管理新增、修改页 参数信息 异常");
		}
		return responseResult;
	}

	/*
	 * MIS 修改员工信息
	 */
	@ApiOperation("人管管理-修改员工信息")
	@PreventRepeatCommit
	@PostMapping("/saveOrUpdate")
	public ResponseResult add(@RequestBody UserKefuVo userKefuVo, HttpServletResponse response,
							  HttpServletRequest request) {
		ResponseResult<Object> responseResult = null;
		
		try {
			if (userKefuVo == null) {
				return ResponseResult.error(CodeMsg.MISSING_PARAMETER_ERR.getMsg());
			}
			boolean isSameUserName = false;
			String ip = IP.getIpAddr(request);
			UserKefu kefu = null;
			// The username lookup runs before branching. On update, a hit counts as a duplicate
			// only when it belongs to another id; on insert, any hit is a duplicate.
			UserKefu historyKefuByName = kefuService.getUserKefuByUserName("S00009999",userKefuVo.getUsername());
			if (!StringUtil.isEmpty(userKefuVo.getKefuid())) {
				// A non-numeric kefuid throws NumberFormatException, which the outer catch turns
				// into the generic save error.
				kefu = kefuService.getUser(Integer.parseInt(userKefuVo.getKefuid()));
				if (kefu == null) {
					return ResponseResult.error("当前用户信息不存在");
				}
				if (historyKefuByName != null && !historyKefuByName.getId().equals(kefu.getId())) {
					isSameUserName = true;
				}
				// An empty avatar in the request keeps the stored one, so editing other fields
				// does not erase the picture.
				if (StringUtil.isEmpty(userKefuVo.getAvatar())) {
					userKefuVo.setAvatar(kefu.getAvatar());
				}
				// Any non-zero requested state (for example disabling or deleting) is refused
				// while any subordinate still has state 0.
				if (userKefuVo.getState() != 0) {
					UserParam userParam = new UserParam();
					userParam.setAuth(0);
					List<UserKefu> subordinates = kefuService.getSubordinate("S00009999",Integer.parseInt(userKefuVo.getKefuid()), userParam);
					if (CollectionUtils.isNotEmpty(subordinates)) {
						for (UserKefu u : subordinates) {
							if (u.getState() == 0) {
								return ResponseResult.error("存在下级客服，不允许禁用或者删除上级");
							}
						}
					}
				}
			} else {
				if (historyKefuByName != null) {
					isSameUserName = true;
				}
				kefu = new UserKefu();
			}
			try {
				// Assert throws IllegalArgumentException and its message is returned as the error
				// text. The checks run in order, so a duplicate username is reported before any
				// format problem.
				Assert.isTrue(!isSameUserName,"用户名不能重复");//用户名重复的判断
				Assert.notNull(userKefuVo.getUsername(), "用户名不能为空");
				// Name must be 2–6 Latin letters or CJK characters, code may be empty but no
				// longer than 8 characters, and nickname must be 2–8 CJK characters.
				Assert.isTrue(userKefuVo.getName() != null && userKefuVo.getName().matches("^[A-Za-z\u4e00-\u9fa5]{2,6}$"), "姓名应由2到6个字母和汉字组成");
				Assert.isTrue(userKefuVo.getCode() != null && userKefuVo.getCode().length() <= 8, "工牌号应由0到8位字符组成");
				Assert.isTrue(userKefuVo.getRole() != 0, "角色不能为空");
				Assert.isTrue(userKefuVo.getNickname() != null && userKefuVo.getNickname().matches("^[\u4e00-\u9fa5]{2,8}$"), "昵称应由2到8个汉字组成");
			}catch (IllegalArgumentException e){
				responseResult = ResponseResult.error(e.getMessage());
				return responseResult;
			}
			kefu.setBusinessPartCode("S00009999");
			kefu.setCode(userKefuVo.getCode());
			kefu.setName(userKefuVo.getName());
			kefu.setPinyin(Pinyin4jUtil.getPingYin(userKefuVo.getName()));
			kefu.setNickname(userKefuVo.getNickname());
			// The password is cleared to an empty string on every insert and update, and corpid is
			// always set to 0.
			kefu.setPassword("");
			kefu.setRole(userKefuVo.getRole());
			kefu.setUsername(userKefuVo.getUsername());
			// The request field servicecount is stored as maxdialog, the value the Excel export
			// prints in its last column.
			kefu.setMaxdialog(userKefuVo.getServicecount()); // 服务数量
			kefu.setBirthday(userKefuVo.getBirthday());
			kefu.setState(userKefuVo.getState());
			kefu.setAvatar(userKefuVo.getAvatar());
			kefu.setWechatImg(userKefuVo.getWechatImg());
			kefu.setRemark(userKefuVo.getRemark());
			kefu.setOaid(userKefuVo.getOaid());
			// A null group id is stored as 0.
			kefu.setImkefugropuid(userKefuVo.getImkefugropuid() == null ? 0 : userKefuVo.getImkefugropuid());
			kefu.setBlacklistauth(userKefuVo.getBlacklistauth());
			kefu.setAppIds(userKefuVo.getAppIds());
			kefu.setCorpid(0);
			// A record with a null or 0 id is new: it gets a creation time and is inserted. An
			// existing record goes through the online check before it is updated.
			if (kefu.getId() == null || kefu.getId() == 0) {
				kefu.setCreateTime(new Date());
				kefuService.insertSelective(kefu);
			} else {
				responseResult = checkKefuOnLineStatus(kefu);
				if (responseResult.getCode() == ResponseResult.CODE_ERROR) {
					return responseResult;
				}
				kefuService.updateUse(kefu);
				// After an update to any state other than normal, the agent's session is logged
				// out using the caller's IP.
				if (!StringUtil.isEmpty(userKefuVo.getKefuid()) && kefu.getState() != UserState.NORMAL.getType()) {
					kefuService.logout(kefu.getId(), ip);
				}
				
			}

			responseResult = ResponseResult.success();
		} catch (Exception e) {
			logger.error("人员管理新增或修改 异常", e);
			responseResult = ResponseResult.error("人员管理新增或修改异常");
		}
		
		return responseResult;
	}

	/**
	 * Returns an error result while the agent is online; the caller checks the code against
	 * CODE_ERROR and returns the result unchanged.
	 */
	private ResponseResult checkKefuOnLineStatus(UserKefu kefu) {
		if (kefuService.isKefuOnline(kefu.getId())) {
			return ResponseResult.error("客服在线时不允许修改!");
		}
		return ResponseResult.success();
	}

	/**
	 * 上传头像
	 */
	@PostMapping(value = "/uploadimg")
	public Object uploadImg(@RequestParam("file") MultipartFile file) {
		ResponseResult<Object> responseResult = null;
		String url = null;
		try {
			// A null or oversized file is rejected before reading its bytes; only IOException is
			// caught, so other failures are not mapped to this endpoint's error message.
			if (file == null || file.getSize() > maxFileSize) {
				responseResult = ResponseResult.error("文件为空或超过长度限制");
				return responseResult;
			}
			url = imageService.upload(file.getBytes(), "/kefu", "kefu", 150);
			responseResult = ResponseResult.success(url);
		} catch (IOException e) {
			logger.error("上传头像异常", e);
			responseResult = ResponseResult.error("上传头像异常");
		}

		return responseResult;
	}

	/**
	 * 获取OA用户信息
	 * 
	 * @param username
	 */
	@RequestMapping("/oauser")
	public Object getOaUser(@RequestParam("username") String username, HttpServletRequest request) {
		ResponseResult<Object> responseResult = null;
		try {
			// The TGC cookie value is forwarded to getOaUser together with the configured apiurl
			// and menu code.
			String tgc = CookieUtil.getCookie(request, "TGC");
			List<Map<String, Object>> oausers = kefuService.getOaUser(username, tgc, apiurl, sysMenuCode);

			responseResult = ResponseResult.success(oausers);
		} catch (Exception e) {
			logger.error("获取OA用户信息 异常", e);
			// On failure the error still carries an empty list, so clients always receive a
			// list-shaped payload.
			responseResult = ResponseResult.error("获取OA用户信息 异常", Collections.emptyList());
		}
		return responseResult;
	}

	/**
	 * 获取当前坐席状态（值）
	 */
	@GetMapping(value = "/Kefustatus")
	public Object getKefuStatus(){

		List<KefuStatus> kefuStatusList = new ArrayList<>();
		Map<Integer, UserStatus> statusMap = UserStatus.getUserStatusEnumMap();
		// Login and Logout are excluded, and the remaining statuses are sorted by their sort field
		// and returned as status/remark pairs.
		statusMap.values().stream()
				.filter(q->q.getStatus() != UserStatus.Login.getStatus() && q.getStatus() != UserStatus.Logout.getStatus())
				.sorted(Comparator.comparing(UserStatus::getSort))
				.forEach(m-> kefuStatusList.add(new KefuStatus(m.getStatus(),m.getRemark())));
		return ResponseResult.success(kefuStatusList);
	}

	/**
	 * Lists users in the caller's business part; groupId 0 is the default passed through to
	 * getAllUser, and toSelect shapes the result for a selector.
	 */
	@RequestMapping("/selectAllUser")
	public ResponseResult<List<Map<String, Object>>> allUsers(@RequestParam(defaultValue = "0")  int groupId) {
		UserKefu userKefu = UserInfoUtil.getUser();
		List<UserKefu> list = kefuService.getAllUser(userKefu.getBusinessPartCode(), groupId);
		List<Map<String, Object>> result = kefuService.toSelect(list);
		return ResponseResult.success(result);
	}

	/**
	 * Returns the role list from the role service unchanged.
	 */
	@GetMapping("/roles")
	public Object roles() {
		return ResponseResult.success(roleService.list());
	}

	//我的商户
	@GetMapping("/merchants")
	public Object merchants() {
		// Apps are listed for the caller's own business-part code.
		UserKefu userKefu = UserInfoUtil.getUser();
		String businessPartCode=userKefu.getBusinessPartCode();
		List<ImApp> merchants=imAppService.listImApp(businessPartCode);

		return ResponseResult.success(merchants);
	}

}
