/*
 * Holds one player's login and payment session values as plain mutable strings, all starting as
 * null, plus the login channel. SetType is the only method that ties fields together: it sets the
 * login type and fills the session id and session type names to match. OutPut prints every field
 * to standard output, one labelled line each, for inspection.
 */
package org.cocos2dx.lua;

public class UserInfo {
	private String _userId = null;
	private String _userKey = null;
	private String _pay_token = null;
	private String _sessionId = null;
	private String _sessionType = null;
	private String _zoneId = null;
	private String _pf = null;
	private String _pfKey = null;
	/**
	 * Defaults to QQ, but the session id and type stay null until SetType or their setters are
	 * called.
	 */
	private UserInfo.LoginType _loginType = UserInfo.LoginType.QQ;
	
	public enum LoginType{
		QQ,
		WX,
		TOUR
	}
	
	/**
	 * Any value other than QQ, including TOUR or null, takes the else branch, so the stored type
	 * ends up as either QQ or WX and never TOUR.
	 */
	public void SetType(UserInfo.LoginType _type){
		if (_type == LoginType.QQ){
			_loginType = LoginType.QQ;
			setSessionId("openid");
			setSessionType("kp_actoken");
		}
		else{
			_loginType = LoginType.WX;
			setSessionId("hy_gameid");
			setSessionType("wc_actoken");
		}
	}

	public LoginType GetLoginType(){
		return _loginType;
	}
	
	/**
	 * Uses print rather than println, so the last line has no trailing newline and the next output
	 * continues on it.
	 */
	public void OutPut(){
		System.out.print("user id:" + _userId 
			+ "\nuser key:" + _userKey
			+ "\npay token:" + _pay_token
			+ "\nsession id:" + _sessionId
			+ "\nsession type:" + _sessionType
			+ "\nzone id:" + _zoneId
			+ "\npf:" + _pf
			+ "\npf key:" + _pfKey
			);
	}
	
	public void set_pay_token(String _pay_token){
		this._pay_token = _pay_token;
	}
	
	public String get_pay_token(){
		return _pay_token;
	}
	
    public String getUserId() {
        return _userId;
    }
    
    public void setUserId(String user_id) {
    	_userId = user_id;
    }

    public String getUserKey() {
        return _userKey;
    }

    public void setUserKey(String user_key) {
    	_userKey = user_key;
    }

    public String getSessionId() {
        return _sessionId;
    }

    public void setSessionId(String session_id) {
    	_sessionId = session_id;
    }

    public String getSessionType() {
        return _sessionType;
    }

    public void setSessionType(String session_type) {
    	_sessionType = session_type;
    }

    public String getZoneId() {
        return _zoneId;
    }

    public void setZoneId(String zone_id) {
    	_zoneId = zone_id;
    }

    public String getPf() {
        return _pf;
    }

    public void setPf(String pf) {
    	_pf = pf;
    }

    public String getPfKey() {
        return _pfKey;
    }

    public void setPfKey(String pf_key) {
    	_pfKey = pf_key;
    }
}
