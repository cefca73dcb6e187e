/*
 * Reads and edits the logged-in agent's own profile, always loading the agent by the session's
 * kefu id. showbaseinfo fills in the superior's name and the role description before returning the
 * user. updateinfo changes exactly one field, chosen by op, and then saves through updateUser.
 */
package com.garneno.im.api;

import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.Role;
import com.garneno.im.core.service.IUserKefuService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/personnalInfo")
public class PersonalInfoController {
	
	@Autowired
	private IUserKefuService iUserKefuService;
	

	//坐席个人信息
	@RequestMapping("/showbaseinfo")
	public Object showbaseinfo(){
		UserKefu user = iUserKefuService.getUser((int)UserInfoUtil.getKefuId());
		
		if(user==null){
			return ResponseResult.error("用户不存在");
		}
		
		// A superior of 0 means none, so no lookup is made; if the superior cannot be found,
		// superiorName stays unset.
		if(user.getSuperior()!=0){
			UserKefu boss = iUserKefuService.getUser(user.getSuperior());
			if(boss!=null)
				user.setSuperiorName(boss.getName());
		}

		
		//用户角色
        Role role = Role.getRoleMap().get(user.getRole());
        // A role missing from the role map gets an empty role name instead of failing.
        user.setRoleName(role  == null ? "" : role .getDesc());
		
		return ResponseResult.success(user);
	}

	//修改信息
	@GetMapping(value = "/updateinfo")
	@ResponseBody
	public Object updateinfo(@RequestParam(value = "op", required = true, defaultValue = "") String op,
            @RequestParam(value = "birthday", required = true, defaultValue = "") String birthday,
            @RequestParam(value = "remark", required = true, defaultValue = "") String remark,
            @RequestParam(value = "nickname", required = true, defaultValue = "") String nickname,
			@RequestParam(value = "avatar", required = true, defaultValue = "") String avatar,
			HttpServletResponse response, HttpServletRequest request) {
		
		UserKefu user = iUserKefuService.getUser((int)UserInfoUtil.getKefuId());
		if(user==null){
			return ResponseResult.error("修改用户不存在");
		}else{
			if("remark".equals(op)){
				user.setRemark(remark);
			}else if("birthday".equals(op)){
				user.setBirthday(birthday);
			}else if("nickname".equals(op)){
				user.setNickname(nickname);
			}else if("avatar".equals(op)){
				user.setAvatar(avatar);
			}else{
				// An unknown op returns an error before anything is saved.
				return ResponseResult.error("参数错误");
			}
			String mesg = iUserKefuService.updateUser(user);
			// updateUser signals failure by returning a message and success by returning null.
			if(mesg!=null)return ResponseResult.error(mesg);
			return ResponseResult.success();
		}
	}
}
