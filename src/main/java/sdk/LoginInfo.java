/*
 * Holds one account-server answer as built by LoginMod.post; all seven fields are final and are
 * set only by the constructor.
 */
package sdk;

/**
 * The account server's answer: status ("00000" is success), account, password, user id, check
 * code, order id and message.
 */
public class LoginInfo {
  /**
   * Status is always present when post builds the object, since post reads it with getString; the
   * other fields become "" when the answer lacks them.
   */
  private final String status, account, password, userID, checkCode, orderID, msg;

  public LoginInfo(String status, String account, String password, String userID,
      String checkCode, String orderID, String msg) {
    this.status = status;
    this.account = account;
    this.password = password;
    this.userID = userID;
    this.checkCode = checkCode;
    this.orderID = orderID;
    this.msg = msg;
  }

  public String getStatus() {
    return status;
  }

  public String getAccount() {
    return account;
  }

  public String getPassword() {
    return password;
  }

  public String getUserID() {
    return userID;
  }

  public String getCheckCode() {
    return checkCode;
  }

  public String getOrderID() {
    return orderID;
  }

  public String getMsg() {
    return msg;
  }
}
