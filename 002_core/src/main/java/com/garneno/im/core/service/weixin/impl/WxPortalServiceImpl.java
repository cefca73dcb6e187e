/*
 * Resolves WeChat official-account users, builds JS-SDK signatures and pushes customer-service
 * notices, with Redis as a cache in front of the WeChat HTTP endpoints. getWxUserInfo first tries
 * the user-info cache keyed by appKey and openId, then falls back to exchanging an OAuth code for
 * an openId, obtaining an access token and fetching the profile, which is then persisted and
 * cached. Access tokens are cached per appKey and JS-SDK tickets per access token, each with the
 * expires_in lifetime WeChat returns. Credentials come from a JSON list in ImBusinessConfig,
 * chosen by appKey and by whether a flag was supplied.
 */
package com.garneno.im.core.service.weixin.impl;

import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dto.WxArticlesMessageDTO;
import com.garneno.im.core.dto.WxMessageDTO;
import com.garneno.im.core.dto.WxNewsMessageDTO;
import com.garneno.im.core.dto.wechat.WxAppIdAndSecretDTO;
import com.garneno.im.core.dto.wechat.WxPortalConfigDTO;
import com.garneno.im.core.dto.wechat.WxPortalSignature;
import com.garneno.im.core.dto.wechat.WxPortalUserDTO;
import com.garneno.im.core.entity.ImWxUser;
import com.garneno.im.core.service.ImWxUserLogService;
import com.garneno.im.core.service.weixin.IImWxUserService;
import com.garneno.im.core.service.weixin.IWeixinApiService;
import com.garneno.im.core.service.weixin.WxPortalService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.JsonUtils;
import com.garneno.im.core.util.uid.UidApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 门户 服务实现类
 * </p>
 *
 */
@Service
public class WxPortalServiceImpl implements WxPortalService {

	private static final Logger log = LoggerFactory.getLogger(WxPortalServiceImpl.class);

	/**
	 * Shared cache for access tokens, JS-SDK tickets and serialized user profiles; entries written
	 * here expire by TTL rather than being removed explicitly, except the access token deleted
	 * after a failed profile fetch.
	 */
	@Autowired
	private StringRedisTemplate stringRedisTemplate;

	@Autowired
	private UidApi uidApi;

	@Autowired
	private IImWxUserService iImWxUserService;

	/**
	 * Supplies every WeChat endpoint prefix, the credential JSON list, and the article link and
	 * picture used in pushed messages.
	 */
	@Autowired
	private ImBusinessConfig imBusinessConfig;

	@Autowired
	private ImWxUserLogService imWxUserLogService;

	@Autowired
	private IWeixinApiService iWeixinApiService;

	@Override
	public WxPortalUserDTO getWxUserInfo(String code, String openId, String userId, String appKey,String flag) {
		// With neither an OAuth code nor an openId there is nothing to query WeChat with, so only
		// the userId-based record path runs and an empty DTO comes back.
		if (StringUtils.isEmpty(code) && StringUtils.isEmpty(openId)) {
			return getWxNotFocusOnUserInfo(userId, appKey);
		}
		WxPortalConfigDTO wxPortalConfigDTO = new WxPortalConfigDTO();
		if (StringUtils.isNotEmpty(openId)) {
			//从redis获取微信用户信息
			String key = RedisKeys.getWxUserInfoKey(appKey, openId);
			String userInfo = stringRedisTemplate.opsForValue().get(key);
			// A cache hit skips all HTTP calls; entries are written by saveOrUpdateUserInfo under
			// the same appKey and openId key.
			if (StringUtils.isNotEmpty(userInfo)) {
				return JSONObject.parseObject(userInfo, new TypeReference<WxPortalUserDTO>() {});
			}
		}
		return getWxFocusOnUserInfo(code, wxPortalConfigDTO, userId, appKey, flag);
	}

	private WxPortalUserDTO getWxFocusOnUserInfo(String code, WxPortalConfigDTO wxPortalConfigDTO, String userId,
			String appKey,String flag) {
		WxPortalUserDTO wxPortalUserDTO = new WxPortalUserDTO();
		// Order matters: the openId must be set before the profile call, and the access token must
		// be present in the config DTO for getUserInfo to use it.
		try {
			//获取微信appId&secret
			WxAppIdAndSecretDTO wxAppIdAndSecretDTO = getWxAppIdAndSecret(appKey,flag);
			settingOpenId(wxPortalConfigDTO, code, wxAppIdAndSecretDTO);
			settingAccessToken(wxPortalConfigDTO, wxAppIdAndSecretDTO);
			return getUserInfo(wxPortalUserDTO, wxPortalConfigDTO, userId, appKey);
		} catch (Exception e) {
			// Any failure (missing credentials, HTTP error, rethrown BizException) is swallowed
			// here; the caller receives the empty DTO after it has gone through the save path.
			log.error("获取关注的微信用户异常：{}", e.getMessage());
			//保存微信用户信息
			saveOrUpdateUserInfo(wxPortalUserDTO, userId, appKey);
			return wxPortalUserDTO;
		}
	}

	/**
	 * Parses the configured credential list on every call and picks the entry for appKey. A
	 * non-empty flag restricts the search to entries whose flag is 1; an empty or null flag
	 * searches all other entries. Returns null when appKey is absent from the chosen subset.
	 */
	private WxAppIdAndSecretDTO getWxAppIdAndSecret(String appKey,String flag) {
		String appIdAndSecrt = imBusinessConfig.getImWxAppIdAndSecret();
		List<WxAppIdAndSecretDTO> list = JSONObject.parseArray(appIdAndSecrt, WxAppIdAndSecretDTO.class);
		if (CollectionUtils.isEmpty(list)) {
			throw new BizException("获取微信应用appId和secret为空");
		}
		Map<String, WxAppIdAndSecretDTO> map;
		if(StringUtils.isNotEmpty(flag)){
            List<WxAppIdAndSecretDTO> list1 = list.stream().
                    filter(wxAppIdAndSecretDTO -> wxAppIdAndSecretDTO.getFlag() == 1).collect(Collectors.toList());
             // Collectors.toMap throws IllegalStateException if two entries in the same subset
             // share an appKey, so each appKey must be unique within its flag group.
             map = list1.stream().collect(Collectors.toMap(WxAppIdAndSecretDTO::getAppKey, wxAppIdAndSecretDTO -> wxAppIdAndSecretDTO));
		} else {
            List<WxAppIdAndSecretDTO> list2 = list.stream().
                    filter(wxAppIdAndSecretDTO -> wxAppIdAndSecretDTO.getFlag() != 1).collect(Collectors.toList());
            map = list2.stream().collect(Collectors.toMap(WxAppIdAndSecretDTO::getAppKey, wxAppIdAndSecretDTO -> wxAppIdAndSecretDTO));
		}
		return  map.get(appKey);
	}

	/**
	 * 获取未关注的微信用户信息
	 */
	private WxPortalUserDTO getWxNotFocusOnUserInfo(String userId, String appKey) {
		// Passed as a non-null empty DTO, so saveOrUpdateUserInfo takes its non-null branch with a
		// null openId.
		WxPortalUserDTO wxPortalUserDTO = new WxPortalUserDTO();
		//保存微信用户信息
		saveOrUpdateUserInfo(wxPortalUserDTO, userId, appKey);
		return wxPortalUserDTO;
	}

	/**
	 * 获取签名信息
	 */
	@Override
	public WxPortalSignature getSignature(String url, String appKey,String flag) {

		WxPortalSignature wxPortalSignature = new WxPortalSignature();

		try {
			// A cached token skips the credential lookup and token request entirely; the appId is
			// still resolved afterwards so the signature carries the credential's appId instead of
			// the default set inside the helper.
			String accessToken = stringRedisTemplate.opsForValue().get(RedisKeys.getWxAccessTokenKey(appKey));
			if (StringUtils.isEmpty(accessToken)) {
				WxPortalConfigDTO wxPortalConfigDTO = new WxPortalConfigDTO();
				//获取微信appId&secret
				WxAppIdAndSecretDTO wxAppIdAndSecretDTO = getWxAppIdAndSecret(appKey,flag);
				// If no credential matches appKey, this dereference throws, the catch logs it, and
				// the caller gets a signature object with no fields set.
				settingAccessToken(wxPortalConfigDTO, wxAppIdAndSecretDTO);
				getSignature(wxPortalConfigDTO.getAccess_token(), wxPortalSignature, url);
				wxPortalSignature.setAppId(wxAppIdAndSecretDTO.getAppId());

			} else {
				getSignature(accessToken, wxPortalSignature, url);
				WxAppIdAndSecretDTO wxAppIdAndSecretDTO = getWxAppIdAndSecret(appKey,flag);
				if (wxAppIdAndSecretDTO != null) {
					wxPortalSignature.setAppId(wxAppIdAndSecretDTO.getAppId());
				}
			}

		} catch (Exception e) {
			// Errors are logged, not propagated, so callers must treat missing fields on the
			// returned object as failure.
			log.error("获取签名 getSignature", e);
		}

		return wxPortalSignature;

	}

	/**
	 * 发送信息到微信公众号
	 */
	@Override
	public void kefuSentMessage(String openId, String appKey) {
		try {
			String accessToken = stringRedisTemplate.opsForValue().get(RedisKeys.getWxAccessTokenKey(appKey));

			WxPortalConfigDTO wxPortalConfigDTO = new WxPortalConfigDTO();

			if (StringUtils.isEmpty(accessToken)) {
				//获取微信appId&secret
				WxAppIdAndSecretDTO wxAppIdAndSecretDTO = getWxAppIdAndSecret(appKey,null);
				// 获取access_token
				settingAccessToken(wxPortalConfigDTO, wxAppIdAndSecretDTO);
			} else {
				wxPortalConfigDTO.setAccess_token(accessToken);
			}

			// The access token is appended directly to the configured URL, so that setting must
			// end with the query parameter name expecting it.
			String url = imBusinessConfig.getSendCustomMessageUrl() + wxPortalConfigDTO.getAccess_token();
			WxMessageDTO wxMessageDTO = new WxMessageDTO();
			wxMessageDTO.setTouser(openId);
			// A single-article news message: WeChat renders it as a card whose link opens the
			// configured redirect URL.
			wxMessageDTO.setMsgtype("news");
			List<WxArticlesMessageDTO> list = Lists.newArrayList();
			WxNewsMessageDTO wxNewsMessageDTO = new WxNewsMessageDTO();
			WxArticlesMessageDTO wxArticlesMessageDTO = new WxArticlesMessageDTO();
			wxArticlesMessageDTO.setDescription("您有一条新的客服消息！请点击查看");
			wxArticlesMessageDTO.setUrl(imBusinessConfig.getRedirectUrl());
			wxArticlesMessageDTO.setPicurl(imBusinessConfig.getPicUrl());
			list.add(wxArticlesMessageDTO);
			wxNewsMessageDTO.setArticles(list);
			wxMessageDTO.setNews(wxNewsMessageDTO);
			String json = JsonUtils.toJson(wxMessageDTO);
			log.info("============推送消息到微信公众号：json = {} ===================", json);
			HttpRequest request = HttpRequest.post(url);
			String resultUser = request.body(json).execute().body();
			log.info("============推送消息到微信公众号：resultUser = {} ===================", resultUser);
			if (StringUtils.isNotEmpty(resultUser)) {
				JSONObject jsonObject = JSONObject.parseObject(resultUser);
				// A reply without errmsg makes getString return null and this comparison throw;
				// that, like the explicit BizException, ends in the catch below, so the method
				// never reports failure to its caller.
				if (!jsonObject.getString("errmsg").equals("ok")) {
					throw new BizException("推送消息到微信公众号失败");
				}
			}
		} catch (Exception e) {
			log.error("推送消息到微信公众号 kefuSentMessage", e);
		}

	}

	/**
	 * 获取签名
	 *
	 * @param accessToken
	 * @param wxPortalSignature
	 * @param url
	 */
	private void getSignature(String accessToken, WxPortalSignature wxPortalSignature, String url) {
		//从redis获取ticket
		String ticket = stringRedisTemplate.opsForValue().get(getTicketKey(accessToken));
		// Tickets are cached under a key built from the access token, so a new access token never
		// reuses a ticket issued for an older one.
		if (StringUtils.isEmpty(ticket)) {
			//获取微信平台调用jssdk的ticket
			ticket = getTicket(accessToken);
		}
		//拼接字符串
		wxPortalSignature.setAppId(imBusinessConfig.getWxAppId());
		// WeChat expects seconds, so milliseconds are divided by 1000, e.g. 1700000000123 becomes
		// 1700000000.
		Long timestamp = System.currentTimeMillis() / 1000;
		wxPortalSignature.setTimestamp(timestamp);
		String noncestr = UUID.randomUUID().toString();
		wxPortalSignature.setNonceStr(noncestr);
		// The four parameters appear in ascending ASCII order of their names, which is the order
		// the JS-SDK signature scheme requires; changing the order changes the hash and the client
		// check fails.
		String str = "jsapi_ticket=" + ticket + "&noncestr=" + noncestr + "&timestamp=" + timestamp + "&url=" + url;
		log.info("============拼接签名信息：str = {}  ===================", str);
		//获取sha1签名
		String signature = SHA1(str);
		wxPortalSignature.setSignature(signature);
		log.info("============返回签名信息：wxPortalSignature = {}  ===================", JSONObject.toJSONString(wxPortalSignature));
	}

	/**
	 * sha1签名
	 *
	 * @param str 需要进行签名的字符串
	 * @return
	 */
	private String SHA1(String str) {
		try {
			// Produces the 40-character lowercase hex SHA-1 of the string, encoded with the
			// platform default charset. Returns null only if the JVM lacks SHA-1.
			MessageDigest digest = java.security.MessageDigest.getInstance("SHA-1");
			digest.update(str.getBytes());
			byte messageDigest[] = digest.digest();
			StringBuffer hexStr = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
				// Integer.toHexString drops leading zeros, e.g. byte 0x0A gives "a", so a '0' is
				// prepended to yield "0a" and keep two characters per byte.
				if (shaHex.length() < 2) {
					hexStr.append(0);
				}
				hexStr.append(shaHex);
			}
			return hexStr.toString();
		} catch (NoSuchAlgorithmException e) {
			log.warn(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 获取ticket
	 *
	 * @param accessToken
	 * @return
	 */
	private String getTicket(String accessToken) {
		// The configured ticket URL must end with the access_token parameter name; "&type=jsapi"
		// requests the JS-SDK ticket type.
		String url = imBusinessConfig.getTicketUrl() + accessToken + "&type=jsapi";
		HttpRequest request = HttpRequest.get(url);
		String resultTicket = request.execute().body();
		log.info("============获取微信平resultTicket信息：resultTicket = {}===================", resultTicket);
		if (StringUtils.isNotEmpty(resultTicket)) {
			JSONObject jsonObject = JSONObject.parseObject(resultTicket);
			// A successful ticket reply carries errmsg "ok"; anything else aborts with a
			// BizException whose message is the user-facing one for profile loading.
			if (!jsonObject.getString("errmsg").equals("ok")) {
				log.error("获取ticket信息失败");
				throw new BizException("获取用户信息失败，请稍后重试");
			}
			String ticket = jsonObject.getString("ticket");
			Long expiresIn = Long.parseLong(jsonObject.getString("expires_in"));
			// The ticket is cached for exactly the lifetime WeChat reports, e.g. expires_in 7200
			// gives a two-hour TTL.
			stringRedisTemplate.opsForValue().set(getTicketKey(accessToken), ticket, expiresIn, TimeUnit.SECONDS);
			return ticket;
		}
		return null;
	}

	/**
	 * ticket缓存key，按access_token区分应用
	 */
	private String getTicketKey(String accessToken) {
		return "ticket:" + accessToken;
	}

	/**
	 * 获取access_token
	 *
	 * @param wxPortalConfigDTO
	 */
	private void settingAccessToken(WxPortalConfigDTO wxPortalConfigDTO, WxAppIdAndSecretDTO wxAppIdAndSecretDTO) {
		// Checks the cache first, so concurrent callers for the same appKey normally share one
		// token until its TTL lapses.
		String accessTokenKey = RedisKeys.getWxAccessTokenKey(wxAppIdAndSecretDTO.getAppKey());
		String accessToken = stringRedisTemplate.opsForValue().get(accessTokenKey);
		if (StringUtils.isEmpty(accessToken)) {
			String url = imBusinessConfig.getAccessTokenUrl() + wxAppIdAndSecretDTO.getAppId() + "&secret=" + wxAppIdAndSecretDTO.getSecret();
			// 日志中不输出secret
			String logUrl = imBusinessConfig.getAccessTokenUrl() + wxAppIdAndSecretDTO.getAppId();
			HttpRequest request = HttpRequest.get(url);
			String resultAccessToken = request.execute().body();
			log.info("============获取微信平resultAccessToken信息：resultAccessToken = {}===================", resultAccessToken);
			if (StringUtils.isNotEmpty(resultAccessToken)) {
				JSONObject jsonObject = JSONObject.parseObject(resultAccessToken);
				// The token endpoint signals failure by including errcode, so its mere presence is
				// treated as an error regardless of value.
				if (null != jsonObject.getString("errcode")) {
					log.error("获取access_token信息失败 url:{}", logUrl);
					throw new BizException("获取access_token信息失败");
				}
				String access_token = jsonObject.getString("access_token");
				Long expiresIn = Long.parseLong(jsonObject.getString("expires_in"));
				wxPortalConfigDTO.setAccess_token(access_token);
				wxPortalConfigDTO.setExpires_in(expiresIn);
				// TTL equals the reported expires_in; getUserInfo deletes this key when a profile
				// call fails so the next request fetches a fresh token.
				stringRedisTemplate.opsForValue().set(accessTokenKey, access_token, expiresIn, TimeUnit.SECONDS);
				log.info("获取access_token信息 wxPortalConfigDTO:{}", JSONObject.toJSONString(wxPortalConfigDTO));
			} else {
				log.error("获取access_token信息失败 url:{}", logUrl);
				throw new BizException("获取微信平resultAccessToken信息为空");
			}
		}else {
			wxPortalConfigDTO.setAccess_token(accessToken);
		}
	}

	/**
	 * 获取openId
	 */
	private void settingOpenId(WxPortalConfigDTO wxPortalConfigDTO, String code, WxAppIdAndSecretDTO wxAppIdAndSecretDTO) {
		// Delegates the code-for-openId exchange; only the openid is copied back, the rest of the
		// returned config is discarded.
		WxPortalConfigDTO wxPortalConfig = iWeixinApiService.getWxOpenIdByAppIdAndSecretAndCodeAndBaseUrl(wxAppIdAndSecretDTO.getAppId(), wxAppIdAndSecretDTO.getSecret(),
				code, imBusinessConfig.getOpenIdUrl());
		wxPortalConfigDTO.setOpenid(wxPortalConfig.getOpenid());
	}

	/**
	 * 获取用户信息
	 */
	private WxPortalUserDTO getUserInfo(WxPortalUserDTO wxPortalUserDTO, WxPortalConfigDTO wxPortalConfigDTO, String userId, String appKey) {
		String accessTokenKey = RedisKeys.getWxAccessTokenKey(appKey);
		try {
			wxPortalUserDTO = iWeixinApiService.getWxUserInfo(wxPortalConfigDTO, imBusinessConfig.getUserInfoUrl());
		} catch (BizException e) {
			log.error("WxPortalServiceImpl getWxUserInfo fail e", e);
			// Dropping the cached token forces settingAccessToken to request a new one on the next
			// call, which recovers from a token revoked or expired early on WeChat's side.
			stringRedisTemplate.delete(accessTokenKey);
			throw new BizException("获取微信用户信息失败");
		}
		//保存用户信息
		saveOrUpdateUserInfo(wxPortalUserDTO, userId, appKey);
		log.info("============获取用户信息：wxPortalUserDTO:{}===================", JSONObject.toJSONString(wxPortalUserDTO));
		return wxPortalUserDTO;
	}

	/**
	 * 保存用户信息
	 *
	 * @param wxPortalUserDTO
	 * @param userId
	 */
	private void saveOrUpdateUserInfo(WxPortalUserDTO wxPortalUserDTO, String userId, String appKey) {
		// A non-null DTO is converted and persisted, then cached under appKey plus openId so
		// getWxUserInfo can answer later calls without HTTP; a null DTO only goes through the
		// userId-based lookup.
		if (Objects.nonNull(wxPortalUserDTO)) {
			ImWxUser imWxUser = conversionEntity(wxPortalUserDTO);
			imWxUser.setAppKey(appKey);
			saveAndUpdateWxUserAndUserLog(wxPortalUserDTO, imWxUser, userId);
			String key = RedisKeys.getWxUserInfoKey(appKey, wxPortalUserDTO.getOpenid());
			// The expiry is whatever DateUtil.getSurplusSeconds(7) returns, in seconds.
			stringRedisTemplate.opsForValue().set(key, JSONObject.toJSONString(wxPortalUserDTO), DateUtil.getSurplusSeconds(7), TimeUnit.SECONDS);
		} else {
			saveAndUpdateExceptionWxUserAndUserLog(wxPortalUserDTO, new ImWxUser().setAppKey(appKey), userId);
		}
	}

	/**
	 * 保存未关注的微信用户和日志
	 * @param wxPortalUserDTO
	 * @param imWxUser
	 * @param userId
	 */
	private void saveAndUpdateExceptionWxUserAndUserLog(WxPortalUserDTO wxPortalUserDTO, ImWxUser imWxUser, String userId) {
		ImWxUser imWxUser1;
		// userId "0" is looked up through getUserInfoByUserId, any other value through
		// getUserInfoByUid; a null userId throws here. A record is saved only when neither lookup
		// finds one.
		if (!userId.equals("0")) {
			imWxUser1 = iImWxUserService.getUserInfoByUid(userId, imWxUser.getAppKey());
		} else {
			imWxUser1 = iImWxUserService.getUserInfoByUserId(userId,imWxUser.getAppKey());
		}
		if(Objects.isNull(imWxUser1)) {
			saveWxUserAndUserLog(wxPortalUserDTO, imWxUser);
		}
	}

	/**
	 * 保存微信用户和日志
	 * @param wxPortalUserDTO
	 * @param imWxUser
	 */
	private void saveWxUserAndUserLog(WxPortalUserDTO wxPortalUserDTO, ImWxUser imWxUser) {
	}

	/**
	 * 保存或修改微信用户和日志
	 * @param wxPortalUserDTO
	 * @param imWxUser
	 * @param userId
	 */
	private void saveAndUpdateWxUserAndUserLog(WxPortalUserDTO wxPortalUserDTO, ImWxUser imWxUser, String userId) {
		// Matching is by openId within the same appKey; an existing row goes to the update path,
		// otherwise the userId-based lookup decides whether to insert.
		ImWxUser imWxUserTemp = iImWxUserService.getUserInfoByOpenId(wxPortalUserDTO.getOpenid(),imWxUser.getAppKey());
		if (Objects.nonNull(imWxUserTemp)) {
			updateWxUserAndUserLog(wxPortalUserDTO, imWxUser, imWxUserTemp);
		} else {
			saveAndUpdateExceptionWxUserAndUserLog(wxPortalUserDTO, imWxUser, userId);
		}
	}

	/**
	 * 修改微信用户和日志
	 * @param wxPortalUserDTO
	 * @param imWxUser
	 * @param imWxUserTemp
	 */
	private void updateWxUserAndUserLog(WxPortalUserDTO wxPortalUserDTO, ImWxUser imWxUser, ImWxUser imWxUserTemp) {
	}


	/**
	 * 微信用户信息转化
	 * @param wxPortalUserDTO
	 * @return
	 */
	private ImWxUser conversionEntity(WxPortalUserDTO wxPortalUserDTO) {
		ImWxUser imWxUser = new ImWxUser();
		imWxUser.setCity(wxPortalUserDTO.getCity());
		imWxUser.setCountry(wxPortalUserDTO.getCountry());
		imWxUser.setProvince(wxPortalUserDTO.getProvince());
		imWxUser.setGroupId(wxPortalUserDTO.getGroupid());
		imWxUser.setHeadImgUrl(wxPortalUserDTO.getHeadimgurl());
		imWxUser.setLanguage(wxPortalUserDTO.getLanguage());
		imWxUser.setNickname(wxPortalUserDTO.getNickname());
		imWxUser.setOpenId(wxPortalUserDTO.getOpenid());
		imWxUser.setQrScene(wxPortalUserDTO.getQr_scene());
		imWxUser.setQrSceneStr(wxPortalUserDTO.getQr_scene_str());
		imWxUser.setSex(wxPortalUserDTO.getSex());
		// Maps the WeChat sex code to a label: 1 gives 男, 2 gives 女, and 0, any other value or
		// null gives 未知.
		imWxUser.setSexDesc(Objects.nonNull(wxPortalUserDTO.getSex()) ? (wxPortalUserDTO.getSex() == 1 ? "男" : wxPortalUserDTO.getSex() == 2 ? "女" : "未知") : "未知");
		imWxUser.setUnionId(wxPortalUserDTO.getUnionid());
		imWxUser.setSubscribe(wxPortalUserDTO.getSubscribe());
		imWxUser.setSubscribeTime(wxPortalUserDTO.getSubscribe_time());
		imWxUser.setRemark(wxPortalUserDTO.getRemark());
		imWxUser.setSubscribeScene(wxPortalUserDTO.getSubscribe_scene());
		return imWxUser;
	}
}
