/*
 * Drives GameSDK account calls against a test server, with the test itself as listener. Each test
 * waits for the event strings the callbacks record, then checks saved Pref values and toasts.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, guest account and binding, action report and game server, against the server. */
public class AccountTest extends SdkTestBase {
  /**
   * Server messages that the test expects both in the failure event and as the latest toast.
   */
  static final String TAKEN = "此帳號已經註冊,請使用其他帳號!";
  static final String WRONG = "帳號或密碼錯誤,登入失敗!";

  @Test
  public void registersOnceAndLogsInWithTheRightPasswordOnly() throws Exception {
    start(false);
    sdk.register(this, "alice", "secret", "alice@mail.example");
    await("registered alice");
    sdk.register(this, "bob", "secret2", "");
    await("registered bob");
    // Registering a name that is already taken fails with code 1001 and the first message.
    sdk.register(this, "alice", "other", "");
    await("register fail 1001 " + TAKEN);
    assertEquals(TAKEN, ShadowToast.getTextOfLatestToast());

    sdk.login(this, "alice", "wrong");
    await("login fail -1 " + WRONG);
    assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
    sdk.login(this, "alice", "secret");
    // A successful login's event is "login 1 " followed by the check code, which must equal the
    // one saved in Pref; for "login 1 xyz" the substring gives "xyz".
    await(() -> events.stream().anyMatch(e -> e.startsWith("login 1 ")), "login alice");
    assertEquals("alice", sdk.pref.getData("account"));
    assertEquals(sdk.pref.getData("checkCode"),
        events.get(events.size() - 1).substring("login 1 ".length()));
  }

  @Test
  public void frozenAccountIsRefusedWithItsOwnMessage() throws Exception {
    start(false);
    sdk.register(this, "carol", "secret", "");
    await("registered carol");
    server.freeze("carol");
    sdk.login(this, "carol", "secret");
    // A frozen account fails with -1, but with its own message rather than the wrong-password one.
    await("login fail -1 此帳號已被凍結,登入失敗!");
  }

  @Test
  public void login2ReportsThroughTheRegisterListener() throws Exception {
    start(false);
    sdk.register(this, "dave", "secret", "");
    await("registered dave");
    // Clearing events keeps the next await from matching the earlier "registered dave".
    events.clear();
    // login2 reports success through the register listener, while a wrong password still arrives
    // as a login failure.
    sdk.login2(this, "dave", "secret");
    await("registered dave");
    sdk.login2(this, "dave", "wrong");
    await("login fail -1 " + WRONG);
  }

  @Test
  public void guestAccountIsBoundToANewName() throws Exception {
    start(false);
    sdk.fastregister(this);
    await(() -> events.contains("registered guest1@fast"), "guest");
    assertEquals("guest1@fast", sdk.pref.getData("fastaccount"));

    // Binding the guest clears fastaccount and sets pwMode to "1", and the old guest login is
    // refused afterwards.
    sdk.upgrade(this, "erin", "secret", "erin@mail.example");
    await("registered erin");
    assertEquals("", sdk.pref.getData("fastaccount"));
    assertEquals("1", sdk.pref.getData("pwMode"));
    sdk.login(this, "guest1@fast", sdk.pref.getData("fastpassword"));
    await("login fail -1 " + WRONG);
    sdk.login(this, "erin", "secret");
    await(() -> events.get(events.size() - 1).startsWith("login 1 "), "login erin");

    // Binding to a name that is already taken fails like a second register.
    sdk.upgrade(this, "erin", "secret", "");
    await("register fail 1001 " + TAKEN);
  }

  @Test
  public void actionReportAndServerIdAnswerTrueOnlyWhileTheServerIsUp() throws Exception {
    start(false);
    sdk.register(this, "frank", "secret", "");
    await("registered frank");
    sdk.actionReport(this, "level_up");
    await("result true");
    // Cleared so that the second "result true" can only come from setServerID.
    events.clear();
    sdk.setServerID(this, "s2");
    await("result true");
    server.stop();
    sdk.actionReport(this, "level_up");
    await("result false");
    events.clear();
    sdk.setServerID(this, "s2");
    await("result false");
  }

  @Test
  public void loginModGivesNullWhenTheAnswerCantBeRead() throws Exception {
    // A path that gives no readable JSON makes LoginMod return null. Resetting the property then
    // shows that an error status still comes back as a LoginInfo.
    System.setProperty("gamesdk.server", server.address() + "/nothing");
    assertNull(new LoginMod().Login("alice", "secret", ""));
    System.setProperty("gamesdk.server", server.address());
    assertEquals("01001", new LoginMod().SetPurchase("nobody", "x", "", "gem", "", "", "")
        .getStatus());
  }
}
