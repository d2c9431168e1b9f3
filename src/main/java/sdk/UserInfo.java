package sdk;

/** The logged-in player, as GameSDK hands it to the game's login listener. */
public class UserInfo {
  /**
   * Both are null until set.
   */
  private String userID;
  private String checkCode;

  public String getUserID() {
    return userID;
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }

  public String getCheckCode() {
    return checkCode;
  }

  public void setCheckCode(String checkCode) {
    this.checkCode = checkCode;
  }
}
