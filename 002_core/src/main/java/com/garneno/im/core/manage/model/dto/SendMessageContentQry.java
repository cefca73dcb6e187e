/*
 * Carries the input for sending a verification code to one phone number or to several. Besides the
 * numbers it holds the scene, the code itself, a failure text, the login source, and the session,
 * token, sig, method and scene-flag fields used by the verification step. The Bean Validation
 * annotations take effect only when a caller validates the object: the phone must match its
 * pattern when present, and the scene must be set. Equality, hashing and toString span all eleven
 * fields.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

@ApiModel("验证码请求对象")
public class SendMessageContentQry {

    @ApiModelProperty("单个手机号")
    @Pattern(regexp = "^1[0-9]{10}$", message = "手机号格式不正确")
    private String phone;

    @ApiModelProperty("多个手机号")
    private List<String> phoneList;

    @ApiModelProperty("发送场景 ")
    @NotNull(message = "发送场景不能为空!")
    private Integer scene;

    @ApiModelProperty("失败原因 ")
    private String failContent;

    @ApiModelProperty("验证码")
    private String authCode;

    @ApiModelProperty("来源（1:自营 2: 三方）")
    private Integer loginSource;

    @ApiModelProperty("会话ID")
    private String sessionId;

    @ApiModelProperty("请求唯一标识")
    private String token;

    /**
     * token and sig carry the same description text, but they are separate fields, and each takes
     * part in equals and hashCode on its own.
     */
    @ApiModelProperty("请求唯一标识")
    private String sig;

    /**
     * The field has no initializer, so it is null until set; any fallback for a null value has to
     * be supplied by the code that reads it.
     */
    @ApiModelProperty("验签方式：1=无需验证;2=滑动验证,默认滑动验证")
    private Integer verificationMethod;

    @ApiModelProperty("发送场景 scene: nvc_message(PC)、nvc_message_h5(H5)")
    private String sceneFlag;

    public String getPhone() {
        return this.phone;
    }

    public List<String> getPhoneList() {
        return this.phoneList;
    }

    public Integer getScene() {
        return this.scene;
    }

    public String getFailContent() {
        return this.failContent;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public Integer getLoginSource() {
        return this.loginSource;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getToken() {
        return this.token;
    }

    public String getSig() {
        return this.sig;
    }

    public Integer getVerificationMethod() {
        return this.verificationMethod;
    }

    public String getSceneFlag() {
        return this.sceneFlag;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are visible through
     * getPhoneList and in equals and hashCode.
     */
    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public void setScene(Integer scene) {
        this.scene = scene;
    }

    public void setFailContent(String failContent) {
        this.failContent = failContent;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setLoginSource(Integer loginSource) {
        this.loginSource = loginSource;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setVerificationMethod(Integer verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    public void setSceneFlag(String sceneFlag) {
        this.sceneFlag = sceneFlag;
    }

    /**
     * Checks the three Integer fields first, then the eight String and list fields, stopping at
     * the first mismatch. This order affects only how soon the check stops, not the result.
     * phoneList is compared element by element in order, and null equals only null.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof SendMessageContentQry)) return false;
        final SendMessageContentQry other = (SendMessageContentQry) o;
        if (!other.canEqual((java.lang.Object) this)) return false;
        final java.lang.Object this$scene = this.getScene();
        final java.lang.Object other$scene = other.getScene();
        if (this$scene == null ? other$scene != null : !this$scene.equals(other$scene)) return false;
        final java.lang.Object this$loginSource = this.getLoginSource();
        final java.lang.Object other$loginSource = other.getLoginSource();
        if (this$loginSource == null ? other$loginSource != null : !this$loginSource.equals(other$loginSource))
            return false;
        final java.lang.Object this$verificationMethod = this.getVerificationMethod();
        final java.lang.Object other$verificationMethod = other.getVerificationMethod();
        if (this$verificationMethod == null ? other$verificationMethod != null : !this$verificationMethod.equals(other$verificationMethod))
            return false;
        final java.lang.Object this$phone = this.getPhone();
        final java.lang.Object other$phone = other.getPhone();
        if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) return false;
        final java.lang.Object this$phoneList = this.getPhoneList();
        final java.lang.Object other$phoneList = other.getPhoneList();
        if (this$phoneList == null ? other$phoneList != null : !this$phoneList.equals(other$phoneList)) return false;
        final java.lang.Object this$failContent = this.getFailContent();
        final java.lang.Object other$failContent = other.getFailContent();
        if (this$failContent == null ? other$failContent != null : !this$failContent.equals(other$failContent))
            return false;
        final java.lang.Object this$authCode = this.getAuthCode();
        final java.lang.Object other$authCode = other.getAuthCode();
        if (this$authCode == null ? other$authCode != null : !this$authCode.equals(other$authCode)) return false;
        final java.lang.Object this$sessionId = this.getSessionId();
        final java.lang.Object other$sessionId = other.getSessionId();
        if (this$sessionId == null ? other$sessionId != null : !this$sessionId.equals(other$sessionId)) return false;
        final java.lang.Object this$token = this.getToken();
        final java.lang.Object other$token = other.getToken();
        if (this$token == null ? other$token != null : !this$token.equals(other$token)) return false;
        final java.lang.Object this$sig = this.getSig();
        final java.lang.Object other$sig = other.getSig();
        if (this$sig == null ? other$sig != null : !this$sig.equals(other$sig)) return false;
        final java.lang.Object this$sceneFlag = this.getSceneFlag();
        final java.lang.Object other$sceneFlag = other.getSceneFlag();
        if (this$sceneFlag == null ? other$sceneFlag != null : !this$sceneFlag.equals(other$sceneFlag)) return false;
        return true;
    }

    /**
     * A subclass can override this to refuse equality with plain instances, which keeps equals
     * symmetric across the hierarchy.
     */
    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof SendMessageContentQry;
    }

    @java.lang.Override
    public int hashCode() {
        // Fields are folded in the same order as equals, each as result * 59 plus its hash, or 43
        // for null, so equal objects always hash alike. Int overflow simply wraps around.
        // Reordering these steps would change the hash values but not the agreement with equals.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $scene = this.getScene();
        result = result * PRIME + ($scene == null ? 43 : $scene.hashCode());
        final java.lang.Object $loginSource = this.getLoginSource();
        result = result * PRIME + ($loginSource == null ? 43 : $loginSource.hashCode());
        final java.lang.Object $verificationMethod = this.getVerificationMethod();
        result = result * PRIME + ($verificationMethod == null ? 43 : $verificationMethod.hashCode());
        final java.lang.Object $phone = this.getPhone();
        result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
        final java.lang.Object $phoneList = this.getPhoneList();
        result = result * PRIME + ($phoneList == null ? 43 : $phoneList.hashCode());
        final java.lang.Object $failContent = this.getFailContent();
        result = result * PRIME + ($failContent == null ? 43 : $failContent.hashCode());
        final java.lang.Object $authCode = this.getAuthCode();
        result = result * PRIME + ($authCode == null ? 43 : $authCode.hashCode());
        final java.lang.Object $sessionId = this.getSessionId();
        result = result * PRIME + ($sessionId == null ? 43 : $sessionId.hashCode());
        final java.lang.Object $token = this.getToken();
        result = result * PRIME + ($token == null ? 43 : $token.hashCode());
        final java.lang.Object $sig = this.getSig();
        result = result * PRIME + ($sig == null ? 43 : $sig.hashCode());
        final java.lang.Object $sceneFlag = this.getSceneFlag();
        result = result * PRIME + ($sceneFlag == null ? 43 : $sceneFlag.hashCode());
        return result;
    }

    /**
     * Prints all eleven fields in declaration order, with each value exactly as stored, including
     * authCode, token and sig.
     */
    @java.lang.Override
    public java.lang.String toString() {
        return "SendMessageContentQry(phone=" + this.getPhone() + ", phoneList=" + this.getPhoneList() + ", scene=" + this.getScene() + ", failContent=" + this.getFailContent() + ", authCode=" + this.getAuthCode() + ", loginSource=" + this.getLoginSource() + ", sessionId=" + this.getSessionId() + ", token=" + this.getToken() + ", sig=" + this.getSig() + ", verificationMethod=" + this.getVerificationMethod() + ", sceneFlag=" + this.getSceneFlag() + ")";
    }
}
